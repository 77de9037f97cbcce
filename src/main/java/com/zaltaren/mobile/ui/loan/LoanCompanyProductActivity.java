/*
 * Shows one loan company's header (logo, slogan, counts) and its product list, using the company
 * id and name passed in the launching intent. onCreate reads those extras, binds the views, then
 * makes one GET request whose JSON fills both the header and the list adapter. Tapping a product
 * opens its detail screen when the stored login flag is set, or the login screen otherwise. Resume
 * and pause report the page start and end to the analytics agent under the same label.
 */
package com.zaltaren.mobile.ui.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.PledgeListViewAdapter;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.GetLoanCompanyResponse;
import com.zaltaren.mobile.bean.GetLoanProductResponse;
import com.zaltaren.mobile.bean.LoanProductByCompanyIdResponse;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 贷款公司对应产品列表页
 */
public class LoanCompanyProductActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    private LoadingDialog loadingDialog;

    private ListView mListView;
    private TextView mTvTitle;
    private PledgeListViewAdapter adapter;

    //贷款公司简介
    private ImageView mIvLogo;
    private TextView mTvDescription;
    private TextView mTvProductCount;

    /**
     * Company id from the intent's "id" extra; it is sent as the "productCategory" request
     * parameter and may be null if the extra is absent.
     */
    private String companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_company_product);

        // Order matters: getIntentData sets companyId and init creates loadingDialog, and
        // getLoanCompany needs both.
        getIntentData();
        init();
        getLoanCompany();
    }

    /**
     * 获取传入参数并初始化标题
     */
    private void getIntentData(){
        Intent intent = getIntent();
        companyId = intent.getStringExtra("id");
        String companyName = intent.getStringExtra("companyName");

        mTvTitle = (TextView) findViewById(R.id.title_text);
        // The intent name is shown at once; it stays only if the response carries no company info,
        // otherwise the reply's simple name replaces it.
        mTvTitle.setText(companyName);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    /**
     * 控件初始化
     */
    private void init(){
        loadingDialog = new LoadingDialog(this,"");

        mIvLogo = (ImageView) findViewById(R.id.iv_company_logo);
        mTvDescription = (TextView) findViewById(R.id.tv_description);
        mTvProductCount = (TextView)findViewById(R.id.tv_product_count);

        mListView = (ListView) findViewById(R.id.lv_loan_company_product);
        // The adapter is created here with no data; rows appear only after a successful reply
        // calls setLoanProductData.
        adapter = new PledgeListViewAdapter(this,true);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    private void getLoanCompany() {
        // With no network, only a toast is shown and no request or dialog starts, so the header
        // and list stay unfilled until the screen is opened again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }

        loadingDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", "");
        params.put("productCategory",companyId);
        OkhttpUtilHelper.get("https://api.example/kyd_api/hundredsLoan/listCreditProductByCompanyId.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(Object response, int id) {
                loadingDialog.dismiss();
                Gson gson = new Gson();
                // The raw body is parsed twice: first as the generic ApiResponse to read the code,
                // then as the full typed response only when the code is 10000; any other code
                // leaves the screen unchanged, with no message.
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                if (apiResponse.getCode() == 10000) {
                    LoanProductByCompanyIdResponse listResponse = new Gson().fromJson(response.toString(), LoanProductByCompanyIdResponse.class);
                    GetLoanCompanyResponse.LoanCompany.LoanCompanyInfo companyInfo = listResponse.getResult().getCompanyInfo();
                    // Header and list are filled separately, so a reply with no company info still
                    // fills the list, and one with no products still fills the header.
                    if(companyInfo != null){
                        //设置贷款公司简介对应信息
                        Glide.with(LoanCompanyProductActivity.this).load(companyInfo.getLogo()).into(mIvLogo);
                        mTvDescription.setText(companyInfo.getSlogan());
                        // Builds the counts line by plain concatenation, e.g. 5 products and 1200
                        // applicants give "已发5款产品  |  1200人申请".
                        mTvProductCount.setText("已发"+companyInfo.getTotalProduct()+"款产品  |  "+companyInfo.getTotalApplyCustomer()+"人申请");
                        mTvTitle.setText(companyInfo.getSimpleName());
                    }

                    //设置贷款产品列表信息
                    List<GetLoanProductResponse.LoanProduct> productInfo = listResponse.getResult().getProductInfo();
                    if(productInfo != null){
                        adapter.setLoanProductData(productInfo);
                    }
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the stored "isLogin" flag, defaulting to false, so a user who has never logged in
        // is sent to the login screen.
        if ((Boolean) SharedPreferenceUtils.get(this, "isLogin", false)) {
            // The tapped position indexes straight into the adapter's product list.
            GetLoanProductResponse.LoanProduct loanProduct = (GetLoanProductResponse.LoanProduct) adapter.getItem(position);
            Intent intent = new Intent(this, LoanProductDetailActivity.class);
            // The numeric id is turned into a string by appending "", matching how this screen
            // itself receives its "id" extra as a string.
            intent.putExtra("id", loanProduct.getId() + "");
            intent.putExtra("logo", loanProduct.getCompanyLogo());
            intent.putExtra("companyName", loanProduct.getCompanySimpleName());
            intent.putExtra("productName", loanProduct.getProductName());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            // After the login screen returns, the tap is not retried; the user must tap the
            // product again.
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start label must match the one in onPause so the analytics agent pairs the start and
        // end of the page view.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(贷款公司产品列表)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(贷款公司产品列表)");
    }
}
