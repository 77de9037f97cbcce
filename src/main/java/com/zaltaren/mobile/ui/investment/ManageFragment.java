/*
 * Shows a web page in an AboutWebView once a TGT value has been fetched for the stored session id.
 * initView finds the WebView and calls getTGT, which posts the session id. On code 10000 it passes
 * the returned TGT to initPage to load the page; on code 9999 it calls removePreference and opens
 * LoginActivity. The WebViewClient puts an error view in front of the WebView when a load fails
 * and removes it when a new load starts, and the retry button reloads the page. A broadcast
 * receiver for "action.Manage" is registered in onActivityCreated and unregistered in onDestroy,
 * and it clears all WebView cookies.
 */
package com.zaltaren.mobile.ui.investment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.google.gson.Gson;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.TGTbean;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.utils.NetworkUtils;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.widgets.AboutWebView;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

//理财Fragment
public class ManageFragment extends Fragment {

    /**
     * Built once by initErrorPage on the first load error and reused after that; until then it is
     * null.
     */
    private View mErrorView;   //失败页面view
    /**
     * showErrorPage sets this to true and hideErrorPage sets it to false.
     */
    boolean mIsErrorPage;   //是否是失败页面
    private AboutWebView mWv;   //h5界面view

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter built in initBroadcastReceiver already limits delivery to this action.
            if (intent.getAction().equals("action.Manage")){
                clearWebViewCache();
            }
        }
    };

    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.Manage"); //设置接收广播的类型
        // The receiver is registered on the activity, so onDestroy must unregister it from the
        // same activity.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, filter);
    }

    public ManageFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both calls need the inflated view and the attached activity, which are available once
        // onActivityCreated runs.
        initView();
        initBroadcastReceiver();
    }

    private void initView() {
        mWv = (AboutWebView) getView().findViewById(R.id.manage_wv);
        getTGT();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getContext(), "MainActivity(理财)");
    }

    /**
     * Assumes the WebView's parent is a LinearLayout and the WebView is its last child. Every
     * child before the WebView is removed, then the error view is inserted at index 0 and fills
     * the parent.
     */
    protected void showErrorPage() {
        LinearLayout webParentView = (LinearLayout) mWv.getParent();

        initErrorPage();
        // Example: the parent holds [error, web], the loop removes error to leave [web], and
        // addView gives [error, web] again, so repeated errors never stack copies.
        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        webParentView.addView(mErrorView, 0, params);
        mIsErrorPage = true;
    }

    /**
     * Removes every child ahead of the WebView, leaving the WebView alone in its parent.
     * onPageStarted calls this on every load.
     */
    protected void hideErrorPage() {
        LinearLayout webParentView = (LinearLayout) mWv.getParent();
        mIsErrorPage = false;

        while (webParentView.getChildCount() > 1) {
            webParentView.removeViewAt(0);
        }
    }

    /**
     * Builds the view only once. Retry reloads the WebView, and the new load's onPageStarted then
     * removes the error view.
     */
    protected void initErrorPage() {
        if (mErrorView == null) {
            mErrorView = View.inflate(getActivity(), R.layout.activity_error, null);
            RelativeLayout vError = (RelativeLayout) mErrorView.findViewById(R.id.online_error_btn_retry);

            vError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWv.reload();
                }
            });

            // A null listener still makes the root clickable, so taps on the error view are
            // consumed and do not reach the views beneath it.
            mErrorView.setOnClickListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getContext(), "MainActivity(理财)");
    }

    /**
     * Removes all WebView cookies. createInstance first sets up the sync manager that older
     * Android versions need before CookieManager can be used.
     */
    public void clearWebViewCache() {
        //清除cookie
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }

    //获取TGT
    private void getTGT() {
        // With no network, no request is made and the WebView's visibility is not changed.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        mWv.setVisibility(View.INVISIBLE); //开始设置为view不可见，TGT请求结束后再显示
        // An empty session id is sent when none is stored.
        String sessionId = (String) SharedPreferenceUtils.get(getContext(), "sessionId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionId", sessionId);
        OkhttpUtilHelper.post("https://api.example/api/app/user/getTicket.ajax", map, null, new ResponseCallBack() {
            @Override
            public Object parseResponse(Response response, int requestId) {
                return null;
            }

            @Override
            public void onSuccess(Object body, int requestId) {

                // Visibility is restored before the code is checked, so a code other than 10000 or
                // 9999 leaves a visible WebView with no page loaded.
                mWv.setVisibility(View.VISIBLE);

                Gson gson = new Gson();
                ApiResponse apiResponse = gson.fromJson(body.toString(), ApiResponse.class);
                // On success the same body is parsed a second time as TGTbean to read its result
                // field.
                if (10000 == apiResponse.getCode()) {
                    TGTbean tgTbean = gson.fromJson(body.toString(), TGTbean.class);
                    String TGT = tgTbean.result;
                    initPage(TGT);
                } else if (9999 == apiResponse.getCode()) {
                    SharedPreferenceUtils.removePreference(getActivity());
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // The login screen receives the extra "star" with the value 8.
                    intent.putExtra("star", 8);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(Call call, Exception e, int requestId) {
                // Failure also restores visibility, so the WebView is not left hidden.
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_LONG).show();
                mWv.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Appends the TGT as a query parameter along with a fixed channel parameter, then sets caching
     * and the navigation client.
     */
    private void initPage(String tgt) {
        //加载理财h5
        mWv.loadUrl("https://m.example/sso.jsp?TGT=" + tgt + "&channel=appChannel");
        // With LOAD_NO_CACHE, each load goes to the network instead of the WebView cache.
        mWv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断是否是pdf网址
                String u = url.substring(url.length() - 4, url.length());
                // The last four characters choose the route. For example, "x/terms.pdf" gives
                // ".pdf" and opens PdfActivity with the URL as the "pdf" extra; any other URL
                // loads in this WebView. Returning true tells the WebView the app has handled the
                // navigation itself.
                if (u.equals(".pdf")) {
                    Intent intent = new Intent(getActivity(), PdfActivity.class);
                    intent.putExtra("pdf", url);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Any reported load error brings up the error view in front of the WebView.
                showErrorPage();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 重新加载前隐藏错误页面
                hideErrorPage();

            }
        });

    }
}
