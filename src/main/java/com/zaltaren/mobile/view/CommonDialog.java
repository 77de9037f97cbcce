/*
 * A Dialog styled by the given theme resource; the caller builds the content view, which is set in
 * the constructor.
 */
package com.zaltaren.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 内容由调用方传入的通用弹框
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int themeResId, View content) {
        super(context, themeResId);
        setContentView(content);
    }
}
