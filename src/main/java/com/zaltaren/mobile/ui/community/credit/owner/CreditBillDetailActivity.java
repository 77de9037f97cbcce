/*
 * Shows one credit bill entry chosen by position from a serialized list in the intent, filling the
 * title, name, change amount, time, serial number and a text based on payment type.
 */
package com.zaltaren.mobile.ui.community.credit.owner;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.CreditDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：金金乐额度账单详情类
 */
public class CreditBillDetailActivity extends BaseActivity{

    private  TextView tvTitle;//title
    private TextView tvMoney;//金额(交易)
    private TextView tvOrderName;//交易名称
    private TextView tvMoneyTwo;//金额
    private TextView tvTextInfo;//到账
    private TextView tvOrderTime;//流水时间
    private TextView tvOrderNumber;//流水单号

    /**
     * Replaced by the intent's list; the empty list is only an initial value.
     */
    private List<CreditDetail.Detail> list = new ArrayList<>();
    /**
     * Index of the entry to show; the intent default is -1.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details);
        initView();
        // initView runs first so the text views exist before initDate fills them.
        initDate();
    }

    //初始化数据
    private void initDate() {
        Intent intent = getIntent();
        if(intent != null){
            // data must be a serialized list of CreditDetail.Detail and position a valid index
            // into it; with the default -1, list.get throws.
            list = (List<CreditDetail.Detail>) intent.getSerializableExtra("data");
            position = intent.getIntExtra("position",-1);
            tvTitle.setText(list.get(position).getDetailName());
            tvOrderName.setText(list.get(position).getDetailName());
            // The same change amount fills both money views.
            tvMoney.setText(list.get(position).getAvailableQuotaChangeAcount().toString());
            tvMoneyTwo.setText(list.get(position).getAvailableQuotaChangeAcount().toString());
            tvOrderTime.setText(list.get(position).getOrderTime());
            tvOrderNumber.setText(list.get(position).getOrderNum());
           // Payment type "01" selects the available-quota text; any other value selects the
           // available-balance text.
           if(list.get(position).getPaymentType().equals("01")){
               tvTextInfo.setText("金金乐到可用额度");
           }else{
               tvTextInfo.setText("金金乐到可用余额");
           }

        }
    }

    //初始化控件
    protected void initView(){
        super.initView();
        TextView textView = (TextView) findViewById(R.id.title_text);
        textView.setText("账单详情");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvOrderName = (TextView) findViewById(R.id.tv_order_name);
        tvMoneyTwo = (TextView) findViewById(R.id.tv_money_two);
        tvTextInfo = (TextView) findViewById(R.id.tv_text_info);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( this,this.getLocalClassName()+"(业主账单详情)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( this,this.getLocalClassName()+"(业主账单详情)");
    }

}
