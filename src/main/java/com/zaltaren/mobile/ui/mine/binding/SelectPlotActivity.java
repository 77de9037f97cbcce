/*
 * Collects a property company (agreement), city and plot through AgreementBoundActivity, then
 * returns the chosen plotId to the caller. Before the first result, only the company row opens the
 * picker, the city and plot rows show alerts, and confirm shows a toast. Each result with data
 * replaces all six name and id fields, shows them, and sets clickFlag. After that, any row reopens
 * the picker with the current selection and a "type" value for the starting page. Confirm then
 * shows a dialog whose confirm button returns result 555 with plotId and finishes.
 */
package com.zaltaren.mobile.ui.mine.binding;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.dialog.AlertDialogUtil;
import com.zaltaren.mobile.dialog.CustomPayDialog;

public class SelectPlotActivity extends BaseActivity {
    /*
        1、控件声明
        2、定义点击变量
        3、定义传值变量
        4、接收intent
        5、点击确认，跳DIALOG，以及intent
     */
    private RelativeLayout companySelectRl;
    private RelativeLayout citySelectRl;
    private RelativeLayout plotSelectRl;
    private TextView selectTvOne;
    private TextView selectTvTwo;
    private TextView selectTvThree;
    private Button btnAffirm;
    private TextView managerTv;
    /**
     * Starts as false and becomes true on the first returned result with data; nothing in this
     * class sets it back to false.
     */
    private boolean clickFlag = false;
    /**
     * The agreement, city and plot names, with the three id fields below, hold whatever
     * AgreementBoundActivity last returned, and they are passed back to it on later visits.
     */
    private String agreement;
    private String city;
    private String plot;
    private String agreementId;
    private String cityId;
    private String plotId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plot);
        initView();
        initListener();
    }

    private void initListener() {
        companySelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On later visits the company row sends type 3 with the full selection; on the
                // first visit it sends type 0 with no selection.
                if (clickFlag == true) { //第二次请求
                    Intent intent = new Intent(SelectPlotActivity.this, AgreementBoundActivity.class);
                    intent.putExtra("type", 3);  // 当前页面为第几页
                    intent.putExtra("agreement", agreement);
                    intent.putExtra("agreementId", agreementId);
                    intent.putExtra("city", city);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("plot", plot);
                    intent.putExtra("plotId", plotId);
                    // Every row uses request code 100, and onActivityResult does not distinguish
                    // the rows.
                    startActivityForResult(intent, 100);
                } else {  //第一次请求
                    Intent intent = new Intent(SelectPlotActivity.this, AgreementBoundActivity.class);
                    intent.putExtra("type", 0);  // 当前页面为第几页
                    startActivityForResult(intent, 100);
                }
            }
        });
        citySelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickFlag == true) { //第二次请求
                    Intent intent = new Intent(SelectPlotActivity.this, AgreementBoundActivity.class);
                    // The city row sends type 1 and the plot row sends type 2, each with all six
                    // current values so the picker can start from the existing choice.
                    intent.putExtra("type", 1);  // 当前页面为第几页
                    intent.putExtra("agreement", agreement);
                    intent.putExtra("agreementId", agreementId);
                    intent.putExtra("city", city);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("plot", plot);
                    intent.putExtra("plotId", plotId);
                    startActivityForResult(intent, 100);
                } else {  //第一次请求
                    AlertDialogUtil.alert(SelectPlotActivity.this, "请先选择物业公司,然后选择城市").setCanceledOnTouchOutside(false);
                }
            }
        });
        plotSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickFlag == true) { //第二次请求
                    Intent intent = new Intent(SelectPlotActivity.this, AgreementBoundActivity.class);
                    intent.putExtra("type", 2);  // 当前页面为第几页
                    intent.putExtra("agreement", agreement);
                    intent.putExtra("agreementId", agreementId);
                    intent.putExtra("city", city);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("plot", plot);
                    intent.putExtra("plotId", plotId);
                    startActivityForResult(intent, 100);
                } else {  //第一次请求
                    AlertDialogUtil.alert(SelectPlotActivity.this, "请先选择城市,选择后可任意修改").setCanceledOnTouchOutside(false);
                }
            }
        });
        btnAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickFlag == true) { //第二次请求
                    //弹出dialog
                    showDialog();
                } else {  //第一次请求
                    toast("请完成上面选择在确认");
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("选择小区");
        companySelectRl = (RelativeLayout) findViewById(R.id.company_select_rl);
        citySelectRl = (RelativeLayout) findViewById(R.id.city_select_rl);
        plotSelectRl = (RelativeLayout) findViewById(R.id.plot_select_rl);
        selectTvOne = (TextView) findViewById(R.id.select_tv1);
        selectTvTwo = (TextView) findViewById(R.id.select_tv2);
        selectTvThree = (TextView) findViewById(R.id.select_tv3);
        btnAffirm = (Button) findViewById(R.id.tv_affirm);
        managerTv = (TextView) findViewById(R.id.manager_tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null Intent replaces all six fields, so a missing extra leaves that field null. A
        // cancelled picker that returns no Intent keeps the previous selection and flag.
        if (data != null) {
            this.agreement = data.getStringExtra("agreement");
            this.city = data.getStringExtra("city");
            this.plot = data.getStringExtra("plot");
            this.agreementId = data.getStringExtra("agreementId");
            this.cityId = data.getStringExtra("cityId");
            this.plotId = data.getStringExtra("plotId");
            // managerTv shows the plot id, which is the value finally returned to the caller.
            managerTv.setText(plotId);
            setting();
            clickFlag = true;
        }
    }

    /**
     * 显示在页面三个tv
     */
    private void setting() {
        selectTvOne.setText(agreement);
        selectTvTwo.setText(city);
        selectTvThree.setText(plot);
        // Once values are filled in, the three labels switch from the layout's initial colour to
        // dark text.
        selectTvOne.setTextColor(Color.parseColor("#282828"));
        selectTvTwo.setTextColor(Color.parseColor("#282828"));
        selectTvThree.setTextColor(Color.parseColor("#282828"));
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this, getLocalClassName()+"(经理绑定选择小区)");
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName()+"(经理绑定选择小区)");
    }

    /**
     * 显示弹窗
     */
    private void showDialog() {
        CustomPayDialog.Builder builder = new CustomPayDialog.Builder(this);
        builder.setMessage("选择该小区后将不可更改，\n您确定吗？");
        // The builder's positive slot holds the cancel label and the negative slot holds the
        // confirm label; each listener matches its label, not its slot.
        builder.setPositiveButton("取消", new SelectPlotActivity.CancelListener());
        builder.setNegativeButton("确定", new SelectPlotActivity.ConfirmPayListener());
        builder.create().show();
    }

    /**
     * 点击取消, 弹框消失
     */
    private class CancelListener implements DialogInterface.OnClickListener { // 取消按钮的监听
        /**
         * Only closes the dialog, so the user can still change the selection.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * 点击确定, 弹框消失并返回所选小区
     */
    private class ConfirmPayListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            Intent intent=new Intent();
            intent.putExtra("plotId",plotId);
            // Result code 555 matches the request code SelectCustomMangeActivity uses, and only
            // the "plotId" extra is returned.
            setResult(555,intent);
            finish();
        }
    }
}
