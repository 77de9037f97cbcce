/*
 * Builds a message dialog with two buttons on top of TwoButtonBuilder, which supplies the message,
 * button texts and listeners. create() inflates the layout, fills the message, wires both buttons
 * through setButtons, and then sets the view as content.
 */
package com.zaltaren.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaltaren.mobile.R;

/**
 * 提示框：一段提示文字和左右两个按钮，点击按钮交给调用者的监听处理(由监听关闭对话框)
 */
public class CustomPayDialog extends Dialog {

    public CustomPayDialog(Context context) {
        super(context);
    }

    public static class Builder extends TwoButtonBuilder {

        public Builder(Context context) {
            super(context);
        }

        public CustomPayDialog create() {
            CustomPayDialog dialog = new CustomPayDialog(context);
            // The title feature must be removed before setContentView, which is why this step
            // comes before the content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom_pay, null);
            ((TextView) layout.findViewById(R.id.pay_dialog_message)).setText(message);
            setButtons(dialog, (TextView) layout.findViewById(R.id.pay_dialog_positive),
                    (TextView) layout.findViewById(R.id.pay_dialog_negative));
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
