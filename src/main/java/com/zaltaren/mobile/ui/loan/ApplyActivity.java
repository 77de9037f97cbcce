/*
 * Runs the loan application form. Intent extras supply the product name, id, type and user name,
 * and the type, "0" or "1", decides whether the work city and company rows or the property address
 * row are shown. Text watchers track which required fields are non-empty and recolour the
 * next-step label. Tapping next-step validates the visible fields and the amount range for the
 * type, checks the network, shows the loading dialog and posts the form. The response code then
 * opens the success screen, sends the user to login or shows the server message.
 */
package com.zaltaren.mobile.ui.loan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.SimpleBean;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.utils.ToastUtil;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * description: 贷款申请
 */

public class ApplyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mSignScrollView;
    private TextView ioanname;
    private EditText ioanmoney;
    private LinearLayout nextstep;
    private LinearLayout city, company, adress;
    private EditText city_et, et_company, et_address;
    private TextView tvNext;
    /**
     * Product type taken from the PTYPE extra; "0" and "1" are the only values with behaviour, and
     * the same string is sent as productFlag and passed on to the success screen.
     */
    private String type;
    private ImageView imgCheck;
    private View line1, line2, line3;
    /**
     * Shared by show, isShowing and dismiss; isShowing sets it back to null once the dialog it
     * holds is no longer visible.
     */
    private Dialog progressDialog;
    /**
     * Flips between 0 and 1 on each tap of imgCheck to remember which check icon is shown; it
     * starts at 0 and nothing else in this class reads it.
     */
    private int flagCheck = 0;

    /**
     * Non-empty flags for city (textOne), company (textTwo), address (textThree) and amount
     * (textFour), each set only by its field's watcher and read in combination to choose the
     * next-step label colour.
     */
    private boolean textOne = false;
    private boolean textTwo = false;
    private boolean textThree = false;
    private boolean textFour = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ioanapply);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("贷款申请");
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        mSignScrollView = (LinearLayout) findViewById(R.id.ll_apply);
        ioanname = (TextView) findViewById(R.id.tv_ioanname);
        ioanmoney = (EditText) findViewById(R.id.ioanmoney);
        nextstep = (LinearLayout) findViewById(R.id.ll_nextstep);
        imgCheck = (ImageView) findViewById(R.id.img_check);

        city = (LinearLayout) findViewById(R.id.ll_city);
        city_et = (EditText) findViewById(R.id.et_city);
        line1 = findViewById(R.id.line_1);
        company = (LinearLayout) findViewById(R.id.ll_company);
        et_company = (EditText) findViewById(R.id.et_company);
        line2 = findViewById(R.id.line_2);
        adress = (LinearLayout) findViewById(R.id.ll_address);
        et_address = (EditText) findViewById(R.id.et_address);
        line3 = findViewById(R.id.line_3);

        tvNext = (TextView) findViewById(R.id.tv_next);

        ioanname.setText(getIntent().getStringExtra("PNAME"));
        type = getIntent().getStringExtra("PTYPE");
        // Type "0" shows the city and company rows with their separator lines and hides the
        // address row; type "1" does the reverse. Any other value leaves the visibility set by the
        // layout.
        if (type.equals("0")) {// 工作城市和工作单位
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            city.setVisibility(View.VISIBLE);
            company.setVisibility(View.VISIBLE);
            adress.setVisibility(View.GONE);
        } else if (type.equals("1")) {// 抵押房产地址
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            city.setVisibility(View.GONE);
            company.setVisibility(View.GONE);
            adress.setVisibility(View.VISIBLE);
        }
        // Both clickable views route to this activity's onClick, which tells them apart by view
        // id.
        nextstep.setOnClickListener(this);
        imgCheck.setOnClickListener(this);
        city_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A non-empty city recolours the label to #f4aa0d only if company and amount are
                // also filled. Emptying the field always sets #969696, whatever the other flags
                // hold.
                if (s.length() > 0) {
                    textOne = true;
                    if (textOne && textTwo && textFour) {

                        tvNext.setTextColor(Color.parseColor("#f4aa0d"));
                    }
                } else {
                    textOne = false;
                    tvNext.setTextColor(Color.parseColor("#969696"));
                }

            }
        });
        et_company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same rule as the city watcher: the label changes only when city, company and
                // amount flags are all true.
                if (s.length() > 0) {
                    textTwo = true;
                    if (textOne && textTwo && textFour) {

                        tvNext.setTextColor(Color.parseColor("#f4aa0d"));
                    }
                } else {
                    textTwo = false;
                    tvNext.setTextColor(Color.parseColor("#969696"));
                }

            }
        });
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The address watcher needs only the address and amount flags, which is the
                // combination that matters for type "1".
                if (s.length() > 0) {
                    textThree = true;
                    if (textThree && textFour) {

                        tvNext.setTextColor(Color.parseColor("#f4aa0d"));
                    }
                } else {
                    textThree = false;
                    tvNext.setTextColor(Color.parseColor("#969696"));
                }

            }
        });
        ioanmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The amount watcher, unlike the others, checks the flag combination for the
                // current type, so the label still turns #f4aa0d when the amount is typed last.
                // Example: type "1" with an address already entered, then "500" typed, sets
                // textFour while textThree is true, so the label changes.
                if (s.length() > 0) {
                    textFour = true;
                    if (type.equals("0")) {
                        if (textOne && textTwo && textFour) {

                            tvNext.setTextColor(Color.parseColor("#f4aa0d"));
                        }
                    } else if (type.equals("1")) {
                        if (textThree && textFour) {

                            tvNext.setTextColor(Color.parseColor("#f4aa0d"));
                        }
                    }
                } else {
                    textFour = false;
                    tvNext.setTextColor(Color.parseColor("#969696"));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_check:
                // Each tap swaps the icon and the flag: from 0 it shows icon_check and stores 1,
                // from 1 it shows icon_check_s and stores 0.
                if (flagCheck == 0) {
                    imgCheck.setImageDrawable(getResources().getDrawable(R.drawable.icon_check));
                    flagCheck = 1;
                } else if (flagCheck == 1) {
                    imgCheck.setImageDrawable(getResources().getDrawable(R.drawable.icon_check_s));
                    flagCheck = 0;
                }
                break;
            case R.id.ll_nextstep:
                // Validation runs in a fixed order and stops at the first failure with a toast:
                // the text fields for the type, then a non-empty amount, then the amount range.
                if (type.equals("0")) {
                    if (city_et.getText().toString().equals("") || TextUtils.isEmpty(city_et.getText().toString())) {
                        ToastUtil.getInstant().show(ApplyActivity.this, "请填写工作城市!");
                        return;
                    }
                    if (et_company.getText().toString().equals("") || TextUtils.isEmpty(et_company.getText().toString())) {
                        ToastUtil.getInstant().show(ApplyActivity.this, "请填写工作单位！");
                        return;
                    }
                } else if (type.equals("1")) {
                    if (et_address.getText().toString().equals("") || TextUtils.isEmpty(et_address.getText().toString())) {
                        ToastUtil.getInstant().show(ApplyActivity.this, "请填写可抵押房产地址！");
                        return;
                    }
                }
                if (ioanmoney.getText().toString().equals("") || TextUtils.isEmpty(ioanmoney.getText().toString())) {
                    ToastUtil.getInstant().show(ApplyActivity.this, "请填写期望贷款额度！");
                    return;
                } else {
                    // The amount is read as a long and must lie from 100 to 2,000,000 for type "0"
                    // or from 100 to 10,000,000 for type "1", both ends inclusive; for example
                    // 2000000 passes for type "0" while 2000001 shows the range toast.
                    if (type.equals("0")) {
                        if (Long.parseLong(ioanmoney.getText().toString()) < 100 || Long.parseLong(ioanmoney.getText().toString()) > 2000000) {
                            ToastUtil.getInstant().show(ApplyActivity.this, "请输入100至200万间的金额！");
                            return;
                        }

                    } else if (type.equals("1")) {
                        if (Long.parseLong(ioanmoney.getText().toString()) < 100 || Long.parseLong(ioanmoney.getText().toString()) > 10000000) {
                            ToastUtil.getInstant().show(ApplyActivity.this, "请输入100至1000万间的金额！");
                            return;
                        }
                    }
                }
                // The network check comes only after validation, so input problems are reported
                // even when offline.
                if (!NetworkUtils.isNetworkAvailable(ApplyActivity.this)) {
                    toast("请检查网络连接");
                    return;
                }
                // The user name extra is stored in preferences before the request is sent,
                // regardless of how the request ends.
                SharedPreferenceUtils.put(this, "userName", getIntent().getStringExtra("UNAME"));
                // The loading dialog opened here is closed in both the failure and the success
                // callbacks.
                show();
                // All three text fields are sent whatever the type, so rows hidden for this type
                // still go with whatever text they hold; creditApplyResource and applyWay are
                // always "01".
                HashMap<String, String> params = new HashMap<>();
                params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
                params.put("productId", getIntent().getStringExtra("PID"));
                params.put("applySum", ioanmoney.getText().toString());//期望额度
                params.put("productFlag", type);
                params.put("customerName", getIntent().getStringExtra("UNAME"));
                params.put("workCity", city_et.getText().toString());
                params.put("workUnit", et_company.getText().toString());
                params.put("buildingDetailAddress", et_address.getText().toString());
                params.put("creditApplyResource", "01");
                params.put("applyWay", "01");//申请方式

                OkhttpUtilHelper.post("https://app1.lender.example/kyd_api/applyLoan/updateApplyLoan.html", params, null, new ResponseCallBack() {
                    @Override
                    public Object parseResponse(Response response, int id) {
                        return null;
                    }

                    @Override
                    public void onFail(Call call, Exception e, int id) {
                        // A failed request shows the network toast and closes the dialog, leaving
                        // the form filled so it can be submitted again.
                        toast("请检查网络连接");
                        dismiss();
                    }

                    @Override
                    public void onSuccess(Object o, int id) {
                        Log.i("weriwrwr", o.toString());
                        Gson gson = new Gson();
                        ApiResponse apiResponse = gson.fromJson(o.toString(), ApiResponse.class);
                        // The body is parsed twice: first as ApiResponse to read the code, then,
                        // on 10000, as SimpleBean, and the success screen opens only when its
                        // result is positive. Code 10006 opens the same screen without that check,
                        // 9999 finishes this screen and opens login, and any other code shows the
                        // server's message.
                        if (10000 == apiResponse.getCode()) {
                            /** received status 提交成功*/
                            SimpleBean simpleBean = gson.fromJson(o.toString(), SimpleBean.class);
                            if (simpleBean.getResult() > 0) {
                                Intent intent = new Intent(ApplyActivity.this, ApplySuccessActivity.class);
                                intent.putExtra("MYTYOE", type);
                                startActivity(intent);
                            }
                        } else if (10006 == apiResponse.getCode()) {
                            Intent intent = new Intent(ApplyActivity.this, ApplySuccessActivity.class);
                            intent.putExtra("MYTYOE", type);
                            startActivity(intent);
                        } else if (/** logout status 退出登陆*/ 9999 == apiResponse.getCode()) {
                            finish();
                            startActivity(new Intent(ApplyActivity.this, LoginActivity.class));
                        } else {
                            toast(apiResponse.getMsg());
                        }
                        // Runs after every branch, including the one that has just finished the
                        // activity.
                        dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void show() {
        // A new LoadingDialog is built only when none is visible, so calling show twice reuses the
        // dialog already on screen instead of stacking a second one.
        if (!isShowing()) {
            progressDialog = new LoadingDialog(this, "加载中...");
        }
        progressDialog.show();
    }

    @Override
    public boolean isShowing() {
        // Besides answering, this clears progressDialog once its dialog is hidden, so the next
        // show creates a fresh one.
        if (progressDialog == null) {
            return false;
        }
        if (progressDialog.isShowing()) {
            return true;
        } else {
            progressDialog = null;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Goes through isShowing, so a null or already hidden dialog is left alone.
        if (isShowing()) {
            progressDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the page-end call in onPause so each visit is recorded under the class name
        // plus a fixed page label.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(贷款申请)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(贷款申请)");
    }
}
