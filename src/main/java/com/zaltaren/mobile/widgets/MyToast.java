/*
 * Creating an instance at once shows msg as a short Toast; the object keeps no state.
 */
package com.zaltaren.mobile.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * 创建即显示的提示
 */
public class MyToast {

    public MyToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
