/*
 * Builds the home tab. It fills a promo banner, a grid of products, one featured loan card and a
 * set of shortcut tiles from server calls, and routes each tap to a login prompt or a feature
 * screen. onCreateView inflates the layout, wires every listener once through initView and fetches
 * the loan card once. Each onResume refreshes the sign-in hint and loan visibility from shared
 * preferences, then reloads the banners and the grid. A success code of 10000 is checked before
 * any payload is read; the login flag and session id in shared preferences decide most routing.
 */
package com.zaltaren.mobile.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.BaseFragment;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.ItouAdapter;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.BannerList;
import com.zaltaren.mobile.bean.CreditBean;
import com.zaltaren.mobile.bean.CreditEndBean;
import com.zaltaren.mobile.bean.IoanSituationBean;
import com.zaltaren.mobile.bean.IoanlistBean;
import com.zaltaren.mobile.bean.Ioanlist_home;
import com.zaltaren.mobile.bean.ItouList;
import com.zaltaren.mobile.bean.TGTbean;
import com.zaltaren.mobile.dialog.CustomPayDialog;
import com.zaltaren.mobile.dialog.DialogInvestItou;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.myinterface.ScrollViewListener;
import com.zaltaren.mobile.ui.community.CommunityServiceActivty;
import com.zaltaren.mobile.ui.community.credit.CreditActivity;
import com.zaltaren.mobile.ui.community.credit.HouseApplyActivity;
import com.zaltaren.mobile.ui.community.credit.MyLimitActivity;
import com.zaltaren.mobile.ui.community.credit.member.UndeterminedMemberActivity;
import com.zaltaren.mobile.ui.community.credit.owner.AplyCreditFailedActivity;
import com.zaltaren.mobile.ui.community.credit.owner.OwnerCreditManageActivity;
import com.zaltaren.mobile.ui.community.property.AddPayActivity;
import com.zaltaren.mobile.ui.community.property.PayBillActivity;
import com.zaltaren.mobile.ui.community.repairs.CommunityRepairsActivty;
import com.zaltaren.mobile.ui.home.sign.SignInActivity;
import com.zaltaren.mobile.ui.investment.DetailsActivity;
import com.zaltaren.mobile.ui.loan.ApplyOtherActivity;
import com.zaltaren.mobile.ui.loan.IoanDetailActivity;
import com.zaltaren.mobile.ui.loan.LoanProductDetailActivity;
import com.zaltaren.mobile.ui.mine.ShareWithFriendsActivity;
import com.zaltaren.mobile.ui.mine.activityarea.ActivitiesActivity;
import com.zaltaren.mobile.ui.mine.binding.SelectCustomMangeActivity;
import com.zaltaren.mobile.ui.mine.message.NoMessageActivity;
import com.zaltaren.mobile.utils.BannerWebUtil;
import com.zaltaren.mobile.utils.ClickUtil;
import com.zaltaren.mobile.utils.GlideImageLoader;
import com.zaltaren.mobile.utils.LoanUtil;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.view.ObservableScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the inflated root in view, which initView and the network callbacks both search for child
 * views, so those calls need onCreateView to have run first.
 */
public class HomeFragment extends BaseFragment {

    private GridView gridview;
    private Banner banner;
    private TextView signin;
    private ImageView message;
    private ImageView signin_icon;
    private RelativeLayout huahua;
    private RelativeLayout rel_scroll_hint;
    private RelativeLayout rel_loan;
    private LinearLayout lin_load;
    private ObservableScrollView scrollView;
    private TextView tv_limit02;
    private TextView tv_explain02;
    private TextView tv_company02;
    private CreditEndBean apply;
    /**
     * Root view from onCreateView; findViewById calls, including the one inside the loan-card
     * callback, go through it.
     */
    View view;
    /**
     * Product list behind the grid. It starts empty and is swapped only for a non-empty server
     * list. The grid gets no adapter until then, so a click's position always indexes the list
     * that built the adapter.
     */
    ItouList itouList = new ItouList();
    private boolean isOpen = false;
    /**
     * Loan products last loaded by getData(productType, position); getIoanSituation reads entries
     * from it by position.
     */
    private List<IoanlistBean.ResultBean> datas = new ArrayList<>();
    /**
     * Today's date as yyyy-MM-dd, set in onCreateView and compared with the stored sign-in date in
     * onResume.
     */
    private String today = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to container, since the fragment machinery adds the returned
        // view itself.
        view = inflater.inflate(R.layout.fragment_main, container, false);
        // Makes the host activity's window resize for the soft keyboard instead of panning over
        // the content.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        banner = (Banner) view.findViewById(R.id.banner);
        // Must come after inflation because every lookup in initView goes through view.
        initView();
        // The loan card is requested once per view creation, unlike banners and the grid, which
        // reload on every resume.
        getZmyd();
        //初始化获取今日的日期
        Date date = new Date();
        System.out.println(date);
        // The format must match the date string stored under "today" in shared preferences, or the
        // sign-in hint never hides. For example, a date in March gives "2024-03-05"-style text,
        // which compares equal only to a value saved on that same day.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd");
        today = simpleDateFormat.format(date);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens an analytics page span; onPause closes it with the identical page name, so the two
        // strings must stay in step.
        MobclickAgent.onPageStart(getContext(),"MainActivity(主页)");    //统计页面，"MainActivity"为页面名称

        // The stored "today" value defaults to an empty string, which never equals a formatted
        // date, so the red sign-in icon shows until a same-day sign-in date is cached.
        String flag = (String) SharedPreferenceUtils.get(getContext(), "today", "");
        //如果用户点击过签到获取缓存的今日签到日期和现在的日期判断签到屏蔽提示
        if (flag.equals(today)) {
            signin_icon.setVisibility(View.GONE);
        } else {
            signin_icon.setVisibility(View.VISIBLE);
        }
        //是否显示入口
        if(SharedPreferenceUtils.get(getActivity(), "loan_flag", "off").toString().equals("off")){
            rel_loan.setVisibility(View.GONE);
            lin_load.setVisibility(View.GONE);
        }else  if(SharedPreferenceUtils.get(getActivity(), "loan_flag", "off").toString().equals("on")){
            rel_loan.setVisibility(View.VISIBLE);
            lin_load.setVisibility(View.VISIBLE);
        }
        // Reloads banners and the grid on each resume, so returning from another screen picks up
        // server changes.
        initData();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics span begun in onResume.
        MobclickAgent.onPageEnd(getContext(),"MainActivity(主页)");
    }

    /**
     * Starts two independent requests; neither waits on the other, and their results may arrive in
     * any order.
     */
    public void initData() {
        getBanners();
        getData();
    }

    /**
     * Looks up the views, then attaches every click handler. Tiles that need an account check the
     * "isLogin" preference (default false) and otherwise open LoginActivity, mostly with a numeric
     * "star" extra that differs per tile.
     */
    private void initView() {
        rel_loan = (RelativeLayout) view.findViewById(R.id.rel_main02);
        lin_load = (LinearLayout) view.findViewById(R.id.lin_load);
        gridview = (GridView) view.findViewById(R.id.gridview);
        signin = (TextView) view.findViewById(R.id.tv_signin);
        message = (ImageView) view.findViewById(R.id.message);
        signin_icon = (ImageView) view.findViewById(R.id.signin_icon);
        huahua = (RelativeLayout) view.findViewById(R.id.huahua);
        rel_scroll_hint = (RelativeLayout) view.findViewById(R.id.rel_scroll_hint);
        tv_limit02 = (TextView)view.findViewById(R.id.tv_limit02);
        tv_explain02 = (TextView)view.findViewById(R.id.tv_explain02);
        tv_company02 = (TextView)view.findViewById(R.id.tv_company02);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollview);
        // Starts the scroll view at the top when the view is built.
        scrollView.smoothScrollTo(0, 0);
        scrollViewListener();
        // Keeps the grid from taking focus inside the scroll view.
        gridview.setFocusable(false);
        // Login is checked first; only a logged-in user reaches the product-key test, and a
        // logged-out tap opens LoginActivity without a "star" extra.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断用户是否登陆，跳页
                if ((Boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    //FUDAI 产品需要客户经理编码
                    if(itouList.getResult().get(position).getLoanRequest().getProductKey().equals("FUDAI")){
                        // A FUDAI product needs a stored salesNo. When it is empty, the host
                        // MainActivity shows its manager-binding dialog instead of opening
                        // details, so this cast assumes the fragment sits in MainActivity.
                        if(((String)SharedPreferenceUtils.get(getActivity(),"salesNo","")).equals("")){
                            //没有客户经理编码时弹出客户经理的dialog
                            ((MainActivity) mActivity).showDialogManager();
                        }else{
                            // The product id from the clicked grid cell is the only extra
                            // DetailsActivity receives, in both the FUDAI and the other branch.
                            Intent i = new Intent(getActivity(), DetailsActivity.class);
                            i.putExtra("id", itouList.getResult().get(position).getId());
                            startActivity(i);
                        }
                    }else{
                        Intent i = new Intent(getActivity(), DetailsActivity.class);
                        i.putExtra("id", itouList.getResult().get(position).getId());
                        startActivity(i);
                    }

                } else {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }

            }
        });
        //我要理财
        view.findViewById(R.id.rel_main01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for tab 2 with sub-item "02_01" through a broadcast; the third argument is
                // not put into the intent.
                gotoFragment(2, "02_01", 0);
            }
        });
        //免费贷款
        rel_loan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static MainActivity.index is set before setCurrentTab and turnPage, so the
                // activity sees tab 1 when it turns the page. The more_loan and more_serve
                // handlers repeat this sequence with 1 and 4.
                MainActivity.index=1;
                ((MainActivity)mActivity).setCurrentTab(1);
                ((MainActivity)mActivity).turnPage();
            }
        });
        //理财活动
        view.findViewById(R.id.rel_main03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((Boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    startActivity(new Intent(getActivity(), ActivitiesActivity.class));
                }else{
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    // The "star" value tells LoginActivity which entry sent the user; each tile
                    // passes its own number.
                    intent.putExtra("star",5);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.img_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same broadcast route as "我要理财", but for sub-item "02_02".
                gotoFragment(2, "02_02", 0);
            }
        });
        view.findViewById(R.id.rel_main04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)mActivity).gotoCard();
            }
        });
        //免费贷款
        view.findViewById(R.id.fangdai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not logged in opens login with star 12. Logged in opens the detail screen with
                // productType "1".
                if((Boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)){
                    Intent i = new Intent(getActivity(), IoanDetailActivity.class);
                    i.putExtra("productType", "1");
                    startActivity(i);
                }else{
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    intent.putExtra("star",12);
                    startActivity(intent);
                }
            }
        });
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-in opens without a login check; the cached sign-in date that later hides
                // signin_icon is compared in onResume.
                getActivity().startActivity(new Intent(getActivity(), SignInActivity.class));
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((Boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    startActivity(new Intent(getActivity(), NoMessageActivity.class));
                }else{
                    Intent intent=new Intent(getActivity(),LoginActivity.class);
                    intent.putExtra("star",56);
                    startActivity(intent);
                }
            }
        });
        huahua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the activity page by link with an empty app address and a fixed title.
                BannerWebUtil.openWebView(getActivity(), "", "https://app1.lending.example/app_api/h5/activity/ScratchGame201710.html", "划划乐");
            }
        });
        view.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((Boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    getActivity().startActivity(new Intent(getActivity(), ShareWithFriendsActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        view.findViewById(R.id.more_serve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.index=4;
                ((MainActivity)mActivity).setCurrentTab(4);
                ((MainActivity)mActivity).turnPage();
            }
        });
        view.findViewById(R.id.img_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap proceeds only when ClickUtil.isFastClick() returns true; a false result
                // drops the tap with no feedback. The payment tile below uses the same gate.
                if (ClickUtil.isFastClick()) {
                    if ((Boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                        // Routing to the credit screens waits for hasCredit's server reply, so
                        // nothing opens until it returns.
                        hasCredit();
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("star", 15);
                        startActivity(intent);
                    }
                }
            }
        });
        //水电缴费
        view.findViewById(R.id.img_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick()) {
                    if ((Boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                        // The target screen is chosen by isExist's reply rather than here.
                        isExist();
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("star", 19);
                        startActivity(intent);
                    }
                }
            }
        });
        //社区出入
        view.findViewById(R.id.img_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    startActivity(new Intent(getActivity(), CommunityServiceActivty.class));
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 22);
                    startActivity(intent);
                }


            }
        });
        //社区维修
        view.findViewById(R.id.img_fix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) SharedPreferenceUtils.get(getContext(), "isLogin", false)) {
                    startActivity(new Intent(getActivity(), CommunityRepairsActivty.class));
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 23);
                    startActivity(intent);
                }
            }

        });
        //更多免费贷款
        view.findViewById(R.id.more_loan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳到贷款 tab
                MainActivity.index=1;
                ((MainActivity)mActivity).setCurrentTab(1);
                ((MainActivity)mActivity).turnPage();
            }
        });
        //投资dialog
        view.findViewById(R.id.dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new dialog on every tap and shows it over the host activity.
                DialogInvestItou itou = new DialogInvestItou(mActivity);
                itou.showDialog();
            }
        });
    }

    /*发送广播*/
    private void gotoFragment(int index, String next_index, int option) {
        // Sends an app-wide broadcast with action "ACTION_H5_GOTOTAB" carrying the tab index and
        // sub-item string. Whatever receiver is registered for that action performs the switch.
        Intent broadCast = new Intent();
        broadCast.setAction("ACTION_H5_GOTOTAB");
        broadCast.putExtra("index", index);
        broadCast.putExtra("index_item", next_index);
        mActivity.sendBroadcast(broadCast);
    }

    private void getZmyd() {
        // Fetches the single featured loan product and fills the second loan card. The card's
        // click handler is attached only after a product arrives, so the card ignores taps until
        // the request succeeds.
        OkhttpUtilHelper.get("https://app1.lending.example/app_api/hundredsLoan/getCreditProductByName.ajax", null, null, new ResponseCallBack() {
            @Override
            public void onSuccess(final Object body, int requestId) {
                final Gson gson = new Gson();
                ApiResponse baseRespose = gson.fromJson(body.toString(), ApiResponse.class);
                // Code 10000 goes on to parse the product, 9999 opens login with star 21, and any
                // other code shows the server message as a long toast.
                if (10000 == baseRespose.getCode()) {
                    try {
                        JSONObject jsonObject = new JSONObject(body.toString());
                        String result = jsonObject.getString("result");
                        // An empty "result" string means there is no product, so the card keeps
                        // its layout text. A missing key throws JSONException, which is only
                        // printed, and parsing continues below.
                        if (result.equals("")) {
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The same body is parsed a second time into the typed bean now that the
                    // empty-result case is excluded.
                    final Ioanlist_home ioanlist_home = gson.fromJson(body.toString(), Ioanlist_home.class);
                    if (ioanlist_home.result != null && !ioanlist_home.result.equals("")) {
                        final Ioanlist_home.ResultBean resultBean = ioanlist_home.getResult();
                        String amount = LoanUtil.BigDecimalToString(resultBean.getAmountMax());
                        tv_limit02.setText(amount);
                        // Joins three numbers into the caption. For example, durations 3, 1 and 12
                        // give "3天放款  期限1~12个月".
                        tv_explain02.setText(resultBean.getLoanGetDuration() + "天放款" + "  期限" + resultBean.getMinCreditDuration() + "~" + resultBean.getMaxCreditDuration() + "个月");
                        tv_company02.setText(resultBean.getProductName());
                        // The listener captures resultBean, so the product id it opens is the one
                        // from this response. It checks login through BaseActivity.isLogin()
                        // rather than the preference used elsewhere.
                        view.findViewById(R.id.yidai).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //判断用户是否登陆，跳页
                                if (((BaseActivity) mActivity).isLogin()) {
                                    Intent intent = new Intent(getActivity(), LoanProductDetailActivity.class);
                                    intent.putExtra("id", resultBean.getId());
                                    startActivity(intent);
                                } else {
                                    Intent i = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(i);
                                }
                            }
                        });
                    }

                } else if (9999 == baseRespose.getCode()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 21);
                    startActivity(intent);
                } else {
                    // Toasts the server's message text for codes that are neither success nor
                    // 9999.
                    if (baseRespose != null) {
                        Toast.makeText(getActivity(), baseRespose.getMsg(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFail(Call call, Exception e, int requestId) {
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    //获取banners图
    private void getBanners() {
        // Requests the carousel list with pageTypeId "0". Any exception during parsing or binding
        // is caught and printed, leaving the banner unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageTypeId", "0");
        OkhttpUtilHelper.get("https://app1.lending.example/app_api/carouselFigure/carouselFigureList.html", map, null, new ResponseCallBack() {
            @Override
            public void onSuccess(final Object body, int requestId) {
                try {
                    final BannerList bannerList = new Gson().fromJson(body.toString(), BannerList.class);
                    //获取到数据并返回正确的码
                    if ("10000".equals("" + bannerList.getCode())) {
                        if (bannerList.getResult().size() > 0) {
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < bannerList.getResult().size(); i++) {
                                // Only picture URLs go to the banner; titles and links stay in
                                // bannerList for the click handler.
                                list.add(bannerList.getResult().get(i).getPicUrl());
                            }
                            //设置banners图
                            banner.setImages(list).setImageLoader(new GlideImageLoader()).setDelayTime(3000).setOnBannerClickListener(new OnBannerClickListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // The handler treats click positions as starting at 1, so
                                    // position 1 reads result entry 0. Each slide rotates after
                                    // 3000 milliseconds.
                                    BannerWebUtil.openWebView(getActivity(), bannerList.getResult().get(position - 1).getAppAddr(),
                                            bannerList.getResult().get(position - 1).getLinkUrl(), bannerList.getResult().get(position - 1).getTitle());
                                }
                            }).start();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Call call, Exception e, int requestId) {

            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    //获取数据 用于显示九宫格列表
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // secondChannelCode defaults to an empty string and is always sent, even when none is
        // stored.
        final String secondChannelCode = (String) SharedPreferenceUtils.get(getActivity(), "secondChannelCode", "");
        map.put("secondChannelCode", secondChannelCode);
        OkhttpUtilHelper.get("https://app1.lending.example/app_api/protocolh5/productList.ajax", map, null, new ResponseCallBack() {
            @Override
            public void onSuccess(final Object body, int requestId) {
                try {
                    ItouList newList = new Gson().fromJson(body.toString(), ItouList.class);
                    //状态码
                    if (("10000").equals("" + newList.getCode())) {
                        // A successful but empty list keeps the previous itouList and adapter, so
                        // the grid never goes blank on a refresh.
                        if (newList.getResult().size() > 0) {
                            // itouList is replaced before the adapter is set because the grid
                            // click handler indexes this same object.
                            itouList = newList;
                            //设置九宫格
                            gridview.setAdapter(new ItouAdapter(itouList, mActivity));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Call call, Exception e, int requestId) {

            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });


    }

    //是否有家的额度
    private void hasCredit() {
        //家有额度
        OkHttpParams params = new OkHttpParams();
        // Sends the stored session id, or an empty string when none is stored. Code 10000 routes
        // by role and verify status, code 10001 opens the house application, and other codes do
        // nothing.
        params.put("sessionId", (String) SharedPreferenceUtils.get(getContext(), "sessionId", ""));
        OkHttpUtils.get("https://app1.lending.example/app_api/familycredit/isFamilyCredit.ajax", params, new OkHttpHandler() {
            @Override
            public void success(String json) {
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(json, ApiResponse.class);
                //请求成功
                if (response.getCode() == 10000) {
                    //json转Bean
                    CreditBean creditBean = gson.fromJson(json, CreditBean.class);
                    //业主
                    if (creditBean.result.creditRole.equals("1")) {
                        // For role "1", status "02" opens the management page, "01" opens
                        // CreditActivity and "03" opens the failure page with the apply time. Any
                        // other status opens nothing.
                        if (creditBean.result.verifyStatus.equals("02")) {
                            //跳转到业主的管理页
                            startActivity(new Intent(getContext(), OwnerCreditManageActivity.class));
                        } else if (creditBean.result.verifyStatus.equals("01")) {
                            startActivity(new Intent(getContext(), CreditActivity.class));
                        } else if (creditBean.result.verifyStatus.equals("03")) {
                            startActivity(new Intent(getActivity(), AplyCreditFailedActivity.class).putExtra("time", creditBean.result.getApplyTime()));
                        }
                    }
                    //不是业主
                    else {
                        //不是业主是待审核家庭成员
                        if (creditBean.result.verifyStatus.equals("05")) {
                            // For roles other than "1", only statuses "05" and "06" lead anywhere;
                            // the two checks are separate ifs, but a status matches at most one.
                            startActivity(new Intent(getContext(), UndeterminedMemberActivity.class));
                        }
                        //是家庭成员 跳到我的额度页面
                        if (creditBean.result.verifyStatus.equals("06")) {
                            // ownerNo identifies whose credit to show; flag "0" is passed to
                            // MyLimitActivity as a string.
                            Intent intent = new Intent(getContext(), MyLimitActivity.class);
                            intent.putExtra("ownerNo", creditBean.result.getOwnerNo());
                            intent.putExtra("flag", "0");
                            startActivity(intent);
                        }
                    }
                    //没有家的额度错误码10001 跳转申请业主
                } else if (response.getCode() == 10001) {
                    // Code 10001 means the user has no family credit yet, so the house application
                    // screen opens.
                    startActivity(new Intent(getActivity(), HouseApplyActivity.class));
                }

            }


            @Override
            public void failure() {
                // Any transport failure shows the same long toast; no retry is made.
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
            }

            @Override
            public void start() {

            }
        });
    }

    //判断缴费入口存在否
    public void isExist() {

        // Asks with the session id whether a payment account exists, then picks a screen from the
        // one-letter result.
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionId", (String) SharedPreferenceUtils.get(getContext(), "sessionId", ""));
        OkhttpUtilHelper.get("https://app1.lending.example/app_api/owner/isExist.ajax", map, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int requestId) {
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(final Object body, int requestId) {
                // The body is parsed without a try, unlike getBanners and getData. A non-10000
                // code is ignored silently.
                TGTbean tgTbean = new Gson().fromJson(body.toString(), TGTbean.class);
                if (10000 == tgTbean.getCode()) {
                    //获取到数据初始化入口界面
                    if (tgTbean.getResult().equals("F")) {
                        // Result "F" opens AddPayActivity, "T" opens PayBillActivity, and any
                        // other value opens nothing.
                        Intent intent = new Intent(getActivity(), AddPayActivity.class);
                        startActivity(intent);

                    } else if (tgTbean.getResult().equals("T")) {
                        startActivity(new Intent(getContext(), PayBillActivity.class));

                    }
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });

    }

    /**
     * 滚动监听
     */
    private void scrollViewListener() {
        // Registers a listener whose scroll callback is empty, so scrolling triggers no work.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
            }
        });
    }

    /**
     * Queries whether the user already applied for the product at position in datas. Existing
     * details go to ApplyOtherActivity with flag 1, and a fresh application goes with flag 0 and
     * the product id. position must index the current datas list.
     */
    private void getIoanSituation(final int position) {
        OkHttpParams param = new OkHttpParams();
        param.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(), "sessionId", ""));
        // datas is read when the request is built and again in the callback; a reload of datas in
        // between would change which product the second read returns.
        param.put("productId", datas.get(position).getProductId());
        OkHttpUtils.get("https://app1.lending.example/app_api/applyLoan/othersApplyStatus.html", param, new OkHttpHandler() {
            @Override
            public void success(final String json) {
                //解析数据
                Gson gson = new Gson();
                ApiResponse baseRespose = gson.fromJson(json, ApiResponse.class);
                if (10000 == baseRespose.getCode()) {
                    IoanSituationBean bean = gson.fromJson(json, IoanSituationBean.class);
                    //查询不存在申请,
                    if (bean.getResult().getExistFlag() == 0) {
                        // existFlag 0 passes only the product id. existFlag 1 passes the stored
                        // phone, name and amount but no product id, and any other flag opens
                        // nothing.
                        Intent intent = new Intent(getActivity(), ApplyOtherActivity.class);
                        intent.putExtra("flag", 0);
                        intent.putExtra("productId", datas.get(position).getProductId());
                        startActivity(intent);
                        //查询有申请
                    } else if (bean.getResult().getExistFlag() == 1) {
                        Intent intent = new Intent(getActivity(), ApplyOtherActivity.class);
                        intent.putExtra("hasPhone", bean.getResult().getPhone());
                        intent.putExtra("hasName", bean.getResult().getCustomerName());
                        intent.putExtra("hasMoney", bean.getResult().getApplySum());
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                    }
                } else {
                    if (baseRespose != null) {
                        Toast.makeText(getActivity(), baseRespose.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }


            }

            @Override
            public void failure() {
                Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
            }

            @Override
            public void start() {

            }
        });
    }

    /**
     * 按产品类型获取产品列表并查询申请情况
     */
    private void getData(final String productType, final int position) {
        // Overloads the grid's getData: loads the loan products for productType, replaces datas
        // with them, and only then calls getIoanSituation so position indexes the fresh list.
        OkHttpParams param = new OkHttpParams();
        param.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(), "sessionId", ""));
        param.put("productType", productType);
        OkHttpUtils.get("https://app1.lending.example/app_api/applyLoan/loanProductList.ajax", param, new OkHttpHandler() {
            @Override
            public void success(final String json) {
                //解析数据
                Gson gson = new Gson();
                // Logs the raw response at error level under the tag "111111".
                Log.e("111111", json);
                ApiResponse baseRespose = gson.fromJson(json, ApiResponse.class);
                if (10000 == baseRespose.getCode()) {
                    IoanlistBean bean = gson.fromJson(json, IoanlistBean.class);
                    // datas is overwritten with whatever the server returns, so the caller's
                    // position must fall inside this new list.
                    datas = bean.getResult();
                    // Called from inside the success callback so the second request always sees
                    // the list this reply just stored.
                    getIoanSituation(position);
                } else if (9999 == baseRespose.getCode()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star", 21);
                    startActivity(intent);
                } else {
                    if (baseRespose != null) {
                        Toast.makeText(getActivity(), baseRespose.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }


            }

            @Override
            public void failure() {
                Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
            }

            @Override
            public void start() {

            }
        });
    }

    //提示绑定经理的dialog
    private void showDialog() {
        // Builds a prompt that asks the user to bind a customer manager before a loan.
        CustomPayDialog.Builder builder = new CustomPayDialog.Builder(getContext());
        builder.setMessage("请先绑定客户经理再去贷款");
        // The positive button, "暂不绑定", only dismisses the dialog.
        builder.setPositiveButton("暂不绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The negative button, "立即绑定", dismisses first and then opens the manager selection
        // screen.
        builder.setNegativeButton("立即绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), SelectCustomMangeActivity.class));
            }
        });
        builder.create().show();
    }

}
