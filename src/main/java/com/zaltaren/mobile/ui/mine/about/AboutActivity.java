/*
 * Shows the about screen with the app version and a row that opens AboutServiceActivity.
 * MobclickAgent page calls bracket the time the screen is in front: onResume starts the page and
 * onPause ends it under the same label.
 */
package com.zaltaren.mobile.ui.mine.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.utils.AppMessage;

/**
 * 关于我们：版本号、服务协议、客服热线
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_about_version)).setText("版本 " + AppMessage.getAppVersionName(this));
        findViewById(R.id.rl_about_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement screen does its own page reporting, so this one's onPause ends its
                // page first.
                startActivity(new Intent(AboutActivity.this, AboutServiceActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is the local class name plus a fixed suffix, and onPause must build exactly
        // the same string so that start and end pair up.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(关于我们)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(关于我们)");
    }
}
