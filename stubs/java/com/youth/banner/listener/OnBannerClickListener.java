// Stand-in for youth banner 1.x, which isn't served here: the old click listener, whose position
// counts from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
