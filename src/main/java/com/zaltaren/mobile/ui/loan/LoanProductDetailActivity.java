/*
 * Shows one loan product's details and lets the user start an application for it. Intent extras
 * fill the title, logo and name at once. onCreate then binds the views and requests the product
 * detail. On success, setData replaces the header with server data, fills the fields and stores
 * the product. checkApplyProduct then asks the server whether this user may still apply and styles
 * the apply button from the answer. Apply taps do nothing until the stored product is set, and the
 * feature panel toggles open and closed locally.
 */
package com.zaltaren.mobile.ui.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.CheckApplyProductResponse;
import com.zaltaren.mobile.bean.GetLoanProductResponse;
import com.zaltaren.mobile.bean.LoanProductDetailResponse;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.LoanUtil;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 贷款产品详细
 */

public class LoanProductDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Logo and name views are bound in getIntentData rather than init so they can show extra
     * values before any reply; setData later overwrites both.
     */
    private ImageView mIvLogo;
    private TextView mTvLoanName;
    private LinearLayout mLlProductFeature;
    private TextView mTvProductType;
    private TextView mTvLoanLimit;
    private TextView mTvLoanDeadline;
    private TextView mTvDescription;
    private TextView mTvApplyCondition;
    private TextView mTvMaterials;
    private TextView mTvApply;
    private TextView mTvCheckProductDetail;
    private ImageView mIvCheckProductDetail;
    /**
     * Created in init; each request shows it and each callback dismisses it.
     */
    private LoadingDialog loadingDialog;
    private TextView mTvRate;
    private TextView mTvFeature;

    /**
     * Taken from the "id" extra and stays null if that extra is absent; sent as creditProductId
     * for the detail and as productId for the apply check.
     */
    private String productId;
    /**
     * Stays null until a detail reply with a result arrives; onClick checks it so early apply taps
     * are ignored.
     */
    private GetLoanProductResponse.LoanProduct product = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_product_detail);
        // getIntentData runs first to show extras at once, and init must precede getProductDetail
        // because init creates the loadingDialog that getProductDetail shows.
        getIntentData();
        init();
        getProductDetail();


    }

    private void getIntentData() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("id");
        String logo = intent.getStringExtra("logo");
        String companyName = intent.getStringExtra("companyName");
        String productName = intent.getStringExtra("productName");
        ((TextView)findViewById(R.id.title_text)).setText(productName);
        findViewById(R.id.btn_back).setOnClickListener(this);

        mIvLogo = (ImageView)findViewById(R.id.iv_loan_product_logo);
        mTvLoanName = (TextView)findViewById(R.id.tv_loan_name);

        // An empty or missing logo extra skips loading here; setData loads the server logo
        // regardless.
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(this).load(logo).into(mIvLogo);
        }

        // Shows e.g. "A（B）" for product A of company B, with full-width parentheses; a missing
        // extra is joined as the text "null".
        mTvLoanName.setText(productName+"（"+companyName+"）");
    }

    private void init() {
        loadingDialog = new LoadingDialog(this, "");
        mTvDescription = (TextView)findViewById(R.id.tv_product_description);

        mTvProductType = (TextView)findViewById(R.id.tv_product_type);
        mTvLoanLimit = (TextView)findViewById(R.id.tv_loan_limit);
        mTvLoanDeadline = (TextView)findViewById(R.id.tv_loan_deadline);
        mTvApplyCondition = (TextView)findViewById(R.id.tv_apply_condition);
        mTvMaterials = (TextView)findViewById(R.id.tv_materials);
        mTvApply = (TextView)findViewById(R.id.tv_loan_product_detail_request);
        mTvApply.setOnClickListener(this);

        mTvCheckProductDetail = (TextView)findViewById(R.id.tv_check_product_detail);
        mIvCheckProductDetail = (ImageView)findViewById(R.id.iv_check_product_detail);

        findViewById(R.id.ll_check_product_detail).setOnClickListener(this);
        mLlProductFeature = (LinearLayout)findViewById(R.id.ll_loan_product_feature);
        mTvRate = (TextView)findViewById(R.id.tv_loan_product_rate);
        mTvFeature = (TextView)findViewById(R.id.tv_loan_product_feature);

        TextView tvHint = (TextView)findViewById(R.id.tv_hint);
        // Only the prefix label is coloured through the font tag; the rest of the hint keeps the
        // view's default colour.
        tvHint.setText(Html.fromHtml("<font color='#00789B'>"+"提示："+"</font>"+"实际贷款额度以贷款合同为准！"));
    }

    private void getProductDetail() {
        // Offline, this shows a toast and returns before the dialog appears, so the screen keeps
        // only extra data and product stays null.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return ;
        }

        loadingDialog.show();

        HashMap<String, String> params = new HashMap<>();
        // Falls back to an empty string when no session id is stored.
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        params.put("creditProductId", productId);
        OkhttpUtilHelper.get("https://app1.lender.example/kyd_api/hundredsLoan/getCreditProductDetail.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(Object response, int id) {
                // If the activity is already finishing, this returns before touching the dialog or
                // any view.
                if (isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                // The body is parsed twice: first generically to read the code, then into the
                // detail type for its result. Any code other than 10000 only dismisses the dialog.
                ApiResponse apiResponse = new Gson().fromJson(response.toString(), ApiResponse.class);
                int code = apiResponse.getCode();
                if (code == 10000) {
                    LoanProductDetailResponse productResponse =
                            new Gson().fromJson(response.toString(), LoanProductDetailResponse.class);
                    GetLoanProductResponse.LoanProduct product = productResponse.getResult();

                    // The apply check is sent only after setData has run, so a null result leaves
                    // both the fields and the button untouched.
                    if (product != null) {
                        setData(product);
                        checkApplyProduct();
                    }
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    private void checkApplyProduct() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return ;
        }

        // Shown again because the detail callback has just dismissed it.
        loadingDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        // Like sessionId, falls back to an empty string when nothing is stored.
        params.put("customerId", (String) SharedPreferenceUtils.get(this, "customerId", ""));
        params.put("productId", productId);
        OkhttpUtilHelper.post("https://app1.lender.example/kyd_api/hundredsLoan/checkApplyProduct.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(Object response, int id) {
                loadingDialog.dismiss();

                ApiResponse apiResponse =
                        new Gson().fromJson(response.toString(), ApiResponse.class);
                int code = apiResponse.getCode();
                // With any other outer code the button keeps its layout state.
                if (code == 10000) {

                    // A nested result code of "0000" gives an orange, clickable "认证并申请" button;
                    // any other value gives a yellow "您已申请" button that cannot be clicked.
                    if (new Gson().fromJson(response.toString(), CheckApplyProductResponse.class).getResult()
                            .getCode().equals("0000")) {
                        mTvApply.setBackground(getResources().
                                getDrawable(R.drawable.sel_circle_bt_orange));
                        mTvApply.setText("认证并申请");
                        mTvApply.setClickable(true);
                    } else {
                        mTvApply.setBackground(getResources().
                                getDrawable(R.drawable.sel_circle_bt_yellow));
                        mTvApply.setText("您已申请");
                        mTvApply.setClickable(false);
                    }
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    private void setData(GetLoanProductResponse.LoanProduct product) {
        // Stored for onClick, which reads the id, durations and amounts from it.
        this.product = product;
        Glide.with(this).load(product.getCompanyLogo()).into(mIvLogo);
        ((TextView)findViewById(R.id.title_text)).setText(product.getProductName());
        mTvLoanName.setText(product.getProductName()+"（"+product.getCompanySimpleName()+"）");
        // LoanUtil turns the BigDecimal bounds into text, and the two are joined as "min~max".
        String minAmount = LoanUtil.BigDecimalToString(product.getAmountMin());
        String maxAmount = LoanUtil.BigDecimalToString(product.getAmountMax());
        mTvLoanLimit.setText(minAmount+"~"+maxAmount);
        // For example, durations 3 and 12 give "3~12个月".
        mTvLoanDeadline.setText(product.getMinCreditDuration()+"~"+product.getMaxCreditDuration()+"个月");
        // For example, 1 day and 500 applicants give "最快1天放款  |  500人申请".
        mTvDescription.setText("最快"+product.getLoanGetDuration()+"天放款  |  "
                +product.getTotalApplyCustomer()+"人申请");
        mTvApplyCondition.setText(product.getApplyCondition());
        mTvMaterials.setText(product.getMaterial());
        mTvRate.setText(product.getRateDescription());
        mTvFeature.setText(product.getCreditDescription());

        // Only the exact string "0" shows as no collateral; every other value shows 有抵押.
        if (product.getProductType().equals("0"))//0 无抵押，其他有抵押
            mTvProductType.setText("无抵押");
        else
            mTvProductType.setText("有抵押");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_check_product_detail:
                // Any state but VISIBLE counts as collapsed. Expanding shows the panel, sets the
                // label to 收起 and points the arrow up. Collapsing sets the panel GONE and restores
                // the label and the down arrow.
                if (mLlProductFeature.getVisibility() != View.VISIBLE) {
                    mLlProductFeature.setVisibility(View.VISIBLE);
                    mTvCheckProductDetail.setText("收起");
                    mIvCheckProductDetail.setImageResource(R.drawable.arrows_gray_up);
                } else {
                    mLlProductFeature.setVisibility(View.GONE);
                    mTvCheckProductDetail.setText("查看产品详情");
                    mIvCheckProductDetail.setImageResource(R.drawable.arrows_gray_down);
                }
                break;
            case R.id.tv_loan_product_detail_request:
                // Taps before the detail has loaded do nothing.
                if (product == null) {
                    break;
                }
                Intent intent = new Intent(this, InfomationIdentifyActivity.class);
                intent.putExtra("productId", product.getId());
                intent.putExtra("minCreditDuration", product.getMinCreditDuration());
                intent.putExtra("maxCreditDuration", product.getMaxCreditDuration());
                // Amounts travel as BigDecimal.toString strings, while the durations keep their
                // getter types.
                intent.putExtra("amountMin", product.getAmountMin().toString());
                intent.putExtra("amountMax", product.getAmountMax().toString());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same name, the local class name plus a
        // fixed suffix, so each visible period is opened and closed under one key.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(贷款产品详情)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(贷款产品详情)");
    }
}
