/*
 * Shows a list of loan companies under a header row that carries company and product counts.
 * getProducts fetches the list on every onResume, fills the header and hands the companies to the
 * adapter. A tapped row opens the product screen with the company id and short name for logged-in
 * users, and the login screen otherwise. The host activity is cast to MainActivity and used for
 * toasts, so the fragment needs that host.
 */
package com.zaltaren.mobile.ui.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.XiaoDaiListViewAdapter;
import com.zaltaren.mobile.bean.GetLoanCompanyResponse;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我要贷款--小贷超市
 */
public class LoanCompanyFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View view;
    private ListView mListView;
    private View header;
    private TextView mTvCompanyCount;
    private TextView mTvProductCount;
    private XiaoDaiListViewAdapter adapter;
    /**
     * Set in initView during onCreateView, before onResume first reads it for the analytics page
     * name.
     */
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_loan_company, container, false);
        initView();
        return view;
    }

    private void initView() {
        activity = (MainActivity) getActivity();

        // Inflated without a parent, because addHeaderView attaches it to the list, where it takes
        // position 0.
        header = View.inflate(getActivity(), R.layout.lv_loan_xiaodai_header, null);
        mTvCompanyCount = header.findViewById(R.id.tv_xiaodai_company_count);
        mTvProductCount = header.findViewById(R.id.tv_xiaodai_product_count);

        mListView = view.findViewById(R.id.lv_xiaodai);
        // Added before setAdapter, which older Android versions require for header views.
        mListView.addHeaderView(header);
        adapter = new XiaoDaiListViewAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    public void getProducts() {

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            activity.toast("请检查网络连接");
            return;
        }

        HashMap<String, String> parms = new HashMap<>();
        // The session id is sent as an empty string, so the request carries no user session.
        parms.put("sessionId", "");
        OkhttpUtilHelper.get("https://app1.lender.example/kyd_api/hundredsLoan/creditCompanyList.ajax", parms, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object response, int id) {

                Gson gson = new Gson();
                GetLoanCompanyResponse loanCompanyListResp = gson.fromJson(response.toString(), GetLoanCompanyResponse.class);
                // A null parse result or any code other than 10000 ends with a toast and leaves
                // the header and list unchanged. The toast shows the generic message when nothing
                // was parsed, and the server's msg otherwise.
                if (loanCompanyListResp == null || loanCompanyListResp.getCode() != 10000) {
                    activity.toast(loanCompanyListResp == null ? "网络连接失败" : loanCompanyListResp.getMsg());
                    return;
                }

                // Appending an empty string turns each count into text before it reaches setText.
                mTvCompanyCount.setText(loanCompanyListResp.getResult().getCompanyNumber()+"");
                mTvProductCount.setText(loanCompanyListResp.getResult().getProductSize()+"");

                List<GetLoanCompanyResponse.LoanCompany.LoanCompanyInfo> creditCompanyLsit = loanCompanyListResp
                        .getResult().getCreditCompanyLsit();
                adapter.setData(creditCompanyLsit);

            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                activity.toast("网络连接失败");
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //第0项为列表头部
        if (position == 0) {
            // Position 0 is the header added in initView, which has no company behind it.
            return;
        }

        boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
        if (isLogin) {
            // The ListView position is passed to the adapter unchanged. The numeric id travels as
            // a string extra.
            GetLoanCompanyResponse.LoanCompany.LoanCompanyInfo item = (GetLoanCompanyResponse.LoanCompany.LoanCompanyInfo) adapter.getItem(position);
            Intent intent = new Intent(getActivity(),LoanCompanyProductActivity.class);
            intent.putExtra("id", item.getId()+"");
            intent.putExtra("companyName", item.getSimpleName());
            startActivity(intent);
        } else {
            //跳转到登录界面
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(activity, activity.getLocalClassName() + "(小贷超市)");
        // Refetched on every resume, so returning from another screen reloads the counts and the
        // list.
        getProducts();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onResume so the start and end events match.
        MobclickAgent.onPageEnd(activity, activity.getLocalClassName() + "(小贷超市)");
    }
}
