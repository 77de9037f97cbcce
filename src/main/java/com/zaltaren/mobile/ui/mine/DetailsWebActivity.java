package com.zaltaren.mobile.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.ui.loan.ApplyForActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class DetailsWebActivity extends Activity {
	private String url ="";
	public WebView webView;
	private ProgressBar pgBar ;
	private Gson gson;

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_load_web);

		webView = (WebView) findViewById(R.id.webviwe);
		pgBar = (ProgressBar) findViewById(R.id.progressBar1);
		gson = new Gson();
		// If the productId extra is absent, string concatenation puts the text "null" into the
		// query, and backFlag is always 1.
		url = "https://app1.lender.example/kyd_api/h5/activity/productDetail.html?creditProductId="+getIntent().getStringExtra("productId")+"&backFlag=1";
		Log.e("================", "DetailsWebActivity: "+url);
		// init loads url at once, so it must run after the WebView is found and url is built.
		init();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {

		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		//设置允许访问文件数据
		setting.setAllowFileAccess(true);
		setting.setDomStorageEnabled(true);
		setting.setSupportZoom(false);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setLoadWithOverviewMode(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setSavePassword(false);
		setting.setSaveFormData(true);
		setting.setUseWideViewPort(true);
		//不使用缓存
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//支持获取手势焦点
		webView.requestFocusFromTouch();
		//隐藏滚动条
		webView.setHorizontalScrollBarEnabled(false);
		// Both clients are attached before loadUrl, so the first navigation already goes through
		// link interception and progress updates.
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.loadUrl(url);
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Setting the field to null after destroy lets onKeyDown treat a destroyed view as absent
		// instead of calling into it.
		if (webView!=null) {
			webView.clearCache(true);
			webView.clearHistory();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}


	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (webView != null) {
				// After goBack the press is reported as not handled by returning false. Any other
				// back press returns true, and with no history the activity finishes.
				if (webView.canGoBack())
				{
					webView.goBack();//返回上个页面
					return  false;
				}
				else
				{
					finish();
				}
			}
			return  true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress runs from 0 to 100. Only 100 exactly hides the bar, and any lower value
			// shows the bar and sets its level.
			if (newProgress == 100) {
				// 网页加载完成
				pgBar.setVisibility(View.GONE);
			} else {
				// 加载中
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

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String httpStr = getHttpStr(url);
			Log.e("------------------", "MyWebViewClient:"+httpStr);
			if ("kyd://login".equals(httpStr)){
				startActivity(new Intent(DetailsWebActivity.this, LoginActivity.class));
				return true;
			}else if ("kyd://topToNav".equals(httpStr)){
				finish();
				return true;
			}else if ("kyd://userApply".equals(httpStr)){
				// The isLogin preference defaults to false, so a user with no stored flag is sent
				// to LoginActivity instead of ApplyForActivity.
				if ((Boolean)SharedPreferenceUtils.get(DetailsWebActivity.this,"isLogin",false)){
					startActivity(new Intent(DetailsWebActivity.this, ApplyForActivity.class));
				}else {
					startActivity(new Intent(DetailsWebActivity.this, LoginActivity.class));
				}
				return true;
			}else {
				return false;
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.e("------------------", "onPageFinished");
			// The start host comes from the activity's url field, not from the parameter of the
			// same name, so the callback only fires for pages on the host first loaded.
			if (url != null && Uri.parse(DetailsWebActivity.this.url).getHost().equals(Uri.parse(url).getHost())) {
				appToJSappLoginCallBack();
			}

		}
	}

	/**
	 * Reads seven stored values, each defaulting to an empty string, and turns them into one JSON
	 * object with Gson. It then passes that object, wrapped in single quotes as a string literal,
	 * to appLoginCallBack through a javascript: URL.
	 */
	public void appToJSappLoginCallBack() {
		Map<String, String> meitunMap = new HashMap<>();
		meitunMap.put("sessionId",(String)SharedPreferenceUtils.get(this,"sessionId",""));
		meitunMap.put("mobile",(String)SharedPreferenceUtils.get(this,"mobile",""));
		meitunMap.put("customerId",(String)SharedPreferenceUtils.get(this,"customerId",""));//当前用户id
		meitunMap.put("userId",(String)SharedPreferenceUtils.get(this,"userId",""));//当前用户userId
		meitunMap.put("userName",(String)SharedPreferenceUtils.get(this,"userName",""));
		meitunMap.put("idNo",(String)SharedPreferenceUtils.get(this,"idNo",""));
		meitunMap.put("educationDegree",(String)SharedPreferenceUtils.get(this,"educationDegree",""));
		final String string = gson.toJson(meitunMap);
		Log.e("=================", "向JS传参");
		//调用js中的函数：appLoginCallBack(json)
		webView.loadUrl("javascript:appLoginCallBack('" + string + "')");
	}

	// 取URL中?之前的部分
	private  String getHttpStr(String href){
		// The regex split keeps only the text before the first '?': "a?b?c" gives "a", and an
		// address with no '?' comes back whole.
		return href.split("\\?")[0];
	}

}
