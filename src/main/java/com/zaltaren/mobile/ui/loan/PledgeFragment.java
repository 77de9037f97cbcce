/*
 * Shows mortgage-backed loan products in a ListView under three header views, and reloads that
 * list from the server whenever the filter or sort state changes. The filter tabs exist twice:
 * once in the second header, and once in a floating bar (mLLFilter) that the scroll listener shows
 * after the first header scrolls away. Clicking either copy highlights the tab and asks the parent
 * LoanFragment to open its drawer. The public methods changeFilterCondition, refreshData,
 * closeFilter and setArrowsTopOrBottom let other code push drawer choices back in. Tapping a
 * header category while logged in chains two requests: one fetches the apply-loan product list,
 * the other checks apply status for one product before opening ApplyOtherActivity.
 */
package com.zaltaren.mobile.ui.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.PledgeListViewAdapter;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.GetLoanProductResponse;
import com.zaltaren.mobile.bean.IoanSituationBean;
import com.zaltaren.mobile.bean.IoanlistBean;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 有抵押贷款页面
 */
public class PledgeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mIvBX;
    private ImageView mIvMR;
    private ImageView mIvSX;
    private TextView mTvFilterBX;
    private TextView mTvFilterMR;
    private TextView mTvFilterSX;
    private LinearLayout mLLFilter;
    private TextView mTvHeaderFilterBX;
    private TextView mTvHeaderFilterMR;
    private TextView mTvOrganizationCount;

    /**
     * Arrow images and floating-bar labels, both kept in tab order: 0 repayment method, 1 sort, 2
     * filter. These indexes are the same ones used by FILTER_CLICK_LOCATION and by the which
     * argument of setArrowsTopOrBottom.
     */
    private List<ImageView> ivList = new ArrayList<>();
    private List<TextView> tvList = new ArrayList<>();
    /**
     * Current query values sent by getLoanProduct on every request, so a change made through one
     * path stays in force after later refreshes. An empty string sends that parameter with no
     * value, which is what the "all" and default-sort choices set.
     */
    private String repayMethod = "", sortType = "", professionId = "",
            loanSendOrg = "", minDuration = "", maxDuration = "";
    /**
     * Index of the last tapped tab, starting at 0. Because it is static, its value is shared by
     * every instance of this fragment and survives the view being recreated.
     */
    private static int FILTER_CLICK_LOCATION;
    /**
     * Set to true by a tab click and reset only by closeFilter. While it is true the scroll
     * listener leaves the floating bar alone, so the bar stays open while the drawer is in use.
     */
    private boolean isClickOrScroll = false;
    private LoadingDialog loadingDialog;
    private ListView listView;
    private PledgeListViewAdapter adapter;
    private View view, header1, header2 ,header3;
    private MainActivity activity;

    /**
     * Products from the apply-loan list request, replaced on each successful response.
     * getIoanSituation reads an entry from it by position.
     */
    private List<IoanlistBean.ResultBean> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of these calls matters. The headers must exist before initListView adds them,
        // and initView must fill mLLFilter and tvList before the scroll listener can use them.
        view = inflater.inflate(R.layout.fragment_pledge, container, false);
        initHeaderView();
        initView();
        initListView();
        return view;
    }

    private void initHeaderView() {
        header1 = View.inflate(getActivity(), R.layout.lv_loan_pledge_header_1, null);
        header2 = View.inflate(getActivity(), R.layout.lv_loan_pledge_header_2, null);
        header3 = View.inflate(getActivity(), R.layout.lv_loan_pledge_header_3, null);
        // These header2 tab ids share their onClick branches with the floating-bar ids, so both
        // copies of a tab behave the same.
        header2.findViewById(R.id.ll_loan_filter_bx).setOnClickListener(this);
        header2.findViewById(R.id.ll_loan_filter_mr).setOnClickListener(this);
        header2.findViewById(R.id.ll_loan_filter_sx).setOnClickListener(this);

        header1.findViewById(R.id.rl_loan_fangdi).setOnClickListener(this);
        header1.findViewById(R.id.ll_loan_chedi).setOnClickListener(this);
        header1.findViewById(R.id.ll_loan_baodan).setOnClickListener(this);
        header1.findViewById(R.id.ll_loan_other).setOnClickListener(this);

        // Only the first two header labels are kept, because changeFilterCondition only rewrites
        // the repayment and sort tabs.
        mTvHeaderFilterBX = (TextView) header2.findViewById(R.id.tv_loan_filter_bx);
        mTvHeaderFilterMR = (TextView) header2.findViewById(R.id.tv_loan_filter_mr);
        mTvOrganizationCount = (TextView) header3.findViewById(R.id.tv_header3_count);
    }

    private void initView() {
        activity = (MainActivity) getActivity();
        loadingDialog = new LoadingDialog(getActivity(), "");
        mLLFilter = (LinearLayout) view.findViewById(R.id.ll_loan_filter);
        view.findViewById(R.id.ll_filter_bx).setOnClickListener(this);
        view.findViewById(R.id.ll_filter_mr).setOnClickListener(this);
        view.findViewById(R.id.ll_filter_sx).setOnClickListener(this);
        mTvFilterBX = (TextView) view.findViewById(R.id.tv_filter_bx);
        mTvFilterMR = (TextView) view.findViewById(R.id.tv_filter_mr);
        mTvFilterSX = (TextView) view.findViewById(R.id.tv_filter_sx);
        mIvBX = (ImageView) view.findViewById(R.id.iv_bx);
        mIvMR = (ImageView) view.findViewById(R.id.iv_mr);
        mIvSX = (ImageView) view.findViewById(R.id.iv_sx);
        // Clearing first keeps each list at exactly three entries if onCreateView runs again on
        // the same instance, for example when the view is rebuilt from the back stack.
        ivList.clear();
        tvList.clear();
        ivList.add(mIvBX);
        ivList.add(mIvMR);
        ivList.add(mIvSX);
        tvList.add(mTvFilterBX);
        tvList.add(mTvFilterMR);
        tvList.add(mTvFilterSX);
    }

    private void initListView() {
        listView = (ListView) view.findViewById(R.id.lv_pledge);
        // Headers must be added before setAdapter. They occupy list positions 0 to 2, which is why
        // onItemClick ignores positions up to 2.
        listView.addHeaderView(header1);
        listView.addHeaderView(header2);
        listView.addHeaderView(header3);
        adapter = new PledgeListViewAdapter(getActivity(),false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible position. Once header1 at position 0 is scrolled off, the
                // floating bar appears and its highlighted tab goes back to black. This only
                // happens when no tab click is in progress.
                if (!isClickOrScroll) {
                    if (i >= 1) {
                        mLLFilter.setVisibility(View.VISIBLE);
                        tvList.get(FILTER_CLICK_LOCATION).setTextColor(getResources().getColor(R.color.black_text_color));
                    } else {
                        mLLFilter.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 网络请求，获取有抵押贷款产品列表
     */
    public void getLoanProduct() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            activity.toast("请检查网络连接");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionId", "");
        // productType is fixed at "1". The six filter parameters come from the current field
        // values; the remaining ones are sent empty.
        map.put("productType", "1");
        map.put("amount", "");
        map.put("minDuration", minDuration);
        map.put("maxDuration", maxDuration);
        map.put("repayMethod", repayMethod);
        map.put("professionId", professionId);
        map.put("loanSendOrg", loanSendOrg);
        map.put("sortType", sortType);
        map.put("currentPage", "");
        map.put("pageSize", "");
        OkhttpUtilHelper.get("https://app1.loan.example/app_api/hundredsLoan/creditProductList.ajax", map, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // The dialog is dismissed on both failure and success, even when the caller never
                // showed it, as with the call from onResume.
                loadingDialog.dismiss();
                activity.toast("网络连接失败");
            }

            @Override
            public void onSuccess(Object response, int id) {
                loadingDialog.dismiss();
                Gson gson = new Gson();
                GetLoanProductResponse uploadResponse = gson.fromJson(response.toString(), GetLoanProductResponse.class);
                // Only code 10000 counts as success. Any other code, or a null parse result,
                // leaves the list and the count unchanged. On success with seven products, the
                // count shows "7". A null or empty result shows "0", and that same result is still
                // passed to adapter.setData.
                if (uploadResponse != null && uploadResponse.getCode() == 10000) {
                    List<GetLoanProductResponse.LoanProduct> arrayList = uploadResponse.getResult();
                    if (arrayList != null && arrayList.size() != 0) {
                        mTvOrganizationCount.setText(arrayList.size() + "");
                    } else {
                        mTvOrganizationCount.setText("0");
                    }
                    adapter.setData(arrayList);
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each filter tab has two ids, one for the floating bar and one for the header2 copy. The
        // flag is set before the drawer opens so the scroll listener cannot hide the bar.
        switch (view.getId()) {
            case R.id.ll_filter_bx: //还款方式
            case R.id.ll_loan_filter_bx:
                isClickOrScroll = true;
                FILTER_CLICK_LOCATION = 0;
                changeFilterTextColor();
                openDrawerView();
                break;
            case R.id.ll_filter_mr: //排序
            case R.id.ll_loan_filter_mr:
                isClickOrScroll = true;
                FILTER_CLICK_LOCATION = 1;
                changeFilterTextColor();
                openDrawerView();
                break;
            case R.id.ll_filter_sx: //筛选
            case R.id.ll_loan_filter_sx:
                isClickOrScroll = true;
                FILTER_CLICK_LOCATION = 2;
                changeFilterTextColor();
                openDrawerView();
                break;
            // When logged in, each of the three header categories calls getData with productType
            // "1" and its own index: 1, 2 or 3. The index picks an entry from the returned product
            // list. When logged out, LoginActivity opens with star 21.
            case R.id.ll_loan_baodan:
                if ((boolean)SharedPreferenceUtils.get(getContext(),"isLogin",false)) {
                    getData("1", 1);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 21);
                    startActivity(intent);
                }
                break;
            case R.id.ll_loan_chedi:
                if ((boolean)SharedPreferenceUtils.get(getContext(),"isLogin",false)) {
                    getData("1", 2);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 21);
                    startActivity(intent);
                }
                break;
            case R.id.ll_loan_other:
                if ((boolean)SharedPreferenceUtils.get(getContext(),"isLogin",false)) {
                    getData("1", 3);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 21);
                    startActivity(intent);
                }
                break;
            // Unlike the other categories, this one opens IoanDetailActivity directly with
            // productType "1", and its login fallback passes star 1 instead of 21.
            case R.id.rl_loan_fangdi:
                if ((boolean)SharedPreferenceUtils.get(getContext(),"isLogin",false)) {
                    Intent intent = new Intent(getActivity(), IoanDetailActivity.class);
                    intent.putExtra("productType", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 1);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 改变筛选框字体颜色
     */
    private void changeFilterTextColor() {
        // Exactly one tab is highlighted in the main_line color. Only the floating-bar labels are
        // recolored here; the header2 labels are not.
        for (int i = 0; i < tvList.size(); i++) {
            if (i == FILTER_CLICK_LOCATION) {
                tvList.get(i).setTextColor(getResources().getColor(R.color.main_line));
            } else {
                tvList.get(i).setTextColor(getResources().getColor(R.color.black_text_color));
            }
        }
    }

    /**
     * 打开筛选条目
     */
    private void openDrawerView() {
        // The bar is forced visible so the highlighted tab can be seen. The cast requires this
        // fragment to be nested inside a LoanFragment, or it throws a ClassCastException.
        if(mLLFilter.getVisibility() != View.VISIBLE) {
            mLLFilter.setVisibility(View.VISIBLE);
        }
        ((LoanFragment) getParentFragment()).openDrawerView(FILTER_CLICK_LOCATION);
    }

    /**
     * 改变筛选条件，同时刷新界面
     *
     * @param which     0:全部，1:分期付款，2:到期还款，3:随时还款
     *                  4:默认排序，5:利率排序
     * @param condition 筛选条件
     */
    public void changeFilterCondition(int which, CharSequence condition) {
        // Values 0 to 3 set the repayment method and 4 to 5 set the sort order. For example,
        // which=5 shows the condition text on both sort labels and sets sortType to "rate". Any
        // other value changes nothing but still triggers a reload.
        switch (which) {
            case 0:
                mTvFilterBX.setText(condition);
                mTvHeaderFilterBX.setText(condition);
                repayMethod = "";
                break;
            case 1:
                mTvFilterBX.setText(condition);
                mTvHeaderFilterBX.setText(condition);
                repayMethod = "AmortizationLoan";
                break;
            case 2:
                mTvFilterBX.setText(condition);
                mTvHeaderFilterBX.setText(condition);
                repayMethod = "BulletRepayment";
                break;
            case 3:
                mTvFilterBX.setText(condition);
                mTvHeaderFilterBX.setText(condition);
                repayMethod = "RepaymentAnyTime";
                break;
            case 4:
                mTvFilterMR.setText(condition);
                mTvHeaderFilterMR.setText(condition);
                sortType = "";
                break;
            case 5:
                mTvFilterMR.setText(condition);
                mTvHeaderFilterMR.setText(condition);
                sortType = "rate";
                break;
        }
        // The dialog is shown here, and getLoanProduct's callbacks dismiss it.
        loadingDialog.show();
        getLoanProduct();
    }

    /**
     * 刷新数据
     *
     * @param professionId 职业条件
     * @param loanSendOrg  放款机构
     * @param minDuration  最短借款期限
     * @param maxDuration  最长借款期限
     */
    public void refreshData(String professionId, String loanSendOrg, String minDuration, String maxDuration) {
        // These four drawer values are overwritten, while repayMethod and sortType are kept, so
        // the request combines both sources.
        this.professionId = professionId;
        this.loanSendOrg = loanSendOrg;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        loadingDialog.show();
        getLoanProduct();
    }

    /**
     * 关闭筛选条目
     */
    public void closeFilter() {
        // Resetting the flag hands control of the floating bar back to the scroll listener.
        if (mLLFilter.getVisibility() == View.VISIBLE) {
            mLLFilter.setVisibility(View.GONE);
        }
        isClickOrScroll = false;
    }

    /**
     * 改变箭头上下
     *
     * @param which 指定位置的箭头
     * @param isTop 是否向上
     */
    public void setArrowsTopOrBottom(int which, boolean isTop) {
        // which indexes ivList, so only 0 to 2 are valid. Any other value throws an
        // IndexOutOfBoundsException.
        if (isTop) {
            ivList.get(which).setBackgroundResource(R.drawable.arrows_blue_up);
        } else {
            ivList.get(which).setBackgroundResource(R.drawable.arrows_gray_down);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 2 are the header views and are skipped. A logged-out user gets
        // LoginActivity with no extras. The product id is passed as a string.
        if(position>2){
            if((boolean)SharedPreferenceUtils.get(getContext(),"isLogin",false)) {
                GetLoanProductResponse.LoanProduct loanProduct = (GetLoanProductResponse.LoanProduct) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), LoanProductDetailActivity.class);
                intent.putExtra("id", loanProduct.getId() + "");
                intent.putExtra("logo", loanProduct.getCompanyLogo());
                intent.putExtra("companyName", loanProduct.getCompanySimpleName());
                intent.putExtra("productName", loanProduct.getProductName());
                startActivity(intent);
            }else{
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }
    /**
     * 开始申请贷款
     */
    private void getData(String productType,final int index) {
        // This request path reports errors with a Toast rather than activity.toast.
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(),"请检查网络连接", Toast.LENGTH_LONG).show();
            return;
        }
        OkHttpParams params = new OkHttpParams();
        // The session id is read from preferences and defaults to an empty string.
        params.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(),"sessionId",""));
        params.put("productType", productType);
        OkHttpUtils.get("https://app1.loan.example/app_api/applyLoan/loanProductList.ajax", params, new OkHttpHandler() {


            @Override
            public void start() {
            }

            @Override
            public void success(String json) {
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(json, ApiResponse.class);
                // The response is parsed twice: first as ApiResponse to read the code, then as the
                // typed bean. Code 9999 sends the user to login with star 21; any other
                // non-success code shows the server message.
                if (10000 == apiResponse.getCode()) {
                    IoanlistBean bean = gson.fromJson(json, IoanlistBean.class);
                    // The product list is replaced before chaining, because getIoanSituation reads
                    // the chosen product from datas.
                    datas = bean.getResult();
                    getIoanSituation(index);
                }else if (9999 == apiResponse.getCode()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 21);
                    startActivity(intent);
                }else {
                    Toast.makeText(getActivity(), apiResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure() {
                Toast.makeText(getActivity(),"请检查网络连接", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getIoanSituation(final int index) {
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(),"请检查网络连接", Toast.LENGTH_LONG).show();
            return;
        }
        OkHttpParams params = new OkHttpParams();
        params.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(),"sessionId",""));
        // The index chosen in onClick picks which product's id is checked.
        params.put("productId", datas.get(index).getProductId());
        OkHttpUtils.get("https://app1.loan.example/app_api/applyLoan/othersApplyStatus.html", params, new OkHttpHandler() {
            @Override
            public void start() {

            }

            @Override
            public void success(String json) {
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(json, ApiResponse.class);
                if (10000 == apiResponse.getCode()) {
                    IoanSituationBean bean = gson.fromJson(json, IoanSituationBean.class);
                    // existFlag 0 opens the apply screen with flag 0 and the productId. existFlag
                    // 1 opens it with flag 1 and the existing phone, name and apply sum, but no
                    // productId. Any other value opens nothing.
                    if(bean.getResult().getExistFlag() == 0){
                        Intent intent = new Intent(getActivity(), ApplyOtherActivity.class);
                        intent.putExtra("flag", 0);
                        intent.putExtra("productId",datas.get(index).getProductId());
                        startActivity(intent);
                    }else if(bean.getResult().getExistFlag() == 1){
                        Intent intent = new Intent(getActivity(), ApplyOtherActivity.class);
                        intent.putExtra("hasPhone",bean.getResult().getPhone());
                        intent.putExtra("hasName",bean.getResult().getCustomerName());
                        intent.putExtra("hasMoney",bean.getResult().getApplySum());
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(getActivity(), apiResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure() {
                Toast.makeText(getActivity(),"请检查网络连接", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume marks the page start with MobclickAgent and reloads the product list without
        // showing the loading dialog.
        MobclickAgent.onPageStart(activity, activity.getLocalClassName() + "(有抵押贷款)");
        getLoanProduct();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the page end with the same label used in onResume, so the start and end calls pair
        // up.
        MobclickAgent.onPageEnd(activity, activity.getLocalClassName() + "(有抵押贷款)");
    }

}
