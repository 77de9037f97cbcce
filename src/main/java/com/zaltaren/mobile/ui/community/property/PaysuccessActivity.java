/*
 * Payment-success screen. It binds views through ButterKnife, reads a serialized result object
 * from the launching intent, and shows the owner name with number, the amount and the order
 * number. All three exit paths (the success area, the back image and the hardware back key) start
 * MainActivity and finish this screen instead of going back to the previous one.
 */
package com.zaltaren.mobile.ui.community.property;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.PaySuccessBean;

import java.text.DecimalFormat;

public class PaysuccessActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tv_household)
    TextView tvHousehold;
    @InjectView(R.id.tv_paycount)
    TextView tvPaycount;
    @InjectView(R.id.tv_ordernum)
    TextView tvOrdernum;
    @InjectView(R.id.ll_paysuccess)
    LinearLayout llPaysuccess;
    private PaySuccessBean.ResultBean paySuccessList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_paysuccess);
        // Injection must follow setContentView so the views exist, and must come before initView,
        // which writes into the injected fields.
        ButterKnife.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView ivBack = (ImageView)findViewById(R.id.btn_back);
        ivBack.setOnClickListener(this);
        // The extra is read under the key "paySuccessList". If it is absent, the three text views
        // keep their layout defaults.
        paySuccessList = (PaySuccessBean.ResultBean)getIntent().getSerializableExtra("paySuccessList");
        if (paySuccessList != null) {
            // The owner is shown as name followed by the number in parentheses.
            tvHousehold.setText(paySuccessList.getOwnerName() + "(" + paySuccessList.getOwnerNo() + ")");
            // The pattern groups thousands and always shows two decimals, so 1234.5 becomes
            // "1,234.50" and 0.5 becomes "0.50".
            DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
            tvPaycount.setText(decimalFormat.format(paySuccessList.getDueMoney()));
            tvOrdernum.setText(paySuccessList.getOrderNo());
        }

    }

    @OnClick(R.id.ll_paysuccess)
    public void onViewClicked() {
        // Opens the main screen before finishing, so the user does not land back on the payment
        // pages.
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                startActivity(new Intent(this,MainActivity.class));
                finish();

                break;
            default:break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //当点击回退键的时候，直接回到主界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this,MainActivity.class));
            finish();
            // After finishing, the back key is not passed to super, so the default back handling
            // does not run. Every other key goes to super.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page label is the local class name plus the payment-success title. onPause sends the
        // identical label to close the same page.
        MobclickAgent.onPageStart(this,getLocalClassName()+"(缴费成功)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this,getLocalClassName()+"(缴费成功)");
    }
}
