/*
 * Shows a fixed agreement screen. onCreate fills a shared layout's header and body with the title
 * (a property-fee withholding service agreement) and a string resource, and wires the back button
 * to close the activity. onResume and onPause report the start and end of the page under one
 * label, built from the class name plus that title, so the two labels always match.
 */
package com.zaltaren.mobile.ui.community.property;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;

public class PayProtocolActivty extends BaseActivity {

    private TextView tv_title;
    private TextView tv_content;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_agreement);

        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("代扣物业费服务协议");

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);

        tv_title.setText("代扣物业费服务协议");
        tv_content.setText(getString(R.string.service_agreement_wuye));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing closes only this screen and returns to whatever activity launched it.
                PayProtocolActivty.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this,getLocalClassName()+"(代扣物业费服务协议)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this,getLocalClassName()+"(代扣物业费服务协议)");
    }
}
