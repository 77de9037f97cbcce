/*
 * Drives the community-life screen: four tiles and an "open" label each lead to another screen.
 * Tiles check the stored login flag first and send logged-out users to LoginActivity with a
 * per-tile "star" extra. The family-credit and payment tiles ask the server for the user's status
 * and pick the destination from the reply. On each resume while logged in, a credit query shows or
 * hides the open label. A receiver registered in onActivityCreated and unregistered in
 * onDestroyView refetches paid bills after an "action.PaySuccess" broadcast. Every request sends
 * the sessionId stored in SharedPreferenceUtils.
 */
package com.zaltaren.mobile.ui.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.AlreadyPay;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.CreditBean;
import com.zaltaren.mobile.bean.CreditEndBean;
import com.zaltaren.mobile.bean.TGTbean;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.community.credit.CreditActivity;
import com.zaltaren.mobile.ui.community.credit.CreditResultActivity;
import com.zaltaren.mobile.ui.community.credit.HouseApplyActivity;
import com.zaltaren.mobile.ui.community.credit.MyLimitActivity;
import com.zaltaren.mobile.ui.community.credit.member.UndeterminedMemberActivity;
import com.zaltaren.mobile.ui.community.credit.owner.AplyCreditFailedActivity;
import com.zaltaren.mobile.ui.community.credit.owner.OwnerCreditManageActivity;
import com.zaltaren.mobile.ui.community.property.AddPayActivity;
import com.zaltaren.mobile.ui.community.property.PayBillActivity;
import com.zaltaren.mobile.ui.community.repairs.CommunityRepairsActivty;
import com.zaltaren.mobile.utils.ClickUtil;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentLive extends Fragment implements View.OnClickListener {
    View mView;
    private Context context;
    private LinearLayout rel_family;
    private LinearLayout rel_money;
    private LinearLayout rel_fix;
    private LinearLayout rel_door;
    private CreditEndBean apply;
    /**
     * Made visible when getfamilycredit returns 10000 and hidden for any other code; tapping it
     * opens CreditResultActivity without a login check.
     */
    private TextView open;

    /**
     * Reacts to a single action; fetching paid bills is the only work done on a payment broadcast.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.PaySuccess")) {
                //查询已缴费账单
                alreadyPayCost();
            }
        }
    };

    /**
     * Only inflates here; views are bound in onActivityCreated, after context has been set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_live, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView searches mView, so it depends on onCreateView having run first. The receiver is
        // registered here and removed in onDestroyView, which keeps one registration per view
        // lifetime.
        super.onActivityCreated(savedInstanceState);
        context = this.getActivity();
        initView();
        initBroadcastReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters on the same activity the receiver was registered on in
        // initBroadcastReceiver.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }

    //初始化视图
    private void initView() {
        rel_family = (LinearLayout) mView.findViewById(R.id.rel_family);
        rel_money = (LinearLayout) mView.findViewById(R.id.rel_money);
        rel_fix = (LinearLayout) mView.findViewById(R.id.rel_fix);
        rel_door = (LinearLayout) mView.findViewById(R.id.rel_door);
        open = (TextView) mView.findViewById(R.id.open);
        rel_family.setOnClickListener(this);
        rel_money.setOnClickListener(this);
        rel_fix.setOnClickListener(this);
        rel_door.setOnClickListener(this);
        open.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The login flag is read fresh on every tap and defaults to false when nothing was stored.
        switch (v.getId()) {
            case R.id.rel_family://家庭授信
                // The family-credit and payment tiles act only when ClickUtil.isFastClick()
                // returns true; the repair and door tiles have no such check.
                if (ClickUtil.isFastClick()) {
                    boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false);
                    if (!isLogin) {
                        intent = new Intent(getActivity(), LoginActivity.class);
                        // Each tile passes its own star extra to LoginActivity: 15 here, 19 for
                        // payment, 23 for repair and 22 for the door tile.
                        intent.putExtra("star", 15);
                        startActivity(intent);
                    } else {
                        //判断是否有家庭授信
                        hasCredit();
                    }
                }
                break;
            case R.id.rel_money://物业缴费
                if (ClickUtil.isFastClick()) {
                    boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false);
                    if (!isLogin) {
                        intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("star", 19);
                        startActivity(intent);
                    } else {
                        isExist();
                    }
                }
                break;
            case R.id.rel_fix://家园维修
                boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false);
                if (isLogin) {
                    intent = new Intent(getActivity(), CommunityRepairsActivty.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 23);
                    startActivity(intent);
                }
                break;
            case R.id.rel_door://门禁
                boolean login = (boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false);
                if (login) {
                    intent = new Intent(getActivity(), CommunityServiceActivty.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 22);
                    startActivity(intent);
                }
                break;
            case R.id.open://已授信：查看家庭授信额度
                // Reachable only while the label is visible, which doFamilyCredit controls.
                startActivity(new Intent(getActivity(), CreditResultActivity.class));
                break;
        }
    }

    //判断是否是物业客户
    public void isExist() {

        // 网络请求参数
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sessionId", (String) SharedPreferenceUtils.get(getContext(), "sessionId", ""));

        // 网络请求实现、处理
        String url = "https://app1.api-host.example/kyd_api/owner/isExist.ajax";
        // On code 10000, a result of "F" opens AddPayActivity and "T" opens PayBillActivity. Any
        // other result or code opens nothing.
        OkhttpUtilHelper.get(url, paramsMap, null, new ResponseCallBack() {
            // 请求成功后，对返回结果的处理
            @Override
            public void onSuccess(Object response, int id) {
                TGTbean tbean = new Gson().fromJson(response.toString(), TGTbean.class);
                //是否绑定物业账户
                if (10000 == tbean.getCode()) {
                    if (tbean.getResult().equals("F")) {
                        //尚未绑定账单
                        Intent intent = new Intent(getActivity(), AddPayActivity.class);
                        startActivity(intent);
                    } else if (tbean.getResult().equals("T")) {
                        //已经绑定过账单
                        Intent intent = new Intent(getContext(), PayBillActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    //查询已支付账单
    public void alreadyPayCost() {
        // Called from the payment broadcast receiver with the stored session.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sessionId", (String) SharedPreferenceUtils.get(getContext(), "sessionId", ""));

        String url = "https://app1.api-host.example/kyd_api/app/getPaidBill.ajax";
        OkhttpUtilHelper.post(url, paramsMap, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object response, int id) {
                Gson gson = new Gson();

                Log.e("1111111111",response.toString());
                // The reply is parsed twice: first as ApiResponse to read the code, then, only on
                // 10000, as AlreadyPay for the bill details.
                ApiResponse ar = gson.fromJson(response.toString(), ApiResponse.class);
                if (10000 == ar.getCode()) {
                    AlreadyPay alreadyPay = gson.fromJson(response.toString(), AlreadyPay.class);
                    String cName = null;
                    if (null != alreadyPay.getResult().getBillName()) {
                        // An empty bill name ends up as null, the same as a missing one.
                        cName = alreadyPay.getResult().getBillName().isEmpty() ? null : alreadyPay.getResult().getBillName();
                    }
                    AlreadyPay.PaidBill costMoney = alreadyPay.getResult().getBePaidBill();
                } else {
                    int status = ar.getCode();
                }
            }

            // Failures here are ignored, with no toast.
            @Override
            public void onFail(Call call, Exception e, int id) {
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    //判断是否是家庭授信客户
    private void hasCredit() {
        // Uses the OkHttpUtils and OkHttpHandler client instead of OkhttpUtilHelper; of its
        // callbacks only success and failure do anything.
        OkHttpParams okHttpParams = new OkHttpParams();
        okHttpParams.put("sessionId", (String) SharedPreferenceUtils.get(getContext(), "sessionId", ""));
        String url = "https://app1.api-host.example/kyd_api/familycredit/isFamilyCredit.ajax";

        OkHttpUtils.get(url, okHttpParams, new OkHttpHandler() {
            @Override
            public void start() {

            }

            @Override
            public void success(String response) {
                Log.e("---------------", "家庭授信：" + response);

                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);
                // Code 10000 means status data is present, and the reply is re-parsed as
                // CreditBean. Code 10001 opens HouseApplyActivity, and any other code does
                // nothing.
                if (apiResponse.getCode() == 10000) {
                    CreditBean creditBean = gson.fromJson(response, CreditBean.class);
                    //判断授信状态
                    if (creditBean.result.creditRole.equals("1")) {
                        if (creditBean.result.verifyStatus.equals("02")) {
                            //跳转家庭授信审批管理页面
                            startActivity(new Intent(getContext(), OwnerCreditManageActivity.class));
                        } else if (creditBean.result.verifyStatus.equals("01")) {
                            Intent intent = new Intent(getContext(), CreditActivity.class);
                            startActivity(intent);
                        } else if (creditBean.result.verifyStatus.equals("03")) {
                            //授信失败
                            Intent intent = new Intent(getActivity(), AplyCreditFailedActivity.class);
                            // The application time is passed on for the failure screen to receive.
                            intent.putExtra("time", creditBean.result.getApplyTime());
                            startActivity(intent);
                        }
                    } else {
                        //被托管人待确认跳转授信管理页
                        if (creditBean.result.verifyStatus.equals("05")) {
                            Intent intent = new Intent(getContext(), UndeterminedMemberActivity.class);
                            startActivity(intent);
                        }
                        //带回授信编号
                        if (creditBean.result.verifyStatus.equals("06")) {
                            Intent intent = new Intent(getContext(), MyLimitActivity.class);
                            intent.putExtra("ownerNo", creditBean.result.getOwnerNo());
                            startActivity(intent);
                        }

                    }
                } else if (apiResponse.getCode() == 10001) {
                    //跳转授信填写信息页面
                    startActivity(new Intent(getActivity(), HouseApplyActivity.class));
                }
            }

            @Override
            public void failure() {
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
            }
        });
    }

    //查询是否已授信
    private void doFamilyCredit() {
        ((MainActivity)getActivity()).show();
        // Runs only from onResume while logged in. The host must be a MainActivity, since show()
        // here and dismiss() in the callbacks both cast to it.
        String sessionId = (String) SharedPreferenceUtils.get(getActivity(), "sessionId", "");

        // 网络请求参数
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("sessionId", sessionId);

        // 网络请求实现、处理
        String url = "https://app1.api-host.example/kyd_api/familycredit/getfamilycredit.ajax";
        OkhttpUtilHelper.get(url, paramsMap, null, new ResponseCallBack() {
            // 请求成功后，对返回结果的处理
            @Override
            public void onSuccess(Object response, int id) {
                Log.e("=----------------", "是否已授信：" + response.toString());
                // A reply that arrives after the fragment has detached is dropped, because
                // getActivity() is then null and both the cast and the label update need an
                // attached host.
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity)getActivity()).dismiss();
                Gson gson = new Gson();
                ApiResponse aresponse = gson.fromJson(response.toString(), ApiResponse.class);
                // Only 10000 shows the label; 9999 and every other code hide it.
                if(10000 == aresponse.getCode()){//已授信
                    open.setVisibility(View.VISIBLE);
                }else if(9999 == aresponse.getCode()){//还未授信
                    open.setVisibility(View.GONE);
                }else{
                    open.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                // Same detach check as onSuccess before the toast and dismiss().
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
                ((MainActivity)getActivity()).dismiss();
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    private void initBroadcastReceiver() {
        // 注册接收支付成功广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.PaySuccess");
        // Registered on the host activity, which must still be attached when onActivityCreated
        // calls this.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面统计开始
        MobclickAgent.onPageStart(getContext(), "MainActivity(社区生活)");
        // Rerunning the credit query on each resume refreshes the open label after returning from
        // the credit screens.
        boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false);
        if(isLogin){
            doFamilyCredit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面统计结束
        MobclickAgent.onPageEnd(getContext(), "MainActivity(社区生活)");
    }

}
