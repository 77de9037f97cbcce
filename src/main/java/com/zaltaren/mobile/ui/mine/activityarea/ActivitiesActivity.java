/*
 * Shows a screen of promotional activities fetched over HTTP, plus two image buttons that open the
 * sign-in and invite-friends screens. onCreate builds the views, starts the request, then
 * registers a receiver that closes the screen when an "ACTION_H5_GOTOTAB" broadcast arrives. The
 * success callback parses the JSON into bannerList, saves the item count in shared preferences and
 * fills the list. The item click listener reads the same bannerList by position to open a web
 * page. onResume and onPause report the page's start and end to an analytics agent.
 */
package com.zaltaren.mobile.ui.mine.activityarea;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.ActivitiesAdapter;
import com.zaltaren.mobile.bean.Activities;
import com.zaltaren.mobile.bean.BannerList;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.home.sign.SignInActivity;
import com.zaltaren.mobile.ui.mine.ShareWithFriendsActivity;
import com.zaltaren.mobile.utils.BannerWebUtil;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * desc: 活动专区
 */
public class ActivitiesActivity extends BaseActivity implements View.OnClickListener {
    private ListView activities;
    private RelativeLayout rel_none;
    private ImageView img1; //签到
    private ImageView img2; //邀请好友

    private List<Activities> datas = new ArrayList<>();
    /**
     * Shared by the success callback, which assigns it, and the item click listener, which reads
     * it by row position.
     */
    private BannerList bannerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        // Must come before initDate, which sets a listener on the list view and whose callback
        // toggles rel_none.
        initView();
        initDate();

        // The action string must match the one the sender broadcasts and the one checked in
        // onReceive.
        IntentFilter gotoTabFilter = new IntentFilter("ACTION_H5_GOTOTAB");
        registerReceiver(gotoTabReceiver, gotoTabFilter);
    }

    private BroadcastReceiver gotoTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_H5_GOTOTAB")){
                finish();
            }
        }
    };


    private void initDate() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageTypeId", "2");
        OkhttpUtilHelper.get("https://app1.example/app_api/carouselFigure/carouselFigureList.html", params, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onSuccess(Object o, int id) {
                Log.e("---------------", "轮播网络图o.toString():" + o.toString());
                try {
                    bannerList = new Gson().fromJson(o.toString(), BannerList.class);
                    // Both sides are compared as strings, so a code of 10000 matches whether the
                    // bean holds it as a number or as text.
                    if (("" + 10000).equals(bannerList.getCode() + "")) {
                        if(bannerList.getResult().size() > 0) {
                            // The count is stored under "activity_nub" only when the result is
                            // non-empty, so an empty result keeps any earlier stored value.
                            SharedPreferenceUtils.put(ActivitiesActivity.this, "activity_nub", Integer.valueOf(bannerList.getResult().size()));
                            rel_none.setVisibility(View.GONE);
                            ActivitiesAdapter adapter = new ActivitiesAdapter(bannerList.getResult(), ActivitiesActivity.this);
                            activities.setAdapter(adapter);
                        } else {
                            // Shows the "no more activities" placeholder in place of the list.
                            rel_none.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception e) {
                    // A JSON parse error or a null result lands here, so the list and placeholder
                    // keep their initial state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Call call, Exception e, int id) {

            }
        });

        // Attached before any response arrives; the position indexes bannerList.getResult(), the
        // same list the adapter was built from.
        activities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The app address, link and title of the tapped item are passed on to open a web
                // view.
                BannerWebUtil.openWebView(ActivitiesActivity.this,
                        bannerList.getResult().get(position).getAppAddr(),
                        bannerList.getResult().get(position).getLinkUrl(),
                        bannerList.getResult().get(position).getTitle());
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText("活动专区");
        img1 = (ImageView) findViewById(R.id.img_1); //签到
        img2 = (ImageView) findViewById(R.id.img2); //邀请好友
        rel_none = (RelativeLayout) findViewById(R.id.rel_none); //暂无更加精彩活动
        activities = (ListView) findViewById(R.id.lv_activityArea); //活动布局
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two image ids are handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.img_1: //签到
                startActivity(new Intent(this, SignInActivity.class));
                break;
            case R.id.img2: //邀请好友
                startActivity(new Intent(this, ShareWithFriendsActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Names the page by its local class name plus a fixed suffix; onPause must send the same
        // name to close the page.
        MobclickAgent.onPageStart(this, this.getLocalClassName()+"(活动专区)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, this.getLocalClassName()+"(活动专区)");
    }
}
