/*
 * One static timestamp, shared by every caller, throttles clicks: a call returns false within 1000
 * ms of the last accepted call. Rejected calls leave the timestamp unchanged, so repeated rapid
 * taps do not extend the wait.
 */
package com.zaltaren.mobile.utils;

/**
 * 防止快速重复点击
 */
public class ClickUtil {
    private static final long CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    //距上次点击超过一秒返回 true，可以继续
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
