/*
 * Drives the mine tab's investments and coupons entries on a running MainActivity and checks which
 * partner page each web view loads. It then stores an unknown session and checks that the
 * investments page gives up and hands over to login. Both pages are reached through open, and
 * their addresses are read through loaded. The @After hook resets the static MainActivity.index so
 * the tab this test leaves behind does not carry into the next test.
 */
package com.zaltaren.mobile.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.investment.InvestSteps;
import com.zaltaren.mobile.ui.mine.coupon.CouponActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My investments and my coupons, from the mine tab: partner pages signed in with a ticket. */
@RunWith(RobolectricTestRunner.class)
public class PropertyActivityTest {

    @After
    public void leaveOnHomeTab() {
        MainActivity.index = MainActivity.TAB_HOME;
    }


    /**
     * Draining the main looper after switching tabs lets the mine fragment lay out before the
     * entry is looked up. The entry is found on the whole activity, so the first view with that id
     * wins.
     */
    private static <T extends Activity> T open(MainActivity main, int entry, Class<T> type) {
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return TestSupport.next(main, type);
    }

    /**
     * Polls until the page's web view has been handed a URL, then returns that URL.
     */
    private static String loaded(Activity page) {
        WebView web = (WebView) page.findViewById(R.id.about_service_wv);
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void investmentsAndCouponsOpenSignedInAndALostSessionGoesToLogin() {
        TestSupport.loggedInUser();
        MainActivity main = TestSupport.start();
        PropertyActivity property = open(main, R.id.mine_property, PropertyActivity.class);
        // The targetType parameter is what tells the investments page apart from the coupons page.
        assertTrue(loaded(property).contains("targetType=userFund"));
        InvestSteps.followAgreement(property, (WebView) property.findViewById(R.id.about_service_wv));
        CouponActivity coupons = open(main, R.id.rel_coupon, CouponActivity.class);
        assertTrue(loaded(coupons).contains("targetType=myCoupon"));
        assertTrue(TestSupport.fetch(loaded(coupons)).contains("您好"));

        // With a session the server does not know, opening the investments page again makes it
        // finish itself and start LoginActivity. The test also checks that the star extra is 7 and
        // that the isLogin flag has been cleared.
        SharedPreferenceUtils.put(main, "sessionId", "expired");
        property = open(main, R.id.mine_property, PropertyActivity.class);
        TestSupport.waitUntil(property::isFinishing);
        LoginActivity login = TestSupport.next(property, LoginActivity.class);
        assertEquals(7, login.getIntent().getIntExtra("star", 0));
        assertFalse((boolean) SharedPreferenceUtils.get(main, "isLogin", false));
    }
}
