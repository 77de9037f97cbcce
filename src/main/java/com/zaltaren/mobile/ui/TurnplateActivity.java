/*
 * Loads a web page with the session id appended and lets its JavaScript drive native navigation
 * through an object exposed as client. The page passes a JSON string to requestAdjustQuato, and
 * its type code picks the screen to open or the share popup to show. Going to login sets a flag,
 * so the page is reloaded with the then-stored session id when this activity resumes.
 */
package com.zaltaren.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.Turnplate;
import com.zaltaren.mobile.dialog.TurnplatePopupWindow;
import com.zaltaren.mobile.ui.mine.ShareWithFriendsActivity;
import com.zaltaren.mobile.ui.mine.user.RegisterActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.widgets.AboutWebView;

public class TurnplateActivity extends BaseActivity {

    private AboutWebView webView;
    private String url;
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sabot);
        initView();
        // initView must run first because initDate uses the webView it looks up.
        initDate();
    }

    private void initDate() {
        url = getIntent().getStringExtra("lickUrl");
        webView.getSettings().setJavaScriptEnabled(true); //设置webview能够执行javascript脚本
        // The page calls window.client.requestAdjustQuato(json); only methods annotated with
        // @JavascriptInterface are reachable from JavaScript.
        webView.addJavascriptInterface(new AndroidtoJs(), "client");        //添加js监听
        webView.loadUrl(url+"&channel=kyd_App&sessionId="+(String) SharedPreferenceUtils.get(this,"sessionId",""));
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getIntent().getStringExtra("title"));

        webView = (AboutWebView) findViewById(R.id.webView);
    }

    public class AndroidtoJs {

        @JavascriptInterface
        public void requestAdjustQuato(String data){        //由js调用
            Log.e("11111111",data);
            Gson gson = new Gson();
            // Declared final so the Runnable below can read it for the share popup.
            final Turnplate turnplate = gson.fromJson(data,Turnplate.class);
            String type  = turnplate.getType();
            // Type codes 01 to 05 each pick one action; any other code does nothing.
            if ("01".equals(type)) {
                startActivity(new Intent(TurnplateActivity.this, RegisterActivity.class).putExtra("message",100));
            }else if ("02".equals(type)){
                startActivity(new Intent(TurnplateActivity.this, ShareWithFriendsActivity.class));
            }else if ("03".equals(type)){
                // The static index is written before MainActivity is started.
                MainActivity.index = 1;
                startActivity(new Intent(TurnplateActivity.this, MainActivity.class));
            }else if ("04".equals(type)){
                //js 回调在子线程，弹窗要回到主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPopFormBottom(turnplate.getShareUrl(),turnplate.getShareTitle(),turnplate.getShareDescription(),turnplate.getShareImgUrl());
                    }
                });
            }else if ("05".equals(type)){
                // Set before opening login so that onResume, on return, reloads the page with the
                // newly stored sessionId.
                flag = true;
                startActivity(new Intent(TurnplateActivity.this, LoginActivity.class));
            }
        }
    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
            }
        }
    };

    /**
     * Builds the share popup from the page's values and anchors it at the bottom centre of the
     * webView; it must run on the main thread, which is why the JavaScript path posts it with
     * runOnUiThread.
     */
    public void showPopFormBottom(String shareUrl,String shareTitle,String shareDescription,String shareImgUrl) {

        TurnplatePopupWindow menuWindow = new TurnplatePopupWindow(this,onClickListener,this,shareUrl,shareTitle,shareDescription,shareImgUrl);
        menuWindow.showAtLocation((View) findViewById(R.id.webView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only once per trip to login, since the flag is cleared right after.
        if (flag){
            webView.loadUrl(url+"&channel=kyd_App&sessionId="+(String) SharedPreferenceUtils.get(this,"sessionId",""));
            flag = false;
        }
    }
}
