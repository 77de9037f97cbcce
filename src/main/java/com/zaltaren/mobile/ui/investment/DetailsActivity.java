/*
 * Opens the detail page for one product from the investment platform in a web view. Callers go
 * through open(): a user who is not logged in goes to login, a FUDAI product with no stored
 * salesNo shows the manager dialog, and otherwise this activity starts with the product id.
 * onCreate reads the id, then getTGT posts the stored sessionId. A 10000 reply gives a TGT that
 * initPage puts into the page URL, while 9999 clears preferences and restarts login. The web
 * client sends .pdf links to PdfActivity and swaps an inline error view in and out of the
 * WebView's parent.
 */
package com.zaltaren.mobile.ui.investment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.TGTbean;
import com.zaltaren.mobile.http.HttpConstant;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.widgets.AboutWebView;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 产品详情：取得 TGT 后打开投资平台上该产品（extra "id"）的详情页
 */
public class DetailsActivity extends BaseActivity {

    /**
     * Both showErrorPage and hideErrorPage cast this view's parent to LinearLayout, so the layout
     * must place it in one.
     */
    private AboutWebView mWebView;
    /**
     * Inflated on the first load error and reused for later ones.
     */
    private View mErrorView;
    /**
     * Product id from the "id" extra; it becomes the loanId query value.
     */
    private String id;

    //从产品列表打开详情：需要登录；FUDAI 产品还需要客户经理编码，没有时弹出客户经理的dialog
    static void open(Fragment fragment, String productKey, String id) {
        Context context = fragment.getActivity();
        // "isLogin" is read with a default of false, so a missing key counts as logged out.
        if (!(boolean) SharedPreferenceUtils.get(context, "isLogin", false)) {
            fragment.startActivity(new Intent(context, LoginActivity.class));
        } else if ("FUDAI".equals(productKey) && "".equals(SharedPreferenceUtils.get(context, "salesNo", ""))) {
            ((BaseActivity) context).showDialogManager();
        } else {
            // The intent carries only the id; productKey is used only for the check above.
            fragment.startActivity(new Intent(context, DetailsActivity.class).putExtra("id", id));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutwebview);
        // id is read before getTGT runs because initPage builds the URL from it.
        id = getIntent().getStringExtra("id");
        initView();
        getTGT();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("产品详情");
        mWebView = (AboutWebView) findViewById(R.id.about_service_wv);
    }

    //获取TGT
    private void getTGT() {
        // When offline, only a toast is shown; no request is sent, and getTGT is called from
        // nowhere but onCreate.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        // Both callbacks call dismiss, so the loading indicator closes on success and on failure.
        show();
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        OkhttpUtilHelper.post(HttpConstant.API_Url.GET_TGT, params, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int requestId) {
                return null;
            }

            @Override
            public void onFail(Call call, Exception e, int requestId) {
                dismiss();
                toast("请检查网络连接");
            }

            @Override
            public void onSuccess(Object body, int requestId) {
                dismiss();
                Gson gson = new Gson();
                // The body is parsed twice, first as ApiResponse for the code, then, on 10000, as
                // TGTbean for its result.
                ApiResponse apiResponse = gson.fromJson(body.toString(), ApiResponse.class);
                if (10000 == apiResponse.getCode()) {
                    TGTbean tgTbean = gson.fromJson(body.toString(), TGTbean.class);
                    initPage(tgTbean.result);
                } else if (9999 == apiResponse.getCode()) {
                    // finish only queues the close, so the preference clearing and the
                    // LoginActivity start with "star" 8 below still run.
                    finish();
                    SharedPreferenceUtils.removePreference(DetailsActivity.this);
                    Intent intent = new Intent(DetailsActivity.this, LoginActivity.class);
                    intent.putExtra("star", 8);
                    startActivity(intent);
                } else {
                    toast(apiResponse.getMsg());
                }
            }
        });
    }

    private void initPage(String tgt) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //协议等 pdf 文件用 PdfActivity 打开
                if (url.endsWith(".pdf")) {
                    Intent intent = new Intent(DetailsActivity.this, PdfActivity.class);
                    intent.putExtra("pdf", url);
                    startActivity(intent);
                } else {
                    // Loading the URL here and returning true keeps every non-pdf link in this
                    // WebView.
                    view.loadUrl(url);
                }
                // Returning true in the pdf case too stops the WebView from also loading the pdf
                // itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error puts the error view in front of the page.
                showErrorPage();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start clears an earlier error view, so a successful reload from the
                // retry button removes it.
                hideErrorPage();
            }
        });
        // The URL is the prefix constant, the TGT, the targetType and loanId parameters, then the
        // suffix constant; e.g. tgt "T1" and id "42" give prefix +
        // "T1&targetType=loanDetail&loanId=42" + suffix.
        mWebView.loadUrl(HttpConstant.API_Url.GET_SIGN_IN_PROPERY_H + tgt + "&targetType=loanDetail&loanId=" + id
                + HttpConstant.API_Url.GET_SIGN_IN_MANAGE_F);
    }

    //显示错误页面，点击重试重新加载
    private void showErrorPage() {
        LinearLayout webParentView = (LinearLayout) mWebView.getParent();
        if (mErrorView == null) {
            mErrorView = View.inflate(this, R.layout.activity_error, null);
            mErrorView.findViewById(R.id.online_error_btn_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebView.reload();
                }
            });
        }
        // Clearing first keeps at most one error view in the parent, even when errors repeat.
        hideErrorPage();
        // Index 0 puts the error view before the WebView, filling the parent's width and height.
        webParentView.addView(mErrorView, 0, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void hideErrorPage() {
        LinearLayout webParentView = (LinearLayout) mWebView.getParent();
        // Removes from the front until one child remains, which assumes the WebView is the
        // parent's last child; e.g. [error, webView] becomes [webView].
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
    }
}
