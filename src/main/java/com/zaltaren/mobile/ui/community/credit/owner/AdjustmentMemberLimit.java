/*
 * Hosts a bundled HTML page in a WebView where a credit owner either adjusts an existing member's
 * credit limit or sets the limit for a new member, then posts the result to the server. initDate
 * reads the int flag extra: 1 loads the page with the member's credit id, and 0 loads it with the
 * new member's name and keeps the name, role and phone for the request. The page calls back
 * through the JavaScript bridge with JSON, which is parsed into the shared html field and routed
 * to selectRegion when flag is 1 and to addCreditMember otherwise. A successful add sets yesFlag,
 * after which the title back button and the back key open the credit management screen instead of
 * finishing.
 */
package com.zaltaren.mobile.ui.community.credit.owner;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.Html;
import com.zaltaren.mobile.dialog.CustomInviteDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：调整额度类
 */
public class AdjustmentMemberLimit extends BaseActivity {

    private WebView webView;
    /**
     * Payload parsed from the latest page callback; selectRegion, addCreditMember and
     * showInviteDialog all read it, so it must be set before any of them runs.
     */
    private Html html;

    /**
     * Current total amount passed in on the adjust path, kept as text so it can be compared with
     * the submitted amount after rounding.
     */
    private String money;
    /**
     * Credit id of the member being adjusted, passed to the page as tz_id.
     */
    private String tzId;
    //0属于添加额度，1属于调整额度
    private int flag = 0;
    /**
     * Shared parser for the page JSON and the adjust response; addCreditMember builds its own
     * local instance instead.
     */
    private Gson gson = new Gson();
    /**
     * These three fields are set only on the add path and are sent with the add request.
     */
    private String customerName;
    private String creditRole;
    private String customerPhone;
    /**
     * Keyboard height in pixels, recomputed on every call to getSupportSoftInputHeight.
     */
    private int softInputHeight;
    /**
     * Becomes true only after a successful add; from then on back navigation opens the credit
     * management screen rather than closing this one.
     */
    private boolean yesFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjustment_limit);
        // initView must run first so webView is assigned before initDate configures and loads it.
        initView();
        initDate();
    }

    //初始化网页数据
    private void initDate(){
        // JavaScript must be on for page scripts to reach the client bridge and call
        // requestAdjustQuato.
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes an AndroidtoJs instance to page scripts under the global name client.
        webView.addJavascriptInterface(new AndroidtoJs(),"client");
        // Replaces the WebView's default script dialogs with native ones so page alerts and
        // confirms appear as app dialogs.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AdjustmentMemberLimit.this);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }});
                // Back cannot dismiss the alert, so the user has to press OK, which confirms the
                // JsResult the page script is waiting on.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                // Returning true tells the WebView the alert is handled here and suppresses its
                // own dialog.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AdjustmentMemberLimit.this);
                builder.setTitle("确认");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                // Dismissing with back or an outside tap is treated as cancel, so the page's
                // confirm still receives an answer.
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
        Intent intent = getIntent();
        // The default 100 matches neither branch below, so without a flag extra no page is loaded.
        flag = intent.getIntExtra("flag",100);
        if (flag == 1){
            tzId = intent.getStringExtra("tz_id");
            money = intent.getStringExtra("totalAmount");
            // Session id from shared preferences and the credit id are passed to edtz.html as
            // query parameters.
            webView.loadUrl("file:///android_asset/edtz.html?sessionId="+SharedPreferenceUtils.get(this,"sessionId","")+"&tz_id="+tzId);
        }else if (flag == 0){
            customerName = intent.getStringExtra("customerName");
            creditRole = intent.getStringExtra("creditRole");
            customerPhone = intent.getStringExtra("customerPhone");
            // Same page, keyed by the new member's name instead of a credit id.
            webView.loadUrl("file:///android_asset/edtz.html?sessionId="+SharedPreferenceUtils.get(this,"sessionId","")+"&tz_name="+customerName);
        }
    }

    //初始化控件
    protected void initView(){
        super.initView();
        TextView textView = (TextView) findViewById(R.id.title_text);
        textView.setText("调整授信额度");
        webView = (WebView) findViewById(R.id.webView);
        // Same rule as onKeyDown: finish before a successful add, otherwise open the credit
        // management screen on top of this one.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (!yesFlag) {
                    finish();
                }else{
                    startActivity(new Intent(AdjustmentMemberLimit.this,OwnerCreditManageActivity.class));
                }
            }
        });
    }

    //供网页调用的接口
    public class AndroidtoJs {
         /**
          * Called from page script as client.requestAdjustQuato(json); the JSON has to map onto
          * Html, whose amount and ids the requests use.
          */
         @JavascriptInterface
        public void requestAdjustQuato(final String json){
             // 网页在JavaBridge线程调用，转到主线程后再操作界面
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     // Parsing inside the UI-thread runnable keeps the html field written on the
                     // same thread that later reads it.
                     html = gson.fromJson(json,Html.class);
                     // The flag chosen in initDate decides the request: 1 adjusts, any other value
                     // adds a member.
                     if (flag == 1){
                         selectRegion();
                     }else {
                         addCreditMember();
                     }
                 }
             });
        }
    }

    //调整额度接口
    private void selectRegion() {
        // When offline, no request is made, though html has already been replaced by the new
        // payload.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // On this path the session id comes from the page's JSON, not from shared preferences as
        // in addCreditMember.
        params.put("sessionId", html.getSessionId());
        params.put("creditId",html.getCreditId());
        params.put("totalAmount", html.getTotalAmount());
        // Skips the server when the amount is unchanged: with money "5000.00" and a page amount of
        // "5000", rounding gives "5000.00", so success is reported without posting. A non-numeric
        // page amount makes the BigDecimal constructor throw NumberFormatException.
        if (money.equals(new BigDecimal(html.getTotalAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString())) {
            startActivity(new Intent(this, OwnerCreditManageActivity.class));
            toast("调整成功");
        } else {
            // show() is paired with dismiss(), which both callbacks below call first.
            show();
            OkhttpUtilHelper.post("https://app1.credit-service.example/app_api/adjustquota/adjustQuota.ajax", params, null, new ResponseCallBack() {
                @Override
                public Object parseResponse(Response response, int id) {
                    return null;
                }

                @Override
                public void onFail(Call call, Exception e, int i) {
                    toast("请检查网络连接");
                    dismiss();
                }

                @Override
                public void onSuccess(Object o, int i) {
                    dismiss();
                    ApiResponse apiResponse = gson.fromJson(o.toString(), ApiResponse.class);

                    // Code 10000 opens the credit management screen; any other code only shows the
                    // server's message and leaves this screen open.
                    if (10000 == apiResponse.getCode()) {
                        startActivity(new Intent(AdjustmentMemberLimit.this, OwnerCreditManageActivity.class));
                        toast(apiResponse.getMsg());
                    } else {
                        toast(apiResponse.getMsg());

                    }
                }
            });
        }
    }

    //添加成员接口
    private void addCreditMember() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        show();
        HashMap<String, String> params = new HashMap<>();
        // Here the session id comes from shared preferences, with an empty-string default.
        params.put("sessionId", (String) SharedPreferenceUtils.get(this, "sessionId", ""));
        params.put("customerName", customerName);
        params.put("creditRole", creditRole);
        params.put("customerPhone", customerPhone);
        params.put("totalAmount", html.getTotalAmount());

        OkhttpUtilHelper.post("https://app1.credit-service.example/app_api/creditinfo/addCreditMember.ajax", params, null, new ResponseCallBack() {

            @Override
            public void onFail(Call call, Exception e, int i) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object o, int i) {
                dismiss();
                Gson gson = new Gson();
                Log.e("1111111",o.toString());
                ApiResponse apiResponse = gson.fromJson(o.toString(),ApiResponse.class);
                // 10000 marks success, 20008 shows the message and closes this screen, and any
                // other code only shows the message.
                if(apiResponse.getCode() == 10000){
                    // Set before the dialog so back navigation goes to the credit management
                    // screen from here on.
                    yesFlag = true;
                    showInviteDialog();
                }else if(apiResponse.getCode() == 20008){
                    toast(apiResponse.getMsg());
                    finish();
                }else {
                    toast(apiResponse.getMsg());
                }
            }

            @Override
            public Object parseResponse(Response response, int i) {
                return null;
            }
        });
    }
    //调用dialog
    private void showInviteDialog(){
        // Closes any keyboard the page's input field opened before the dialog appears.
        hideKey();
        CustomInviteDialog.Builder builder = new CustomInviteDialog.Builder(this);
        builder.setTitle(customerName);
        builder.setMes("赶快邀请" + customerName+"领取吧!");
        // Shows the amount the page submitted, prefixed with a yuan sign.
        builder.setMessage("¥"+html.getTotalAmount());
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Moves on to the success screen without finishing this activity, so it stays in
                // the back stack.
                startActivity(new Intent(AdjustmentMemberLimit.this, AddMemberSuccessActivity.class));
            }
        });
        builder.create().show();
    }

    /**
     * 隐藏软键盘
     */
    private void hideKey(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = isSoftInputShown();
        if(isOpen){
            // toggleSoftInput is called only when a keyboard was measured, since toggling while it
            // is closed would open it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isSoftInputShown(){
        // Any nonzero remaining height counts as a visible keyboard.
        return getSupportSoftInputHeight() != 0;
    }

    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // The part of the root view below the visible frame is taken as keyboard height, e.g. a
        // 1920 root with a visible bottom of 1100 gives 820.
        softInputHeight = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        if (Build.VERSION.SDK_INT >= 20) {
            // When SDK Level >= 20 (Android L), the softInputHeight will contain the height of softButtonsBar (if has)
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }

        return softInputHeight;
    }

    /**
     * getRealMetrics needs API 17, which the annotation declares; the only caller uses this method
     * from SDK 20 on.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private  int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Real height minus usable height is the navigation bar, e.g. 1920 - 1794 = 126; 0 when
        // the two match.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause ends the page with the same label, so the analytics start and end calls pair up.
        MobclickAgent.onPageStart( this,this.getLocalClassName()+"(业主调整授信额度)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( this,this.getLocalClassName()+"(业主调整授信额度)");
    }

    /**
     * Back key follows the title back button's rule; every key returns false without calling
     * super.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!yesFlag){
                finish();
            }else{
                startActivity(new Intent(this,OwnerCreditManageActivity.class));
            }
        }
        return false;
    }
}
