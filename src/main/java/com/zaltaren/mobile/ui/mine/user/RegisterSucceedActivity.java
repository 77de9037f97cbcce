/*
 * Shows the registration-success screen with two exits: one just finishes, and the other opens
 * OpenRedPacketActivity and then finishes. The integer message extra received here, 0 when absent,
 * is passed on unchanged so that OpenRedPacketActivity can choose between LockActivity and
 * MainActivity.
 */
package com.zaltaren.mobile.ui.mine.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;

/**
 * 注册成功
 */

public class RegisterSucceedActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is set up before the layout is inflated.
        setStatusBar();//设置状态栏
        setContentView(R.layout.activity_register_succeed);

        findViewById(R.id.jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes message through as an int, matching the getIntExtra read in
                // OpenRedPacketActivity; a missing extra arrives there as 0.
                startActivity(new Intent(RegisterSucceedActivity.this, OpenRedPacketActivity.class)
                        .putExtra("message", getIntent().getIntExtra("message", 0)));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this, this.getLocalClassName() + "(" + "注册成功" + ")");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, this.getLocalClassName() + "(" + "注册成功" + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
