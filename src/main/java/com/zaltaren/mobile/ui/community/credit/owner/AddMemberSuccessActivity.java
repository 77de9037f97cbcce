/*
 * Shows a fixed confirmation page after a credit member is added. It sets the title, replaces the
 * back button icon with x_black, and reports the page start and end to MobclickAgent in onResume
 * and onPause.
 */
package com.zaltaren.mobile.ui.community.credit.owner;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;

/**
 * 添加授信成功
 */
public class AddMemberSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcreditsuccess);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        //修改返回按钮图标
        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setImageDrawable(getResources().getDrawable(R.drawable.x_black));
        ((TextView)findViewById(R.id.title_text)).setText("添加授信成功");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in both onResume and onPause, so each visit pairs up as one
        // start and end.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(添加授信成功)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this,getLocalClassName()+"(添加授信成功)");
    }
}
