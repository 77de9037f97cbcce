// Stand-in for umeng's share/login SDK, which isn't served here: a share thumbnail (a URL or a resource);
// no share is ever sent, so nothing is kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
