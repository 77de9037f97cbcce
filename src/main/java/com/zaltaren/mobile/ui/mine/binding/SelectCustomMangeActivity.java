/*
 * Binds an exclusive account manager to the logged-in user by manager code. The code comes from
 * the typed field, from a plotId returned by SelectPlotActivity (request 555), or from a fixed
 * code sent by the xiaoku row. bind posts the sessionId and code while a progress dialog is shown.
 * On success it stores the code as "salesNo", shows an alert, and after 1.5 seconds opens
 * BindSuccessActivity or ExclusiveManageActivity depending on manageFlg. Both the back button and
 * the back key open MainActivity.
 */
package com.zaltaren.mobile.ui.mine.binding;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.BindBean;
import com.zaltaren.mobile.bean.CodeBean;
import com.zaltaren.mobile.dialog.AlertDialogUtil;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

public class SelectCustomMangeActivity extends BaseActivity implements View.OnClickListener {

    private EditText number; // 客户经理编号
    private LinearLayout plot; // 选择小区
    private LinearLayout ensureBind; // 确认绑定
    private LinearLayout xiaoku; // 选择小库
    private ImageView back; // 返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcusman);
        initView();
    }


    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("专属客户经理");
        number = (EditText) findViewById(R.id.et_inputnum);
        plot = (LinearLayout) findViewById(R.id.ll_choosearea);
        ensureBind = (LinearLayout) findViewById(R.id.ll_ensurebind);
        xiaoku = (LinearLayout) findViewById(R.id.ll_choosexiaoku);
        back = (ImageView) findViewById(R.id.btn_back);
        back.setOnClickListener(this);
        ensureBind.setOnClickListener(this);
        xiaoku.setOnClickListener(this);
        plot.setOnClickListener(this);
    }

    /**
     * 点击确认绑定进行的操作
     */
    private void bind(final String referrerCode) {
        // The network check comes before show(), so no progress dialog is opened when the request
        // is never sent; both success and failure call dismiss().
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        OkHttpParams params = new OkHttpParams(); // 创建okhttp的参数集合对象
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        params.put("referrerCode", referrerCode);
        OkHttpUtils.post("https://app.example/api/app/user/bindSales.ajax", params, new OkHttpHandler() {
            @Override
            public void start() {

            }

            @Override
            public void success(String response) {
                Log.i("rrrrrr", response.toString());
                dismiss();   // 关闭dialog
                Gson gson = new Gson();
                // The reply is read as CodeBean for the code, and only on 10000 is it read again
                // as BindBean for manageFlg.
                CodeBean codeBean = gson.fromJson(response, CodeBean.class);
                // 通过code进行判断是否成功
                if (10000 == codeBean.getCode()) {
                    final BindBean bean = gson.fromJson(response.toString(), BindBean.class);
                    AlertDialogUtil.alert(SelectCustomMangeActivity.this, "绑定成功!").setCanceledOnTouchOutside(false);
                    // The bound code is kept under "salesNo" for other screens to read.
                    SharedPreferenceUtils.put(SelectCustomMangeActivity.this, "salesNo", referrerCode);
                    //延迟跳出dialog
                    new Thread() {
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(1500);
                                int manageFlg = bean.getResult().getManageFlg();
                                // manageFlg 2 opens BindSuccessActivity with the code in "ITEMID";
                                // any other value opens ExclusiveManageActivity.
                                if (manageFlg == 2) {
                                    Intent intent = new Intent(SelectCustomMangeActivity.this, BindSuccessActivity.class);
                                    intent.putExtra("ITEMID", referrerCode);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SelectCustomMangeActivity.this, ExclusiveManageActivity.class);
                                    startActivity(intent);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        ;
                    }.start();



                } else if (20003 == codeBean.getCode()) {
                    AlertDialogUtil.alert(SelectCustomMangeActivity.this, "暂无该客户经理，请重填!").setCanceledOnTouchOutside(false);
                } else {
                    toast(codeBean.getMsg());
                }
            }

            @Override
            public void failure() {
                toast("请检查网络连接");
                dismiss();
            }
        });
    }

    /**
     * 选择小区返回后，在页面上显示
     */

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked, so any returned Intent with data overwrites
        // the field with its "plotId" extra, or with null when that extra is missing.
        if (data != null) {
            String plotId = data.getStringExtra("plotId");
            number.setText(plotId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back :
                startActivity(new Intent(SelectCustomMangeActivity.this, MainActivity.class));
                break;
            case R.id.ll_choosearea :
                // 555 matches the result code SelectPlotActivity sets on confirm, though
                // onActivityResult does not check either value.
                startActivityForResult(new Intent(SelectCustomMangeActivity.this,SelectPlotActivity.class),555);
                break;
            case R.id.ll_ensurebind :
                // The field text is sent without local validation, including an empty string, and
                // the server reply decides the outcome.
                bind(number.getText().toString());
                break;
            case R.id.ll_choosexiaoku :
                bind("9000000920");
                break;
            default:
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After opening MainActivity, the event is still passed to super, so the default back
        // handling also runs.
        if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent(SelectCustomMangeActivity.this, MainActivity.class);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start and page-end calls use the same label, pairing onResume with onPause for
        // page timing.
        MobclickAgent.onPageStart(this, getLocalClassName()+"(经理选择绑定)");
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName()+"(经理选择绑定)");
    }
}
