/*
 * Returns [width, height] in pixels, read from the DisplayMetrics of the context's resources.
 */
package com.zaltaren.mobile.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenDispaly {

    //[0] 宽、[1] 高，单位 px
    public static int[] getScreenDispaly(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
