/*
 * Shows the result of a successful sign-in. It fills the name and value from the SignInSuccessBean
 * passed as the "signInSuccessBean" extra, then broadcasts "action.SignIn" so the sign-in page can
 * refresh. The confirm button only closes the screen.
 */
package com.zaltaren.mobile.ui.home.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.SignInSuccessBean;

/**
 * 签到成功
 */
public class QianActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qian);
        initView();
        SignInSuccessBean bean = (SignInSuccessBean) getIntent().getSerializableExtra("signInSuccessBean");
        // Every level is checked because the extra may be absent or partly filled; in that case
        // the two text views keep their layout defaults.
        if (bean != null && bean.result != null && bean.result.signCopy != null) {
            ((TextView) findViewById(R.id.tv_sign_name)).setText(bean.result.signCopy.name);
            ((TextView) findViewById(R.id.tv_sign_value)).setText(bean.result.signCopy.value);
        }
        //刷新签到页
        sendBroadcast(new Intent("action.SignIn"));
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("签到成功");
        findViewById(R.id.tv_sign_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast has already been sent in onCreate, so closing needs no further
                // work.
                finish();
            }
        });
    }
}
