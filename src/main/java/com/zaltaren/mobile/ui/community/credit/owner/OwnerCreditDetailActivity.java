/*
 * Shows one credit member's details, chosen by position from a serialized list in the intent, with
 * amounts formatted with thousands separators, and loads a bundled page for that credit in a
 * WebView. A string flag extra of "0" hides the adjust button; otherwise tapping it opens
 * AdjustmentMemberLimit in adjust mode with the member's credit id and total amount. onCreate runs
 * initView, then iniDate, then onClick, so views exist before they are filled and the listener
 * reads list and position set by iniDate.
 */
package com.zaltaren.mobile.ui.community.credit.owner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.CreditInfo;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 描述：授信详情类
 */
public class OwnerCreditDetailActivity extends BaseActivity {

    private  TextView tvName;
    private TextView tvRelation;
    private  TextView tvCard;
    private  TextView tvPhone;
    private  TextView tvCreditMoney;
    private  TextView tvSurplusMoney;
    private WebView webView;
    private TextView tvAdjustmentMoney;

    /**
     * Member list from the intent; the adjust button's listener reads it later when tapped.
     */
    private List<CreditInfo.Info> list;
    private int position = -1;
    /**
     * Read as a string extra here, unlike the int flag this screen sends to AdjustmentMemberLimit.
     */
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_detail);
        initView();
        iniDate();
        onClick();
    }

    //点击事件
    private void onClick(){
        tvAdjustmentMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OwnerCreditDetailActivity.this,AdjustmentMemberLimit.class);
                // flag 1 with tz_id and totalAmount are the extras AdjustmentMemberLimit reads on
                // its adjust path.
                intent.putExtra("tz_id",list.get(position).getCreditId());
                // The adjust screen compares this text with the new amount rounded to two
                // decimals, so its string form decides whether an unchanged amount skips the
                // request.
                intent.putExtra("totalAmount",list.get(position).getTotalAmount().toString());
                intent.putExtra("flag",1);
                startActivity(intent);
            }
        });
    }

    //初始化数据
    private void iniDate() {
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        // Only "0" hides the adjust button; any other value leaves it visible.
        if(flag.equals("0")){
            tvAdjustmentMoney.setVisibility(View.GONE);
        }
        list = (List<CreditInfo.Info>) intent.getSerializableExtra("data");
        // position defaults to -1 and must index into list for the lookups below.
        position = intent.getIntExtra("position",-1);
        tvName.setText(list.get(position).getCustomerName());
        tvRelation.setText(list.get(position).getCreditRole());
        tvCard.setText(list.get(position).getPaperNum());
        tvPhone.setText(list.get(position).getCustomerPhone());
        //添加千位符
        DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
        String mesMoney = decimalFormat.format(list.get(position).getTotalAmount());
        tvCreditMoney.setText(mesMoney);
        //添加千位符
        DecimalFormat decimalFormat2 = new DecimalFormat(",##0.00");
        String mesMoney2 = decimalFormat2.format(list.get(position).getAvailableQuota());
        tvSurplusMoney.setText(mesMoney2);
        // JavaScript is on so the page's scripts run; unlike the adjust screen, no bridge object
        // is added.
        webView.getSettings().setJavaScriptEnabled(true);
        // Page alerts and confirms are shown as native dialogs that answer the waiting JsResult.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OwnerCreditDetailActivity.this);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }});
                // Back cannot close the alert, so OK, which confirms the result, is the way out.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OwnerCreditDetailActivity.this);
                builder.setTitle("确认");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                // Dismissing the confirm with back or an outside tap is treated as cancel.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                builder.create().show();
                return true;
            }
        });
        // Session id from preferences and this member's credit id are passed to show.html as query
        // parameters.
        webView.loadUrl("file:///android_asset/show.html?sessionId="+SharedPreferenceUtils.get(this,"sessionId","")+"&tz_id="+list.get(position).getCreditId());
    }

    //初始化控件
    protected void initView(){
        super.initView();
        TextView textView = (TextView) findViewById(R.id.title_text);
        textView.setText("授信详情");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvRelation = (TextView) findViewById(R.id.tv_relation);
        tvCard = (TextView) findViewById(R.id.tv_card);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvCreditMoney = (TextView) findViewById(R.id.tv_credit_money);
        tvSurplusMoney = (TextView) findViewById(R.id.tv_surplus_money);
        webView = (WebView) findViewById(R.id.webView);
        tvAdjustmentMoney = (TextView) findViewById(R.id.tv_adjustment_money);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onPause ends the page with the same label, so the start and end calls pair up.
        MobclickAgent.onPageStart( this,this.getLocalClassName()+"(授信详情)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( this,this.getLocalClassName()+"(授信详情)");
    }
}
