/*
 * Loading dialog whose message view shows only when the message is non-empty, so null or "" leaves
 * just the rest of the layout; touching outside does not close it.
 */
package com.zaltaren.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltaren.mobile.R;

/**
 * 加载中的对话框：转圈加提示文字
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        TextView tvMessage = (TextView) findViewById(R.id.tv_loading_message);
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
