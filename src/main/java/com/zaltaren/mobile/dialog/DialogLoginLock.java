/*
 * Asks for the login password before a gesture password action and calls loginSucceed on the
 * listener when it matches. The constructor picks the title from isSwitch and the stored isLock
 * flag, then wires cancel to dismiss and confirm to check the input. The input is trimmed and
 * compared with the password kept in shared preferences; an empty input or a mismatch only shows a
 * toast and keeps the dialog open.
 */
package com.zaltaren.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.myinterface.DoLoginListenning;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

/**
 * 操作手势密码前验证登录密码，验证通过回调 loginSucceed
 * isSwitch：true 为开启/关闭手势密码，false 为修改手势密码
 */
public class DialogLoginLock extends Dialog {

    public DialogLoginLock(final Context context, boolean isSwitch, final DoLoginListenning listenning) {
        super(context, R.style.AccountDialog);
        setContentView(R.layout.dialog_login_lock);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        if (!isSwitch) {
            title.setText("修改手势密码");
        } else if ((boolean) SharedPreferenceUtils.get(context, "isLock", false)) {
            title.setText("关闭手势密码");
        } else {
            title.setText("开启手势密码");
        }
        final EditText etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before comparison, so " abc " is checked as "abc".
                String password = etPassword.getText().toString().trim();
                if (password.isEmpty()) {
                    Toast.makeText(context, "请输入登录密码", Toast.LENGTH_SHORT).show();
                } else if (!password.equals(SharedPreferenceUtils.get(context, "password", ""))) {
                    Toast.makeText(context, "登录密码不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // Dismisses first, so the callback runs once this dialog is already closing.
                    dismiss();
                    listenning.loginSucceed();
                }
            }
        });
    }
}
