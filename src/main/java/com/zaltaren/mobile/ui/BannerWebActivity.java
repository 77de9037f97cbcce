package com.zaltaren.mobile.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.TGTbean;
import com.zaltaren.mobile.dialog.PopupWindowShare;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.home.sign.SignInActivity;
import com.zaltaren.mobile.ui.investment.PdfActivity;
import com.zaltaren.mobile.ui.mine.ShareWithFriendsActivity;
import com.zaltaren.mobile.ui.mine.card.BankCardAddActivity;
import com.zaltaren.mobile.ui.mine.gamecoin.GamecoinActivity;
import com.zaltaren.mobile.utils.BannerWebUtil;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerWebActivity extends Activity{

    /**
     * Set to null in onDestroy, so code that can run after destruction, such as the ticket
     * response and the update receiver, checks it first.
     */
    public WebView webView;
    private ProgressBar pgBar;
    private ImageView btn_back;
    /**
     * Starting URL; its host is the reference host that isSameHost compares every other link
     * against.
     */
    private String url = "";
    /**
     * Stays null until the first page finishes, so a login broadcast arriving earlier is ignored
     * by isSameHost.
     */
    private String pageUrl;//最近加载完成的页面
    private Gson gson;

    private boolean isLogin = false;
    /**
     * Filled by shareBoard from the share link's parameters before the popup is built.
     */
    String share_title = "";
    String share_desc = "";
    String share_url = "";
    String share_image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        url = getIntent().getStringExtra("lickUrl");
        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getIntent().getStringExtra("title"));
        btn_back = (ImageView)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through the page history first and only closes the activity on the
                // first page, matching the back-key handling in onKeyDown.
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });

        webView = (WebView) findViewById(R.id.webviwe);
        pgBar = (ProgressBar) findViewById(R.id.progressBar1);
        gson=new Gson();

        // Both receivers registered here are unregistered in onDestroy; adding another
        // registration needs a matching unregister there.
        IntentFilter filter = new IntentFilter("com.kyd.login.broadcast.receiver");
        registerReceiver(postParmToJS, filter);
        IntentFilter filter1 = new IntentFilter("ACTION_UPDATA");
        registerReceiver(updataReceiver, filter1);
        // Runs after the view lookups because init configures and loads the webView found above.
        init();
    }

    private void init() {
        WebSettings webSettings = webView.getSettings();

        //让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);

        //设置可以访问文件
        webSettings.setAllowFileAccess(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportZoom(false);
//      设置WebView 优先加载的资源
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //不保存密码
        webSettings.setSavePassword(false);
        //设置数据表单信息的自动保存功能
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);
        //缓存模式如下：
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.requestFocusFromTouch();
        webView.setHorizontalScrollBarEnabled(false);

        // Clients are attached before loadUrl so the first page's link routing, progress and
        // finish events are handled.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());

        webView.loadUrl(url);
    }

    /**
     * WebViewClient
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.substring(url.length() - 4, url.length()).equals(".pdf")){
                Intent intent = new Intent(BannerWebActivity.this,PdfActivity.class);
                intent.putExtra("pdf",url);
                startActivity(intent);
                return true;
            }
            String httpStr = BannerWebUtil.getHttpStr(url);
            Log.e("------------------", "MyWebViewClient:" + httpStr);
            if ("kyd://login".equals(httpStr)) {
                //到登录界面
                startActivity(new Intent(BannerWebActivity.this,LoginActivity.class));
                return true;
            } else if ("kyd://inviteFriends".equals(httpStr)) {
                if (isLogin){
                    startActivity(new Intent(BannerWebActivity.this,ShareWithFriendsActivity.class));
                }else {
                    startActivity(new Intent(BannerWebActivity.this,LoginActivity.class));
                }
                return true;
            } else if ("kyd://bindCards".equals(httpStr)) {
                if (isLogin){
                    startActivity(new Intent(BannerWebActivity.this, BankCardAddActivity.class));
                }else {
                    startActivity(new Intent(BannerWebActivity.this,LoginActivity.class));
                }
                return true;
            }else if ("kyd://applyLoans".equals(httpStr)) {
                //申请贷款,到tab1
                goToTab(1);
                return true;
            } else if ("kyd://invest".equals(httpStr)) {
                if (isLogin){
                    goToTab(2);
                }else {
                    startActivity(new Intent(BannerWebActivity.this,LoginActivity.class));
                }
                return true;
            } else if ("kyd://signin".equals(httpStr)) {
                //到签到页面
                startActivity(new Intent(BannerWebActivity.this, SignInActivity.class));
                return true;
            }else if ("kyd://exchange".equals(httpStr)) {
                if (isLogin){
                    startActivity(new Intent(BannerWebActivity.this,SignInActivity.class));
                }else {
                    startActivity(new Intent(BannerWebActivity.this,LoginActivity.class));
                }
                return true;
            } else if ("kyd://kudian".equals(httpStr)) {
                if (isLogin){
                    startActivity(new Intent(BannerWebActivity.this, GamecoinActivity.class));
                }else {
                    startActivity(new Intent(BannerWebActivity.this,LoginActivity.class));
                }
                return true;
            } else if(httpStr.contains("kyd://share")) {
                if (isLogin){
                    shareBoard(url);
                }else {
                    startActivity(new Intent(BannerWebActivity.this,LoginActivity.class));
                }
                return true;
            } else if ("kyd://queryUserTGT".equals(httpStr)) {
                if (isLogin){
                    appUserTGTCallback();
                }else {
                    startActivity(new Intent(BannerWebActivity.this,LoginActivity.class));
                }
                return true;
            } else if ("kyd://topToNav".equals(httpStr)) {
                // Consumed even when there is no history, in which case nothing happens.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                return true;
            } else {
                // Any other link, including ordinary http pages, is loaded by the WebView itself.
                return false;
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("------------------", "onPageFinished");
            pageUrl = url;
            if (isSameHost(url)) {
                appToJSappLoginCallBack();
            }
        }
    }

    /**
     * WebChromeClient
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again, so a new page load makes
            // it reappear.
            if (newProgress == 100) {
                pgBar.setVisibility(View.GONE);
            } else {
                pgBar.setVisibility(View.VISIBLE);
                pgBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    /**
     * Compares hosts case-insensitively. It returns false when either argument is null, when the
     * starting URL has no host, or when the link has no host, because equalsIgnoreCase(null) is
     * false.
     */
    private boolean isSameHost(String link) {
        if (url == null || link == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(link).getHost());
    }

    /**
     * 分享
     */
    private void shareBoard(String url) {
        JSONObject jsonObject = null;
        try {
            jsonObject = BannerWebUtil.getJsonParams(url);
            if (null != jsonObject) {
                share_title = jsonObject.get("title").toString().trim();
                share_desc = jsonObject.get("description").toString().trim();
                share_image = jsonObject.get("imageUrl").toString().trim();
                share_url = jsonObject.get("url").toString().trim();
                Log.e("------------------", "share_title:" + share_title);
                Log.e("------------------", "share_desc:" + share_desc);
                Log.e("------------------", "share_image:" + share_image);
                Log.e("------------------", "share_url:" + share_url);

                // One non-empty field is enough to show the popup; only when all four are empty is
                // nothing shown.
                if (!share_title.equals("") || !share_desc.equals("") || !share_image.equals("") || !share_url.equals("")) {
                    PopupWindowShare popupWindowShare = new PopupWindowShare(BannerWebActivity.this, share_url, share_title, share_desc, share_image);
                    popupWindowShare.showAtLocation((View) findViewById(R.id.webviwe), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 收到登录广播后向JS回传登录信息
     */
    private BroadcastReceiver postParmToJS = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.kyd.login.broadcast.receiver") && isSameHost(pageUrl)){
                appToJSappLoginCallBack();
            }
        }
    };

    /**
     * On ACTION_UPDATA it reloads the current page, skipping the reload once onDestroy has nulled
     * the webView.
     */
    private BroadcastReceiver updataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_UPDATA")){
                if (webView != null){
                    webView.reload();
                }
            }
        }
    };

    /**
     * 跳转tab
     */
    public void goToTab(int position) {
        Intent intent = new Intent();
        intent.setAction("ACTION_H5_GOTOTAB");
        intent.putExtra("index",position);
        sendBroadcast(intent);
        finish();
    }


    /**
     * 登录后回调方法 需要用户名userName
     * 客户号customerId
     * 用户id userId
     * 集合
     */
    public void appToJSappLoginCallBack(){
        Map<String,String> parmerter = new HashMap<String,String>();
        parmerter.put("sessionId",(String) SharedPreferenceUtils.get(this,"sessionId",""));
        parmerter.put("mobile",(String)SharedPreferenceUtils.get(this,"mobile",""));
        parmerter.put("customerId",(String)SharedPreferenceUtils.get(this,"customerId",""));
        parmerter.put("userId",(String)SharedPreferenceUtils.get(this,"userId",""));
        parmerter.put("userName",(String)SharedPreferenceUtils.get(this,"userName",""));
        parmerter.put("idNo",(String)SharedPreferenceUtils.get(this,"idNo",""));
        parmerter.put("educationDegree",(String)SharedPreferenceUtils.get(this,"educationDegree",""));
        parmerter.put("appType","ANDROID");
        parmerter.put("channel","未知");
        String params = gson.toJson(parmerter);
        Log.e("=================", "向JS传参");
        webView.loadUrl("javascript:"+"appLoginCallBack"+"('"+params+"')");
    }

    /**
     * 从H5获取TGT请求
     */
    public void appUserTGTCallback(){
        HashMap<String,String> parmerter = new HashMap<String,String>();
        parmerter.put("sessionId",(String)SharedPreferenceUtils.get(this,"sessionId",""));
        OkhttpUtilHelper.post("https://app.example/kyd_api/app/user/getTicket.ajax",parmerter,null,new ResponseCallBack(){

            @Override
            public void onSuccess(Object response, int id) {
                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(response.toString(),ApiResponse.class);
                if (10000 == apiResponse.getCode()){
                    Log.e("=================", "获取TGT");
                    TGTbean tgTbean = gson.fromJson(response.toString(),TGTbean.class);
                    Map<String,String> parmerter = new HashMap<String,String>();
                    parmerter.put("TGT",tgTbean.result);
                    String params = gson.toJson(parmerter);
                    Log.e("=================", "获取TGT传参");
                    // The response can arrive after onDestroy has nulled the webView, so the page
                    // call is skipped then.
                    if (webView != null) {
                        webView.loadUrl("javascript:"+"appUserTGTCallback"+"('"+params+"')");
                    }
                }else if (9999 == apiResponse.getCode()){
                    startActivity(new Intent(BannerWebActivity.this,LoginActivity.class));
                    finish();
                }else {
                    Toast.makeText(BannerWebActivity.this, apiResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Call call, Exception e, int id) {
                Toast.makeText(BannerWebActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    /**
     * Undoes the registrations from onCreate, releases the share API, then clears and destroys the
     * WebView. Nulling it afterwards makes the later null checks skip their work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(postParmToJS);
        unregisterReceiver(updataReceiver);
        UMShareAPI.get(this).release();
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this, getLocalClassName() + "(活动)");
        // Reread on every resume, so logging in on another screen takes effect when the user
        // returns here.
        isLogin = (boolean)SharedPreferenceUtils.get(this,"isLogin",false);
    }

    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, keeping start and end calls paired.
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(活动)");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the page history and falls through to the default
        // behaviour, which closes the activity, only when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so share flows started through it receive their
        // results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets UMShareAPI store its own state alongside the activity's.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }
}
