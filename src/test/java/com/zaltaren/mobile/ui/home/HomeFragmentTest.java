/*
 * Tests MainActivity's home tab under Robolectric against the stub server. startWithData waits
 * until both the featured product's title and the product grid's adapter have arrived, since
 * replies come in asynchronously. tap clicks a view and then waits until the bottom RadioGroup
 * checks the expected tab. One test runs logged out: each shortcut must start LoginActivity with a
 * star extra naming the screen to open afterwards, or no star. The other test logs in first and
 * checks the activity started and its extras. HomeSteps.started takes the next started activity in
 * turn, so each click is paired with one check, in order.
 */
package com.zaltaren.mobile.ui.home;

import static com.zaltaren.mobile.ui.home.HomeSteps.assertLogin;
import static com.zaltaren.mobile.ui.home.HomeSteps.started;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.BannerWebActivity;
import com.zaltaren.mobile.ui.community.CommunityServiceActivty;
import com.zaltaren.mobile.ui.community.credit.HouseApplyActivity;
import com.zaltaren.mobile.ui.community.repairs.CommunityRepairsActivty;
import com.zaltaren.mobile.ui.home.sign.SignInActivity;
import com.zaltaren.mobile.ui.investment.DetailsActivity;
import com.zaltaren.mobile.ui.loan.IoanDetailActivity;
import com.zaltaren.mobile.ui.loan.LoanProductDetailActivity;
import com.zaltaren.mobile.ui.mine.ShareWithFriendsActivity;
import com.zaltaren.mobile.ui.mine.activityarea.ActivitiesActivity;
import com.zaltaren.mobile.ui.mine.card.BankCardAddActivity;
import com.zaltaren.mobile.ui.mine.message.NoMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** The home tab, its banners, featured product, product grid and shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private static MainActivity startWithData() {
        MainActivity main = HomeSteps.startHome();
        // Both conditions are needed: the title and the grid are filled from separate replies.
        TestSupport.waitUntil(() -> "薪易贷".contentEquals(((TextView) main.findViewById(R.id.tv_company02)).getText())
                && ((GridView) main.findViewById(R.id.gridview)).getAdapter() != null);
        return main;
    }

    private static void tap(MainActivity main, View view, int tab) {
        view.performClick();
        TestSupport.waitUntil(() -> ((RadioGroup) main.findViewById(R.id.rg_tab)).getCheckedRadioButtonId() == tab);
    }

    @Test
    public void homeShowsItsDataAndSendsShortcutsOn() throws Exception {
        MainActivity main = startWithData();
        assertEquals("薪易贷", ((TextView) main.findViewById(R.id.tv_company02)).getText().toString());
        assertEquals("1天放款  期限3~24个月", ((TextView) main.findViewById(R.id.tv_explain02)).getText().toString());
        // the grid is filled (getData was never called): the investment products
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // The stub server's product list fills the grid with four entries.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.signin_icon).getVisibility());

        main.findViewById(R.id.huahua).performClick();
        // The title extra tells BannerWebActivity what to show in its bar.
        assertEquals("划划乐", started(BannerWebActivity.class).getStringExtra("title"));

        // logged out: login first, with the screen to open after it
        int[][] loginFirst = {{R.id.message, 56}, {R.id.rel_main03, 5}, {R.id.fangdai, 12}, {R.id.img_entrance, 22},
            {R.id.img_fix, 23}, {R.id.tv_share, -1}, {R.id.yidai, -1}, {R.id.rel_main04, -1}};
        for (int[] shortcut : loginFirst) {
            main.findViewById(shortcut[0]).performClick();
            assertLogin(shortcut[1]);
        }
        // Tapping a grid product while logged out also asks for login, with no star.
        grid.performItemClick(grid, 0, 0);
        assertLogin(-1);
        Thread.sleep(1000); // ClickUtil lets one tap a second through
        main.findViewById(R.id.img_payment).performClick();
        // img_payment gets through only after the one-second wait; its star is 19.
        assertLogin(19);

        // tabs: 我要理财 and 新手 go to the investment tab (they sent 4, the mine tab); so does the invest dialog
        tap(main, main.findViewById(R.id.rel_main01), R.id.rb_invest);
        tap(main, main.findViewById(R.id.more_serve), R.id.rb_mine);
        tap(main, main.findViewById(R.id.img_new), R.id.rb_invest);
        tap(main, main.findViewById(R.id.more_loan), R.id.rb_loan);
        // The dialog view opens a dialog, and its tv_invest_go button switches to the investment
        // tab.
        main.findViewById(R.id.dialog).performClick();
        tap(main, ShadowDialog.getLatestDialog().findViewById(R.id.tv_invest_go), R.id.rb_invest);

        // the daily sign-in needs no login; once opened today, its red dot is gone
        main.findViewById(R.id.tv_signin).performClick();
        // open builds SignInActivity from the intent that was started and runs it through setup.
        HomeSteps.open(SignInActivity.class);
        // A fresh start of the home tab reads the stored state, so the dot is gone once the page
        // has been opened.
        assertEquals(View.GONE, HomeSteps.startHome().findViewById(R.id.signin_icon).getVisibility());
    }

    @Test
    public void loggedInShortcutsOpenTheirScreens() throws Exception {
        TestSupport.loggedInUser();
        MainActivity main = startWithData();
        // the featured product's id reaches the detail page as text
        main.findViewById(R.id.yidai).performClick();
        // The featured product's id arrives as the string "1", not as an int extra.
        assertEquals("1", started(LoanProductDetailActivity.class).getStringExtra("id"));
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        grid.performItemClick(grid, 0, 0);
        // Grid position 0 is the stub's product L1001.
        assertEquals("L1001", started(DetailsActivity.class).getStringExtra("id"));
        main.findViewById(R.id.fangdai).performClick();
        assertEquals("1", started(IoanDetailActivity.class).getStringExtra("productType"));
        // Each pair is a shortcut id and the activity class it must start; started checks only the
        // class.
        Object[][] screens = {{R.id.rel_main03, ActivitiesActivity.class}, {R.id.tv_share, ShareWithFriendsActivity.class},
            {R.id.img_entrance, CommunityServiceActivty.class}, {R.id.img_fix, CommunityRepairsActivty.class},
            {R.id.rel_main04, BankCardAddActivity.class}};
        for (Object[] shortcut : screens) {
            main.findViewById((Integer) shortcut[0]).performClick();
            started((Class) shortcut[1]);
        }
        Thread.sleep(1000); // ClickUtil lets one tap a second through
        // img_family is tapped after the wait, so ClickUtil lets it through.
        main.findViewById(R.id.img_family).performClick();
        started(HouseApplyActivity.class);
        // The messages screen
        main.findViewById(R.id.message).performClick();
        // Logged in, the message shortcut opens NoMessageActivity directly, with no login step.
        NoMessageActivity messages = HomeSteps.open(NoMessageActivity.class).get();
        assertEquals("消息中心", ((TextView) messages.findViewById(R.id.title_text)).getText().toString());
        // Across the whole run, the stub server recorded nothing in its sentInClear list.
        assertEquals(List.of(), StubServer.sentInClear());
    }
}
