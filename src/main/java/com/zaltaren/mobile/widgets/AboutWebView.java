/*
 * WebView that enables JavaScript and DOM storage when created and installs a default
 * WebViewClient, so links followed in a page load inside this view instead of leaving it.
 */
package com.zaltaren.mobile.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内 h5 页面：打开 JavaScript 与 DOM 存储，页面里的链接在本 WebView 中打开
 */
public class AboutWebView extends WebView {

    public AboutWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
