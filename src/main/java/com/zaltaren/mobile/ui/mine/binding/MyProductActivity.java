/*
 * Shows the user's exclusive-product page in a WebView that can only load after a login ticket is
 * fetched. On creation, the stored sessionId is posted to the ticket endpoint, and a successful
 * reply loads a single-sign-on page with that ticket as the TGT parameter. JavaScript alert and
 * confirm calls from the page are shown as native AlertDialogs. The WebViewClient is attached at
 * the same moment as the first load. It opens links ending in ".pdf" in PdfActivity, loads all
 * other links in the same view, and swaps an error view in front of the WebView when loading
 * fails. The error view sits at index 0 of the WebView's LinearLayout parent, and every page start
 * removes it again.
 */
package com.zaltaren.mobile.ui.mine.binding;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class MyProductActivity extends BaseActivity {

    private AboutWebView webView;
    private View mErrorView;
    /**
     * Set to true by showErrorPage and to false by hideErrorPage, so it is true while the error
     * view is in the layout.
     */
    boolean mIsErrorPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myproduct);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_text)).setText("我的专享产品");
        webView = (AboutWebView) findViewById(R.id.myproduct_wv);
        webView.setWebChromeClient(new WebChromeClient(){
            // Returning true means the page waits for the result, and only the OK button confirms
            // it; setCancelable(false) makes OK the only way to close the dialog.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyProductActivity.this);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyProductActivity.this);
                builder.setTitle("确认");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                builder.create().show();
                return true;
            }
        });

        Map<String,String> map = new HashMap<>();
        // If no session is stored, the empty-string default is sent, and the server's code decides
        // the outcome.
        map.put("sessionId", (String) SharedPreferenceUtils.get(this,"sessionId",""));
        OkhttpUtilHelper.post("https://app.example/api/app/user/getTicket.ajax", map, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int requestType) {
                return null;
            }

            @Override
            public void onFail(Call request, Exception e, int requestType) {
                toast("请检查网络连接");
            }

            @Override
            public void onSuccess(Object response, int requestType) {
                Gson gson = new Gson();
                // The reply is parsed twice: first as ApiResponse to read the code, then, only on
                // 10000, as TGTbean to take the ticket from result. Code 9999 clears all
                // preferences and sends the user to LoginActivity with "star" set to 3, and any
                // other code shows the server message.
                ApiResponse apiResponse = gson.fromJson(response.toString() , ApiResponse.class);
                if(10000 == apiResponse.getCode()){
                    TGTbean tBean = gson.fromJson(response.toString(), TGTbean.class);
                    String ticket = tBean.result;
                    initPage(ticket);
                }else if(9999 == apiResponse.getCode()){
                    finish();
                    SharedPreferenceUtils.removePreference(MyProductActivity.this);
                    Intent intent = new Intent(MyProductActivity.this, LoginActivity.class);
                    intent.putExtra("star", 3);
                    startActivity(intent);
                } else {
                    toast(apiResponse.getMsg());
                }
            }
        });

    }

    private void initPage(String ticket){
        // The ticket is inserted as-is into the TGT query parameter, with fixed target type and
        // channel parameters.
        webView.loadUrl("https://m.example/sso.jsp?TGT="+ticket+"&targetType=productListForYeZhu&channel=partnerChannel");
        // Because the client is attached only here, PDF routing and the error view apply only
        // after a ticket has been obtained.
        webView.setWebViewClient(webClient);
    }

    WebViewClient webClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The check compares the last four characters, so ".../a.pdf" opens PdfActivity with
            // the URL in the "pdf" extra, while ".../a.html" is loaded in this view. Returning
            // true in both branches means the WebView never navigates on its own.
            if(url.substring(url.length()-4,url.length()).equals(".pdf")){
                Intent intent = new Intent(MyProductActivity.this,PdfActivity.class);
                intent.putExtra("pdf",url);
                startActivity(intent);
            }else{
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            showErrorPage();//显示错误页面
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start, including a retry from the error view, removes the error view
            // before content appears.
            hideErrorPage();
        }
    };

    //显示错误页面
    protected void showErrorPage(){
        // The cast requires the WebView's parent to be a LinearLayout. The loop keeps only the
        // last child, which is the WebView, so a previous error view is dropped before the new one
        // is inserted at index 0 with MATCH_PARENT size.
        LinearLayout webParentView = (LinearLayout) webView.getParent();
        initErrorPage();
        while(webParentView.getChildCount() > 1){
            webParentView.removeViewAt(0);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webParentView.addView(mErrorView, 0, layoutParams);
        mIsErrorPage = true;
    }

    /*隐藏错误页
     */
    protected void hideErrorPage(){
        // This removes every child except the last one, so the WebView must stay the last child of
        // its parent.
        LinearLayout webParentView = (LinearLayout) webView.getParent();
        mIsErrorPage = false;
        while(webParentView.getChildCount() > 1){
            webParentView.removeViewAt(0);
        }
    }

    protected void initErrorPage() {
        // The error view is inflated once and reused. Its retry button reloads the WebView, which
        // triggers onPageStarted and hides the view again.
        if (mErrorView == null) {
            mErrorView = View.inflate(this,
                    R.layout.activity_error, null);
            RelativeLayout btn = (RelativeLayout) mErrorView
                    .findViewById(R.id.online_error_btn_retry);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
            // Setting a click listener, even a null one, makes the error view clickable, so
            // touches on it are consumed instead of reaching views underneath.
            mErrorView.setOnClickListener(null);

        }
    }

}
