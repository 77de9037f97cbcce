/*
 * Notification dialog with a title, a message and a single confirm button; a click dismisses it
 * and then calls the listener.
 */
package com.zaltaren.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltaren.mobile.R;

/**
 * 只有一个确定按钮的通知框
 */
public class DialogNotification extends Dialog {

    public interface OnSetclickListener {
        void BtnYesOnClickListener();
    }

    public DialogNotification(Context context, String title, String message, final OnSetclickListener listener) {
        super(context, R.style.AccountDialog);
        setContentView(R.layout.dialog_notification);
        // Touching outside does not close it, leaving the confirm button as the way out; the back
        // key is not blocked here.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Called with no null check, so the constructor needs a non-null listener.
                listener.BtnYesOnClickListener();
            }
        });
    }
}
