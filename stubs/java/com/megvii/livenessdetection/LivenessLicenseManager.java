// Stand-in for the megvii liveness licence, which isn't served here: it holds no licence, so its
// expiry is always 0 (refused).
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** 授权到期时间，0 表示没有授权 */
    public long b() {
        return 0;
    }
}
