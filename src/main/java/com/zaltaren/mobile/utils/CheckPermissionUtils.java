/*
 * Reports whether RECORD_AUDIO is currently granted, using ContextCompat; it only checks and never
 * asks the user for the permission.
 */
package com.zaltaren.mobile.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查
 */
public class CheckPermissionUtils {

    //是否已有录音权限
    public static boolean isHasAudioRecordPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
