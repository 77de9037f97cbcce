/*
 * Shows the credit lines offered to the current user that still await a decision, and lets the
 * user accept one of them or reject. onCreate binds the views, then loads the offer list with the
 * stored session id, builds the adapter and records the tapped row in location. Accepting requires
 * a picked row and posts that row's ownerId with flag "10", while rejecting posts flag "00" with
 * no owner. On the confirm reply, code 20003 opens MyLimitActivity for the picked row's ownerNo
 * and closes this screen, code 20004 opens MainActivity, and any other code is only shown as a
 * toast.
 */
package com.zaltaren.mobile.ui.community.credit.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.SelectCreditListAdapter;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.UndeterminedCredit;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.community.credit.MyLimitActivity;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 等待确认的成员
 */
public class UndeterminedMemberActivity extends BaseActivity {
    private ListView creditList;
    private SelectCreditListAdapter selectCreditListAdapter;
    private TextView tvAgreement,tvTurnDown,tvCreditNumber;
    /**
     * Last successfully loaded offer list; CreditConfirm reads the picked entry from it by
     * location, so it stays null until addCreditMember gets code 10000.
     */
    private UndeterminedCredit undeterminedCredit;
    /**
     * Index into undeterminedCredit's result list of the row the user tapped; -1 means nothing is
     * picked yet, which blocks the agree button.
     */
    private int location = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_undetermined_member);
        // initView must run first, because initDate and onClick both use the view fields it
        // assigns and would hit null fields otherwise.
        initView();
        initDate();
        onClick();
    }

    /**
     * 得到数据
     */
    private void initDate() {
        addCreditMember();
    }

    private void onClick() {
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agree request sends the picked row's ownerId, so with no row picked it stops
                // at a toast instead.
                if(location == -1){
                    toast("请先选择在确认");
                }else{
                    CreditConfirm("10");
                }
            }
        });
        tvTurnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejection is sent straight away, with neither a selection check nor an ownerId.
                CreditConfirm("00");
            }
        });

    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView)findViewById(R.id.title_text)).setText("授信管理");
        creditList = (ListView) findViewById(R.id.credit_list);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        tvTurnDown = (TextView) findViewById(R.id.tv_turn_down);
        tvCreditNumber = (TextView) findViewById(R.id.tv_credit_number);
    }

    /**
     * 获取授信列表
     */
    private void addCreditMember() {
        // Without a network the load is skipped and only a toast is shown, so the list stays
        // empty.
        if(!NetworkUtils.isNetworkAvailable(this)){
            toast("请检查网络连接");
            return;
        }
        show();
        HashMap<String,String> map = new HashMap<>();
        // The session id stored in SharedPreferences identifies the user to the server; the third
        // argument is the default used when nothing is stored.
        map.put("sessionId",(String) SharedPreferenceUtils.get(this, "sessionId",""));
        OkhttpUtilHelper.get("https://app1.example/kyd_api/familycredit/nonOwnerCreditList.ajax", map, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onSuccess(Object response, int id) {
                Log.e("1111111111111",response.toString());
                dismiss();
                Gson gson = new Gson();
                // The body is parsed twice: first as ApiResponse just to read the code and
                // message, then, only for code 10000, as UndeterminedCredit for the list itself.
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                if (10000 == apiResponse.getCode()) {
                    undeterminedCredit = gson.fromJson(response.toString(), UndeterminedCredit.class);
                    // The count comes from the result size; for example three offers give
                    // "您收到3笔授信额度".
                    tvCreditNumber.setText("您收到"+undeterminedCredit.getResult().size()+"笔授信额度");
                    selectCreditListAdapter = new SelectCreditListAdapter(UndeterminedMemberActivity.this, undeterminedCredit.getResult());
                    creditList.setAdapter(selectCreditListAdapter);
                    // The callback stores the tapped index for the agree button and calls
                    // notifyDataSetChanged so the list redraws after each pick.
                    selectCreditListAdapter.setCheckCallBackInterface(new SelectCreditListAdapter.CheckCallBackInterface() {
                        @Override
                        public void selectPosition(int position) {
                            location = position;
                            selectCreditListAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    toast(apiResponse.getMsg());
                }
            }
        });
    }

    /**
     * 用户确认授信
     * 00:拒绝
     * 10:同意
     */
    private void CreditConfirm(String flag){
        if(!NetworkUtils.isNetworkAvailable(this)){
            toast("请检查网络连接");
            return;
        }
        show();
        HashMap<String,String> map = new HashMap<>();
        map.put("sessionId",(String) SharedPreferenceUtils.get(UndeterminedMemberActivity.this, "sessionId",""));
        map.put("operateFlag",flag);
        // Only agreement names an owner, taken from the row at location.
        if(flag.equals("10")) {
            map.put("ownerId", undeterminedCredit.getResult().get(location).getOwnerId());
        }
        OkhttpUtilHelper.post("https://app1.example/kyd_api/familycredit/nonOwnerCreditConfirm.ajax", map, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onSuccess(Object response, int id) {
                dismiss();
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                if(20003 == apiResponse.getCode()){
                    Intent intent = new Intent(UndeterminedMemberActivity.this,MyLimitActivity.class);
                    intent.putExtra("ownerNo",undeterminedCredit.getResult().get(location).getOwnerNo());
                    startActivity(intent);
                    // finish after startActivity closes this screen, so going back from
                    // MyLimitActivity does not return to the list.
                    finish();
                    toast(apiResponse.getMsg());
                }else if(20004 == apiResponse.getCode()){
                    // Unlike the 20003 branch, this screen is not finished here and stays on the
                    // back stack under MainActivity.
                    startActivity(new Intent(UndeterminedMemberActivity.this,MainActivity.class));
                    toast(apiResponse.getMsg());
                }else{
                    toast(apiResponse.getMsg());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause report the same page name, so each visible period is recorded as
        // one start and end pair.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(成员授信管理)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this,getLocalClassName()+"(成员授信管理)");
    }
}
