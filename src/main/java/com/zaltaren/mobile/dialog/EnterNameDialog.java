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

    public static class Builder {
        private Context context;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private EditText etName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        //输入的姓名（去掉首尾空格），对话框创建前为空
        public String getName() {
            return etName == null ? "" : etName.getText().toString().trim();
        }

        public EnterNameDialog create() {
            final EnterNameDialog dialog = new EnterNameDialog(context, R.style.commonDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_enter_name, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.tv_enter_name_message)).setText(message);
            etName = (EditText) layout.findViewById(R.id.et_enter_name);
            TextView positiveButton = (TextView) layout.findViewById(R.id.tv_enter_name_positive);
            TextView negativeButton = (TextView) layout.findViewById(R.id.tv_enter_name_negative);
            positiveButton.setText(positiveButtonText);
            negativeButton.setText(negativeButtonText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            return dialog;
        }
    }
}
