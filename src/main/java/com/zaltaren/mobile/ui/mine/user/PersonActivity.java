/*
 * Shows the personal center: the masked mobile number, real name and ID number, the app version,
 * and logout and version-check actions. onCreate binds the views and masks the stored mobile. Each
 * onResume fetches the certification record, filling the name and ID or writing a placeholder that
 * onClick uses to send the user to BankCardAddActivity. Logout posts the session id after
 * confirmation, and the update row fetches the server version and compares it part by part with
 * the installed one. The loading dialog lives in progressDialog and is managed by the overridden
 * show, isShowing and dismiss, which every request here uses.
 */
package com.zaltaren.mobile.ui.mine.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.CertificationQuery;
import com.zaltaren.mobile.bean.Register;
import com.zaltaren.mobile.bean.VersionInfoBean;
import com.zaltaren.mobile.dialog.CustomDialog;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.mine.card.BankCardAddActivity;
import com.zaltaren.mobile.utils.AppMessage;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.utils.TextChangeUtil;

import java.util.EmptyStackException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人中心
 */

public class PersonActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvMobil;
    private TextView tvLoginOut;
    /**
     * The current loading dialog; null when none has been shown yet or when isShowing found the
     * last one closed.
     */
    private Dialog progressDialog;
    private TextView tvName;
    private TextView tvIdNumber;
    private TextView mTvVersions;
    private TextView mTvVersionsNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        initView();
        initDate();
    }

    private void initDate() {
        String mobil = (String) SharedPreferenceUtils.get(PersonActivity.this, "mobile", "");
        // Keeps the first 3 and last 4 characters with four asterisks between; substring(7, 11)
        // needs a stored number of at least 11 characters. For example, an 11-digit number ending
        // in 5678 shows its first three digits, then ****, then 5678.
        String replaceMobil = mobil.substring(0, 3) + "****" + mobil.substring(7, 11);
        tvMobil.setText(replaceMobil);
    }

    @Override
    protected void initView() {
        super.initView();//子类重写父类方法时,要调用父类方法
        // The update row starts a fresh version check on every tap.
        findViewById(R.id.updata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVersions();
            }
        });
        findViewById(R.id.ll_personal_name).setOnClickListener(this);
        findViewById(R.id.ll_personal_id_number).setOnClickListener(this);
        tvMobil = (TextView) findViewById(R.id.tv_mobil);
        tvLoginOut = (TextView) findViewById(R.id.tv_login_out);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdNumber = (TextView) findViewById(R.id.tv_id_number);
        mTvVersions = (TextView) findViewById(R.id.person_tv);

        // Fills the version label as soon as its view is bound; mTvVersionsNew is bound afterwards
        // and is written only by getVersions.
        setmVersions();
        mTvVersionsNew = (TextView) findViewById(R.id.person_tv_new);

        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                CustomDialog.Builder builder = new CustomDialog.Builder(PersonActivity.this);
                builder.setTitle("退出账号");
                builder.setMessage("确定退出？");
                // Confirming closes the dialog first, then shows the loading dialog and posts the
                // session id to log out.
                builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        show();

                        HashMap<String, String> map = new HashMap<>();
                        map.put("sessionId", (String) SharedPreferenceUtils.get(PersonActivity.this, "sessionId", ""));
                        OkhttpUtilHelper.post("https://app1.api-host.example/kyd_api/app/user/logout.ajax", map, null, new ResponseCallBack() {
                            @Override
                            public void onFail(Call call, Exception e, int id) {
                                toast("请检查网络连接");
                                dismiss();
                            }

                            @Override
                            public void onSuccess(Object response, int id) {
                                Gson gson = new Gson();
                                Register register = gson.fromJson(response.toString(), Register.class);
                                // On 10000 the stored preferences are cleared, SendCleanCookie
                                // broadcasts and finishes, and a second broadcast announces the
                                // login change.
                                if (10000 == register.getCode()) {
                                    SharedPreferenceUtils.removePreference(PersonActivity.this);
                                    SendCleanCookie();
                                    //发送登录状态变化广播
                                    Intent intentReceiver = new Intent();
                                    intentReceiver.setAction("com.kyd.login.broadcast.receiver");
                                    sendBroadcast(intentReceiver);
                                } else if (9999 == register.getCode()) {
                                    finish();
                                    SharedPreferenceUtils.removePreference(PersonActivity.this);
                                    Intent intent = new Intent(PersonActivity.this, LoginActivity.class);
                                    intent.putExtra("star", 4);//退出登录4
                                    startActivity(intent);
                                } else {
                                    toast(register.getMsg());//服务器返回
                                }
                                // Runs for every code, so after any server reply the dialog closes
                                // and the screen finishes, including the branch that only showed
                                // the server message.
                                dismiss();
                                finish();

                            }

                            @Override
                            public Object parseResponse(Response response, int id) {
                                return null;
                            }
                        });
                    }
                });

                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.create().show();

            }

        });


    }

    /**
     * Called from onResume, so the name and ID are refreshed each time the screen returns, for
     * example after BankCardAddActivity.
     */
    private void getIdNumber() {
        show();

        HashMap<String, String> map = new HashMap<>();
        map.put("sessionId", (String) SharedPreferenceUtils.get(PersonActivity.this, "sessionId", ""));
        map.put("customerId", (String) SharedPreferenceUtils.get(PersonActivity.this, "customerId", ""));
        map.put("promotion", "0017");
        map.put("deviceType", "ANDROID");
        OkhttpUtilHelper.post("https://app1.api-host.example/kyd_api/bankcard/certificationQuery.ajax", map, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // On failure the labels keep whatever they showed before.
                dismiss();
            }

            @Override
            public void onSuccess(Object o, int id) {
                dismiss();
                Log.e("=============", "证件' 姓名查询");
                Gson gson = new Gson();

                ApiResponse apiResponse = gson.fromJson(o.toString(), ApiResponse.class);
                // Compares the code as text, which matches exactly when the code is 10000.
                if ("10000".equals("" + apiResponse.getCode())) {
                    // The same JSON is parsed twice: first for the code, then into
                    // CertificationQuery for the result fields.
                    CertificationQuery certificationQuery = gson.fromJson(o.toString(), CertificationQuery.class);
                    if (certificationQuery != null) {
                        // Each field is written only when it is non-empty, so a blank value leaves
                        // the label's previous text and colour.
                        if (!TextUtils.isEmpty(certificationQuery.getResult().getIdNo())) {
                            String s = TextChangeUtil.changeText(certificationQuery.getResult().getIdNo(), 3, 4);//保留首3末4
                            tvIdNumber.setText(s);
                            tvIdNumber.setTextColor(Color.parseColor("#969696"));
                        }

                        if (!TextUtils.isEmpty(certificationQuery.getResult().getUserName())) {//字符串是否为空
                            tvName.setText(certificationQuery.getResult().getUserName());
                            tvName.setTextColor(Color.parseColor("#969696"));
                        }
                    }
                } else {
                    // Any other code writes the placeholder into both labels; onClick treats that
                    // exact text as the signal to open BankCardAddActivity.
                    tvName.setText("立即认证");
                    tvIdNumber.setText("立即认证");
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    private void getVersions() {
        // Clears the result label first, so a check that ends early through a bad version format
        // or a parse error leaves it blank rather than stale.
        mTvVersionsNew.setText("");
        show();

        HashMap<String, String> map = new HashMap<>();
        map.put("appType", "0");
        OkhttpUtilHelper.get("https://app1.api-host.example/kyd_api/appversion/appVersionInfo.html", map, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object response, int id) {
                // A reply that arrives after the screen started finishing is ignored before any
                // view is touched.
                if (isFinishing()) {
                    return;
                }
                dismiss();
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                if (10000 == apiResponse.getCode()) {
                    VersionInfoBean versionInfoBean = gson.fromJson(response.toString(), VersionInfoBean.class);
                    // A 10000 reply without a result skips the comparison and leaves the label
                    // blank.
                    if (versionInfoBean.getResult() != null) {
                        try {
                            String onVersions = AppMessage.getAppVersionName(PersonActivity.this);//1.0.0
                            //按 . 拆分版本号
                            String mNewVersions = versionInfoBean.result.appVersion;

                            String[] split1 = onVersions.split("\\.");//正则表达式：转义用\\,转义字符需要\\。普通字符不需要\\
                            String[] split2 = mNewVersions.split("\\.");
                            // Both versions must split into exactly three parts; otherwise the
                            // check stops with the label blank.
                            if (split1.length != 3 || split2.length != 3) {
                                dismiss();
                                return;
                            }
                            // Parts are compared as integers, most significant first. Local 1.9.0
                            // against server 1.10.0 gives equal 1, then 9 < 10, so a new version
                            // is reported; a string comparison would rank "9" above "10".
                            int i = Integer.parseInt(split1[0]);
                            int i1 = Integer.parseInt(split2[0]);
                            if (i < i1) {                      //第一位版本号高
                                mTvVersionsNew.setText("有新的版本");
                                // showUpdataDialog is called only when the server version is
                                // strictly higher at the first part that differs.
                                showUpdataDialog(versionInfoBean);
                            } else if (i == i1) {//第一位版本号相等
                                //判断第二位
                                int j = Integer.parseInt(split1[1]);
                                int j1 = Integer.parseInt(split2[1]);
                                if (j < j1) {              //第二位版本号高
                                    mTvVersionsNew.setText("有新的版本");
                                    showUpdataDialog(versionInfoBean);
                                } else if (j == j1) {
                                    int k = Integer.parseInt(split1[2]);
                                    int k1 = Integer.parseInt(split2[2]);
                                    if (k < k1) {          //第三位版本号高
                                        mTvVersionsNew.setText("有新的版本");
                                        showUpdataDialog(versionInfoBean);
                                    } else {
                                        // Identical versions, for example 2.1.4 against 2.1.4, end
                                        // here.
                                        mTvVersionsNew.setText("最新版本");//未请求到新版本
                                    }
                                } else {
                                    mTvVersionsNew.setText("最新版本");//未请求到新版本
                                }


                            } else {
                                mTvVersionsNew.setText("最新版本");//未请求到新版本
                            }
                        } catch (EmptyStackException | NumberFormatException e) {
                            // A non-numeric part raises NumberFormatException, which is only
                            // printed, so the label stays blank.
                            e.printStackTrace();

                        }


                    }

                } else if (9999 == apiResponse.getCode()) {
                    // On 9999 the screen finishes, clears preferences and opens LoginActivity with
                    // star 4, the same handling as in logout.
                    finish();
                    SharedPreferenceUtils.removePreference(PersonActivity.this);
                    Intent intent = new Intent(PersonActivity.this, LoginActivity.class);
                    intent.putExtra("star", 4);//退出登录4
                    startActivity(intent);
                }

                // dismiss has no effect when no dialog is showing, so repeating it after the
                // earlier call changes nothing.
                dismiss();
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only a label that still shows the placeholder opens BankCardAddActivity; once the label
        // holds real data, taps do nothing.
        switch (v.getId()) {
            case R.id.ll_personal_name:
                //认证
                if (tvName.getText().equals("立即认证"))
                    startActivity(new Intent(PersonActivity.this, BankCardAddActivity.class));
                break;
            case R.id.ll_personal_id_number:
                //身份证
                if (tvIdNumber.getText().equals("立即认证"))
                    startActivity(new Intent(PersonActivity.this, BankCardAddActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录发送广播 finish
     */
    private void SendCleanCookie() {
        // Broadcasts action.Manage and finishes this screen; the logout success branch calls it
        // before sending its own broadcast.
        Intent data = new Intent();
        data.setAction("action.Manage");
        sendBroadcast(data);
        finish();
    }

    /**
     * Inserts the installed version name, prefixed with a space, into the person_versions format
     * string.
     */
    private void setmVersions() {
        String versionName = AppMessage.getAppVersionName(this);
        String format = String.format(getResources().getString(R.string.person_versions), " " + versionName);
        mTvVersions.setText(format);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this, this.getLocalClassName() + "(" + "个人中心" + ")");
        getIdNumber();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示dialog
     * <p>
     * 使用默认正在加载文字
     */
    @Override
    public void show() {
        // A new LoadingDialog is created only when none is showing; a dialog that is already open
        // is shown again.
        if (!isShowing()) {
            progressDialog = new LoadingDialog(this, "加载中...");
        }
        progressDialog.show();
    }

    /**
     * 判断是否正在显示dialog
     *
     * @return true:正在显示  false：不再显示
     */
    @Override
    public boolean isShowing() {
        // Besides answering, this clears progressDialog once its dialog has closed, so the next
        // show builds a fresh one.
        if (progressDialog == null) {
            return false;
        } else if (!progressDialog.isShowing()) {
            progressDialog = null;
            return false;
        }
        return true;
    }

    /**
     * 消失dialog
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, this.getLocalClassName() + "(" + "个人中心" + ")");
    }
}
