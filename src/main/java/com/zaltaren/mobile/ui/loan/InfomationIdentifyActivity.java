/*
 * Collects a loan applicant's basic details for one product and submits them as a credit
 * application. onCreate reads the product's id, duration range and amount limits from the
 * launching intent, builds the picker label lists, wires the views, then asks the server for
 * stored user info to prefill name, ID number and education. Deadline and education are chosen in
 * a shared drawer whose two wheels are shown one at a time, and the drawer's check button copies
 * the visible wheel's pick into its field. Submitting runs validation, then a confirmation dialog,
 * and only the dialog's confirm button posts the application.
 */
package com.zaltaren.mobile.ui.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.CheckApplyProductResponse;
import com.zaltaren.mobile.bean.UserBaseInfoResponse;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.LoanUtil;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.view.CommonDialog;
import com.zaltaren.mobile.view.DrawerView;
import com.zaltaren.mobile.widgets.PickerView.ArrayWheelAdapter;
import com.zaltaren.mobile.widgets.PickerView.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户基本信息认证页面
 */
public class InfomationIdentifyActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtName, mEtIdNumber, mEtApplyAmount, mEtMonthlyPayments;
    private TextView mTvSelectDeadline, mTvSelectEducation, mTvDrawerViewTitle;
    private WheelView mWvDeadline, mWvEducation;
    private DrawerView mDrawerView;
    /**
     * Product id and the inclusive month range come from intent extras and default to 0 when
     * absent.
     */
    private int productId, minDuration, maxDuration;
    /**
     * Amount limits arrive as strings and are parsed as doubles only during validation.
     */
    private String minAmount, maxAmount;
    /**
     * Order matters: wheel positions index this array, both when reading a pick and when restoring
     * the server's stored degree.
     */
    private String[] educations = new String[]{"博士", "硕士", "本科", "大专", "初高中", "其他"};
    /**
     * Parallel to durationLabels, so the same index gives the month count that is sent; a range of
     * 3..6 gives labels 3个月..6个月 and values 3..6.
     */
    List durationValues = new ArrayList();//每个值
    ArrayList<String> durationLabels = new ArrayList<>();//每个月 label
    ArrayList<String> educationLabels = new ArrayList<>();
    /**
     * Created anew on each confirmInfo call; the modify and confirm handlers in onClick and the
     * success callback all dismiss this instance.
     */
    private CommonDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_identify);
        // getIntentData must run before init, because initWheelView builds its adapters from the
        // label lists filled here.
        getIntentData();
        init();
        getUserBaseInfo();

    }

    //获取申请产品信息
    private void getIntentData() {
        Intent intent = getIntent();
        productId = intent.getIntExtra("productId", 0);
        minDuration = intent.getIntExtra("minCreditDuration", 0);
        maxDuration = intent.getIntExtra("maxCreditDuration", 0);
        minAmount = intent.getStringExtra("amountMin");
        maxAmount = intent.getStringExtra("amountMax");
        // Inclusive loop; if the maximum is below the minimum both lists stay empty and the
        // deadline wheel offers nothing to pick.
        for (int i = minDuration; i <= maxDuration; i++) {
            durationLabels.add(i + "个月");
            durationValues.add(i);
        }
        for (int i = 0; i < educations.length; i++) {
            educationLabels.add(educations[i]);
        }

    }

    private void init() {
        ((TextView) findViewById(R.id.title_text)).setText("基本信息认证");
        findViewById(R.id.btn_back).setOnClickListener(this);
        mEtName = (EditText) findViewById(R.id.et_loan_name);
        mEtIdNumber = (EditText) findViewById(R.id.et_loan_id_number);
        mEtApplyAmount = (EditText) findViewById(R.id.et_loan_apply_amount);
        mEtMonthlyPayments = (EditText) findViewById(R.id.et_loan_monthly_payments);
        mTvSelectDeadline = (TextView) findViewById(R.id.tv_select_loan_deadline);
        mTvSelectEducation = (TextView) findViewById(R.id.tv_select_loan_education);
        findViewById(R.id.tv_infomation_identify_commit).setOnClickListener(this);
        findViewById(R.id.rl_loan_deadline).setOnClickListener(this);
        findViewById(R.id.rl_loan_education).setOnClickListener(this);
        mDrawerView = (DrawerView) findViewById(R.id.drawerview);
        mTvDrawerViewTitle = (TextView) findViewById(R.id.tv_title_drawerview);
        findViewById(R.id.iv_close_drawerview).setOnClickListener(this);
        findViewById(R.id.iv_checked_drawerview).setOnClickListener(this);
        initWheelView();

    }

    private void initWheelView() {
        mWvDeadline = (WheelView) findViewById(R.id.wv_loan_deadline);
        mWvEducation = (WheelView) findViewById(R.id.wv_loan_education);
        mWvDeadline.setAdapter(new ArrayWheelAdapter(durationLabels));
        mWvEducation.setAdapter(new ArrayWheelAdapter(educationLabels));
        mWvDeadline.setTextSize(14);
        mWvEducation.setTextSize(14);
        mWvDeadline.setCyclic(false);
        mWvEducation.setCyclic(false);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the page, the drawer and the confirmation dialog's two buttons,
        // which confirmInfo registers on this activity.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_loan_deadline:
                // Only one wheel is visible at a time; setWheelViewText relies on that visibility
                // to decide which field receives the pick.
                mWvEducation.setVisibility(View.GONE);
                mWvDeadline.setVisibility(View.VISIBLE);
                mTvDrawerViewTitle.setText("贷款期限");
                // Hides the soft keyboard before the drawer opens over the form.
                hintKeyboard();
                mDrawerView.start();
                break;
            case R.id.rl_loan_education:
                mWvEducation.setVisibility(View.VISIBLE);
                mWvDeadline.setVisibility(View.GONE);
                mTvDrawerViewTitle.setText("教育程度");
                hintKeyboard();
                mDrawerView.start();
                break;
            case R.id.iv_close_drawerview:
                // Closing without confirming leaves both fields unchanged; the same start() call
                // that opens the drawer is used here.
                mDrawerView.start();
                break;
            case R.id.iv_checked_drawerview:
                setWheelViewText();
                break;
            case R.id.tv_infomation_identify_commit:
                checkApplyCondition();
                break;
            case R.id.tv_loan_modify:
                dialog.dismiss();
                break;
            case R.id.tv_loan_confirm_info:
                commitApplication();
                break;
        }
    }

    private void hintKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method is active and a focused view with a window token
        // exists, so no null token is passed.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void setWheelViewText() {
        if (mWvDeadline.getVisibility() == View.VISIBLE) {
            // getCurrentItem indexes durationLabels, so item 2 of a 3..6 range shows 5个月;
            // commitApplication later maps this label back to its value.
            mTvSelectDeadline.setText(durationLabels.get(mWvDeadline.getCurrentItem()));
            // The text no longer equals the placeholder 请选择 after a pick, which is what validation
            // checks; the grey color marks it as chosen.
            mTvSelectDeadline.setTextColor(Color.parseColor("#666666"));
        } else {
            mTvSelectEducation.setText(educations[mWvEducation.getCurrentItem()]);
            mTvSelectEducation.setTextColor(Color.parseColor("#666666"));
        }
        mDrawerView.start();
    }

    //点击确认判断输入是否有问题，并确认信息
    private void checkApplyCondition() {
        // Checks run in order and stop at the first failure, each showing one toast; only when all
        // pass does the confirmation dialog open.
        String amount = mEtApplyAmount.getText().toString().trim();
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            toast("姓名不能为空");
        } else if (TextUtils.isEmpty(mEtIdNumber.getText().toString().trim())) {
            toast("身份证号不能为空");
        } else if (!isIdNumber(mEtIdNumber.getText().toString().trim())) {
            toast("身份证号不合法");
        } else if (TextUtils.isEmpty(mEtApplyAmount.getText().toString().trim())) {
            toast("请填写申请金额");
        } else if (!isNumber(amount)) {
            toast("申请金额格式不正确");
        } else if (Double.parseDouble(amount) < Double.parseDouble(minAmount)) {
            toast("最低贷款金额不能低于" + (int) Double.parseDouble(minAmount));
        } else if (Double.parseDouble(amount) > Double.parseDouble(maxAmount)) {
            toast("最高贷款金额不能高于" + (int) Double.parseDouble(maxAmount));
        } else if (mTvSelectDeadline.getText().toString().equals("请选择")) {
            toast("请选择贷款期限");
        } else if (TextUtils.isEmpty(mEtMonthlyPayments.getText().toString().trim())) {
            toast("请填写月还款金额");
        } else if (mTvSelectEducation.getText().toString().equals("请选择")) {
            toast("请选择教育程度");
        } else {
            confirmInfo();
        }

    }

    //信息确认
    private void confirmInfo() {
        // Shows name and ID number for the user to check; its two buttons route back to onClick,
        // where modify dismisses and confirm submits.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_info, null);
        dialog = new CommonDialog(this, R.style.commonDialog, view);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvIdNumber = (TextView) view.findViewById(R.id.tv_id_number);
        View tvModify = view.findViewById(R.id.tv_loan_modify);
        View tvConfirm = view.findViewById(R.id.tv_loan_confirm_info);
        tvModify.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvName.setText(mEtName.getText().toString().trim());
        tvIdNumber.setText(mEtIdNumber.getText().toString().trim());
        dialog.show();
    }

    private boolean isIdNumber(String idNumber) {
        if (LoanUtil.isIDCardNO(idNumber)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts anything Double.parseDouble parses, so forms such as 1e3 count as numbers too.
     */
    private boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void commitApplication() {

        // Returns before building params when offline, leaving the dialog open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        HashMap params = new HashMap();
        // Session, customer and mobile come from shared preferences, with empty strings when
        // unset.
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        params.put("productId", productId + "");
        params.put("customerId", (String) SharedPreferenceUtils.get(this, "customerId", ""));
        params.put("mobile", (String) SharedPreferenceUtils.get(this, "mobile", ""));
        params.put("idNo", mEtIdNumber.getText().toString().trim());
        params.put("userName", mEtName.getText().toString().trim());
        // Maps the chosen label back through its index to the month count, so 5个月 at index 2 of a
        // 3..6 range sends 5; validation ensures a label was picked before this runs.
        params.put("duration", durationValues.get(durationLabels.indexOf(mTvSelectDeadline.getText().toString())) + "");
        params.put("monthPayAmount", mEtMonthlyPayments.getText().toString().trim());
        // The education label text itself is sent, not its wheel index.
        params.put("educationDegree", mTvSelectEducation.getText().toString());
        params.put("amount", mEtApplyAmount.getText().toString().trim());

        OkhttpUtilHelper.post("https://app1.lender.example/api/hundredsLoan/creditApply.ajax", params, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(Object response, int id) {
                // The dialog is closed on every success response, before any code is checked.
                dialog.dismiss();

                // The body is parsed twice: first generically to read the top-level code, which
                // must be 10000, then as the product response, whose nested result code must be
                // 0000 to open the result screen.
                ApiResponse apiResponse = new Gson().fromJson(response.toString(), ApiResponse.class);
                if (apiResponse.getCode() == 10000) {
                    CheckApplyProductResponse response1 = new Gson().fromJson(response.toString(),
                            CheckApplyProductResponse.class);
                    if (response1.getResult().getCode().equals("0000")) {
                        startActivity(new Intent(InfomationIdentifyActivity.this, IdentifyResultActivity.class));
                    } else {
                        toast(response1.getResult().getMessage());
                    }

                } else {
                    toast("申请失败");
                }

            }
        });

    }

    private void getUserBaseInfo() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        HashMap<String, String> paras = new HashMap<>();
        paras.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        paras.put("mobile", (String) SharedPreferenceUtils.get(this, "mobile", ""));

        OkhttpUtilHelper.post("https://app1.lender.example/api/app/h5/getUserBaseInfo.ajax", paras, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(Object response, int id) {
                ApiResponse apiResponse = new Gson().fromJson(response.toString(), ApiResponse.class);
                if (apiResponse.getCode() == 10000) {
                    UserBaseInfoResponse response1 = new Gson().fromJson(response.toString(), UserBaseInfoResponse.class);
                    UserBaseInfoResponse.UserBaseInfo info = response1.getResult();
                    // Each field is prefilled only when the server returns a non-empty value, so
                    // empty values leave the form as it is.
                    if (!TextUtils.isEmpty(info.getUserName())) {
                        mEtName.setText(info.getUserName());
                    }
                    if (!TextUtils.isEmpty(info.getIdNo())) {
                        mEtIdNumber.setText(info.getIdNo());
                    }
                    if (!TextUtils.isEmpty(info.getEducationDegree())) {
                        mTvSelectEducation.setText(info.getEducationDegree());
                        mTvSelectEducation.setTextColor(Color.parseColor("#666666"));
                        // Moves the education wheel to the matching entry so reopening the picker
                        // starts there; a degree not in the list sets the text but leaves the
                        // wheel where it was.
                        for (int i = 0; i < educations.length; i++) {
                            if (educations[i].equals(info.getEducationDegree())) {
                                mWvEducation.setCurrentItem(i);
                            }
                        }
                    }

                } else {
                    toast(apiResponse.getMsg());
                }
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported with the class name plus a fixed label, paired across
        // onResume and onPause.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(基本信息认证)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(基本信息认证)");
    }
}
