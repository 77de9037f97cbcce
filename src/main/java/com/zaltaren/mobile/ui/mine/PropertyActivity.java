/*
 * Shows the user's investment holdings in a WebView after exchanging the session for a ticket.
 * initView configures the view and calls getTGT, which posts the stored sessionId. On success,
 * initPage loads an SSO page with the ticket and installs webClient. webClient sends .pdf links to
 * PdfActivity and loads other links in the same view. It also swaps an inflated error layout in or
 * out of the WebView's parent on load errors and page starts. show, isShowing and dismiss share
 * progressDialog and hide the WebView while the loading dialog is up.
 */
package com.zaltaren.mobile.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.zaltaren.mobile.dialog.LoadingDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.investment.PdfActivity;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.widgets.AboutWebView;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的资产（i投理财）
 */
public class PropertyActivity extends BaseActivity {

    private AboutWebView mServicewv;
    /**
     * Holds a dialog only while it may be showing, because isShowing drops the reference once the
     * dialog is no longer visible.
     */
    private Dialog progressDialog;
    private View mErrorView;
    /**
     * True while the error view sits above the WebView, and reset when hideErrorPage removes it.
     */
    boolean mIsErrorPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutwebview);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title = findViewById(R.id.title_text);
        title.setText("我的投资");
        mServicewv = findViewById(R.id.about_service_wv);
        // JavaScript is enabled before getTGT because the page is loaded later from its network
        // callback.
        mServicewv.getSettings().setJavaScriptEnabled(true);
        mServicewv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mServicewv.getSettings().setUseWideViewPort(true);
        getTGT();
    }

    /**
     * 获取TGT
     */
    private void getTGT() {
        // Without a network the request is skipped and nothing is loaded, and no retry is
        // scheduled.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        // show hides the WebView, so onFail and onSuccess each call dismiss to make it visible
        // again.
        show();
        String sessionId = (String) SharedPreferenceUtils.get(this, "sessionId", "");
        HashMap<String, String> parms = new HashMap<>();
        parms.put("sessionId", sessionId);

        OkhttpUtilHelper.post("https://app1.lender.example/kyd_api/app/user/getTicket.ajax", parms, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int responseCode) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int responseCode) {
                dismiss();
                toast("请检查网络连接");
            }

            @Override
            public void onSuccess(Object o, int responseCode) {
                Gson gson = new Gson();
                dismiss();
                Log.d("592134334", "getTicket response received");
                // The body is parsed twice: first as ApiResponse to read the code, then, only for
                // code 10000, as TGTbean, whose result holds the ticket.
                ApiResponse response = gson.fromJson(o.toString(), ApiResponse.class);
                if (10000 == response.getCode()) {
                    TGTbean tgTbean = gson.fromJson(o.toString(), TGTbean.class);
                    String tgt = tgTbean.result;
                    Log.d("852369", "TGT received: " + (tgt != null));
                    // onDestroy sets mServicewv to null, so this check skips loading when the view
                    // is already torn down.
                    if (tgt != null && mServicewv != null) {
                        initPage(tgt);
                    }
                } else if (9999 == response.getCode()) {
                    finish();
                    SharedPreferenceUtils.removePreference(PropertyActivity.this);
                    Intent intent = new Intent(PropertyActivity.this, LoginActivity.class);
                    intent.putExtra("star", 7);
                    startActivity(intent);
                } else {
                    // Any other code shows the server's own message.
                    toast(response.getMsg());
                }
            }
        });
    }

    /**
     * 加载页面
     */
    private void initPage(String TGT) {
        // The ticket goes into the query as-is, next to fixed targetType and channel values.
        mServicewv.loadUrl("https://m.invest-partner.example/sso.jsp?TGT=" + TGT + "&targetType=userFund&channel=kuYaoDai");
        mServicewv.setWebViewClient(webClient);
    }

    /**
     * 处理网页加载失败时
     */
    WebViewClient webClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showErrorPage();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("592134334pro", url);
            // Only the last four characters are compared. So .../report.pdf opens PdfActivity,
            // while .../report.pdf?x=1 loads in the WebView.
            if (url.substring(url.length() - 4, url.length()).equals(".pdf")) {
                Intent intent = new Intent(PropertyActivity.this, PdfActivity.class);
                intent.putExtra("pdf", url);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            // Returning true in both branches means every navigation is handled here, either by
            // PdfActivity or by an explicit loadUrl on the same view.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start removes any error view, so a retry or a new navigation brings back
            // the plain WebView.
            hideErrorPage();
        }
    };

    protected void showErrorPage() {

        // The WebView is taken to be the last child of a LinearLayout parent.
        LinearLayout webParentView = (LinearLayout) mServicewv.getParent();

        initErrorPage();
        // Every child before the WebView is dropped, so children [A, WebView] become [WebView] and
        // then [error view, WebView].
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webParentView.addView(mErrorView, 0, lp);
        mIsErrorPage = true;
    }

    protected void hideErrorPage() {
        if (mServicewv != null) {

            LinearLayout webParentView = (LinearLayout) mServicewv.getParent();

            mIsErrorPage = false;

            // Removes everything above the WebView, which is normally just the error view added by
            // showErrorPage.
            while (webParentView.getChildCount() > 1) {
                webParentView.removeViewAt(0);
            }

        }
    }

    protected void initErrorPage() {
        // The error view is inflated once and reused, and its retry button reloads the current
        // WebView page.
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.activity_error, null);

            RelativeLayout btn_Retry = (RelativeLayout) mErrorView.findViewById(R.id.online_error_btn_retry);
            btn_Retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mServicewv.reload();

                }
            });

            // Setting any click listener, even null, marks the view clickable, so taps on the
            // error view are consumed instead of passing through.
            mErrorView.setOnClickListener(null);
        }
    }

    @Override
    public void show() {
        // A new LoadingDialog is created only when none is showing; otherwise the existing one is
        // shown again.
        if (!isShowing()) {
            mServicewv.setVisibility(View.INVISIBLE);
            progressDialog = new LoadingDialog(this, "加载中...");
        }
        progressDialog.show();
    }

    @Override
    public boolean isShowing() {
        if (progressDialog == null) {
            return false;
        }
        if (progressDialog.isShowing()) {
            return true;
        }
        // A dialog that is no longer showing is forgotten here, so the next show creates a fresh
        // one.
        progressDialog = null;
        return false;

    }

    @Override
    public void dismiss() {
        // Makes the WebView visible only when a dialog is up, matching the INVISIBLE set in show.
        if (isShowing()) {
            mServicewv.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        mServicewv.getSettings().setJavaScriptEnabled(false);
        if (mServicewv != null) {
            // Empty HTML is loaded, history is cleared and the view is detached from its parent
            // before destroy frees it.
            mServicewv.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mServicewv.clearHistory();
            ((ViewGroup) mServicewv.getParent()).removeView(mServicewv);
            mServicewv.destroy();
            mServicewv = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page label is the local class name plus a fixed suffix, and onPause sends the same
        // string so the start and end events pair up.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(我的资产（i投理财）)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(我的资产（i投理财）)");

    }
}
