/*
 * Shows the loan application result, choosing one of two panels from the "MYTYOE" string extra.
 * The finish button, the title back button and the hardware back key each start MainActivity.
 */
package com.zaltaren.mobile.ui.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;

//申请成功界面
public class ApplySuccessActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout anxindai, fangdidai;
    private LinearLayout wancheng;//完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ioanapplysucess);
        initView();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("贷款申请结果");
        fangdidai = (LinearLayout) findViewById(R.id.ll_fangdidai);
        anxindai = (LinearLayout) findViewById(R.id.ll_anxindai);
        wancheng = (LinearLayout) findViewById(R.id.ll_wangcheng);
        // Requires the MYTYOE extra. "1" shows anxindai and hides fangdidai, "0" does the reverse,
        // and any other value leaves the layout defaults.
        if (getIntent().getStringExtra("MYTYOE").equals("1")) {
            anxindai.setVisibility(View.VISIBLE);
            fangdidai.setVisibility(View.GONE);
        } else if (getIntent().getStringExtra("MYTYOE").equals("0")) {
            fangdidai.setVisibility(View.VISIBLE);
            anxindai.setVisibility(View.GONE);
        }
        // The finish button is handled in onClick, which checks for the ll_wangcheng id.
        wancheng.setOnClickListener(this);  // 完成按钮 点击事件 回到首页
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {  // 点击返回
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplySuccessActivity.this, MainActivity.class);
                startActivity(intent);

            }
        });


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_wangcheng) {  //回到首页
            Intent intent = new Intent(ApplySuccessActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts MainActivity and then still passes the event on to the default
        // handling through super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ApplySuccessActivity.this, MainActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking start, paired with the end call in onPause under the same label.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(贷款申请结果)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(贷款申请结果)");
    }
}
