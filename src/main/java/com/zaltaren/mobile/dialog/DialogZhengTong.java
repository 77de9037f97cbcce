/*
 * Prompt dialog with a title, content, and cancel and confirm buttons, and the dialog itself
 * handles both clicks. Any click dismisses it; only the confirm button then calls the listener,
 * which may be null.
 */
package com.zaltaren.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltaren.mobile.R;

/**
 * 证通宝开户提示：标题、说明，取消或确定前往
 */
public class DialogZhengTong extends Dialog implements View.OnClickListener {
    private OnSetclickListener listener;

    public DialogZhengTong(Context context, String title, String content, OnSetclickListener listener) {
        super(context, R.style.customDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_zhengtong);
        ((TextView) findViewById(R.id.tv_zt_title)).setText(title);
        ((TextView) findViewById(R.id.tv_zt_content)).setText(content);
        findViewById(R.id.tv_zt_no).setOnClickListener(this);
        findViewById(R.id.tv_zt_yes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Dismissal happens for both buttons before the id check, so cancel needs no branch of its
        // own.
        if (v.getId() == R.id.tv_zt_yes && listener != null) {
            listener.BtnYesOnClickListener();
        }
    }

    public interface OnSetclickListener {
        void BtnYesOnClickListener();
    }
}
