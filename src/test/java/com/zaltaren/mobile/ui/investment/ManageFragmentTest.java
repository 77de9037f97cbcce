/*
 * Checks the manage web page behind the investment tab's second page. openManage reaches its web
 * view, and the tests read the URL it loads and call its WebViewClient's error and page-start
 * callbacks by hand. One test signs in, follows the page's agreement link, and then checks the
 * error overlay, the retry and the logout broadcast. The other stores an expired session and
 * expects the login to be dropped and LoginActivity started.
 */
package com.zaltaren.mobile.ui.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManageFragmentTest {

    @After
    public void leaveOnHomeTab() {
        MainActivity.index = MainActivity.TAB_HOME;
    }


    private static WebView openManage(MainActivity main) {
        main.findViewById(R.id.rb_invest).performClick();
        main.findViewById(R.id.rb_page2).performClick();
        // Idling after the two clicks lets the page build its views before manage_wv is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (WebView) main.findViewById(R.id.manage_wv);
    }

    @Test
    public void manageTabSignsInWithATicketRetriesAfterAnErrorAndLogoutDropsCookies() {
        TestSupport.loggedInUser();
        MainActivity main = TestSupport.start();
        WebView web = openManage(main);
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // Passing url as the message shows the loaded address if the ticket prefix is missing.
        assertTrue(url, url.startsWith("https://m.example/sso.jsp?TGT=TGT-"));
        InvestSteps.followAgreement(main, web);

        // a failed load shows the error page before the web view; retry reloads, a new load hides it
        WebViewClient client = shadowOf(web).getWebViewClient();
        ViewGroup parent = (ViewGroup) web.getParent();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        // The error view goes in beside the web view, at index 0, so the parent holds two
        // children.
        assertEquals(2, parent.getChildCount());
        parent.getChildAt(0).findViewById(R.id.online_error_btn_retry).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        client.onPageStarted(web, url, null);
        // A new page start takes the error view away and leaves the web view as the only child.
        assertEquals(1, parent.getChildCount());
        assertEquals(web, parent.getChildAt(0));

        // logging out (its broadcast) drops the partner site's cookies
        CookieManager.getInstance().setCookie("http://m.example", "JSESSIONID=1");
        // This is the broadcast that logout sends; idling delivers it before the cookie is read.
        main.sendBroadcast(new Intent("action.Manage"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CookieManager.getInstance().getCookie("http://m.example"));
    }

    @Test
    public void lostSessionGoesToLogin() {
        TestSupport.loggedInUser();
        MainActivity main = TestSupport.start();
        // Stored after start, the expired session id only comes into play once the manage page
        // loads.
        SharedPreferenceUtils.put(main, "sessionId", "expired");
        openManage(main);
        TestSupport.waitUntil(() -> !(boolean) SharedPreferenceUtils.get(main, "isLogin", false));
        LoginActivity login = TestSupport.next(main, LoginActivity.class);
        // The login screen gets star 8, and it stays open.
        assertEquals(8, login.getIntent().getIntExtra("star", 0));
        assertFalse(login.isFinishing());
    }
}
