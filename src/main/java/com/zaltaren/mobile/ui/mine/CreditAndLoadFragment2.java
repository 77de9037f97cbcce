/*
 * Shows the credit products listed for the signed-in user, with a total count and a heading that
 * names the user's credit company and officer. onCreateView binds the views, then sends two
 * independent GET requests carrying the stored sessionId and mobile, and their callbacks fill the
 * heading and the list as each one arrives. Tapping a row opens the product detail screen for that
 * row's product id. refreshData repeats both requests and is called by the host activity when this
 * tab is selected.
 */
package com.zaltaren.mobile.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.CreditProductListViewAdapter;
import com.zaltaren.mobile.bean.CreditProductResponse;
import com.zaltaren.mobile.bean.GetOfficeInfoResponse;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.loan.LoanProductDetailActivity;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class CreditAndLoadFragment2 extends Fragment{
    private View view;
    private ListView listView;
    private CreditProductListViewAdapter adapter;
    private TextView mTvTotalCount;
    private TextView mTvCreditCompany;
    /**
     * Host cast in onCreateView, so this fragment only works inside CreditAndLoanActivity; it
     * supplies the toast helper and the Context used for preferences.
     */
    private CreditAndLoanActivity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_creditandload2,container,false);
        // Set before the requests start, because getNameAndCompanyName reads preferences through
        // it.
        activity = (CreditAndLoanActivity) getActivity();
        init();
        getNameAndCompanyName();
        getCreditProduct();
        return view;
    }

    private void init(){
        mTvCreditCompany = (TextView) view.findViewById(R.id.tv_credit_company);
        mTvTotalCount = (TextView) view.findViewById(R.id.tv_credit_product_count);
        listView = (ListView) view.findViewById(R.id.lv_credit_product);
        adapter = new CreditProductListViewAdapter(getActivity());
        // No listener is set here; the row click handler is attached only after products load.
        listView.setAdapter(adapter);
    }

    /**
     * 获取用户名和所属公司名
     */
    private void getNameAndCompanyName(){
        // With no connection, the heading request toasts and stops, leaving the previous text.
        if (!NetworkUtils.isNetworkAvailable(activity)){
            activity.toast("请检查网络连接");
            return;
        }
        // Missing values fall back to the "" default and are still sent.
        String sessionId = (String) SharedPreferenceUtils.get(activity, "sessionId", "");
        HashMap<String,String> map = new HashMap<>();
        map.put("sessionId",sessionId);
        map.put("mobile", (String) SharedPreferenceUtils.get(activity, "mobile", ""));
        OkhttpUtilHelper.get("https://app1.loans.example/api/hundredsLoan/getOfficerInfo.ajax", map, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                activity.toast("网络连接失败");
            }

            @Override
            public void onSuccess(Object response, int id) {
                GetOfficeInfoResponse resp = new Gson().fromJson(response.toString(),GetOfficeInfoResponse.class);
                // The heading updates only for code 10000 with a non-empty company list, using the
                // first company only.
                if (resp != null && resp.getCode() == 10000 && resp.getResult().getCreditCompanyList() != null
                        && !resp.getResult().getCreditCompanyList().isEmpty()){
                    // Builds the company name, then the officer in parentheses, then a full-width
                    // colon and a joined message.
                    mTvCreditCompany.setText(resp.getResult().getCreditCompanyList().get(0).getCompanyName()
                            + "(" + resp.getResult().getOfficer() + ")：" + "您已入驻");
                }
            }
        });
    }
    private void getCreditProduct(){
        if (!NetworkUtils.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(),"请检查网络连接",Toast.LENGTH_SHORT).show();
            return;
        }
        // getActivity and the activity field refer to the same host while the fragment is
        // attached.
        String sessionId = (String) SharedPreferenceUtils.get(getActivity(), "sessionId","");
        HashMap<String,String> map = new HashMap<>();
        map.put("sessionId",sessionId);
        map.put("mobile",(String) SharedPreferenceUtils.get(getActivity(), "mobile", ""));
        OkhttpUtilHelper.get("https://app1.loans.example/api/hundredsLoan/getCreditProductByProfessionId.ajax", map, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // A reply that lands after detach finds getActivity null, so nothing is shown.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),"网络连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response, int id) {
                if (getActivity() == null) {
                    return;
                }
                // Final so the item listener below can index into this response's list.
                final CreditProductResponse resp = new Gson().fromJson(response.toString(),CreditProductResponse.class);
                // Null response, a code other than 10000, or a null result all end in the failure
                // toast.
                if (resp != null && resp.getCode() == 10000 && resp.getResult() != null){
                    // Concatenation makes the count text; a bare int would be taken as a resource
                    // id.
                    mTvTotalCount.setText(""+resp.getResult().getTotalSize());
                    adapter.refreshData(resp.getResult().getInfo());
                    // Replaced on each successful load, so clicks always index the list most
                    // recently given to the adapter.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), LoanProductDetailActivity.class);
                            // The product id travels to the detail screen as the "id" extra.
                            intent.putExtra("id",resp.getResult().getInfo().get(position).getProductId());
                            startActivity(intent);
                        }
                    });
                }else{
                    Toast.makeText(getActivity(),"获取产品失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    /**
     * Needs onCreateView to have run first, since both requests use views and the activity field
     * set there.
     */
    public void refreshData(){
        getNameAndCompanyName();
        getCreditProduct();
    }
}
