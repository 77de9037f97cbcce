/*
 * Shows the invite screen: how many friends were invited, a ranking that switches between this
 * month and last month, an invite share popup, and a link to the full invite list. onCreate loads
 * the count and this month's ranking. Each tab click recolours the tabs and reloads the ranking
 * from the chosen endpoint under URL. Rankings are stored in the ranks field, which the inner
 * RankAdapter reads for every row, so replacing the list and calling notifyDataSetChanged
 * refreshes the ListView.
 */
package com.zaltaren.mobile.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ShareFriendsList;
import com.zaltaren.mobile.bean.ShareMonthList;
import com.zaltaren.mobile.dialog.TurnplatePopupWindow;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 邀请好友：本月 / 上月排行榜、已邀请人数、分享邀请链接、我的邀请名单
 */
public class ShareWithFriendsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Base address of the invite endpoints; each request appends a page name such as
     * getMyInviteUsers.html.
     */
    private static final String URL = "https://app1.lender.example/kyd_api/api/kyd/inviteFriendController/";
    private TextView tv_share_count, tv_this_month, tv_last_month, tv_rank_none;
    private ListView lv_rank;
    /**
     * Shared with RankAdapter; a successful load replaces it with a new list and never sets it to
     * null.
     */
    private List<ShareMonthList.Result> ranks = new ArrayList<>();
    /**
     * Field initializers run before onCreate, so the adapter exists when initView attaches it.
     */
    private RankAdapter adapter = new RankAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_friends);
        initView();
        getShareCount();
        // selectTab is not called here, so the starting tab colours are whatever the layout sets.
        getRank("getCurrentMonInvitedCharts.html");
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("邀请好友");
        tv_share_count = (TextView) findViewById(R.id.tv_share_count);
        tv_this_month = (TextView) findViewById(R.id.tv_this_month);
        tv_last_month = (TextView) findViewById(R.id.tv_last_month);
        tv_rank_none = (TextView) findViewById(R.id.tv_rank_none);
        lv_rank = (ListView) findViewById(R.id.lv_rank);
        lv_rank.setAdapter(adapter);
        tv_this_month.setOnClickListener(this);
        tv_last_month.setOnClickListener(this);
        findViewById(R.id.tv_invite).setOnClickListener(this);
        findViewById(R.id.tv_my_list).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_this_month:
                selectTab(tv_this_month, tv_last_month);
                // Each tab click sends a fresh request, and nothing is cached between tabs.
                getRank("getCurrentMonInvitedCharts.html");
                break;
            case R.id.tv_last_month:
                selectTab(tv_last_month, tv_this_month);
                getRank("getLastMonInvitedCharts.html");
                break;
            case R.id.tv_invite:
                // The stored mobile number is put into the share link as invitedPhone, or is empty
                // if none is saved.
                String mobile = (String) SharedPreferenceUtils.get(this, "mobile", "");
                // showAtLocation uses lv_rank only to reach the window and anchors the popup at
                // its bottom centre.
                new TurnplatePopupWindow(this, null, this, "/app/h5/h5RegisterIndex.html?invitedPhone=" + mobile, "邀请好友",
                        "我正在使用某某集团旗下聚合门户乐享通，推荐给你，快来注册吧！", "http://app1.lending.example/img/share.png")
                        .showAtLocation(lv_rank, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_my_list:
                startActivity(new Intent(this, ShareListActivity.class));
                break;
        }
    }

    private void selectTab(TextView selected, TextView other) {
        // The selected tab gets colorPrimary and the other gets the plain text colour.
        selected.setTextColor(getResources().getColor(R.color.colorPrimary));
        other.setTextColor(getResources().getColor(R.color.text));
    }

    //已邀请人数
    private void getShareCount() {
        HashMap<String, String> map = new HashMap<>();
        // userId is the stored customerId; with pageSize 100 the count comes from this single
        // page.
        map.put("userId", (String) SharedPreferenceUtils.get(this, "customerId", ""));
        map.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        map.put("currentPage", "1");
        map.put("pageSize", "100");
        OkhttpUtilHelper.post(URL + "getMyInviteUsers.html", map, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object o, int id) {
                ShareFriendsList bean = new Gson().fromJson(o.toString(), ShareFriendsList.class);
                // The count is the size of customerEntities in the first result element; e.g. 3
                // entities show "已邀请 3 位好友". Code 10000 with an empty result changes nothing and
                // shows no message.
                if (10000 == bean.getCode() && bean.getResult() != null && bean.getResult().size() > 0) {
                    tv_share_count.setText("已邀请 " + bean.getResult().get(0).getCustomerEntities().size() + " 位好友");
                } else if (10000 != bean.getCode()) {
                    // Only codes other than 10000 show the server message.
                    toast(bean.getMsg());
                }
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    //本月 / 上月排行榜
    private void getRank(String path) {
        // Matched by dismiss() in both callbacks.
        show();
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        OkhttpUtilHelper.post(URL + path, map, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object o, int id) {
                dismiss();
                ShareMonthList bean = new Gson().fromJson(o.toString(), ShareMonthList.class);
                if (10000 == bean.getCode()) {
                    // A null result becomes an empty list, which keeps ranks non-null for getCount
                    // and the empty label.
                    ranks = bean.getResult() == null ? new ArrayList<ShareMonthList.Result>() : bean.getResult();
                    adapter.notifyDataSetChanged();
                    // The empty label is shown only when the new ranking has no rows.
                    tv_rank_none.setVisibility(ranks.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // On an error code the ranking already shown stays in place.
                    toast(bean.getMsg());
                }
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                dismiss();
                toast("请检查网络连接");
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    private class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the current ranks field on each call, so reassigning ranks takes effect at
            // notifyDataSetChanged.
            return ranks.size();
        }

        @Override
        public Object getItem(int position) {
            return ranks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and then reused through convertView; every text is set
                // below, so a reused row shows no old data.
                convertView = LayoutInflater.from(ShareWithFriendsActivity.this).inflate(R.layout.listview_share2, null);
            }
            ShareMonthList.Result item = ranks.get(position);
            // Below, the rank is position + 1. A phone of 7 or more characters shows its first 3,
            // "****" and its last 4, so "12345678901" becomes "123****8901" and a 7-character
            // "1234567" becomes "123****4567". A null or shorter phone falls back to the customer
            // name.
            String phone = item.getCustomerPhone();
            ((TextView) convertView.findViewById(R.id.text)).setText((position + 1) + "");
            ((TextView) convertView.findViewById(R.id.username)).setText(phone != null && phone.length() >= 7
                    ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : item.getCustomerName());
            ((TextView) convertView.findViewById(R.id.time)).setText(item.getInviteNums() + "人");
            return convertView;
        }
    }
}
