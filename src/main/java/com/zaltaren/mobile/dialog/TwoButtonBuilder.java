/*
 * Base builder for dialogs with a message and two buttons: setters record the message and each
 * button's text and listener, and subclasses call setButtons from their create() to apply them to
 * their own views. Each button is bound to its listener with the dialog and the matching
 * BUTTON_POSITIVE or BUTTON_NEGATIVE code. The message and context are protected so subclasses can
 * use them when filling their layouts.
 */
package com.zaltaren.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * 一段提示文字和左右两个按钮的对话框的 Builder。点击按钮交给调用者的监听处理(由监听关闭对话框)，没有监听时不做任何事
 */
public abstract class TwoButtonBuilder {
    protected Context context;
    protected String message;
    private String positiveButtonText;
    private String negativeButtonText;
    private DialogInterface.OnClickListener positiveButtonClickListener;
    private DialogInterface.OnClickListener negativeButtonClickListener;

    public TwoButtonBuilder(Context context) {
        this.context = context;
    }

    public TwoButtonBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    //左边的按钮
    public TwoButtonBuilder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
        this.positiveButtonText = positiveButtonText;
        this.positiveButtonClickListener = listener;
        return this;
    }

    //右边的按钮
    public TwoButtonBuilder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
        this.negativeButtonText = negativeButtonText;
        this.negativeButtonClickListener = listener;
        return this;
    }

    //两个按钮的文字和点击
    protected void setButtons(Dialog dialog, TextView positive, TextView negative) {
        // Texts and listeners are read when setButtons runs, so setter calls after create() do not
        // affect an existing dialog.
        setButton(dialog, positive, positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
        setButton(dialog, negative, negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Unlike CustomDialog's version, a null text leaves the button visible with empty text, and a
     * null listener makes the click do nothing instead of dismissing.
     */
    private static void setButton(final Dialog dialog, TextView button, String text,
                                  final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }
}
