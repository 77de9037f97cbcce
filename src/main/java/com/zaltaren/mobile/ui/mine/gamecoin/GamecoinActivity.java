/*
 * Shows the user's coin balance, a percentage comparison and a detail list, fetched once in
 * onCreate. getData posts the stored sessionId. On code 10000 the reply is parsed again as
 * Testbean to fill the views, 9999 clears stored preferences and sends the user to login, and any
 * other code shows the server message.
 */
package com.zaltaren.mobile.ui.mine.gamecoin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.GamecoinAdapter;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.Testbean;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的酷币：酷币数和明细
 */
public class GamecoinActivity extends BaseActivity {
    /**
     * tv_none is shown only when the detail list is null or empty; otherwise the list gets an
     * adapter instead.
     */
    private TextView tv_coolbi, tv_percentage, tv_none;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamecoin);
        initView();
        getData();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("我的酷币");
        tv_coolbi = (TextView) findViewById(R.id.tv_coolbi);
        tv_percentage = (TextView) findViewById(R.id.tv_percentage);
        tv_none = (TextView) findViewById(R.id.tv_none);
        listView = (ListView) findViewById(R.id.lv_gamecoin);
    }

    private void getData() {
        // Returns early with a toast when offline, before show(), so no loading indicator is left
        // open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        // Each callback calls dismiss() as its first step, which closes this indicator.
        show();
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        OkhttpUtilHelper.post("https://app1.api.example/app_api/app/checkIn/getCoolBiDetail.ajax", map, null, new ResponseCallBack() {
            @Override
            public void onSuccess(Object o, int id) {
                dismiss();
                Gson gson = new Gson();
                // Parsed twice: ApiResponse gives the code, then Testbean gives the typed result
                // fields.
                ApiResponse response = gson.fromJson(o.toString(), ApiResponse.class);
                if (10000 == response.getCode()) {
                    Testbean bean = gson.fromJson(o.toString(), Testbean.class);
                    // Appending "" makes the argument a String, so setText shows the value and
                    // never treats a number as a resource id.
                    tv_coolbi.setText(bean.result.coolBi + "");
                    tv_percentage.setText("超过了" + bean.result.percentage + "的用户");
                    if (bean.result.detailList == null || bean.result.detailList.isEmpty()) {
                        tv_none.setVisibility(View.VISIBLE);
                    } else {
                        listView.setAdapter(new GamecoinAdapter(bean.result.detailList, GamecoinActivity.this));
                    }
                } else if (9999 == response.getCode()) {
                    // finish only queues the close; preferences are then cleared and LoginActivity
                    // opens with "star" 6, the same flow DetailsActivity uses with 8.
                    finish();
                    SharedPreferenceUtils.removePreference(GamecoinActivity.this);
                    Intent intent = new Intent(GamecoinActivity.this, LoginActivity.class);
                    intent.putExtra("star", 6);
                    startActivity(intent);
                } else {
                    toast(response.getMsg());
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
}
