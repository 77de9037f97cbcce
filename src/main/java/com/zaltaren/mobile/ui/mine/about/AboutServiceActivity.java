/*
 * Shows the static user service agreement with its title and reports the page to MobclickAgent.
 * The page starts in onResume and ends in onPause, both under a label built from the local class
 * name.
 */
package com.zaltaren.mobile.ui.mine.about;

import android.os.Bundle;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;

/**
 * 用户服务协议的文字页面
 */
public class AboutServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_service);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("用户服务协议");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this, getLocalClassName() + "(用户服务协议)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must use the same label as onResume so that it ends the page that was started there.
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(用户服务协议)");
    }
}
