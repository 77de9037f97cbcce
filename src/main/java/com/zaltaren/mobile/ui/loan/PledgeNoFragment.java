/*
 * Shows the list of loan products requested with productType "0", under three list headers
 * (category tiles, an in-list filter bar and a product count), plus a filter bar pinned outside
 * the list that appears once the first header scrolls away. The filter bars record which filter
 * was clicked, colour its label and ask the parent LoanFragment to open its drawer. The parent
 * then calls back into changeFilterCondition, refreshData, closeFilter and setArrowsTopOrBottom,
 * and the first two of these reload the list through getNoPledgeProduct. Tapping a category tile
 * chains two requests, the product list and then an apply-status check, before opening the apply
 * screen.
 */
package com.zaltaren.mobile.ui.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class PledgeNoFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 贷款发放方列表
     */
    private ListView mListView;
    /**
     * Set in initView by casting the host activity, so this fragment only works inside
     * MainActivity; its toast method reports network errors from getNoPledgeProduct.
     */
    private MainActivity activity;
    /**
     * The filter bar pinned outside the ListView. It is hidden while header1 is at the top and
     * shown after scrolling or any filter click.
     */
    private LinearLayout mLLFilter;
    private PledgeListViewAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * 筛选栏字体控件
     */
    private TextView mTvFilterBX, mTvFilterMR, mTvFilterSX;
    /**
     * 筛选栏箭头图片控件
     */
    private ImageView mIvBX, mIvMR, mIvSX;
    /**
     * Arrow images in the order mIvBX, mIvMR, mIvSX, so an index here matches
     * FILTER_CLICK_LOCATION and the filter argument of setArrowsTopOrBottom.
     */
    private
    @NonNull
    List<ImageView> ivList = new ArrayList<>();
    /**
     * Labels of the pinned filter bar in the same 0, 1, 2 order as ivList; changeFilterTextColor
     * and the scroll listener index into it with FILTER_CLICK_LOCATION.
     */
    private
    @NonNull
    List<TextView> tvList = new ArrayList<>();
    private View view;
    /**
     * 筛选条件
     */
    private String repayMethod = "", sortType = "", professionId = "", loanSendOrg = "", minDuration = "", maxDuration = "";
    /**
     * 为true时滑动listView不改变筛选栏的状态
     */
    private boolean isClickOrScroll = false;
    /**
     * Index 0 to 2 of the last clicked filter, set in onClick. Because the field is static, its
     * value is shared by every instance of this fragment and outlives the view.
     */
    private static int FILTER_CLICK_LOCATION;
    /**
     * ListView headers: header1 holds the category tiles, header2 is the in-list copy of the
     * filter bar, and header3 shows the product count.
     */
    private View header1, header2, header3;
    private TextView mTvHeaderFilterBX, mTvHeaderFilterMR;
    private TextView mTvOrganizationCount;
    /**
     * 记录各个筛选条件选择的位置
     */
    private int locationBX = 0, locationMR = 0;
    /**
     * Filled by the loanProductList request in getData; getIoanSituation later reads one entry
     * from it by index.
     */
    private List<IoanlistBean.ResultBean> datas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The headers must exist before initListView adds them to the list, and initView must run
        // first so that mLLFilter and tvList are ready when the scroll listener fires.
        view = inflater.inflate(R.layout.fragment_no_pledge, container, false);
        initHeaderView();
        initView();
        initListView();
        return view;
    }

    private void initHeaderView() {
        header1 = View.inflate(getActivity(), R.layout.lv_loan_nopledge_header1, null);
        header2 = View.inflate(getActivity(), R.layout.lv_loan_pledge_header_2, null);
        header3 = View.inflate(getActivity(), R.layout.lv_loan_pledge_header_3, null);
        mTvHeaderFilterBX = (TextView) header2.findViewById(R.id.tv_loan_filter_bx);
        mTvHeaderFilterMR = (TextView) header2.findViewById(R.id.tv_loan_filter_mr);
        mTvOrganizationCount = (TextView) header3.findViewById(R.id.tv_header3_count);
        setOnHeaderClickListener();
    }

    /**
     * Every tile in header1 and every filter item in header2 routes to onClick. The header2 filter
     * items share cases with the pinned bar, so both copies behave the same way.
     */
    private void setOnHeaderClickListener() {
        header1.findViewById(R.id.rl_loan_xinzi).setOnClickListener(this);
        header1.findViewById(R.id.ll_loan_yimei).setOnClickListener(this);
        header1.findViewById(R.id.ll_loan_hunyin).setOnClickListener(this);
        header1.findViewById(R.id.ll_loan_lvyou).setOnClickListener(this);
        header1.findViewById(R.id.ll_loan_jiaoyu).setOnClickListener(this);
        header1.findViewById(R.id.ll_loan_zhuangxiu).setOnClickListener(this);
        header1.findViewById(R.id.ll_loan_weichuang).setOnClickListener(this);
        header1.findViewById(R.id.ll_loan_zujin).setOnClickListener(this);
        header2.findViewById(R.id.ll_loan_filter_bx).setOnClickListener(this);
        header2.findViewById(R.id.ll_loan_filter_mr).setOnClickListener(this);
        header2.findViewById(R.id.ll_loan_filter_sx).setOnClickListener(this);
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
        // The lists are cleared before they are filled so that a recreated view replaces the old
        // widgets instead of adding more entries after them.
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
        mListView = (ListView) view.findViewById(R.id.lv_nopledge);
        // Adding three headers moves the adapter rows down, so the first product sits at list
        // position 3; onItemClick depends on this offset.
        mListView.addHeaderView(header1);
        mListView.addHeaderView(header2);
        mListView.addHeaderView(header3);
        adapter = new PledgeListViewAdapter(getActivity(), false);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While a filter is open (isClickOrScroll is true), scrolling leaves the pinned
                // bar alone. Otherwise the bar shows once the first visible item is past header1,
                // for example firstVisibleItem 1 or more, and hides at 0.
                if (!isClickOrScroll)
                    if (firstVisibleItem >= 1) {
                        mLLFilter.setVisibility(View.VISIBLE);
                        // Resets the clicked filter's label to the normal colour, undoing the
                        // highlight that changeFilterTextColor applied.
                        tvList.get(FILTER_CLICK_LOCATION).setTextColor(getResources().getColor(R.color.black_text_color));
                    } else {
                        mLLFilter.setVisibility(View.GONE);
                    }
            }
        });
    }

    /**
     * 获取无抵押贷款数据
     */
    public void getNoPledgeProduct() {
        // Without a network connection the method returns before sending any request, so the
        // current list stays unchanged.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            activity.toast("请检查网络连接");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // Only productType and the filter fields carry values; the session, amount and paging
        // parameters go out as empty strings.
        params.put("sessionId", "");
        params.put("productType", "0");
        params.put("amount", "");
        params.put("minDuration", minDuration);
        params.put("maxDuration", maxDuration);
        params.put("repayMethod", repayMethod);
        params.put("professionId", professionId);
        params.put("loanSendOrg", loanSendOrg);
        params.put("sortType", sortType);
        params.put("currentPage", "");
        params.put("pageSize", "");

        OkhttpUtilHelper.get("https://app1.lender.example/api/hundredsLoan/creditProductList.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // onFail and onSuccess both dismiss the dialog that refreshData or
                // changeFilterCondition showed before this request; the onResume reload shows no
                // dialog.
                loadingDialog.dismiss();
                activity.toast("网络连接失败");
            }

            @Override
            public void onSuccess(Object data, int id) {
                loadingDialog.dismiss();
                String json = data.toString();
                Gson gson = new Gson();
                GetLoanProductResponse response = gson.fromJson(json, GetLoanProductResponse.class);
                // The list and the count are updated only when the parsed response has code 10000.
                // Any other code leaves them as they were, with no message.
                if (response != null && response.getCode() == 10000) {
                    List<GetLoanProductResponse.LoanProduct> data1 = response.getResult();

                    // A null or empty result shows "0". A result of, for example, 12 products
                    // shows "12". In both cases the result goes to the adapter unchanged.
                    if (data1 == null || data1.size() == 0) {
                        mTvOrganizationCount.setText("0");
                    } else
                        mTvOrganizationCount.setText("" + data1.size());
                    adapter.setData(data1);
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
        switch (view.getId()) {
            // Unlike the other tiles, this one opens IoanDetailActivity with productType "0" and
            // does not request anything first. Without a login it opens LoginActivity with star
            // set to 0.
            case R.id.rl_loan_xinzi:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    Intent intent2 = new Intent(getActivity(), IoanDetailActivity.class);
                    intent2.putExtra("productType", "0");
                    startActivity(intent2);
                } else {
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    intent3.putExtra("star", 0);
                    startActivity(intent3);
                }
                break;
            //还款方式
            case R.id.ll_filter_bx:
            case R.id.ll_loan_filter_bx:
                // Setting isClickOrScroll stops the scroll listener from hiding the pinned bar
                // while the drawer is open; closeFilter clears it again.
                isClickOrScroll = true;
                FILTER_CLICK_LOCATION = 0;
                changeFilterTextColor();
                openDrawerView();
                break;
            //排序
            case R.id.ll_filter_mr:
            case R.id.ll_loan_filter_mr:
                isClickOrScroll = true;
                FILTER_CLICK_LOCATION = 1;
                changeFilterTextColor();
                openDrawerView();
                break;
            //筛选
            case R.id.ll_filter_sx:
            case R.id.ll_loan_filter_sx:
                isClickOrScroll = true;
                FILTER_CLICK_LOCATION = 2;
                changeFilterTextColor();
                openDrawerView();
                break;
            // Each remaining tile needs a login. It passes a fixed index into the fetched product
            // list (2 here, 1 for ll_loan_zhuangxiu, 6 for ll_loan_zujin). Without a login it
            // opens LoginActivity with star set to 21.
            case R.id.ll_loan_yimei:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    getData("0", 2);
                } else {// 如果没登陆，先登陆
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    intent3.putExtra("star", 21);
                    startActivity(intent3);
                }
                break;
            case R.id.ll_loan_hunyin:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    getData("0", 3);
                } else {// 如果没登陆，先登陆
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    intent3.putExtra("star", 21);
                    startActivity(intent3);
                }
                break;
            case R.id.ll_loan_lvyou:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    getData("0", 4);
                } else {// 如果没登陆，先登陆
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    intent3.putExtra("star", 21);
                    startActivity(intent3);
                }
                break;
            case R.id.ll_loan_jiaoyu:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    getData("0", 5);
                } else {// 如果没登陆，先登陆
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    intent3.putExtra("star", 21);
                    startActivity(intent3);
                }
                break;
            case R.id.ll_loan_zhuangxiu:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    getData("0", 1);
                } else {// 如果没登陆，先登陆
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    intent3.putExtra("star", 21);
                    startActivity(intent3);
                }
                break;
            case R.id.ll_loan_zujin:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    getData("0", 6);
                } else {// 如果没登陆，先登陆
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    intent3.putExtra("star", 21);
                    startActivity(intent3);
                }
                break;
            case R.id.ll_loan_weichuang:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    getData("0", 7);
                } else {// 如果没登陆，先登陆
                    Intent intent3 = new Intent(getActivity(), LoginActivity.class);
                    intent3.putExtra("star", 21);
                    startActivity(intent3);
                }
                break;
        }
    }

    /**
     * Gives the label at FILTER_CLICK_LOCATION the main_line colour and every other label the
     * normal text colour. For example, location 1 highlights mTvFilterMR only.
     */
    private void changeFilterTextColor() {
        for (int i = 0; i < tvList.size(); i++) {
            if (i == FILTER_CLICK_LOCATION) {
                tvList.get(i).setTextColor(getResources().getColor(R.color.main_line));
            } else {
                tvList.get(i).setTextColor(getResources().getColor(R.color.black_text_color));
            }
        }
    }

    /**
     * Makes the pinned bar visible, then asks the parent to open its drawer at the clicked index.
     * The parent fragment must be a LoanFragment, or the cast fails.
     */
    private void openDrawerView() {
        if (mLLFilter.getVisibility() != View.VISIBLE) {
            mLLFilter.setVisibility(View.VISIBLE);
        }
        ((LoanFragment) (getParentFragment())).openDrawerView(FILTER_CLICK_LOCATION);
    }

    /**
     * 选择器选择后调用
     */
    public void refreshData(String professionId, String loanSendOrg, String minDuration, String maxDuration) {
        // Stores the four picker values for the next request and reloads the list, showing the
        // loading dialog until the request callback dismisses it.
        this.professionId = professionId;
        this.loanSendOrg = loanSendOrg;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        loadingDialog.show();
        getNoPledgeProduct();
    }

    /**
     * 筛选条件选择后调用
     */
    public void changeFilterCondition(int filter, @NonNull CharSequence result) {
        // Values 0 to 3 set the repayment method on both label copies, and values 4 and 5 set the
        // sort type. For example, filter 1 sends repayMethod "AmortizationLoan". Any other value
        // changes no condition but still reloads the list.
        switch (filter) {
            case 0:
                mTvFilterBX.setText(result);
                mTvHeaderFilterBX.setText(result);
                repayMethod = "";
                locationBX = 1;
                break;
            case 1:
                mTvFilterBX.setText(result);
                mTvHeaderFilterBX.setText(result);
                repayMethod = "AmortizationLoan";
                locationBX = 2;
                break;
            case 2:
                mTvFilterBX.setText(result);
                mTvHeaderFilterBX.setText(result);
                repayMethod = "BulletRepayment";
                locationBX = 3;
                break;
            case 3:
                mTvFilterBX.setText(result);
                mTvHeaderFilterBX.setText(result);
                repayMethod = "RepaymentAnyTime";
                locationBX = 4;
                break;
            case 4:
                mTvFilterMR.setText(result);
                mTvHeaderFilterMR.setText(result);
                sortType = "";
                locationMR = 5;
                break;
            case 5:
                mTvFilterMR.setText(result);
                mTvHeaderFilterMR.setText(result);
                sortType = "rate";
                locationMR = 6;
                break;
        }
        // The reload runs for every filter value, using all the conditions currently stored,
        // including those set by refreshData.
        loadingDialog.show();
        getNoPledgeProduct();
    }

    /**
     * Hides the pinned bar and lets scrolling control its visibility again.
     */
    public void closeFilter() {
        if (mLLFilter.getVisibility() == View.VISIBLE)
            mLLFilter.setVisibility(View.GONE);
        isClickOrScroll = false;
    }

    /**
     * The filter index must be 0 to 2 to address ivList. A true isClick shows the blue up arrow,
     * and false shows the gray down arrow.
     */
    public void setArrowsTopOrBottom(int filter, boolean isClick) {
        if (isClick) {
            ivList.get(filter).setBackgroundResource(R.drawable.arrows_blue_up);
        } else {
            ivList.get(filter).setBackgroundResource(R.drawable.arrows_gray_down);
        }
    }

    /**
     * 商品列表点击事件
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 2 belong to the three headers, so clicks on them are ignored. A product
        // click opens LoanProductDetailActivity when logged in, and LoginActivity otherwise.
        if (position > 2) {
            if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                // The row is cast to GetLoanProductResponse.LoanProduct, so the adapter has to
                // hold the items set by getNoPledgeProduct.
                GetLoanProductResponse.LoanProduct data = (GetLoanProductResponse.LoanProduct) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), LoanProductDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", data.getId() + "");
                bundle.putString("logo", data.getCompanyLogo());
                bundle.putString("companyName", data.getCompanySimpleName());
                bundle.putString("productName", data.getProductName());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }

        }
    }

    // 请求贷款产品列表
    private void getData(final String productType, final int index) {

        // First step of the tile flow. It fetches the product list for productType and stores it
        // in datas, and on code 10000 continues to getIoanSituation with the tile's index.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
            return;
        }
        OkHttpParams params = new OkHttpParams();
        // The stored sessionId, or an empty string if none is saved, identifies the user for this
        // request.
        params.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(), "sessionId", ""));
        params.put("productType", productType);

        OkHttpUtils.get("https://app1.lender.example/api/applyLoan/loanProductList.ajax", params,
                new OkHttpHandler() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(String result) {
                        Gson gson = new Gson();
                        ApiResponse bean = gson.fromJson(result, ApiResponse.class);
                        if (10000 == bean.getCode()) {
                            IoanlistBean bean2 = gson.fromJson(result, IoanlistBean.class);
                            datas = bean2.getResult();
                            getIoanSituation(index);
                        } else if (9999 == bean.getCode()) {
                            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                            intent2.putExtra("star", 21);
                            startActivity(intent2);
                        } else
                            Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void failure() {
                        Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
                    }
                });
    }

    // 先判断申请状态
    private void getIoanSituation(final int index) {

        // Second step of the tile flow. It asks for the apply status of the product at
        // datas[index], so datas must already hold the result of getData.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
            return;
        }
        OkHttpParams params = new OkHttpParams();
        params.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(), "sessionId", ""));
        params.put("productId", datas.get(index).getProductId());

        OkHttpUtils.get("https://app1.lender.example/api/applyLoan/othersApplyStatus.html", params,
                new OkHttpHandler() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(String result) {
                        Gson gson = new Gson();
                        ApiResponse bean = gson.fromJson(result, ApiResponse.class);
                        if (10000 == bean.getCode()) {

                            IoanSituationBean bean2 = gson.fromJson(result, IoanSituationBean.class);

                            // existFlag 0 opens ApplyOtherActivity with flag 0 and the product id.
                            // existFlag 1 opens it with flag 1 and the phone, name and amount
                            // returned by the server. Any other flag value opens nothing.
                            if (bean2.getResult().getExistFlag() == 0) {

                                Intent intent2 = new Intent(getActivity(), ApplyOtherActivity.class);
                                intent2.putExtra("flag", 0);
                                intent2.putExtra("productId", datas.get(index).getProductId());
                                startActivity(intent2);
                            } else if (bean2.getResult().getExistFlag() == 1) {

                                Intent intent2 = new Intent(getActivity(), ApplyOtherActivity.class);
                                intent2.putExtra("hasPhone", bean2.getResult().getPhone());
                                intent2.putExtra("hasName", bean2.getResult().getCustomerName());
                                intent2.putExtra("hasMoney", bean2.getResult().getApplySum());
                                intent2.putExtra("flag", 1);
                                startActivity(intent2);
                            }
                        } else {
                            Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure() {
                        Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under the activity's class name with a suffix, paired with the
        // onPageEnd call in onPause.
        MobclickAgent.onPageStart(activity, activity.getLocalClassName() + "(无抵押贷款)"); //统计页面
        // Reloads the list each time the fragment resumes, without the loading dialog.
        getNoPledgeProduct();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(activity, activity.getLocalClassName() + "(无抵押贷款)");
    }

}
