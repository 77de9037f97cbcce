/*
 * Shows the signed-in user's credit applications in a list, with a total count and a company
 * heading above it, and lets the user dial a customer from a row. onCreateView binds the views,
 * then sends two independent GET requests that each carry the stored sessionId and mobile; their
 * callbacks fill the heading and the list as each one arrives, in no fixed order. The row adapter
 * reports phone taps through onMobileClick, which opens a dialog whose buttons land in onClick,
 * with the number carried between them in the mobile field. The host activity calls refreshData to
 * repeat both requests when this tab is shown again.
 */
package com.zaltaren.mobile.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.UserApplicationListViewAdapter;
import com.zaltaren.mobile.bean.GetOfficeInfoResponse;
import com.zaltaren.mobile.bean.UserApplicationResponse;
import com.zaltaren.mobile.dialog.CustomeDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.loan.LoanProductDetailActivity;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class CreditAndLoadFragment1 extends Fragment implements UserApplicationListViewAdapter.OnMobileClickListener, View.OnClickListener{
    /**
     * Root view inflated in onCreateView; init looks its children up here, so init must run after
     * inflation.
     */
    private View view;
    private ListView listView;
    private UserApplicationListViewAdapter adapter;
    private TextView mTvTotalCount;
    private TextView mTvCompany;
    /**
     * Host cast once in onCreateView and used as the Context for preferences and for its toast
     * helper; the cast throws ClassCastException if this fragment is attached to any other
     * activity.
     */
    private CreditAndLoanActivity activity;
    /**
     * Written by onMobileClick and read by onClick: the dialog to dismiss and the number to dial.
     */
    private CustomeDialog dialog;
    private String mobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_creditandload1,container,false);
        // Assigned before the requests start, because both of them read preferences through this
        // field.
        activity = (CreditAndLoanActivity) getActivity();
        init();
        getNameAndCompanyName();
        getUserApplication();
        return view;
    }

    private void init(){
        mTvTotalCount = (TextView) view.findViewById(R.id.tv_user_application_count);
        mTvCompany = (TextView) view.findViewById(R.id.tv_officer_company);
        listView = (ListView) view.findViewById(R.id.lv_user_application);
        adapter = new UserApplicationListViewAdapter(getActivity());
        // Registering this fragment means a phone tap inside a row reaches onMobileClick.
        adapter.setOnMobileClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * 获取用户名和所属公司名
     */
    private void getNameAndCompanyName(){
        // Without a connection it only toasts and returns, so the heading keeps whatever text it
        // had.
        if (!NetworkUtils.isNetworkAvailable(activity)){
            activity.toast("请检查网络连接");
            return;
        }
        // Missing preferences fall back to the "" default, so the request is still sent with empty
        // values.
        String sessionId = (String) SharedPreferenceUtils.get(activity, "sessionId", "");
        HashMap<String,String> map = new HashMap<>();
        map.put("sessionId",sessionId);
        map.put("mobile", (String) SharedPreferenceUtils.get(activity, "mobile", ""));
        OkhttpUtilHelper.get("https://app1.loans.example/api/hundredsLoan/getOfficerInfo.ajax", map, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                activity.toast("网络连接失败");
            }

            @Override
            public void onSuccess(Object response, int id) {
                GetOfficeInfoResponse resp = new Gson().fromJson(response.toString(),GetOfficeInfoResponse.class);
                // The heading changes only when code is 10000 and the company list has at least
                // one entry; only the first company's name is used.
                if (resp != null && resp.getCode() == 10000 && resp.getResult().getCreditCompanyList() != null
                        && !resp.getResult().getCreditCompanyList().isEmpty()){
                    mTvCompany.setText(resp.getResult().getCreditCompanyList().get(0).getCompanyName() + "："
                            + "已有");
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }
    private void getUserApplication(){
        if (!NetworkUtils.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(),"请检查网络连接",Toast.LENGTH_SHORT).show();
            return;
        }
        String sessionId = (String) SharedPreferenceUtils.get(activity, "sessionId","");
        HashMap<String,String> map = new HashMap<>();
        map.put("sessionId",sessionId);
        map.put("mobile",(String) SharedPreferenceUtils.get(activity, "mobile", ""));
        OkhttpUtilHelper.get("https://app1.loans.example/api/hundredsLoan/getCreditApplyInfoByProfessionId.ajax", map, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                // The reply can arrive after the fragment is detached, when getActivity is null,
                // so the toast is skipped.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),"网络连接异常",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response, int id) {
                if (getActivity() == null) {
                    return;
                }
                // Declared final so the item click listener created below can read this response.
                final UserApplicationResponse resp = new Gson().fromJson(response.toString(),UserApplicationResponse.class);
                // A null response or any code other than 10000 ends in the failure toast; code
                // 10000 with a null result leaves the screen unchanged.
                if (resp != null && resp.getCode() == 10000){
                    if (resp.getResult() != null){
                        // Concatenating with "" turns the count into text, because setText with a
                        // bare int would be read as a resource id.
                        mTvTotalCount.setText(""+resp.getResult().getTotalSize());
                        adapter.refreshData(resp.getResult().getInfo());
                        // The listener is replaced on each successful load and indexes into this
                        // response's info list, the same list given to the adapter, so position
                        // picks that row's product.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), LoanProductDetailActivity.class);
                                intent.putExtra("id",resp.getResult().getInfo().get(position).getProductId());
                                startActivity(intent);
                            }
                        });
                    }
                }else{
                    Toast.makeText(getActivity(),"获取用户申请失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    @Override
    public void onMobileClick(String customerMobile, String customerName) {
        // A null or empty number is ignored and no dialog opens.
        if (!TextUtils.isEmpty(customerMobile)){
            mobile = customerMobile;
            // A fresh dialog view is built for each tap and the dialog field is overwritten; both
            // buttons send their clicks to this fragment's onClick.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_call_phone,null);
            dialog = new CustomeDialog(getActivity(),R.style.customDialog, v);
            TextView mTvMobileName = (TextView) v.findViewById(R.id.tv_dialog_mobile_name);
            // Shows the number followed by the customer name in full-width parentheses.
            mTvMobileName.setText(customerMobile + "（" + customerName + "）");
            v.findViewById(R.id.tv_dialog_call_phone).setOnClickListener(this);
            v.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_dialog_cancel:
                if (dialog!=null){
                    dialog.dismiss();
                }
                break;
            case R.id.tv_dialog_call_phone:
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call; the number is the one stored by the last onMobileClick.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * Re-runs both requests; it relies on onCreateView having already set the activity field and
     * bound the views.
     */
    public void refreshData(){
        getNameAndCompanyName();
        getUserApplication();
    }
}
