/*
 * Builds the profile tab: it inflates the layout, sends clicks from its entry rows to one handler,
 * and on each resume refreshes the header, the new-activity badge and the visibility of optional
 * entries. Login state, session id, mobile number, customer id and feature flags are all read
 * through SharedPreferenceUtils. Most entries open their screen when logged in and otherwise open
 * LoginActivity, often with a numeric "star" extra. Server replies are read by Gson twice: first
 * as a generic bean for the code, then as a specific bean. The host must be MainActivity, whose
 * show and dismiss wrap several of the requests with a loading dialog.
 */
package com.zaltaren.mobile.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseFragment;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.BannerList;
import com.zaltaren.mobile.bean.CertificationQuery;
import com.zaltaren.mobile.bean.CheckCreditClerkResponse;
import com.zaltaren.mobile.bean.CodeBean;
import com.zaltaren.mobile.bean.CreditBean;
import com.zaltaren.mobile.bean.ManageBean;
import com.zaltaren.mobile.bean.ZT_find;
import com.zaltaren.mobile.bean.ZT_getURL;
import com.zaltaren.mobile.dialog.DialogZhengTong;
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.ZtWebActivity;
import com.zaltaren.mobile.ui.community.credit.CreditActivity;
import com.zaltaren.mobile.ui.community.credit.HouseApplyActivity;
import com.zaltaren.mobile.ui.community.credit.MyLimitActivity;
import com.zaltaren.mobile.ui.community.credit.member.UndeterminedMemberActivity;
import com.zaltaren.mobile.ui.community.credit.owner.AplyCreditFailedActivity;
import com.zaltaren.mobile.ui.community.credit.owner.OwnerCreditManageActivity;
import com.zaltaren.mobile.ui.mine.about.AboutActivity;
import com.zaltaren.mobile.ui.mine.activityarea.ActivitiesActivity;
import com.zaltaren.mobile.ui.mine.binding.BindSuccessActivity;
import com.zaltaren.mobile.ui.mine.binding.ChannelManagerActivity;
import com.zaltaren.mobile.ui.mine.binding.ExclusiveManageActivity;
import com.zaltaren.mobile.ui.mine.binding.SelectCustomMangeActivity;
import com.zaltaren.mobile.ui.mine.coupon.CouponActivity;
import com.zaltaren.mobile.ui.mine.gamecoin.GamecoinActivity;
import com.zaltaren.mobile.ui.mine.message.NoMessageActivity;
import com.zaltaren.mobile.ui.mine.safety.SafetyActivity;
import com.zaltaren.mobile.ui.mine.user.PersonActivity;
import com.zaltaren.mobile.utils.ClickUtil;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.ScreenDispaly;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人中心
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mItemSafety;//安全中心

    private RelativeLayout mItemProperty;//我的资产

    private RelativeLayout mItemAbout;//关于

    private RelativeLayout housecriedt;//家庭信用

    private RelativeLayout rel_coupon;//我的卡券

    private TextView tv_share;//分享

    private TextView gameCoin;//游戏币

    private TextView tv_card;

    private RelativeLayout activities;//活动专区

    /**
     * getActivityNub shows this badge when the server lists more items than the count stored under
     * "activity_nub". onResume hides it for logged-out users.
     */
    private ImageView activity_nub;//活动数量提示

    private TextView tvLogin, tvPhone, tvPhoneTwo, tvName,tv_manage;

    private RelativeLayout rlPerson;//个人资料

    /**
     * Taken from the host MainActivity when the view is created.
     */
    private Fragment investFragment;

    private ImageView ivMessage;

    private LinearLayout ll_go_person;

    private RelativeLayout llUserMessage;

    private RelativeLayout mine_xindai;//信贷

    /**
     * The fragment's own loading dialog, managed by show, isShowing and dismiss. isShowing resets
     * it to null once the dialog has closed.
     */
    private Dialog progressDialog;

    /**
     * Root content layout. show hides it while the fragment's own dialog is up, and dismiss makes
     * it visible again.
     */
    private LinearLayout mSignScrollView;//跟布局

    private RelativeLayout rel_zhengtong;//证通宝

    /**
     * Cached from getView() in initView, so it is only valid after onCreateView has returned.
     */
    private View mView;

    /**
     * initView runs here, not in onCreateView, because it finds views through getView(), which is
     * non-null only after onCreateView has returned its view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Runs on every return to the tab and re-reads login state and flags, so a login or flag
     * change made elsewhere shows without recreating the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking started here is ended in onPause under the same page name.
        MobclickAgent.onPageStart(getContext(), "MainActivity(我的)"); //统计页面
        initDate();
        // The badge request is skipped for logged-out users, whose badge is hidden instead.
        if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {//已登录
            getActivityNub();//获取活动数量
        } else {
            activity_nub.setVisibility(View.INVISIBLE);
        }

        //证通宝
        Log.e("===================", "zt_flag:" + SharedPreferenceUtils.get(getActivity(), "zt_flag", "off").toString());
        // The zt_flag preference defaults to "off" and must equal "on" exactly to show the entry.
        // Any other value, or a missing key, hides it with GONE so it takes no layout space.
        if (SharedPreferenceUtils.get(getActivity(), "zt_flag", "off").toString().equals("on")) {
            rel_zhengtong.setVisibility(View.VISIBLE);
        } else {
            rel_zhengtong.setVisibility(View.GONE);
        }
        //检测是否是信贷人员
        checkIsCreditClerk();
    }

    /**
     * Finds the rows that onCreateView does not. Together the two methods send every clickable
     * view to onClick. mine_xindai and rel_zhengtong keep the layout's visibility until onResume
     * adjusts them.
     */
    private void initView() {
        mView = getView();
        mItemSafety = (RelativeLayout) mView.findViewById(R.id.mine_safety);
        mItemSafety.setOnClickListener(this);
        mItemAbout = (RelativeLayout) mView.findViewById(R.id.mine_about);
        mItemAbout.setOnClickListener(this);
        mItemProperty = (RelativeLayout) mView.findViewById(R.id.mine_property);
        mItemProperty.setOnClickListener(this);
        housecriedt = (RelativeLayout) mView.findViewById(R.id.house_credit);
        housecriedt.setOnClickListener(this);
        //信贷
        mine_xindai = (RelativeLayout) mView.findViewById(R.id.mine_xindai);
        mine_xindai.setOnClickListener(this);
        //证通宝
        rel_zhengtong = (RelativeLayout) mView.findViewById(R.id.rel_zhengtong);
        rel_zhengtong.setOnClickListener(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mSignScrollView = (LinearLayout) view.findViewById(R.id.ll_mine);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        gameCoin = (TextView) view.findViewById(R.id.tv_Gamecoin);
        tv_card = (TextView) view.findViewById(R.id.tv_card);
        activities = (RelativeLayout) view.findViewById(R.id.ll_activities);
        rel_coupon = (RelativeLayout) view.findViewById(R.id.rel_coupon);
        activity_nub = (ImageView) view.findViewById(R.id.activity_nub);
        tvLogin = (TextView) view.findViewById(R.id.tv_login);
        rlPerson = (RelativeLayout) view.findViewById(R.id.rl_person);
        ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        llUserMessage = (RelativeLayout) view.findViewById(R.id.ll_user_message);
        tvPhoneTwo = (TextView) view.findViewById(R.id.tv_phone_two);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        ll_go_person = (LinearLayout) view.findViewById(R.id.ll_go_person);
        tv_manage = (TextView) view.findViewById(R.id.tv_customer_manager);

        tv_share.setOnClickListener(this);
        gameCoin.setOnClickListener(this);
        tv_card.setOnClickListener(this);
        activities.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        rlPerson.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        tv_manage.setOnClickListener(this);
        rel_coupon.setOnClickListener(this);

        // The cast requires the hosting activity to be MainActivity; any other host throws
        // ClassCastException here.
        investFragment = ((MainActivity) mActivity).getInvestFragment();

        return view;
    }

    /**
     * 加载数据
     */
    private void initDate() {
        // When logged in, the header is filled later by getPersonalInfo's callback. When logged
        // out, the login prompt shows and every user-specific header view is hidden.
        if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {//已登录
            String mobile = (String) SharedPreferenceUtils.get(getContext(), "mobile", "");
            // Masks the middle of the stored mobile before display: "12345678901" becomes "123" +
            // "****" + "8901". substring(7, 11) requires the stored value to be at least 11
            // characters long.
            getPersonalInfo(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));//请求个人信息
        } else {//未登录
            tvPhone.setText("");
            tvLogin.setVisibility(View.VISIBLE);
            llUserMessage.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);
            ll_go_person.setVisibility(View.GONE);
            ivMessage.setVisibility(View.GONE);
        }
    }

    /**
     * A click is resolved in two passes: an identity chain comparing v with cached fields, then a
     * switch on the view id. Both passes always run. The views in the chain have no case in the
     * switch, so each click triggers one action.
     */
    @Override
    public void onClick(View v) {
        if (v == mItemSafety) {
            // A logged-out click opens LoginActivity with a "star" extra whose value differs per
            // entry. The rel_zhengtong and tv_login paths send no extra.
            if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                Intent mIntent = new Intent(mActivity, SafetyActivity.class);
                startActivity(mIntent);
            } else {//未登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star", 50);
                startActivity(intent);
            }
        } else if (v == rel_zhengtong) {//证通宝
            if ((boolean) SharedPreferenceUtils.get(getActivity(), "isLogin", false)) {
                findZT();
            } else {//未登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        } else if (v == mItemProperty) {
            if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                Intent propertIntent = new Intent(mActivity, PropertyActivity.class);
                startActivity(propertIntent);
            } else {//未登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star", 7);
                startActivity(intent);
            }

        } else if (v == housecriedt) {//家庭信用
            // Nothing happens unless ClickUtil.isFastClick() returns true. The login check and
            // hasCredit come only after it.
            if (ClickUtil.isFastClick()) {
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    hasCredit();
                } else {//未登录
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    mIntent.putExtra("star", 15);
                    startActivity(mIntent);
                }
            }
        } else if (v == mine_xindai && ClickUtil.isFastClick()) {
            startActivity(new Intent(getActivity(), CreditAndLoanActivity.class));

        }
        switch (v.getId()) {
            case R.id.ll_activities:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {//已登录
                    Intent intent = new Intent(getActivity(), ActivitiesActivity.class);
                    startActivity(intent);
                } else {//未登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 5);
                    startActivity(intent);
                }

                break;
            // Delegates to MainActivity.gotoCard without a login check.
            case R.id.tv_card:
                ((MainActivity) mActivity).gotoCard();
                break;
            case R.id.tv_share://分享
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {//已登录
                    Intent mIntent = new Intent(getActivity(), ShareWithFriendsActivity.class);
                    startActivity(mIntent);
                } else {//未登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 53);
                    startActivity(intent);
                }
                break;
            case R.id.tv_Gamecoin:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {//已登录
                    Intent intent = new Intent(getActivity(), GamecoinActivity.class);
                    startActivity(intent);
                } else {//未登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 6);
                    startActivity(intent);
                }
                break;
            // The login prompt opens LoginActivity without a "star" extra.
            case R.id.tv_login:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_coupon:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {//已登录
                    Intent mIntent = new Intent(getActivity(), CouponActivity.class);
                    startActivity(mIntent);
                } else {//未登录
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    mIntent.putExtra("star", 3);
                    startActivity(mIntent);
                }

                break;
            case R.id.rl_person:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {//已登录
                    Intent mIntent = new Intent(getActivity(), PersonActivity.class);
                    startActivity(mIntent);
                } else {//未登录
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    mIntent.putExtra("star", 4);
                    startActivity(mIntent);
                }

                break;
            case R.id.iv_message:
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {//已登录
                    startActivity(new Intent(getActivity(), NoMessageActivity.class));
                } else {//未登录
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    mIntent.putExtra("star", 56);
                    startActivity(mIntent);
                }
                break;
            case R.id.mine_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        // The host's checkClick is consulted first; when it returns false, the click is dropped
        // before the login and network checks.
        case R.id.tv_customer_manager:
                if (!((MainActivity)mActivity).checkClick(R.id.tv_customer_manager)) {
                    return;
                }
                if ((boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {//已登录
                    // With no network, only a toast is shown: no request is sent and no loading
                    // dialog appears.
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        toast("请检查网络连接");
                        return;
                    }
                    ((MainActivity) mActivity).show();
                    OkHttpParams params = new OkHttpParams();
                    params.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(), "sessionId", ""));
                    // The reply is first read as CodeBean only for its code. If Gson cannot parse
                    // the body, the callback ends silently after the dialog has already been
                    // dismissed.
                    OkHttpUtils.post("https://app1.lending.example/kyd_api/app/sales/getDetailSalePerson.ajax", params, new OkHttpHandler() {
                        @Override
                        public void success(String response) {
                            ((MainActivity) mActivity).dismiss();
                            Gson gson = new Gson();
                            CodeBean mCodeBean;
                            try {
                                mCodeBean = gson.fromJson(response, CodeBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            // For code 10000 the same text is reparsed as ManageBean. manageFlg 2
                            // passes salesNo as "ITEMID" to BindSuccessActivity, 3 opens
                            // ChannelManagerActivity, and any other value opens
                            // ExclusiveManageActivity.
                            if (10000 == mCodeBean.getCode()) {//成功
                                ManageBean mManageBean = gson.fromJson(response, ManageBean.class);
                                Log.e("-------------", "getManageFlg:" + mManageBean.getResult().getManageFlg());
                                if (mManageBean.getResult().getManageFlg() == 2) {//专属客户经理
                                    Intent intent = new Intent(getActivity(), BindSuccessActivity.class);
                                    intent.putExtra("ITEMID", mManageBean.getResult().getSalesNo());
                                    startActivity(intent);
                                } else if (mManageBean.getResult().getManageFlg() == 3) {//渠道信息
                                    Intent intent = new Intent(getActivity(), ChannelManagerActivity.class);
                                    startActivity(intent);
                                } else {//专属客户经理页面
                                    Intent intent = new Intent(getActivity(), ExclusiveManageActivity.class);
                                    startActivity(intent);
                                }
                            } else if (20000 == mCodeBean.getCode()) {//未绑定
                                // Code 20000 opens SelectCustomMangeActivity. Any other code just
                                // closes the dialog, with no screen change or message.
                                startActivity(new Intent(getActivity(), SelectCustomMangeActivity.class));
                            }
                        }

                        @Override
                        public void start() {
                        }

                        @Override
                        public void failure() {
                            ((MainActivity) mActivity).dismiss();
                            // The host dialog is dismissed before the toast, so a failed request
                            // never leaves it open.
                            toast("请检查网络连接");
                        }
                    });
                } else {//未登录
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    mIntent.putExtra("star", 24);
                    startActivity(mIntent);
                }
                break;
        }
    }

    /**
     * 获取个人信息
     */
    private void getPersonalInfo(final String phone) {
        ((MainActivity) mActivity).show();
        // Sends session id, customer id and two fixed values, "0017" and "ANDROID". The phone
        // argument is already masked and is used only for display.
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(), "sessionId", ""));
        mParams.put("customerId", (String) SharedPreferenceUtils.get(getActivity(), "customerId", ""));
        mParams.put("promotion", "0017");
        mParams.put("deviceType", "ANDROID");
        ResponseCallBack responseCallBack = new ResponseCallBack() {
            // Both onSuccess and onFail dismiss the host's loading dialog, first checking that its
            // progressDialog field is not null.
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                if (((MainActivity) mActivity).progressDialog != null) {
                    ((MainActivity) mActivity).dismiss();
                }
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                if (((MainActivity) mActivity).progressDialog != null) {
                    ((MainActivity) mActivity).dismiss();
                }
                Log.e("=============", "证件\' 姓名查询");
                Gson gson = new Gson();
                // The code is compared as a string ("" + code), so it matches whether the bean
                // holds 10000 as a number or as text.
                if ("10000".equals("" + gson.fromJson(response.toString(), ApiResponse.class).getCode())) {//返回成功

                    CertificationQuery mCertificationQuery = gson.fromJson(response.toString(), CertificationQuery.class);
                    if (mCertificationQuery != null) {
                        String userName = mCertificationQuery.getResult().getUserName();//姓名
                        // An empty or null userName shows only the masked phone in tvPhone.
                        // Otherwise name and phone share the llUserMessage row. A reply code other
                        // than 10000 gets the same layout as an empty name.
                        if (TextUtils.isEmpty(userName)) {//用户名为空
                            tvPhone.setVisibility(View.VISIBLE);
                            llUserMessage.setVisibility(View.GONE);
                            tvPhone.setText(phone);
                            ll_go_person.setVisibility(View.VISIBLE);
                        } else {//昵称不为空
                            llUserMessage.setVisibility(View.VISIBLE);
                            tvPhone.setVisibility(View.GONE);
                            tvPhoneTwo.setText(phone);
                            tvName.setText(userName);
                            ll_go_person.setVisibility(View.VISIBLE);
                        }
                    }
                } else {//返回失败
                    tvPhone.setVisibility(View.VISIBLE);
                    llUserMessage.setVisibility(View.GONE);
                    tvPhone.setText(phone);
                    ll_go_person.setVisibility(View.VISIBLE);
                }
                // Whatever the reply code, a completed call switches the header to the logged-in
                // state. onFail leaves the header as it was.
                ivMessage.setVisibility(View.VISIBLE);
                tvLogin.setVisibility(View.GONE);
            }

        };
        OkhttpUtilHelper.post("https://app1.lending.example/kyd_api/bankcard/certificationQuery.ajax", mParams, null, responseCallBack);

    }

    /**
     * 检测是否是信贷员
     */
    private void checkIsCreditClerk() {
        // Runs on every resume, logged in or not. With no network it only toasts, leaving the
        // isCreditClerk preference and mine_xindai unchanged.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            toast("请检查网络连接");
            return;
        }

        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(), "sessionId", ""));
        // The stored mobile is sent unmasked here, unlike in the header.
        mParams.put("mobile", (String) SharedPreferenceUtils.get(getActivity(), "mobile", ""));
        ResponseCallBack responseCallBack = new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                // A failed request only toasts; the stored isCreditClerk value and the entry's
                // visibility stay as they were.
                toast("网络连接失败");
            }

            @Override
            public void onSuccess(Object response, int id) {
                Gson gson = new Gson();
                // The outer code decides first: any value but 10000 stores isCreditClerk as false
                // and hides the entry.
                int code = gson.fromJson(response.toString(), ApiResponse.class).getCode();
                if (code == 10000) {//success
                    CheckCreditClerkResponse creditClerkResponse = gson.fromJson(response.toString(), CheckCreditClerkResponse.class);
                    if (creditClerkResponse != null) {
                        if (creditClerkResponse.getCode() == 10000) {//接口返回成功

                            // Only a nested result code of "0002" stores true. Showing the entry
                            // also needs loan_flag to equal "on". When that flag is off,
                            // visibility is left unchanged although true is still stored.
                            if (creditClerkResponse.getResult().getCode().equals("0002")) {//是信贷人员
                                SharedPreferenceUtils.put(getActivity(), "isCreditClerk", true);
                                if (SharedPreferenceUtils.get(getActivity(), "loan_flag", "off").toString().equals("on")) {
                                    mine_xindai.setVisibility(View.VISIBLE);
                                }
                            } else {//不是信贷人员
                                SharedPreferenceUtils.put(getActivity(), "isCreditClerk", false);
                                mine_xindai.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {//不是信贷人员
                    SharedPreferenceUtils.put(getActivity(), "isCreditClerk", false);
                    mine_xindai.setVisibility(View.GONE);
                }
            }
        };
        OkhttpUtilHelper.get("https://app1.lending.example/kyd_api/hundredsLoan/checkCreditOfficer.ajax", mParams, null, responseCallBack);
    }

    /**
     * Chooses the family-credit screen from the server's reply. Nothing opens for codes other than
     * 10000 and 10001, or for statuses no branch matches.
     */
    private void hasCredit() {
        OkHttpParams params = new OkHttpParams();
        params.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(), "sessionId", ""));
        OkHttpUtils.get("https://app1.lending.example/kyd_api/familycredit/isFamilyCredit.ajax", params, new OkHttpHandler() {
            @Override
            public void start() {
            }

            @Override
            public void success(String response) {
                Gson gson = new Gson();
                Log.e("1111111", response);
                ApiResponse mApiResponse = gson.fromJson(response, ApiResponse.class);
                // For code 10000 the body is reparsed as CreditBean. With creditRole "1",
                // verifyStatus "02", "01" and "03" open OwnerCreditManageActivity, CreditActivity
                // and AplyCreditFailedActivity; the last one gets applyTime as "time".
                if (mApiResponse.getCode() == 10000) {
                    CreditBean creditBean = gson.fromJson(response, CreditBean.class);
                    if (creditBean.result.creditRole.equals("1")) {
                        if (creditBean.result.verifyStatus.equals("02")) {
                            startActivity(new Intent(getContext(), OwnerCreditManageActivity.class));
                        } else if (creditBean.result.verifyStatus.equals("01")) {
                            startActivity(new Intent(getContext(), CreditActivity.class));
                        } else if (creditBean.result.verifyStatus.equals("03")) {
                            startActivity(new Intent(getActivity(), AplyCreditFailedActivity.class).putExtra("time", creditBean.result.getApplyTime()));
                        }
                    } else {//非创建人
                        // Any other creditRole checks statuses "05" and "06" in separate ifs; a
                        // single status matches at most one. "06" passes ownerNo and a fixed flag
                        // "0" to MyLimitActivity.
                        if (creditBean.result.verifyStatus.equals("05")) {
                            startActivity(new Intent(getContext(), UndeterminedMemberActivity.class));
                        }
                        if (creditBean.result.verifyStatus.equals("06")) {
                            Intent mLimit = new Intent(getContext(), MyLimitActivity.class);
                            mLimit.putExtra("ownerNo", creditBean.result.getOwnerNo());
                            mLimit.putExtra("flag", "0");
                            startActivity(mLimit);
                        }
                    }

                } else if (mApiResponse.getCode() == 10001) {
                    // Code 10001 opens HouseApplyActivity to start an application.
                    startActivity(new Intent(getActivity(), HouseApplyActivity.class));
                }

            }

            @Override
            public void failure() {
                toast("请检查网络连接");
            }
        });
    }

    /**
     * start making your dialog
     */
    public void show() {
        // A new LoadingDialog is created only when none is showing, so repeated calls reuse the
        // current one. The root layout is hidden at the same time, and dismiss restores it.
        if (!isShowing()) {
            mSignScrollView.setVisibility(View.INVISIBLE);
            progressDialog = new LoadingDialog(getActivity(), "加载中...");
        }

        progressDialog.show();
    }

    /**
     * Besides reporting state, it sets progressDialog to null when the dialog exists but has
     * closed some other way than dismiss. The next show then builds a fresh dialog.
     */
    public boolean isShowing() {
        if (progressDialog == null) {
            return false;
        } else {
            if (progressDialog.isShowing()) {
                return true;
            } else {
                progressDialog = null;
                return false;
            }
        }
    }

    /**
     * Guarded by isShowing, so calling it with no dialog, or twice, does nothing. After dismissal
     * the reference stays until the next isShowing call clears it.
     */
    public void dismiss() {
        if (isShowing()) {
            mSignScrollView.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        }
    }

    /**
     * Uses getActivity() as the context, so it needs the fragment to be attached when a callback
     * calls it.
     */
    protected void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Ends the page tracking that onResume started.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getContext(), "MainActivity(我的)");
    }

    /**
     * 获取活动数量
     */
    private void getActivityNub() {
        // Sends pageTypeId "2". Only the length of the returned list is used here.
        HashMap<String, String> params = new HashMap<>();
        params.put("pageTypeId", "2");
        ResponseCallBack responseCallBack = new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                Log.e("---------------", "获取活动个数o.toString():" + response.toString());
                // Parsing and comparison share one try, so a malformed body or a non-numeric
                // stored count is printed and leaves the badge unchanged.
                try {
                    BannerList mActivities = new Gson().fromJson(response.toString(), BannerList.class);
                    if ("10000".equals("" + mActivities.getCode())) {
                        // An empty list leaves the badge as it was. Otherwise it shows when the
                        // list is longer than the stored count (default 0): 3 items against a
                        // stored 2 show it, and 2 against 2 hide it.
                        if (mActivities.getResult().size() > 0) {
                            // Concatenating with "" lets parseInt accept the stored count whether
                            // it was saved as a number or as a string.
                            if (mActivities.getResult().size() > Integer.parseInt("" +
                                    SharedPreferenceUtils.get(getActivity(), "activity_nub", 0))) {
                                activity_nub.setVisibility(View.VISIBLE);

                            } else {
                                activity_nub.setVisibility(View.INVISIBLE);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        OkhttpUtilHelper.get("https://app1.lending.example/kyd_api/carouselFigure/carouselFigureList.html", params, null, responseCallBack);
    }

    /**
     * 查询证通宝用户id
     */
    private void findZT() {
        ((MainActivity) mActivity).show();
        // Sends the customer id as userId. Code 10000 passes the returned ztId on to getURL; any
        // other code shows the confirmation dialog instead.
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(), "sessionId", ""));
        params.put("userId", SharedPreferenceUtils.get(getActivity(), "customerId", "").toString());
        ResponseCallBack responseCallBack = new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                // A failed lookup only closes the host dialog; no message is shown.
                if (((MainActivity) mActivity).progressDialog != null) {
                    ((MainActivity) mActivity).dismiss();
                }
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                // The dialog is dismissed before getURL is called, and getURL shows it again for
                // its own request.
                if (((MainActivity) mActivity).progressDialog != null) {
                    ((MainActivity) mActivity).dismiss();
                }
                Log.e("---------------", "证通宝用户查询o.toString():" + response.toString());
                try {
                    ApiResponse mReponse = new Gson().fromJson(response.toString(), ApiResponse.class);
                    if ("10000".equals("" + mReponse.getCode())) {
                        ZT_find mZT_find = new Gson().fromJson(response.toString(), ZT_find.class);
                        String ztId = mZT_find.getResult().getZtId();
                        getURL(ztId);
                    } else {
                        //跳证通宝开户页面
                        dialog_zhengtong();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        OkhttpUtilHelper.post("https://app1.lending.example/kyd_api/app/h5/findZTId.ajax", params, null, responseCallBack);
    }

    /**
     * Asks for a page address for ztId and opens it in ZtWebActivity under the extra key
     * "lickUrl", which the receiving activity must read with that exact spelling. Code 20000 shows
     * the server's msg as a toast; other codes do nothing.
     */
    private void getURL(String ztId) {
        ((MainActivity) mActivity).show();
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(), "sessionId", ""));
        params.put("userId", SharedPreferenceUtils.get(getActivity(), "customerId", "").toString());
        // ztId may be empty when this is called from the confirmation dialog; the other two
        // parameters are sent the same way either way.
        params.put("ztId", ztId);
        ResponseCallBack responseCallBack = new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                if (((MainActivity) mActivity).progressDialog != null) {
                    ((MainActivity) mActivity).dismiss();
                }
            }

            @Override
            public void onSuccess(Object response, int requestCode) {
                if (((MainActivity) mActivity).progressDialog != null) {
                    ((MainActivity) mActivity).dismiss();
                }
                Log.e("---------------", "证通宝用户开户o.toString():" + response.toString());
                try {
                    ApiResponse mReponse = new Gson().fromJson(response.toString(), ApiResponse.class);
                    if ("10000".equals("" + mReponse.getCode())) {
                        ZT_getURL mZT_getURL = new Gson().fromJson(response.toString(), ZT_getURL.class);
                        String h5URL = mZT_getURL.getResult().getH5URL();
                        Intent intent = new Intent(getActivity(), ZtWebActivity.class);
                        intent.putExtra("lickUrl", h5URL);
                        startActivity(intent);
                    } else if ("20000".equals("" + mReponse.getCode())) {
                        toast(mReponse.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        OkhttpUtilHelper.post("https://app1.lending.example/kyd_api/app/h5/zhengTongBao.ajax", params, null, responseCallBack);
    }

    /**
     * Shows a confirmation dialog with a title and a multi-line notice. Confirming calls getURL
     * with an empty ztId, so the request identifies the user by session and customer id alone.
     */
    private void dialog_zhengtong() {
        DialogZhengTong mDialogZhengTong = new DialogZhengTong(getActivity(),
                "您将前往云湾基金接受基金销售服务",
                "云湾基金是证监会核准的第三方销售机构\n" +
                        "销售资格证书编号：000000392\n" +
                        "监管机构：中国证监会\n" +
                        "监管银行：上海银行\n" +
                        "官网网站：www.zhengtongfunds.com\n" +
                        "\n" +
                        "基金投资有风险，本平台仅提供产品展示，投资者自行承担风险", new DialogZhengTong.OnSetclickListener() {
            @Override
            public void BtnYesOnClickListener() {
                //调用证通宝网址接口
                getURL("");
            }
        });
        mDialogZhengTong.show();
        // Window attributes are changed after show(). The width becomes 80% of the first value
        // from ScreenDispaly, truncated by the int cast: 1080 gives 864.
        Window window = mDialogZhengTong.getWindow();
        window.setGravity(Gravity.CENTER);  //居中显示
        WindowManager.LayoutParams lp = window.getAttributes();
        int[] screen = ScreenDispaly.getScreenDispaly(getActivity());
        lp.width = (int) (screen[0] * 0.8); //设置宽度
        window.setAttributes(lp);
    }
}
