/*
 * Drives the home screen under Robolectric to check two pages opened from home banners: a web page
 * whose WebViewClient routes custom-scheme links, and a wheel page whose JavaScript bridge routes
 * on a JSON "type" field. openBanner waits for the banner pager's adapter, taps one of its
 * children and returns the controller that HomeSteps.open gives for the expected activity. popup
 * reads the latest PopupWindow the application shadow recorded. The first test covers routing
 * while logged out, then the session handoff after login, screen links, the share sheet and tab
 * switches; the second covers bridge types 01 to 05, one of them called off the main thread.
 */
package com.zaltaren.mobile.ui;

import static com.zaltaren.mobile.ui.home.HomeSteps.assertLogin;
import static com.zaltaren.mobile.ui.home.HomeSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.home.HomeSteps;
import com.zaltaren.mobile.ui.home.sign.SignInActivity;
import com.zaltaren.mobile.ui.investment.PdfActivity;
import com.zaltaren.mobile.ui.mine.ShareWithFriendsActivity;
import com.zaltaren.mobile.ui.mine.card.BankCardAddActivity;
import com.zaltaren.mobile.ui.mine.gamecoin.GamecoinActivity;
import com.zaltaren.mobile.ui.mine.user.RegisterActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A banner's H5 page (BannerWebActivity) and the lucky wheel (TurnplateActivity), opened from home banners. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * The embedded link ends in "?m=", so the QR check can expect the user's phone right after it.
     */
    private static final String SHARE = "kyd://share?title=家庭授信&description=一人授信全家共享"
            + "&imageUrl=http://app1.lending.example/img/share.png&url=http://app1.lending.example/app_api/h5/invite.html?m=";

    /** From the start, a tap on banner i: the page it opens. */
    public static <T extends Activity> ActivityController<T> openBanner(MainActivity main, int i, Class<T> type) {
        // The pager is taken as child 0 of the banner view; the cast fails if that layout changes.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The pager has no page children until its adapter is set, so the tap must wait for it.
        TestSupport.waitUntil(() -> pager.getAdapter() != null);
        // In these tests index 0 opens BannerWebActivity and index 1 opens TurnplateActivity.
        pager.getChildAt(i).performClick();
        return HomeSteps.open(type);
    }

    private static PopupWindow popup() {
        // This is null until some popup has been shown, which the bridge-thread check relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void bannerPageLoadsAndRoutesItsLinks() {
        // The phone is kept for the later login and for the QR link check.
        String phone = TestSupport.newUser();
        MainActivity main = HomeSteps.startHome();
        ActivityController<BannerWebActivity> page = openBanner(main, 0, BannerWebActivity.class);
        WebView web = (WebView) page.get().findViewById(R.id.webviwe);
        String url = "http://app1.lending.example/app_api/h5/activity/familyCredit.html?from=banner";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A finished page on the app's host gets an appLoginCallBack javascript call with a JSON
        // argument, even while logged out.
        client.onPageFinished(web, url);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:appLoginCallBack('{"));

        // logged out: these need a login first
        for (String link : new String[]{"kyd://login", "kyd://inviteFriends", "kyd://bindCards", "kyd://invest",
            "kyd://exchange", "kyd://kudian", SHARE, "kyd://queryUserTGT"}) {
            // Each of these links is consumed (true, so the WebView does not navigate) and leads
            // to login, checked with -1 each time.
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            assertLogin(-1);
        }
        // Sign-in is the one kyd link that opens its screen without a login.
        assertTrue(client.shouldOverrideUrlLoading(web, "kyd://signin"));
        started(SignInActivity.class);
        // A pdf link is also consumed, and the URL reaches PdfActivity unchanged in its "pdf"
        // extra.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://app1.lending.example/agreement/service.pdf"));
        assertEquals("http://app1.lending.example/agreement/service.pdf", started(PdfActivity.class).getStringExtra("pdf"));
        // Plain http links return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://app1.lending.example/app_api/h5/next.html"));

        // a login hands the session to the page; back on it, the links open their screens
        TestSupport.logIn(phone, 21);
        // After login the client runs the callback again, now with the current session id in its
        // JSON.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"sessionId\":\"" + TestSupport.session() + "\""));
        // a page on another host gets no login data
        String elsewhere = "http://elsewhere.example/page.html";
        web.loadUrl(elsewhere);
        client.onPageFinished(web, elsewhere);
        // No callback replaced the last loaded URL, so another host gets no javascript call.
        assertEquals(elsewhere, shadowOf(web).getLastLoadedUrl());
        // Resuming stands for coming back from login; clearStarted then drops earlier starts so
        // each started() below sees only its own link's screen.
        page.pause().resume();
        TestSupport.clearStarted();
        // The exchange link opens SignInActivity, the same screen as the signin link.
        Object[][] links = {{"kyd://inviteFriends", ShareWithFriendsActivity.class}, {"kyd://bindCards", BankCardAddActivity.class},
            {"kyd://exchange", SignInActivity.class}, {"kyd://kudian", GamecoinActivity.class}};
        for (Object[] link : links) {
            assertTrue(client.shouldOverrideUrlLoading(web, (String) link[0]));
            // The raw Class cast is needed because the array holds Objects.
            started((Class) link[1]);
        }
        client.shouldOverrideUrlLoading(web, "kyd://queryUserTGT");
        // The ticket arrives asynchronously, so the test polls until the callback with a "TGT-"
        // value is loaded.
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:appUserTGTCallback('{\"TGT\":\"TGT-"));

        // the share sheet hands the page's link, the user's mobile appended, to umeng
        client.shouldOverrideUrlLoading(web, SHARE);
        // Sharing shows a popup instead of starting an activity.
        PopupWindow share = popup();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.weixin).performClick();
        // Without the messaging app installed, the button shows a toast. After the install step
        // the share itself fails in this environment with another toast.
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
        HomeSteps.installWeChat();
        share.getContentView().findViewById(R.id.weixin).performClick();
        assertEquals("微信 分享失败啦", ShadowToast.getTextOfLatestToast());
        share.getContentView().findViewById(R.id.qr).performClick();
        // The QR button opens a dialog whose message is the share link with the user's phone
        // appended.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("?m=" + phone));

        // tabs: the page closes and the main screen switches
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tab);
        client.shouldOverrideUrlLoading(web, "kyd://invest");
        // The tab switch happens later, so the test waits for it. The page finishes itself at the
        // same time.
        TestSupport.waitUntil(() -> tabs.getCheckedRadioButtonId() == R.id.rb_invest);
        assertTrue(page.get().isFinishing());
        // The client still routes links after its activity is finishing.
        client.shouldOverrideUrlLoading(web, "kyd://applyLoans");
        TestSupport.waitUntil(() -> tabs.getCheckedRadioButtonId() == R.id.rb_loan);
        // a lost session on the ticket call goes to login
        SharedPreferenceUtils.put(main, "sessionId", "lost");
        client.shouldOverrideUrlLoading(web, "kyd://queryUserTGT");
        assertLogin(-1);
    }

    @Test
    public void luckyWheelAndItsBridge() throws Exception {
        // The session must exist before the page opens, since the page URL carries it.
        TestSupport.loggedInUser();
        ActivityController<TurnplateActivity> page = openBanner(HomeSteps.startHome(), 1, TurnplateActivity.class);
        WebView web = (WebView) page.get().findViewById(R.id.webView);
        String url = "http://app1.lending.example/app_api/h5/activity/turnplate.html?id=1&channel=kyd_App&sessionId="
                + TestSupport.session();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The bridge object is looked up by the JavaScript name "client".
        TurnplateActivity.AndroidtoJs client = (TurnplateActivity.AndroidtoJs) shadowOf(web).getJavascriptInterface("client");
        client.requestAdjustQuato("{\"type\":\"01\"}");
        // Type 01 starts registration with int extra "message" 100.
        assertEquals(100, started(RegisterActivity.class).getIntExtra("message", 0));
        client.requestAdjustQuato("{\"type\":\"02\"}");
        started(ShareWithFriendsActivity.class);
        client.requestAdjustQuato("{\"type\":\"03\"}");
        started(MainActivity.class);
        // Type 03 starts MainActivity and sets the static MainActivity.index to the loan tab.
        assertEquals(MainActivity.TAB_LOAN, MainActivity.index);

        // the share sheet: asked for on the bridge's thread, shown on the UI thread
        Thread bridge = new Thread(() -> client.requestAdjustQuato("{\"type\":\"04\",\"shareUrl\":\"/h5/turnplate.html\","
                + "\"shareTitle\":\"幸运大转盘\",\"shareDescription\":\"天天抽好礼\",\"shareImgUrl\":\"\"}"));
        bridge.start();
        bridge.join();
        // The bridge thread only posts the popup to the UI thread, so right after join there is
        // none yet.
        assertNull(popup());
        // The popup appears once the main thread runs the posted work during the wait.
        TestSupport.waitUntil(() -> popup() != null);
        PopupWindow share = popup();
        assertTrue(share.isShowing());
        HomeSteps.installWeChat();
        share.getContentView().findViewById(R.id.tv_share_wx).performClick();
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
        // A failed share shows a toast and also dismisses the sheet.
        assertFalse(share.isShowing());

        // login, then the page loads again with the session
        client.requestAdjustQuato("{\"type\":\"05\"}");
        // Type 05 starts LoginActivity.
        started(LoginActivity.class);
        web.loadUrl("about:blank");
        page.pause().resume();
        // After blanking the view, resuming reloads the same URL with the session.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
