/*
 * Shows a failed family credit application result with its submission date taken from the intent,
 * and tapping the icon opens the application screen again.
 */
package com.zaltaren.mobile.ui.community.credit.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.ui.community.credit.HouseApplyActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：申请结果失败类
 */
public class AplyCreditFailedActivity extends BaseActivity{

    private ImageView ivCredit;//不通过图标
    private TextView tvText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_result);
        initView();
    }

    //初始化控件
    protected void initView(){
        super.initView();
        TextView textView = (TextView) findViewById(R.id.title_text);
        textView.setText("授信申请结果");
        ivCredit = (ImageView) findViewById(R.id.iv_credit);
        tvText = (TextView)findViewById(R.id.tv_text);

        // The time extra must be a string of epoch milliseconds; a missing or non-numeric value
        // makes Long.parseLong throw while the view is set up. The date is formatted in the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(Long.parseLong(getIntent().getStringExtra("time")));
        String str = ("您于"+sdf.format(date)+"提交的家庭授信申请审批未通过!");
        tvText.setText(str);
        // Opens the application screen without finishing this one, so back returns here.
        ivCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AplyCreditFailedActivity.this,HouseApplyActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end share one label so the analytics agent can pair them.
        MobclickAgent.onPageStart( this,this.getLocalClassName()+"(授信申请结果)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( this,this.getLocalClassName()+"(授信申请结果)");
    }

}
