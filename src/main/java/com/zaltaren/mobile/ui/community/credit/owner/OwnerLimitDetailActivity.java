/*
 * Shows the owner's credit limit detail: the total amount, the amount still undrawn, and an
 * expandable list of changes grouped by month. A POST sends the session id and the stored mobile
 * number, and the success callback stores the parsed CreditDetail. It then formats both amounts,
 * builds parallel group and child lists from quotaList, and expands every group. Group clicks are
 * consumed, so the groups stay open. A child click reads the stored creditDetail and opens the
 * bill detail screen only for change type "01". Child clicks can only happen after the adapter is
 * set, and creditDetail is assigned just before that.
 */
package com.zaltaren.mobile.ui.community.credit.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.LimitDetailAdapter;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.CreditDetail;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 额度明细
 */
public class OwnerLimitDetailActivity extends BaseActivity {

    private LimitDetailAdapter limitDetailAdapter;
    private ExpandableListView limitDetailLv;
    /**
     * Month labels. Index i matches itemList index i; both come from the same quotaList entry.
     */
    private List<String> groupList = new ArrayList<>();
    private List<List<CreditDetail.Detail>> itemList = new ArrayList<>();
    /**
     * Set by the success callback and read by the child click listener to find the tapped entry.
     */
    private CreditDetail creditDetail;
    private TextView tvTotalAmount;
    private TextView tvrRemainingUndrawn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_detail);
        initView();
        // Starts the request before onClick registers the listeners. Clicks cannot arrive until
        // the adapter is set in the callback.
        iniDate();
        onClick();
    }


    private void iniDate() {

        getCreditLimit();
    }

    private void onClick(){

        // 屏蔽父布局点击事件
        limitDetailLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true consumes the group click, so the list never collapses the groups
                // that were expanded after loading.
                return true;
            }
        });

        limitDetailLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // groupPosition and childPosition index quotaList and its detailList directly,
                // because the adapter was built from those same lists in the same order.
                CreditDetail.Detail creite = creditDetail.getResult().getQuotaList().get(groupPosition).getDetailList().get(childPosition);
                if (creite.getQuotaChangeType().equals("01")){
                    Intent intent = new Intent(OwnerLimitDetailActivity.this,CreditBillDetailActivity.class);
                    // Passes the whole month's detail list plus the tapped index. For example,
                    // tapping the third entry of the first month sends that month's list and
                    // position 2.
                    intent.putExtra("data",(Serializable)creditDetail.getResult().getQuotaList().get(groupPosition).getDetailList());
                    intent.putExtra("position",childPosition);
                    startActivity(intent);
                }

                // The click is consumed even for types other than "01", which do nothing.
                return true;
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        TextView title_name = (TextView)findViewById(R.id.title_text);
        title_name.setText("额度明细");

        limitDetailLv = (ExpandableListView) findViewById(R.id.detail_list);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvrRemainingUndrawn = (TextView) findViewById(R.id.tv_remaining_undrawn);
    }

    /**
     * 获取额度明细
     */
    private void getCreditLimit(){

        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        // Both onFail and onSuccess call dismiss(), so the spinner closes on either path.
        show();

        HashMap<String,String> params = new HashMap<>();
        params.put("sessionId",(String)SharedPreferenceUtils.get(this,"sessionId",""));
        params.put("phone",(String)SharedPreferenceUtils.get(this,"mobile",""));

        OkhttpUtilHelper.post("https://app1.lending-api.example/kyd_api/adjustquota/getQuota.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object s, int id) {
                dismiss();
                Gson gson = new Gson();

                // Only code 10000 is handled; any other code leaves the screen empty with no
                // message.
                if (10000 == gson.fromJson(s.toString(), ApiResponse.class).getCode()) {

                    creditDetail = gson.fromJson(s.toString(), CreditDetail.class);
                    // Formats with grouping and two decimals. For example, 1234567.5 becomes
                    // "1,234,567.50" and 0 becomes "0.00".
                    DecimalFormat format = new DecimalFormat(",##0.00");
                    tvTotalAmount.setText(format.format(creditDetail.getResult().getTotalAmount()));
                    tvrRemainingUndrawn.setText(format.format(creditDetail.getResult().getAvailableQuota()));
                    // Appends to groupList and itemList without clearing them. This request runs
                    // once, from onCreate.
                    for (int index = 0; index < creditDetail.getResult().getQuotaList().size(); index++) {
                        groupList.add(creditDetail.getResult().getQuotaList().get(index).getMonth());
                        itemList.add(creditDetail.getResult().getQuotaList().get(index).getDetailList());
                    }


                    limitDetailAdapter = new LimitDetailAdapter(OwnerLimitDetailActivity.this, groupList, itemList);
                    limitDetailLv.setAdapter(limitDetailAdapter);
                    // 默认展开所有分组
                    for (int i = 0; i < limitDetailAdapter.getGroupCount(); i++) {
                        // Every group is expanded once the adapter is set. Together with the
                        // consumed group clicks, all months stay open.
                        limitDetailLv.expandGroup(i);
                    }

                    limitDetailLv.setGroupIndicator(null);// 去掉自带的箭头

                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page start and end use the same name, so the analytics calls pair up across onResume and
        // onPause.
        MobclickAgent.onPageStart(this, getLocalClassName()+"(额度明细)");
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(this, getLocalClassName()+"(额度明细)");
    }
}
