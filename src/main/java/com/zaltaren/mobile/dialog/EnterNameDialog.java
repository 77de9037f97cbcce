/*
 * Builds a dialog showing a message and a name input with two buttons. create() inflates the
 * layout, shows the message, keeps a reference to the input field in the builder, and wires the
 * buttons through setButtons. Callers read the typed name through the builder's getName.
 */
package com.zaltaren.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltaren.mobile.R;

/**
 * 填写姓名的对话框：显示手机号，输入姓名。两个按钮的点击交给调用方处理（由调用方关闭对话框）
 */
public class EnterNameDialog extends Dialog {

    public EnterNameDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends TwoButtonBuilder {
        private EditText etName;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Resolves the resource through the context and delegates to the String setter; returning
         * Builder keeps the chain able to reach create().
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            setPositiveButton(context.getString(positiveButtonText), listener);
            return this;
        }

        //输入的姓名（去掉首尾空格），对话框创建前为空
        public String getName() {
            // Reads the field stored by the latest create(), so after a second dialog is built it
            // returns that dialog's input.
            return etName == null ? "" : etName.getText().toString().trim();
        }

        public EnterNameDialog create() {
            EnterNameDialog dialog = new EnterNameDialog(context, R.style.commonDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_enter_name, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.tv_enter_name_message)).setText(message);
            etName = (EditText) layout.findViewById(R.id.et_enter_name);
            setButtons(dialog, (TextView) layout.findViewById(R.id.tv_enter_name_positive),
                    (TextView) layout.findViewById(R.id.tv_enter_name_negative));
            return dialog;
        }
    }
}
