/*
 * Shows the sign-in rules in a dialog with one confirm button. The Builder records a string
 * resource id and a listener, and create() inflates the layout, sets it as content, and wires the
 * button to call the listener with BUTTON_POSITIVE.
 */
package com.zaltaren.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltaren.mobile.R;

/**
 * 签到规则弹框
 */
public class CustomSignRuleDialog extends Dialog {

    public CustomSignRuleDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * A string resource id, not text; it is 0 until setPositiveButton is called.
         */
        private int positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public CustomSignRuleDialog create() {
            final CustomSignRuleDialog dialog = new CustomSignRuleDialog(context, R.style.commonDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_sign_rule, null);
            dialog.setContentView(layout);
            TextView positive = (TextView) layout.findViewById(R.id.tv_sign_rule_ok);
            // setText with an int looks up a string resource, so the id must name an existing one
            // or the lookup throws.
            positive.setText(positiveButtonText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the click does nothing, and with one the dialog stays open
                    // unless the listener dismisses it.
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            return dialog;
        }
    }
}
