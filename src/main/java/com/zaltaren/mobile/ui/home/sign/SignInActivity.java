/*
 * Shows a seven-slot weekly sign-in screen, loads the week's sign-in state and a gift list from
 * the server, and lets a logged-in user sign in after a permission request, a camera probe and the
 * MSLiveVerifyManager flow. onCreate builds the views, registers a refresh receiver and calls
 * checkLogin, which requests the week data with either the stored session id or an empty one. A
 * successful reply goes to initData, which marks today's slot, fills each day, shows the day count
 * and then chains the gift request. Sign-in runs onClick → doSignIn → permissionSuccess → doFace →
 * onActivityResult (request code 123); result code 0 there posts signIn.ajax and opens
 * QianActivity. The requests share one loading dialog through show, isShowing and dismiss; show
 * hides the scroll view, and the finishing paths make it visible again. In every reply, server
 * code 10000 means success, and 9999 clears preferences and sends the user to LoginActivity.
 */
package com.zaltaren.mobile.ui.home.sign;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zenlenix.MSLiveVerify.MSLiveVerifyManager;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MPermissionsActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.GiftAdapter;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.FaceBean;
import com.zaltaren.mobile.bean.SignInBean;
import com.zaltaren.mobile.bean.SignInGiftBean;
import com.zaltaren.mobile.bean.SignInSuccessBean;
import com.zaltaren.mobile.dialog.AlertDialogUtil;
import com.zaltaren.mobile.dialog.CustomSignRuleDialog;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.myinterface.ProgressDialogShowing;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MPermissionsActivity supplies requestPermission and the permissionSuccess callback used by the
 * sign-in path; ProgressDialogShowing is met by show, isShowing and dismiss below.
 */
public class SignInActivity extends MPermissionsActivity implements View.OnClickListener, ProgressDialogShowing {
    /**
     * btn_right is the title-bar button that opens the rules dialog; mDay holds the formatted day
     * count and coolBi text written by setDays.
     */
    private TextView btn_right, mDay;
    /**
     * One container per week slot, indexes 0 to 6; setToDay selects the one at mSeleDay.
     */
    private LinearLayout mDayll1, mDayll2, mDayll3, mDayll4, mDayll5, mDayll6, mDayll7;
    /**
     * Static field through which doFace reaches getInstance for every call into the verify
     * manager.
     */
    private static MSLiveVerifyManager msface;
    /**
     * Created in setGift's callback; setDays updates it only when it is non-null, because the gift
     * reply arrives after the week reply.
     */
    private GiftAdapter adapter;
    /**
     * Owned by show, isShowing and dismiss; isShowing sets it back to null once the dialog is no
     * longer showing.
     */
    private Dialog progressDialog;
    private TextView tv_hint;
    private RelativeLayout rel_sign;
    private ImageView img_hint;
    private ScrollView mSignScrollView;
    /**
     * Index in weekDateList whose signInTime equals the server's today; setToDay reads it, and it
     * keeps its previous value (0 at first) when no entry matches.
     */
    private int mSeleDay;
    private ImageView mDayiv1, mDayiv2, mDayiv3, mDayiv4, mDayiv5, mDayiv6, mDayiv7;
    /**
     * mDaytv1 to mDaytv7 are the top label row, where today's label gets a fixed character;
     * mDaytv11 to mDaytv17 receive the date text from setTextDay.
     */
    private TextView mDaytv1, mDaytv2, mDaytv3, mDaytv4, mDaytv5, mDaytv6, mDaytv7, mDaytv11, mDaytv12, mDaytv13, mDaytv14, mDaytv15, mDaytv16, mDaytv17;
    /**
     * Connectors coloured up to and including today's index: for mSeleDay = 3, line01 through
     * line04 are coloured.
     */
    private View line01, line02, line03, line04, line05, line06, line07;
    private static final int SUCCESS = 1;
    private ListView mGiftLV;
    /**
     * The no-argument Handler binds to the looper of the thread building the activity, so the
     * reload it triggers runs on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only SUCCESS is handled, and it reloads the logged-in week data; any other what
            // value is ignored.
            switch (msg.what) {
                case SUCCESS:
                    getSignInMsg();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there depends on it.
        super.setContentView(R.layout.activity_sign_in);
        initView();
        // initListener must follow initView, because it uses btn_right and rel_sign.
        initListener();
        initBroadcastReceiver();
        // The receiver is registered before the first load, so a refresh broadcast arriving during
        // that load also triggers a reload.
        checkLogin();
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Stores the device date as yyyy-MM-dd under the key "today" on every creation of this
        // screen.
        SharedPreferenceUtils.put(this, "today", simpleDateFormat.format(date));
    }

    /**
     * Cached coolBi from the last logged-in setDays, handed to the gift adapter; it stays 0 while
     * logged out.
     */
    private int coolBi = 0;
    /**
     * 刷新签到数据的广播
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the "action.SignIn" action matches, the same one registered in
            // initBroadcastReceiver.
            if (action.equals("action.SignIn")) {
                reFreshIcon();
            }
        }
    };

    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.SignIn");
        // Registered in onCreate and unregistered in onDestroy; the two calls are paired.
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    /**
     * Routes the reload through the handler's SUCCESS case instead of calling getSignInMsg
     * directly from onReceive.
     */
    private void reFreshIcon() {
        Message msg = Message.obtain();
        msg.what = SUCCESS;
        handler.sendEmptyMessage(SUCCESS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate; without it the activity would remain held by
        // the receiver registration.
        unregisterReceiver(mRefreshBroadcastReceiver);
    }

    private void initListener() {
        btn_right.setOnClickListener(this);
        rel_sign.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // The parent's initView runs first, before this screen's own views are looked up.
        super.initView();
        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.sign);
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_right.setText("签到规则");
        btn_right.setVisibility(View.VISIBLE);
        mDay = (TextView) findViewById(R.id.sign_day_tv);
        mSignScrollView = (ScrollView) findViewById(R.id.sign_scrollview);
        mDayll1 = (LinearLayout) findViewById(R.id.sign_day_ll_1);
        mDayll2 = (LinearLayout) findViewById(R.id.sign_day_ll_2);
        mDayll3 = (LinearLayout) findViewById(R.id.sign_day_ll_3);
        mDayll4 = (LinearLayout) findViewById(R.id.sign_day_ll_4);
        mDayll5 = (LinearLayout) findViewById(R.id.sign_day_ll_5);
        mDayll6 = (LinearLayout) findViewById(R.id.sign_day_ll_6);
        mDayll7 = (LinearLayout) findViewById(R.id.sign_day_ll_7);

        mDaytv1 = (TextView) findViewById(R.id.sign_day_tv_1);
        mDaytv2 = (TextView) findViewById(R.id.sign_day_tv_2);
        mDaytv3 = (TextView) findViewById(R.id.sign_day_tv_3);
        mDaytv4 = (TextView) findViewById(R.id.sign_day_tv_4);
        mDaytv5 = (TextView) findViewById(R.id.sign_day_tv_5);
        mDaytv6 = (TextView) findViewById(R.id.sign_day_tv_6);
        mDaytv7 = (TextView) findViewById(R.id.sign_day_tv_7);

        mDaytv11 = (TextView) findViewById(R.id.sign_day_tv1_1);
        mDaytv12 = (TextView) findViewById(R.id.sign_day_tv1_2);
        mDaytv13 = (TextView) findViewById(R.id.sign_day_tv1_3);
        mDaytv14 = (TextView) findViewById(R.id.sign_day_tv1_4);
        mDaytv15 = (TextView) findViewById(R.id.sign_day_tv1_5);
        mDaytv16 = (TextView) findViewById(R.id.sign_day_tv1_6);
        mDaytv17 = (TextView) findViewById(R.id.sign_day_tv1_7);

        mDayiv1 = (ImageView) findViewById(R.id.sign_day_iv_1);
        mDayiv2 = (ImageView) findViewById(R.id.sign_day_iv_2);
        mDayiv3 = (ImageView) findViewById(R.id.sign_day_iv_3);
        mDayiv4 = (ImageView) findViewById(R.id.sign_day_iv_4);
        mDayiv5 = (ImageView) findViewById(R.id.sign_day_iv_5);
        mDayiv6 = (ImageView) findViewById(R.id.sign_day_iv_6);
        mDayiv7 = (ImageView) findViewById(R.id.sign_day_iv_7);

        line01 = findViewById(R.id.line01);
        line02 = findViewById(R.id.line02);
        line03 = findViewById(R.id.line03);
        line04 = findViewById(R.id.line04);
        line05 = findViewById(R.id.line05);
        line06 = findViewById(R.id.line06);
        line07 = findViewById(R.id.line07);

        img_hint = (ImageView) findViewById(R.id.img_hint);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        rel_sign = (RelativeLayout) findViewById(R.id.rel_sign);

        mGiftLV = (ListView) findViewById(R.id.sign_in_lv);
    }

    /**
     * Chooses the request by the stored isLogin flag (default false); when logged out, it also
     * sets the hint text and hides the status image.
     */
    public void checkLogin() {
        if ((boolean) SharedPreferenceUtils.get(SignInActivity.this, "isLogin", false)) {
            getSignInMsg();
        } else {
            getNoLoginSignInMsg();
            tv_hint.setText("请登录后签到");
            img_hint.setVisibility(View.GONE);
        }
    }

    /**未登陆状态下的签到接口*/
    private void getNoLoginSignInMsg() {
        // Without a network it toasts and returns before show(), so no loading dialog is left
        // open.
        if (!NetworkUtils.isNetworkAvailable(SignInActivity.this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        String url = "https://app1.api.example/app_api/app/checkIn/getData.ajax";
        HashMap<String, String> map = new HashMap<>();
        // The logged-out request sends an empty sessionId.
        map.put("sessionId", "");
        OkhttpUtilHelper.post(url, map, null, new ResponseCallBack() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object o, int id) {
                Gson gson = new Gson();
                // The body is parsed twice: once as ApiResponse to read the code, then as
                // SignInBean only on success.
                ApiResponse response = gson.fromJson(o.toString(), ApiResponse.class);
                if (10000 == response.getCode()) {
                    SignInBean signInBean = gson.fromJson(o.toString(), SignInBean.class);
                    String today = signInBean.result.today;
                    List<SignInBean.ResultBean.WeekDateListBean> weekDateList = signInBean.result.weekDateList;
                    // Scans every entry and keeps the last index whose signInTime equals today; on
                    // no match mSeleDay is unchanged.
                    for (int i = 0; weekDateList.size() > i; i++) {
                        if (weekDateList.get(i).signInTime.equals(today)) {
                            mSeleDay = i;
                        }
                    }

                    // initData does not close the dialog itself; setGift's callback dismisses it
                    // and shows the scroll view.
                    initData(signInBean);
                } else if (9999 == response.getCode()) {
                    // Session code 9999: finishes this screen, clears preferences and opens
                    // LoginActivity with extra star = 10.
                    finish();
                    SharedPreferenceUtils.removePreference(SignInActivity.this);
                    Intent intent2 = new Intent(SignInActivity.this, LoginActivity.class);
                    intent2.putExtra("star", 10);
                    startActivity(intent2);

                } else {
                    toast(response.getMsg());
                    dismiss();
                    // Error path: the content is made visible again, since show() hid it.
                    mSignScrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    public void getSignInMsg() {
        if (!NetworkUtils.isNetworkAvailable(SignInActivity.this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        String url = "https://app1.api.example/app_api/app/checkIn/getData.ajax";
        HashMap<String, String> map = new HashMap<>();
        // Sends the stored sessionId, or "" if none was saved.
        map.put("sessionId", (String) SharedPreferenceUtils.get(SignInActivity.this, "sessionId", ""));
        OkhttpUtilHelper.post(url, map, null, new ResponseCallBack() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object o, int id) {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(o.toString(), ApiResponse.class);
                if (10000 == response.getCode()) {
                    SignInBean signInBean = gson.fromJson(o.toString(), SignInBean.class);
                    String today = signInBean.result.today;
                    List<SignInBean.ResultBean.WeekDateListBean> weekDateList = signInBean.result.weekDateList;
                    // Defaults to "0", so when no entry matches today the hint asks the user to
                    // sign in.
                    String successFlg = "0";
                    for (int i = 0; weekDateList.size() > i; i++) {
                        if (weekDateList.get(i).signInTime.equals(today)) {
                            successFlg = weekDateList.get(i).successFlg;
                            mSeleDay = i;
                        }
                    }
                    if (successFlg.equals("0")) {
                        tv_hint.setText("请刷脸签到");
                        img_hint.setVisibility(View.GONE);
                    } else if (successFlg.equals("1")) {
                        img_hint.setVisibility(View.VISIBLE);
                        tv_hint.setText("今日已签到");
                        // The click listener was attached in onCreate, so this later call keeps
                        // rel_sign unclickable and onClick cannot start another sign-in.
                        rel_sign.setClickable(false);
                    }

                    initData(signInBean);
                } else if (9999 == response.getCode()) {
                    finish();
                    SharedPreferenceUtils.removePreference(SignInActivity.this);
                    Intent intent2 = new Intent(SignInActivity.this, LoginActivity.class);
                    intent2.putExtra("star", 10);
                    startActivity(intent2);

                } else {
                    toast(response.getMsg());
                    dismiss();
                    mSignScrollView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }


    /**
     * Order matters: setToDay reads the mSeleDay just set by the caller, setDays stores coolBi
     * before setGift builds the adapter, and setGift runs last so its reply closes the dialog.
     */
    private void initData(SignInBean signInBean) {
        setToDay();
        setWeek(signInBean);
        setDays(signInBean);
        setGift();
    }

    private void setGift() {
        if (!NetworkUtils.isNetworkAvailable(SignInActivity.this)) {
            toast("请检查网络连接");
            return;
        }
        // The gift list is requested with an empty sessionId in both the logged-in and logged-out
        // states.
        String url = "https://app1.api.example/app_api/app/giftManage/queryList.ajax";
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionId", "");
        OkhttpUtilHelper.post(url, map, null, new ResponseCallBack() {

            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object o, int id) {
                // Logs the raw response body before parsing.
                Log.d("592134334-0", o.toString());
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(o.toString(), ApiResponse.class);
                if (10000 == response.getCode()) {
                    SignInGiftBean signInGiftBean = gson.fromJson(o.toString(), SignInGiftBean.class);
                    // A new adapter replaces the previous one on each load, seeded with the coolBi
                    // that setDays stored earlier in the same initData call.
                    adapter = new GiftAdapter(signInGiftBean.result, SignInActivity.this);
                    adapter.setCoolBiCount(coolBi);
                    mGiftLV.setAdapter(adapter);
                } else if (9999 == response.getCode()) {
                    finish();
                    SharedPreferenceUtils.removePreference(SignInActivity.this);
                    Intent intent2 = new Intent(SignInActivity.this, LoginActivity.class);
                    intent2.putExtra("star", 10);
                    startActivity(intent2);

                } else {
                    toast(response.getMsg());
                }

                // Runs after every branch, including 9999, so the dialog closes and the content is
                // shown however the gift reply ends.
                dismiss();
                mSignScrollView.setVisibility(View.VISIBLE);
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });

    }

    private void setWeek(SignInBean signInBean) {
        SignInBean.ResultBean result = signInBean.result;

        // Calls initWeek once per entry; initWeek handles only indexes 0 to 6, so entries past the
        // seventh are ignored.
        for (int i = 0; result.weekDateList.size() > i; i++) {
            initWeek(i, result.weekDateList.get(i));
        }
    }

    private void initWeek(int i, SignInBean.ResultBean.WeekDateListBean weekDateListBean) {
        switch (i) {
            case 0:
                setTextDay(weekDateListBean, mDaytv11, mDayiv1);
                break;
            case 1:
                setTextDay(weekDateListBean, mDaytv12, mDayiv2);
                break;
            case 2:
                setTextDay(weekDateListBean, mDaytv13, mDayiv3);
                break;
            case 3:
                setTextDay(weekDateListBean, mDaytv14, mDayiv4);
                break;
            case 4:
                setTextDay(weekDateListBean, mDaytv15, mDayiv5);
                break;
            case 5:
                setTextDay(weekDateListBean, mDaytv16, mDayiv6);
                break;
            case 6:
                setTextDay(weekDateListBean, mDaytv17, mDayiv7);
                break;
        }
    }

    private void setTextDay(SignInBean.ResultBean.WeekDateListBean weekDateListBean, TextView mDaytv, ImageView mDayiv) {
        // The condition holds only when successFlg equals "1", which then shows the sign_today
        // image; for any other value the image visibility stays as it was.
        if (!weekDateListBean.successFlg.equals("0") && weekDateListBean.successFlg.equals("1")) {
            mDayiv.setVisibility(View.VISIBLE);
            mDayiv.setImageResource(R.drawable.sign_today);
        }
        // Drops the first six characters of signInTime; a 10-character value leaves its last 4.
        mDaytv.setText(weekDateListBean.signInTime.substring(6));
    }

    /**
     * Marks slot mSeleDay with the circle image, the selected state, a label character and the
     * text colour, and colours connectors line01 through line(mSeleDay + 1); values outside 0 to 6
     * change nothing, and other slots are not reset.
     */
    private void setToDay() {
        switch (mSeleDay) {
            case 0:
                mDayiv1.setImageResource(R.drawable.circle_sign_today);
                mDayll1.setSelected(true);
                mDaytv1.setText("今");

                mDaytv1.setTextColor(this.getResources().getColor(R.color.text_color));
                mDaytv11.setTextColor(this.getResources().getColor(R.color.text_color));
                line01.setBackgroundResource(R.color.text_color);
                break;
            case 1:
                mDayiv2.setImageResource(R.drawable.circle_sign_today);
                mDayll2.setSelected(true);
                mDaytv2.setText("今");


                mDaytv2.setTextColor(this.getResources().getColor(R.color.text_color));
                mDaytv12.setTextColor(this.getResources().getColor(R.color.text_color));
                line01.setBackgroundResource(R.color.text_color);
                line02.setBackgroundResource(R.color.text_color);
                break;
            case 2:
                mDayiv3.setImageResource(R.drawable.circle_sign_today);
                mDayll3.setSelected(true);
                mDaytv3.setText("今");


                mDaytv3.setTextColor(this.getResources().getColor(R.color.text_color));
                mDaytv13.setTextColor(this.getResources().getColor(R.color.text_color));

                line01.setBackgroundResource(R.color.text_color);
                line02.setBackgroundResource(R.color.text_color);
                line03.setBackgroundResource(R.color.text_color);
                break;
            case 3:
                mDayiv4.setImageResource(R.drawable.circle_sign_today);
                mDayll4.setSelected(true);
                mDaytv4.setText("今");

                mDaytv4.setTextColor(this.getResources().getColor(R.color.text_color));
                mDaytv14.setTextColor(this.getResources().getColor(R.color.text_color));

                line01.setBackgroundResource(R.color.text_color);
                line02.setBackgroundResource(R.color.text_color);
                line03.setBackgroundResource(R.color.text_color);
                line04.setBackgroundResource(R.color.text_color);
                break;
            case 4:
                mDayiv5.setImageResource(R.drawable.circle_sign_today);
                mDayll5.setSelected(true);
                mDaytv5.setText("今");

                mDaytv5.setTextColor(this.getResources().getColor(R.color.text_color));
                mDaytv15.setTextColor(this.getResources().getColor(R.color.text_color));

                line01.setBackgroundResource(R.color.text_color);
                line02.setBackgroundResource(R.color.text_color);
                line03.setBackgroundResource(R.color.text_color);
                line04.setBackgroundResource(R.color.text_color);
                line05.setBackgroundResource(R.color.text_color);
                break;
            case 5:
                mDayiv6.setImageResource(R.drawable.circle_sign_today);
                mDayll6.setSelected(true);
                mDaytv6.setText("今");


                mDaytv6.setTextColor(this.getResources().getColor(R.color.text_color));
                mDaytv16.setTextColor(this.getResources().getColor(R.color.text_color));

                line01.setBackgroundResource(R.color.text_color);
                line02.setBackgroundResource(R.color.text_color);
                line03.setBackgroundResource(R.color.text_color);
                line04.setBackgroundResource(R.color.text_color);
                line05.setBackgroundResource(R.color.text_color);
                line06.setBackgroundResource(R.color.text_color);
                break;
            case 6:
                mDayiv7.setImageResource(R.drawable.circle_sign_today);
                mDayll7.setSelected(true);
                mDaytv7.setText("今");


                mDaytv7.setTextColor(this.getResources().getColor(R.color.text_color));
                mDaytv17.setTextColor(this.getResources().getColor(R.color.text_color));
                line01.setBackgroundResource(R.color.text_color);
                line02.setBackgroundResource(R.color.text_color);
                line03.setBackgroundResource(R.color.text_color);
                line04.setBackgroundResource(R.color.text_color);
                line05.setBackgroundResource(R.color.text_color);
                line06.setBackgroundResource(R.color.text_color);
                line07.setBackgroundResource(R.color.text_color);
                break;
        }
    }

    private void setDays(SignInBean signInBean) {

        if ((boolean) SharedPreferenceUtils.get(SignInActivity.this, "isLogin", false)) {
            // Fills the sign_day format string with days and coolBi, both turned into strings, in
            // that order.
            String str = String.format(getResources().getString(R.string.sign_day), signInBean.result.days + "", signInBean.result.coolBi + "");
            mDay.setVisibility(View.VISIBLE);
            mDay.setText(str);
            coolBi = signInBean.result.coolBi;
        } else {
            // INVISIBLE, not GONE, so the text keeps its layout space while logged out.
            mDay.setVisibility(View.INVISIBLE);
        }
        // On the first load adapter is still null because setGift has not answered; on a reload
        // this updates the existing adapter until setGift replaces it.
        if (null != adapter) {
            adapter.setCoolBiCount(coolBi);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_right) {//签到规则
            showDialog();
        } else if (v == rel_sign) {//签到
            // A logged-in user goes to the permission request; otherwise LoginActivity opens with
            // star = 10 and this screen finishes.
            if ((boolean) SharedPreferenceUtils.get(SignInActivity.this, "isLogin", false)) {
                doSignIn();
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("star", 10);
                startActivity(intent);
                finish();
            }
            // Turns off the transition animation for both branches.
            overridePendingTransition(0, 0);

        }
    }

    private void doSignIn() {
        // Request code 2 is the one permissionSuccess checks before probing the camera.
        requestPermission(new String[]{"android.permission.READ_PHONE_STATE"
                , "android.permission.WRITE_EXTERNAL_STORAGE"
                , "android.permission.CAMERA"
                , "android.permission.RECORD_AUDIO"}, 2);
    }

    /**
     * 判断相机是否可用
     */
    public boolean cameraIsCanUse() {
        // Opens the default camera and reads and writes back its parameters; any exception,
        // including one caused by open returning null, marks the camera as unusable.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // The camera is released so the later face flow can open it; a failed release is only
        // logged, and the earlier result is still returned.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        // Only request code 2 continues, and only if the camera probe passes.
        if (requestCode == 2) {
            if (cameraIsCanUse()) {//检测是否可用
                doFace();
            } else {
                // The alert cannot be dismissed by touching outside it.
                AlertDialogUtil.alert(this, "请在系统设置中检查相机、语音等权限!").setCanceledOnTouchOutside(false);
            }
        }
    }

    private void doFace() {
        // Permission request and init run first; only init's onSuccess starts verification with
        // request code 123, which onActivityResult matches, while onFail does nothing.
        msface.getInstance().requestPerimission(SignInActivity.this);
        msface.getInstance().init(SignInActivity.this, new MSLiveVerifyManager.CallBack() {
            @Override
            public void onSuccess() {
                msface.getInstance().startLiveVerify(SignInActivity.this, 123,"myface");
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the verify flow's request code 123 are handled.
        if (requestCode == 123) {
            // The network check comes before the result is read, so offline the result is dropped
            // without posting.
            if (!NetworkUtils.isNetworkAvailable(SignInActivity.this)) {
                toast("请检查网络连接");
                return;
            }
            // Any result code other than RESULT_CANCELED reads the "result" extra as a JSON string
            // with an integer "code".
            if (resultCode != RESULT_CANCELED) {
                String result = data.getStringExtra("result");
                try {
                    JSONObject object = new JSONObject(result);
                    FaceBean faceBean = new FaceBean();
                    faceBean.setCode(object.getInt("code"));
                    // Only code 0 posts the sign-in; any other code ends without a request or a
                    // message.
                    switch (faceBean.getCode()) {
                        case 0: {
                            String url = "https://app1.api.example/app_api/app/checkIn/signIn.ajax";
                            HashMap<String, String> map = new HashMap<>();
                            // The sign-in post uses the stored sessionId, defaulting to "".
                            String sessionId = (String) SharedPreferenceUtils.get(SignInActivity.this, "sessionId", "");
                            map.put("sessionId", sessionId);
                            OkhttpUtilHelper.post(url, map, null, new ResponseCallBack() {

                                @Override
                                public void onFail(Call call, Exception e, int id) {
                                    toast("请检查网络连接");
                                    dismiss();
                                }

                                @Override
                                public void onSuccess(Object o, int id) {
                                    Gson gson = new Gson();
                                    ApiResponse response = gson.fromJson(o.toString(), ApiResponse.class);
                                    // On success the reply is parsed as SignInSuccessBean and
                                    // passed to QianActivity as a Serializable extra under
                                    // "signInSuccessBean"; this screen does not reload here.
                                    if (10000 == response.getCode()) {
                                        SignInSuccessBean signInSuccessBean = gson.fromJson(o.toString(), SignInSuccessBean.class);
                                        Intent intent = new Intent(SignInActivity.this, QianActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("signInSuccessBean", signInSuccessBean);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else if (9999 == response.getCode()) {
                                        finish();
                                        SharedPreferenceUtils.removePreference(SignInActivity.this);
                                        Intent intent2 = new Intent(SignInActivity.this, LoginActivity.class);
                                        intent2.putExtra("star", 10);
                                        startActivity(intent2);

                                    } else {
                                        toast(response.getMsg());
                                    }
                                    // Runs after every branch; dismiss only acts if a dialog is
                                    // showing, and show() is not called before this request.
                                    mSignScrollView.setVisibility(View.VISIBLE);
                                    dismiss();
                                }

                                @Override
                                public Object parseResponse(Response response, int id) {
                                    return null;
                                }
                            });
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // A malformed result or a missing "code" ends here with only a stack trace.
                    e.printStackTrace();
                }
            }
        }
    }


    private void showDialog() {
        // The rules dialog has a single positive button that just dismisses it.
        CustomSignRuleDialog.Builder builder = new CustomSignRuleDialog.Builder(SignInActivity.this);
        builder.setPositiveButton(R.string.sign_rule_kown, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,

                                int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    public void show() {
        // isShowing also clears a stale reference, so a new LoadingDialog is built only when none
        // is visible, and a second show() reuses the visible one.
        if (!isShowing()) {
            mSignScrollView.setVisibility(View.INVISIBLE);
            progressDialog = new LoadingDialog(SignInActivity.this, "加载中...");
        }
        progressDialog.show();
    }

    @Override
    public boolean isShowing() {
        // Null gives false, a visible dialog gives true, and a hidden one is dropped and gives
        // false, so the next show() builds a fresh dialog.
        if (progressDialog == null) {
            return false;
        } else if (progressDialog.isShowing()) {
            return true;
        } else {
            progressDialog = null;
            return false;
        }
    }

    @Override
    public void dismiss() {
        // No-op when no dialog is visible, so callbacks may call it freely.
        if (isShowing())
            progressDialog.dismiss();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs the local class name on every resume.
        Log.e("111111111111", this.getLocalClassName());
        // Page tracking uses the class name plus a fixed suffix; each onPageStart here is matched
        // by onPageEnd in onPause.
        MobclickAgent.onPageStart(this, this.getLocalClassName() + "(签到)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, this.getLocalClassName() + "(签到)");

    }

}
