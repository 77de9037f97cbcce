/*
 * A singleton, created on first use, keeps the last Toast so that show can cancel it before
 * showing the next one.
 */
package com.zaltaren.mobile.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示：新的提示替换还在显示的上一条，连续点击时不会排队
 */
public class ToastUtil {

    private static ToastUtil instant;
    private Toast toast;

    public static synchronized ToastUtil getInstant() {
        if (instant == null) {
            instant = new ToastUtil();
        }
        return instant;
    }

    public void show(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context means the stored Toast keeps no Activity alive; as with any
        // Toast, this must run on a thread with a Looper.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
