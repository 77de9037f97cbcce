/*
 * Shows the family credit introduction screen and routes its two buttons: the tv_accounthouse text
 * opens CreditDealActivity, and the apply text opens AddressApproveActivity to begin an
 * application. No data is loaded; initView only sets the title and binds the click listeners, and
 * onResume and onPause report page start and end to the analytics agent under one page name.
 */
package com.zaltaren.mobile.ui.community.credit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;

public class HouseApplyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mSignScrollView;
    private Dialog progressDialog;
    private TextView tv_account;
    private TextView tv_apply;
    private TextView account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseapply);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("家庭授信");

        mSignScrollView = (RelativeLayout) findViewById(R.id.rel_houseapply);
        tv_account = (TextView) findViewById(R.id.tv_accounthouse);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        account = (TextView) findViewById(R.id.tv_accounthouse);

        // Both listeners are this activity; onClick tells them apart by view id, and any other id
        // falls through the switch with no action.
        tv_apply.setOnClickListener(this);
        account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_accounthouse:
                Intent intent = new Intent(this, CreditDealActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_apply:
                //申请授信
                Intent intent1 = new Intent(this, AddressApproveActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same page label as in onPause, so the analytics start and end events match.
        MobclickAgent.onPageStart(this ,this.getLocalClassName() + "(家庭授信申请宣传页面)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, this.getLocalClassName() + "(家庭授信申请宣传页面)");
    }
}
