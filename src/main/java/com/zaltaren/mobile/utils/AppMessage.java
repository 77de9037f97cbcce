/*
 * Reads the versionName of the app's own package from PackageManager. If the lookup throws
 * NameNotFoundException, the error is logged and an empty string is returned, so callers do not
 * have to handle that exception.
 */
package com.zaltaren.mobile.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 应用自身的信息
 */
public class AppMessage {

    //版本名，如 1.0.0
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppMessage", "版本名读取失败", e);
            return "";
        }
    }
}
