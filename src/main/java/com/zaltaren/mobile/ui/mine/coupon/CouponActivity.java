/*
 * Shows the user's coupons in an AboutWebView whose page address depends on a ticket fetched from
 * the server. initView installs a WebChromeClient that turns JavaScript alert and confirm calls
 * into native dialogs, then posts the stored sessionId to the ticket endpoint. On success,
 * initPage loads the partner page with that ticket and installs webClient. webClient sends links
 * ending in ".pdf" to PdfActivity and loads all other links in place, and its error and page-start
 * callbacks swap a lazily built error view in and out of the WebView's LinearLayout parent.
 */
package com.zaltaren.mobile.ui.mine.coupon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.TGTbean;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.investment.PdfActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.widgets.AboutWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CouponActivity extends BaseActivity {

    private ViewPager viewPage;
    private List<Fragment> fragments = new ArrayList<>();

    private FrameLayout canuseBtn;
    private FrameLayout usedBtn;
    private FrameLayout expiredBtn;

    private View canuseLine;
    private View usedLine;
    private View expiredLine ;

    private TextView canuseTv;
    private TextView usedTv;
    private TextView expiredTv;


    private View mErrorView;
    boolean mIsErrorPage;
    private AboutWebView mServicewv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutwebview);
        // Turns off MobclickAgent's automatic activity duration tracking; this activity makes no
        // onPageStart or onPageEnd calls of its own.
        MobclickAgent.openActivityDurationTrack(false);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("我的优惠券");
        mServicewv = (AboutWebView) findViewById(R.id.about_service_wv);
        mServicewv.setWebChromeClient(new WebChromeClient(){

            @SuppressWarnings("all")
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(CouponActivity.this);

                localBuilder.setTitle("提示");
                localBuilder.setMessage(message);
                localBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                // Kept non-cancelable because only the OK button answers result; a back-press
                // dismissal would leave it unanswered.
                localBuilder.setCancelable(false);
                localBuilder.create().show();

                return true;
            }

            @SuppressWarnings("all")
            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(CouponActivity.this);
                localBuilder.setTitle("确认");
                localBuilder.setMessage(message);
                localBuilder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                localBuilder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                localBuilder.create().show();
                return true;
            }
        });

        HashMap<String, String> params = new HashMap<>();
        // The sessionId comes from shared preferences, with an empty-string default when none is
        // stored.
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));

        OkhttpUtilHelper.post("https://app1.lender.example/api/app/user/getTicket.ajax", params, null, new ResponseCallBack() {

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }

            @Override
            public void onFail(Call request, Exception e, int id) {
                toast("请检查网络连接");
            }

            @Override
            public void onSuccess(Object body, int id) {
                Gson gson = new Gson();
                // The body is parsed twice: first as ApiResponse to read the code and message,
                // then, only when the code is 10000, as TGTbean, whose result field holds the
                // ticket for initPage.
                ApiResponse apiResponse = gson.fromJson(body.toString(), ApiResponse.class);
                if (10000 == apiResponse.getCode()) {
                    TGTbean TGTbean = gson.fromJson(body.toString(),com.zaltaren.mobile.bean.TGTbean.class);
                    String citicUrl = TGTbean.result;
                    initPage(citicUrl);
                } else if (9999 == apiResponse.getCode()) {
                    finish();
                    SharedPreferenceUtils.removePreference(CouponActivity.this);
                    Intent noLogini = new Intent(CouponActivity.this,LoginActivity.class);
                    noLogini.putExtra("star",3);
                    startActivity(noLogini);
                } else
                    toast(apiResponse.getMsg());
            }
        });
    }
    private void initPage(String url){
        // The ticket goes into the TGT query parameter, next to fixed targetType and channel
        // values.
        mServicewv.loadUrl("https://m.partner.example/sso.jsp?TGT="
                + url+"&targetType=myCoupon&channel=kuYaoDai");
        mServicewv.setWebViewClient(webClient);
    }
    WebViewClient webClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Compares the last four characters of the URL with ".pdf", so "a/b.pdf" opens
            // PdfActivity with the URL in the "pdf" extra, while "a/b.html" loads in this WebView.
            if (url.substring(url.length()-4, url.length()).equals(".pdf")) {
                Intent intent = new Intent(CouponActivity.this, PdfActivity.class);
                intent.putExtra("pdf", url);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            // Returns true in both branches, because this method has already handled the URL
            // itself.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Any load error reported here replaces the page area with the custom error view.
            showErrorPage();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page load clears the error view, so it disappears as soon as a retry starts
            // loading.
            hideErrorPage();
        }
    };


    /**
     * Builds the error view if needed and removes children at index 0 until only the last child of
     * the WebView's parent is left. It then inserts the error view at index 0, filling the parent.
     * If the WebView is the last child, the result is the error view followed by the WebView.
     */
    protected void showErrorPage() {
        LinearLayout webParentView = (LinearLayout) mServicewv.getParent();

        initErrorPage(); // 初始化自定义错误页面

        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0); // 删除AboutWebView以外的View对象
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        webParentView.addView(mErrorView, 0, params);
        mIsErrorPage = true;

    }

    /**
     * Removes children at index 0 until one remains; after showErrorPage has put the error view at
     * index 0, this drops it and leaves the WebView.
     */
    protected void hideErrorPage() {
        LinearLayout webParentView = (LinearLayout) mServicewv.getParent();
        mIsErrorPage = false;

        // 删除自定义错误页面以外的View对象,如果有的话.
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
    }

    /**
     * 初始化自定义错误页面
     */
    protected void initErrorPage() { // 创建自定义错误页
        // The error view is inflated only on first use and then reused, so its retry listener is
        // attached once.
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.activity_error, null);
            RelativeLayout retryBtn = (RelativeLayout) mErrorView
                    .findViewById(R.id.online_error_btn_retry);
            retryBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reloading fires onPageStarted, which removes the error view again.
                    mServicewv.reload();
                }
            });
            // setOnClickListener makes the view clickable even with a null listener, so taps on
            // empty parts of the error view are consumed there.
            mErrorView.setOnClickListener(null);
        }
    }
}
