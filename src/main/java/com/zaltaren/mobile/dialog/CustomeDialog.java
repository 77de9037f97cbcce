/*
 * Dialog built from a theme and a ready-made content view, setting the view in the constructor so
 * the dialog can be shown as soon as it is built.
 */
package com.zaltaren.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 以给定的布局为内容的对话框
 */
public class CustomeDialog extends Dialog {

    public CustomeDialog(Context context, int themeResId, View content) {
        super(context, themeResId);
        setContentView(content);
    }
}
