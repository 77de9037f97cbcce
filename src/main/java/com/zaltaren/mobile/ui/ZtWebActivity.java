/*
 * Shows a web page in a WebView, loading the address from the intent extra "lickUrl" with
 * JavaScript and DOM storage on and a progress bar that follows loading. onCreate binds the views
 * through initView first, then configures and loads the page. The title-bar back button and the
 * hardware back key both step back through the WebView's history before leaving the screen, and
 * onDestroy releases the WebView.
 */
package com.zaltaren.mobile.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;

/**
 * 证通宝 H5 页面
 */
public class ZtWebActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar pgBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // initView has to run before the settings calls below because it assigns webView and
        // pgBar.
        initView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides, and any lower value, e.g. 40, shows it again, so each new
                // page load brings it back.
                pgBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                pgBar.setProgress(newProgress);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("lickUrl"));
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("证通宝");
        webView = (WebView) findViewById(R.id.webviwe);
        pgBar = (ProgressBar) findViewById(R.id.progressBar1);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History comes first; the activity closes only when there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed (true) only when the WebView has history; otherwise the superclass
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and webView must not be used after
        // this.
        webView.destroy();
        super.onDestroy();
    }
}
