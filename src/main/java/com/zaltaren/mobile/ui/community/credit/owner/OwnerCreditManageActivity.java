/*
 * Shows the owner's credit management screen, made of two parts: a local web page in a WebView and
 * a member list filled from a credit-info request. onCreate binds the views, loads both parts
 * through initDate, then wires the click handlers, so initDate needs initView to have run first.
 * onResume calls initDate again, so the page and list reload each time the screen comes to the
 * foreground; on first start this follows onCreate's own call. Adding a member with a RESULT_OK
 * result, or the adapter's removal callback, refreshes the list and the page.
 */
package com.zaltaren.mobile.ui.community.credit.owner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.adapter.MemberMessageAdapter;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.CreditInfo;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.widgets.MyListView;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 授信管理
 */
public class OwnerCreditManageActivity extends BaseActivity implements MemberMessageAdapter.RemoveCallBackInterface{

    /**
     * Right-hand title button, relabelled here to open the limit detail screen.
     */
    private TextView detail;
    private MyListView memberList;
    private LinearLayout llAddMember;
    private WebView webView;
    private LinearLayout llGuidanceRemove;
    /**
     * Root container of the layout.
     */
    private FrameLayout main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_credit_manage);
        initView();
        // Must come after initView, because it uses webView and, through the request callback,
        // memberList and llGuidanceRemove.
        initDate();
        onClick();
    }

    @Override
    protected void initView() {
        super.initView();

        TextView title_name = (TextView)findViewById(R.id.title_text);
        title_name.setText("授信管理");

        detail = (TextView) findViewById(R.id.btn_right);
        detail.setVisibility(View.VISIBLE);
        detail.setTextColor(this.getResources().getColor(R.color.main_title_text_color));
        detail.setText("明细");

        memberList = (MyListView) findViewById(R.id.member_list);
        llAddMember = (LinearLayout) findViewById(R.id.ll_add_member);
        webView = (WebView) findViewById(R.id.webView);
        llGuidanceRemove = (LinearLayout) findViewById(R.id.ll_guidance_remove);
        main = (FrameLayout) findViewById(R.id.main);
    }

    private void onClick() {
        // 跳转到额度明细
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(OwnerCreditManageActivity.this,OwnerLimitDetailActivity.class));
            }
        });

        // 添加成员
        llAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 1 is the only one started here; onActivityResult checks only the
                // result code.
                startActivityForResult(new Intent(OwnerCreditManageActivity.this,AddCreditMemberActivity.class),1);
            }
        });

        // 新手引导去除
        llGuidanceRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the guide for this screen only. The stored flag was already cleared when
                // the guide was shown.
                llGuidanceRemove.setVisibility(View.GONE);
            }
        });
    }



    private void initDate(){

        // 显示Web页面
        webView.getSettings().setJavaScriptEnabled(true);//设置webView的JavaScript可用
        webView.setWebChromeClient(new WebChromeClient() {
            // Returning true tells the WebView the app handles the dialog. The JsResult must then
            // be resolved, or the page's script stays blocked.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OwnerCreditManageActivity.this);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                // Not cancelable, so OK is the only way out and result.confirm() is always
                // reached.
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OwnerCreditManageActivity.this);
                builder.setTitle("确认");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                // Back or an outside tap also cancels the result, so every exit from the confirm
                // dialog resolves the JsResult.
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
        // The stored session id is passed to the page as a query parameter. If none is stored, the
        // parameter is sent with an empty value.
        webView.loadUrl("file:///android_asset/show.html?sessionId=" + (String) SharedPreferenceUtils.get(this, "sessionId",""));

        getCreditDetail();

    }

    /**
     * 获取授信详情
     */
    private void getCreditDetail(){

        // When offline it only shows a toast. No spinner is shown, so there is nothing to dismiss.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            toast("请检查网络连接");
            return;
        }
        // Every path that reaches this show() calls dismiss() in either onFail or onSuccess.
        show();

        HashMap<String,String> params = new HashMap<>();
        params.put("sessionId",(String)SharedPreferenceUtils.get(this,"sessionId",""));
        OkhttpUtilHelper.get("https://app1.lending-api.example/kyd_api/creditinfo/getCreditInfo.ajax", params, null, new ResponseCallBack() {
            @Override
            public void onFail(Call call, Exception e, int id) {
                toast("请检查网络连接");
                dismiss();
            }

            @Override
            public void onSuccess(Object s, int id) {
                dismiss();
                Gson gson = new Gson();
                Log.e("1111111",s.toString());
                // The body is parsed twice: first as ApiResponse to read the code, then as
                // CreditInfo. Only code 10000 fills the list; any other code leaves the list as it
                // was, with no message.
                if (10000 == gson.fromJson(s.toString(), ApiResponse.class).getCode()) {

                    CreditInfo creditInfo = gson.fromJson(s.toString(), CreditInfo.class);
                    // The guide is considered only when more than one member comes back, for
                    // example two entries.
                    if (creditInfo.getResult().size() > 1){
                        // The stored flag defaults to false. The guide appears only while the flag
                        // is stored as true, and it is reset to false right away, so it shows at
                        // most once per true flag.
                        boolean isGuidance = (Boolean) SharedPreferenceUtils.get(OwnerCreditManageActivity.this,"isGuidance",false);
                        if (isGuidance){
                            SharedPreferenceUtils.put(OwnerCreditManageActivity.this,"isGuidance",false);
                            llGuidanceRemove.setVisibility(View.VISIBLE);
                        }
                    }
                    // A new adapter is built on every refresh, replacing the previous list
                    // contents.
                    MemberMessageAdapter adapter = new MemberMessageAdapter(OwnerCreditManageActivity.this,creditInfo.getResult());
                    memberList.setAdapter(adapter);
                }
            }

            @Override
            public Object parseResponse(Response response, int id) {
                return null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result triggers the refresh, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            getCreditDetail();
            webView.reload();  //刷新webView（刷新重新加载一次）
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, using the same page name so the two calls match up.
        MobclickAgent.onPageStart(this, getLocalClassName() + "(业主授信管理)");
        initDate();
    }


    @Override
    public void removeSuccess() {
        webView.reload();  //刷新webView（刷新重新加载一次）
        getCreditDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this, getLocalClassName() + "(业主授信管理)");
    }
}
