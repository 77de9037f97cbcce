package com.zaltaren.mobile.ui.loan;

import static com.zaltaren.mobile.ui.loan.LoanTests.settle;
import static com.zaltaren.mobile.ui.loan.LoanTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import stubserver.StubServer;

/** The loan H5 page (tab 1, page 2): login callback, kyd:// links, the client JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class IoanFragmentWebTest {

    private static final String PAGE = "https://app1.lender.example/kyd_api/h5/activity/productList.html";

    @Test
    public void pageLinksLoginCallbackAndBridge() {
        MainActivity main = TestSupport.start();
        IoanFragmentWeb web = LoanTests.tab(main, R.id.rb_page2, IoanFragmentWeb.class);
        WebView view = web.webView;
        ShadowWebView page = shadowOf(view);
        assertEquals(PAGE, page.getLastLoadedUrl());
        WebViewClient client = page.getWebViewClient();
        // Robolectric runs no page, so the test calls onPageFinished itself. The fragment answers
        // by loading a javascript: URL that hands the page its login data, and does so even before
        // anyone logs in.
        client.onPageFinished(view, PAGE);
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:appLoginCallBack('{"));

        // 未登录：房抵贷先登录，登录后回到房抵贷
        assertTrue(client.shouldOverrideUrlLoading(view, "kyd://mtxdProduct/fdd/?from=h5"));
        // While logged out, the fdd product link starts LoginActivity with star 1 instead of the
        // product.
        assertEquals(1, started(LoginActivity.class).getIntExtra("star", 0));

        // 登录后 LoginActivity 的广播把登录信息交给页面
        String phone = TestSupport.newUser();
        TestSupport.logIn(phone, 21);
        // Idling the main looper delivers the login broadcast, and the fragment loads the callback
        // again with the new user's mobile.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("\"mobile\":\"" + phone + "\""));

        assertTrue(client.shouldOverrideUrlLoading(view, "kyd://userApply?x=1"));
        started(ApplyForActivity.class);
        assertTrue(client.shouldOverrideUrlLoading(view, "kyd://mtxdProduct/ymd/"));
        // ApplyOtherActivity starts only after a server reply, so settle waits for it. The intent
        // then carries flag 0 and productId "203".
        settle();
        Intent other = started(ApplyOtherActivity.class);
        assertEquals(0, other.getIntExtra("flag", -1));
        assertEquals("203", other.getStringExtra("productId"));
        assertTrue(client.shouldOverrideUrlLoading(view, "kyd://login"));
        started(LoginActivity.class);
        // A plain URL on the page's own host returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(view, PAGE + "?page=2"));
        // a page on another host gets no login data
        String elsewhere = "http://elsewhere.example/page.html";
        view.loadUrl(elsewhere);
        client.onPageFinished(view, elsewhere);
        // The last loaded URL is still the one from loadUrl, so onPageFinished on a foreign host
        // loaded no callback.
        assertEquals(elsewhere, page.getLastLoadedUrl());

        // 页面的 JS 桥 client
        IoanFragmentWeb.AndroidtoJs bridge = (IoanFragmentWeb.AndroidtoJs) page.getJavascriptInterface("client");
        // Bridge type "02_01" opens ApplyForActivity, "05" opens LoginActivity, and "00" loads its
        // goUrl. The "00" load shows up only after the main looper idles.
        bridge.requestAdjustQuato("{\"type\":\"02_01\"}");
        started(ApplyForActivity.class);
        bridge.requestAdjustQuato("{\"type\":\"05\"}");
        started(LoginActivity.class);
        String next = "http://app1.lender.example/kyd_api/h5/activity/loanDetail.html";
        bridge.requestAdjustQuato("{\"type\":\"00\",\"goUrl\":\"" + next + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(next, page.getLastLoadedUrl());
        assertEquals(List.of(), StubServer.sentInClear());
    }
}
