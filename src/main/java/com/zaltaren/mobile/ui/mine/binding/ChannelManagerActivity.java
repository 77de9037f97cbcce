/*
 * Shows the user's channel manager and referrer, loaded from the server by the stored sessionId,
 * and lets the user call the hotline, the referrer or the manager. onCreate binds the views and
 * click handlers first and then calls getData. getData sends users who are not logged in to
 * LoginActivity without making a request. A successful response fills the text views and hides
 * rows whose values are empty. Every call button goes through showDialog, which checks CALL_PHONE
 * before dialing.
 */
package com.zaltaren.mobile.ui.mine.binding;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.CodeBean;
import com.zaltaren.mobile.bean.ManageBean;
import com.zaltaren.mobile.dialog.CustomDialog;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

/**
 *渠道经理
 */
public class ChannelManagerActivity extends BaseActivity {
    private TextView tvPhone;
    private TextView tvManger;
    private TextView tvNub;
    private TextView tvPhoneManger;
    private RelativeLayout rel01;
    private RelativeLayout rel03;
    private TextView tvName;
    private TextView positionalTitle;
    private LinearLayout referrer;
    private LinearLayout rel02;
    private TextView tv_zige;
    private TextView tv_mark;
    private ImageView heardimg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channelmanager);

        referrer = (LinearLayout) findViewById(R.id.referrer);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvManger = (TextView) findViewById(R.id.tv_manger);
        tvNub = (TextView) findViewById(R.id.tv_nub);
        tvPhoneManger = (TextView) findViewById(R.id.tv_phone_manger);
        positionalTitle = (TextView) findViewById(R.id.positionaltitle);
        tv_zige = (TextView) findViewById(R.id.tv_zige);
        tv_mark = (TextView) findViewById(R.id.tv_mark);
        heardimg = (ImageView) findViewById(R.id.heardimg);

        // rel01 holds the manager phone and is its call target, rel02 the job title and rel03 the
        // remarks; getData hides each one when its value is empty.
        rel01 = (RelativeLayout) findViewById(R.id.rel01);
        rel02 = (LinearLayout) findViewById(R.id.rel02);
        rel03 = (RelativeLayout) findViewById(R.id.rel03);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //拨打电话
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(getResources().getString(R.string.service_hotline_phone));
            }
        });

        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dialog only when the referrer phone has text, so a tap before loading
                // or on an empty number does nothing.
                if (!tvPhone.getText().toString().equals("")) {
                    showDialog(tvPhone.getText().toString());
                }
            }
        });
        rel01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row dials whatever number the manager phone view holds; empty text
                // means nothing happens.
                if (!tvPhoneManger.getText().toString().equals("")) {
                    showDialog(tvPhoneManger.getText().toString());
                }
            }
        });

        //接口
            getData();
    }


    /**
     * show() runs first, so each branch below (offline, success, failure and not logged in) calls
     * dismiss.
     */
    private void getData() {
        show();
        // The flag defaults to false, so a missing value is handled as logged out.
        boolean islogin = (boolean) SharedPreferenceUtils.get(this, "isLogin", false);
        if (islogin) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                toast("请检查网络连接");
                dismiss();
                return;
            }
            OkHttpParams params = new OkHttpParams();
            params.put("sessionId", (String) SharedPreferenceUtils.get(ChannelManagerActivity.this, "sessionId", ""));

            OkHttpUtils.post("https://app1.service.example/kyd_api/app/sales/getDetailSalePerson.ajax", params, new OkHttpHandler() {

                @Override
                public void success(String json) {
                    Log.i("eeeeeee", json);
                    dismiss();
                    Gson gson = new Gson();
                    CodeBean codeBean = gson.fromJson(json, CodeBean.class);
                    // Only code 10000 fills the views; any other code shows the server's msg and
                    // leaves the layout as it was.
                    if (10000 == codeBean.getCode()) {
                        ManageBean manageBean = gson.fromJson(json, ManageBean.class);
                        ManageBean.ResultBean resultBean = manageBean.getResult();

                        tvName.setText(resultBean.getReferrerName());
                        tvPhone.setText(resultBean.getReferrerPhone());
                        // An empty referrer phone hides the whole referrer block, while an empty
                        // name hides only the name view.
                        if (resultBean.getReferrerPhone().equals("")) {
                            referrer.setVisibility(View.GONE);
                        }
                        if (resultBean.getReferrerName().equals("")) {
                            tvName.setVisibility(View.GONE);
                        }
                        tvManger.setText(resultBean.getSalesName());
                        tvNub.setText(resultBean.getSalesNo());
                        positionalTitle.setText(resultBean.getPositionalTitle());//职务
                        tvPhoneManger.setText(resultBean.getContractNumber());//电话
                        tv_zige.setText(resultBean.getQualifications());//服务资格
                        tv_mark.setText(resultBean.getRemarks());//备注

                        // For example, an empty contract number hides rel01, which also removes
                        // its tap-to-call target.
                        if (resultBean.getContractNumber().equals("")){
                            rel01.setVisibility(View.GONE);
                        }
                        if (resultBean.getPositionalTitle().equals("")){
                            rel02.setVisibility(View.GONE);
                        }
                        if (resultBean.getRemarks().equals("")){
                            rel03.setVisibility(View.GONE);
                        }


                    } else {
                        toast(codeBean.getMsg());
                    }
                }

                @Override
                public void failure() {
                    dismiss();
                    toast("请检查网络连接");
                }

                @Override
                public void start() {

                }
            });
        } else {
            Intent intent = new Intent(ChannelManagerActivity.this, LoginActivity.class);
            // The login screen receives the star extra with the value 24.
            intent.putExtra("star", 24);
            dismiss();
            startActivity(intent);
        }
    }

    /**
     * Shows the number nub and, on Call, dials "tel:" + nub. If CALL_PHONE is not granted, it
     * requests it with code 1 and returns, so this tap places no call.
     */
    private void showDialog(final String nub) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(nub);
        builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (ActivityCompat.checkSelfPermission(ChannelManagerActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ChannelManagerActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + nub));
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so start and end events pair up.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(专属渠道经理)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(专属渠道经理)");
    }
}
