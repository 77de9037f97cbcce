/*
 * Hosts a web page of loan products in a WebView and connects it to native screens in both
 * directions. MyWebViewClient intercepts custom-scheme URLs and turns them into login, apply, back
 * or product actions. Product codes go through other(), which either opens a detail screen or
 * chains getData() and getIoanSituation() to choose an apply screen. Page scripts call
 * AndroidtoJs, registered as "client", to load another URL or to open the login or apply screens.
 * Login details from shared preferences are pushed into the page after each page load and on each
 * login broadcast, but only when the loaded page's host matches the start page's host.
 */
package com.zaltaren.mobile.ui.loan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.IoanSituationBean;
import com.zaltaren.mobile.bean.IoanlistBean;
import com.zaltaren.mobile.bean.XDWeb;
import com.zaltaren.mobile.http.OkHttpHandler;
import com.zaltaren.mobile.http.OkHttpParams;
import com.zaltaren.mobile.http.OkHttpUtils;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 贷款页面
 */
public class IoanFragmentWeb extends Fragment{
    private View view;
    public WebView webView;
    private ProgressBar pgBar;
    /**
     * Start page loaded by initDate. appToJSappLoginCallBack also compares against its host before
     * it hands login details to any page.
     */
    private String url = "https://app1.lender.example/kyd_api/h5/activity/productList.html";
    /**
     * Stays null until the first onPageFinished, so appToJSappLoginCallBack sends nothing before a
     * page exists.
     */
    private String pageUrl;//最近加载完成的页面
    private Gson gson;
    /**
     * Product list replaced by each successful getData call. getIoanSituation then reads it
     * through the index it is given.
     */
    private List<IoanlistBean.ResultBean> datas = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_load_web, container, false);
        webView = view.findViewById(R.id.webviwe);
        pgBar = view.findViewById(R.id.progressBar1);
        gson = new Gson();
        // The action string must match the one onReceive checks. The receiver registered here is
        // removed in onDestroyView, so each view creation and destruction stay paired.
        IntentFilter intentFilter = new IntentFilter("com.kyd.login.broadcast.receiver");
        getActivity().registerReceiver(postParmToJS, intentFilter);
        // Runs after webView and pgBar are looked up, because init ends by loading the start page
        // and the clients use both views.
        init();
        return view;
    }

    private void init() {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 开启js支持
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setDomStorageEnabled(true);// 设置存储空间(缓存设置)
        settings.setSupportZoom(false);// 设置不支持缩放
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//渲染网页时，优先保证高优先级，低优先级忽略
        settings.setLoadWithOverviewMode(true);//加载一个网页到全屏Window中，以裁剪的方式显示
        settings.setBuiltInZoomControls(true);//显示缩放按钮
        settings.setDisplayZoomControls(false);//不显示缩放控制器，只出现滑动手势
        settings.setSavePassword(false);//不保存密码
        settings.setSaveFormData(true);//设置保存form表单数据
        // With the overview-mode setting above, the page is laid out on a wide viewport and scaled
        // to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//加载的缓存不用
        webView.requestFocusFromTouch();//设置获取touch屏焦点
        webView.setHorizontalScrollBarEnabled(false);//不显示水平滚动条
        // Both clients are set before initDate loads the first page, so navigation and progress
        // events are caught from the start.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        initDate();//注册 js 接口 client 并加载页面
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics agent sees
        // matching start and end events.
        MobclickAgent.onPageStart(getContext(), "MainActivity(贷款)");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getContext(), "MainActivity(贷款)");
    }

    /**
     * WebViewClient主要帮助WebView处理各种通知、请求事件的
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * Matching uses only the part of the URL before '?', so a query string never changes which
         * branch is taken. Returning true keeps the WebView from loading the URL itself. Only URLs
         * that match none of the branches return false and load normally.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //根据url拦截页面跳转，交给原生处理
            String httpStr = getHttpStr(url);
            Log.e("------------------", "MyWebViewClient:"+httpStr);
            /*
             跳转到登录界面
             */
            if("kyd://login".equals(httpStr)) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                return true;
            }else if("kyd://userApply".equals(httpStr)) {
                /*
                判断是否登录，如果未登录跳转登录
                 */
                boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
                // The flag is read with false as its default, so a missing entry counts as logged
                // out.
                if (isLogin) {
                    Intent intent = new Intent(getActivity(), ApplyForActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                return true;
            }else if("kyd://topToNav".equals(httpStr)) {
                // Returns true even when there is no history, so the custom URL is never loaded as
                // a page.
                if(webView.canGoBack()) {
                    webView.goBack();//返回上个页面
                }
                return true;
            }else if(httpStr.contains("kyd://mtxdProduct")) {
                // Takes the three characters before the last one: a value ending in "/fdd/" yields
                // "fdd". The query was already stripped by getHttpStr. A code that other() does
                // not know leads to no action.
                httpStr = httpStr.substring(httpStr.length()-4,httpStr.length()-1);//截取产品标识，如"fdd"
                other(httpStr);
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //页面加载结束时向js传递登录信息
            super.onPageFinished(view, url);
            Log.e("------------------", "onPageFinished");
            // Recorded before the callback, so appToJSappLoginCallBack checks the host of the page
            // that just finished.
            pageUrl = url;
            appToJSappLoginCallBack();
        }
    }

    /**
     * WebChromeClient主要辅助WebView处理Javascript的对话框,网站图标,网站标题等等
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //获得网页的加载进度并显示
            if (newProgress == 100) {
                // At 100 the bar is hidden. Any lower value shows it and sets its progress, so
                // each new load makes it reappear.
                pgBar.setVisibility(View.GONE);
            } else {
                pgBar.setVisibility(View.VISIBLE);
                pgBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView. Without this, the receiver would stay
        // registered after the view is gone.
        getActivity().unregisterReceiver(postParmToJS);
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            // The cache, history and child views are cleared before destroy releases the WebView,
            // and the field is then set to null.
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 获取？之前的字符
     */
    private String getHttpStr(String url) {
        // The '?' is escaped because split takes a regular expression. When there is no '?', the
        // whole URL comes back unchanged.
        String[] strs = url.split("\\?");
        return String.valueOf(strs[0]);
    }

    /*
    登录广播，收到后向js传参
     */
    private BroadcastReceiver postParmToJS = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the login action registered in onCreateView is handled. Any other action is
            // ignored.
            if (action.equals("com.kyd.login.broadcast.receiver")) {
                appToJSappLoginCallBack();
            }
        }
    };

    /*
   调用js方法，向js传递参数
    */
    public void appToJSappLoginCallBack() {
        // Skips the push when no page has finished yet, or when the finished page's host differs
        // from the start page's. An example is a page on another host loaded through a type "00"
        // call.
        if (pageUrl == null || !Uri.parse(url).getHost().equals(Uri.parse(pageUrl).getHost())) {
            return;//仅向本应用的页面传递登录信息
        }
        // Each value uses an empty-string default, so a logged-out user still sends every key,
        // with empty values.
        Map<String,String> mapLInfo = new HashMap<>();
        mapLInfo.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(),"sessionId",""));
        mapLInfo.put("mobile", (String) SharedPreferenceUtils.get(getActivity(),"mobile",""));
        mapLInfo.put("customerId",(String) SharedPreferenceUtils.get(getActivity(),"customerId",""));
        mapLInfo.put("userId", (String) SharedPreferenceUtils.get(getActivity(),"userId",""));
        mapLInfo.put("userName", (String) SharedPreferenceUtils.get(getActivity(),"userName",""));
        mapLInfo.put("idNo", (String) SharedPreferenceUtils.get(getActivity(),"idNo",""));
        mapLInfo.put("educationDegree", (String) SharedPreferenceUtils.get(getActivity(),"educationDegree",""));
        String loginInfo = gson.toJson(mapLInfo);
        Log.e("=================", "向JS传参");
        // The JSON sits inside single quotes in a javascript: URL, so the page's appLoginCallBack
        // receives it as one string argument.
        webView.loadUrl("javascript:appLoginCallBack('"+loginInfo+"')");
    }

    /*
        与js交互时用到的方法，在js里直接调用的
        */
    public class AndroidtoJs{
        /**
         * Called from page scripts as client.requestAdjustQuato with a JSON string mapped onto
         * XDWeb, whose type picks the action. "00" loads goUrl, "02_01" opens the apply screen and
         * "05" opens login. Every other type, including the listed 02_0xx codes, does nothing.
         */
        @JavascriptInterface
        public void requestAdjustQuato(String json) {
            Log.e("==================", "requestAdjustQuato:"+json);
            final XDWeb xdWeb = gson.fromJson(json, XDWeb.class);
            String type = xdWeb.getType();

            if ("00".equals(type)) {

                // Bridge methods are invoked off the main thread, so the WebView call is posted to
                // the view's thread instead of being made here.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(xdWeb.getGoUrl());
                    }
                });
            } else if ("02_01".equals(type)) {

                //跳转到申请页面
                Intent startapply = new Intent(getActivity(), ApplyForActivity.class);
                startActivity(startapply);

            } else if ("05".equals(type)) {

                //跳转到登录界面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);

            } else if("02_001".equals(type)){
            }else if("02_002".equals(type)||"02_003".equals(type)||"02_004".equals(type)||"02_005".equals(type)||"02_006".equals(type)){
            }else if("02_007".equals(type)){
            }else if("02_008".equals(type)){
            }else if("02_09".equals(type)){
            }else if("02_010".equals(type)){
            }else if("02_011".equals(type)){
            }else if("02_012".equals(type)){
            }
        }
    }

    private void initDate() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript

        // Registered before the first loadUrl, because an added interface becomes visible to
        // scripts only from the next page load. Page scripts reach it as window.client.
        webView.addJavascriptInterface(new AndroidtoJs(), "client");

        webView.loadUrl(url);
    }
    /**
     * Maps a three-letter product code from the page to a native action, each gated on the stored
     * isLogin flag. "fdd" and "xzd" open the detail screen with productType "1" or "0". The other
     * codes call getData with a product type and a list index; for example, "bdd" fetches type "1"
     * and uses entry 1. Logged-out users go to login with a star extra of 1, 0 or 21.
     */
    private void other(String url) {
        Log.e("------------------", "other:"+url);
        if("fdd".equals(url)){
            boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
            if (isLogin) {
                Intent intent = new Intent(getActivity(), IoanDetailActivity.class);
                intent.putExtra("productType","1");
                startActivity(intent);
            } else  {//未登录，跳转登录
                Intent intent = new Intent(getActivity(),LoginActivity.class);
                intent.putExtra("star",1);
                startActivity(intent);
            }

        } else if("cdd".equals(url)){
            boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
            if (isLogin) {
                // Index 2 selects the third entry of the type "1" list that getData fetches.
                getData("1",2);//获取产品id
            } else  {//未登录，跳转登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star",21);
                startActivity(intent);
            }
        } else if("bdd".equals(url)){
            boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
            if (isLogin) {
                getData("1",1);
            } else  {//未登录，跳转登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star",21);
                startActivity(intent);
            }
        } else if("qtl".equals(url)){
            boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
            if (isLogin) {
                getData("1",3);
            } else  {//未登录，跳转登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star",21);
                startActivity(intent);
            }
        } else if("xzd".equals(url)){
            boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
            if (isLogin) {
                Intent intent = new Intent(getActivity(), IoanDetailActivity.class);
                intent.putExtra("productType","0");
                startActivity(intent);
            } else  {//未登录，跳转登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star",0);
                startActivity(intent);
            }
        } else if("ymd".equals(url)){
            boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
            if (isLogin) {
                getData("0",2);//获取产品id
            } else  {//未登录，跳转登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star",21);
                startActivity(intent);
            }
        } else if("hyd".equals(url)){
            boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
            if (isLogin) {
                getData("0",3);//获取产品id
            } else  {//未登录，跳转登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star",21);
                startActivity(intent);
            }
        } else if("lyd".equals(url)){
            boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
            if (isLogin) {
                getData("0",4);//获取产品id
            } else  {//未登录，跳转登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star",21);
                startActivity(intent);
            }
        } else if("jyd".equals(url)){
            boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
            if (isLogin) {
                getData("0",5);//获取产品id
            } else  {//未登录，跳转登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star",21);
                startActivity(intent);
            }
        } else if("zxd".equals(url)){
            boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
            if (isLogin) {
                getData("0",1);//获取产品id
            } else  {//未登录，跳转登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star",21);
                startActivity(intent);
            }
        } else if("wcd".equals(url)){
            boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
            if (isLogin) {
                getData("0",7);//获取产品id
            } else  {//未登录，跳转登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star",21);
                startActivity(intent);
            }
        } else if("zjd".equals(url)){
            boolean isLogin = (boolean) SharedPreferenceUtils.get(getContext(),"isLogin",false);
            if (isLogin) {
                getData("0",6);//获取产品id
            } else  {//未登录，跳转登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("star",21);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取产品列表
     */
    private void getData(String productType,int index) {
        // Without a network, only a toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
            return;
        }
        OkHttpParams params = new OkHttpParams();
        params.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(),"sessionId",""));
        params.put("productType",productType);

        String loanlistUrl = "https://app1.lender.example/kyd_api/applyLoan/loanProductList.ajax";
        // The requests run in a chain: this one fills datas, then its success handler starts
        // getIoanSituation with the same index.
        OkHttpUtils.get(loanlistUrl, params, new OkHttpHandler() {
            @Override
            public void start() {

            }

            @Override
            public void success(String response) {
                Gson gson = new Gson();
                Log.e("111111", response);
                ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);
                // The body is parsed twice: first into ApiResponse to read the code, then, on
                // 10000, into IoanlistBean for the list. Code 9999 sends the user to login, and
                // any other code shows the server message.
                if(10000 == apiResponse.getCode()){//请求成功
                    IoanlistBean ioanlistBean = gson.fromJson(response, IoanlistBean.class);
                    // Must be replaced before getIoanSituation runs, because that method reads
                    // datas.get(index) for the product id.
                    datas = ioanlistBean.getResult();
                    //查询是否已申请
                    getIoanSituation(index);
                }else if(9999 == apiResponse.getCode()) {//去登录
                    //跳转到登录界面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("star",21);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), apiResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure() {
                Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
            }
        });
    }

    //查询申请情况
    private void getIoanSituation(final int index) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
            return;
        }
        OkHttpParams params = new OkHttpParams();
        params.put("sessionId", (String) SharedPreferenceUtils.get(getActivity(),"sessionId",""));
        // index must be below the size of the list just fetched, or get throws. For "wcd" (index
        // 7), the list needs at least eight entries.
        params.put("productId",datas.get(index).getProductId());

        String statusUrl = "https://app1.lender.example/kyd_api/applyLoan/othersApplyStatus.html";
        OkHttpUtils.get(statusUrl, params, new OkHttpHandler() {
            @Override
            public void start() {

            }

            @Override
            public void success(String response) {
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response, ApiResponse.class);
                if (10000 == apiResponse.getCode()) {//成功
                    IoanSituationBean ioanSituationBean = gson.fromJson(response, IoanSituationBean.class);
                    // existFlag 0 opens the apply screen with flag 0 and the product id. Flag 1
                    // opens the same screen with flag 1 plus the earlier phone, name and amount.
                    // Any other value opens nothing.
                    if (ioanSituationBean.getResult().getExistFlag() == 0) {//没申请过
                        //进入申请页面
                        Intent intent = new Intent(getActivity(), ApplyOtherActivity.class);
                        intent.putExtra("flag", 0);
                        intent.putExtra("productId", datas.get(index).getProductId());//id
                        startActivity(intent);

                    } else if (ioanSituationBean.getResult().getExistFlag() == 1) {//申请过
                        //进入申请成功页面
                        Intent intent = new Intent(getActivity(), ApplyOtherActivity.class);
                        intent.putExtra("hasPhone", ioanSituationBean.getResult().getPhone());//手机号码
                        intent.putExtra("hasName", ioanSituationBean.getResult().getCustomerName());//姓名
                        intent.putExtra("hasMoney", ioanSituationBean.getResult().getApplySum());//申请金额
                        intent.putExtra("flag", 1);//申请状态
                        startActivity(intent);
                    }
                } else {//失败
                    Toast.makeText(getActivity(), apiResponse.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure() {
                Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_LONG).show();
            }
        });
    }
}
