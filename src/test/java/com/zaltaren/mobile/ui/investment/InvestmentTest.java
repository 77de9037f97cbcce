/*
 * Drives the investment tab under Robolectric: each test starts MainActivity, opens a product zone
 * with InvestSteps.openZone, then works the list by taps, drags and menu choices, and checks the
 * rows the adapter holds and the activities the list starts. A wait for list.isShowing() to turn
 * false marks the end of each request the list makes. A check that it is false straight after a
 * pull is how a test sees that no load began. Tests that call TestSupport.loggedInUser run signed
 * in; the others run signed out, which is what sends a product tap to LoginActivity.
 */
package com.zaltaren.mobile.ui.investment;

import static com.zaltaren.mobile.ui.investment.InvestSteps.drag;
import static com.zaltaren.mobile.ui.investment.InvestSteps.openZone;
import static com.zaltaren.mobile.ui.investment.InvestSteps.rows;
import static com.zaltaren.mobile.ui.investment.InvestSteps.tapRow;
import static com.zaltaren.mobile.ui.investment.InvestSteps.toBottom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.bean.Loan_itou;
import com.zaltaren.mobile.ui.mine.binding.BindSuccessActivity;
import com.zaltaren.mobile.ui.mine.binding.MyProductActivity;
import com.zaltaren.mobile.ui.mine.binding.SelectCustomMangeActivity;
import com.zaltaren.mobile.view.DropDownMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InvestmentTest {

    /**
     * MainActivity.index is static and so outlives the activity; putting it back on the home tab
     * keeps one test's tab from deciding where the next test's MainActivity opens.
     */
    @After
    public void leaveOnHomeTab() {
        MainActivity.index = MainActivity.TAB_HOME;
    }

    @Test
    public void zoneListOpensProductDetailsAndItsAgreement() {
        TestSupport.loggedInUser();
        MainActivity main = TestSupport.start();
        main.findViewById(R.id.rb_invest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the first visit of the investment tab shows the guide; a tap closes it
        Dialog guide = ShadowDialog.getLatestDialog();
        // The guide dialog is the latest dialog only on this first visit of the tab, so this check
        // must come right after the tab click and the idle.
        assertTrue(guide.isShowing());
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(guide.isShowing());
        // the fund page lists the i投 products
        main.findViewById(R.id.tv02).performClick();
        ListView funds = (ListView) main.findViewById(R.id.lv_fund);
        // The adapter stays null until the fund data arrives, so the wait checks for null before
        // it counts rows.
        TestSupport.waitUntil(() -> funds.getAdapter() != null && funds.getAdapter().getCount() > 0);
        // Going back to tv01 puts the zone buttons on screen again before openZone clicks one.
        main.findViewById(R.id.tv01).performClick();
        PruductListActivity list = openZone(main, R.id.tv_wuye);
        assertEquals("物业专区", ((TextView) list.findViewById(R.id.title)).getText().toString());
        ListView rows = rows(list);
        // A first page holds 30 rows; the later tests rely on the same size.
        assertEquals(30, rows.getCount());
        Loan_itou first = (Loan_itou) rows.getAdapter().getItem(0);
        assertEquals("SCHEDULED", first.getStatus());

        tapRow(rows, 0);
        DetailsActivity details = TestSupport.next(list, DetailsActivity.class);
        WebView web = (WebView) details.findViewById(R.id.about_service_wv);
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The details URL names the tapped loan's id, which shows that the row tap passed that
        // loan on.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("loanId=" + first.getId()));
        InvestSteps.followAgreement(details, web);
    }

    @Test
    public void loadMoreStopsAtAShortPageOrAt180AndRefreshStartsOver() {
        MainActivity main = TestSupport.start();
        PruductListActivity list = openZone(main, R.id.tv_ygjpy);
        ListView rows = rows(list);
        // A pull up at the bottom brings 5 more rows, so 30 becomes 35. That page is short (5 is
        // under 30), which ends loading and puts the all-shown hint in the last row.
        assertEquals(30, rows.getCount());
        toBottom(rows);
        drag(list, -300);
        TestSupport.waitUntil(() -> rows.getCount() == 35);
        assertEquals("已显示全部", lastHint(rows));
        // after the short page a pull up loads nothing
        toBottom(rows);
        drag(list, -300);
        // This is checked at once, with no wait: a load started by the drag would have left
        // isShowing true.
        assertFalse(list.isShowing());
        // a pull down starts from the first page again, with load more back on
        rows.setSelection(0);
        // The pull down runs from the top row, because setSelection(0) puts the list there first.
        drag(list, 300);
        // The refresh replaces the 35 rows with a fresh first page of 30, so the count falls back.
        TestSupport.waitUntil(() -> !list.isShowing() && rows.getCount() == 30);
        toBottom(rows);
        drag(list, -300);
        // A second short page loads after the refresh, which proves that load more was turned back
        // on.
        TestSupport.waitUntil(() -> rows.getCount() == 35);

        PruductListActivity wuye = openZone(main, R.id.tv_wuye);
        ListView more = rows(wuye);
        // Full pages keep loading: page 2 brings the count to 60, page 6 to 180. Each drag waits
        // for exactly page * 30 rows.
        for (int page = 2; page <= 6; page++) {
            int count = page * 30;
            toBottom(more);
            drag(wuye, -300);
            TestSupport.waitUntil(() -> more.getCount() == count);
        }
        // At 180 rows the list stops with this cap hint, not the all-shown hint.
        assertEquals("已显示够多了，下次再来吧", lastHint(more));
        toBottom(more);
        drag(wuye, -300);
        // A pull past the cap starts no request.
        assertFalse(wuye.isShowing());
    }

    @Test
    public void sortAndFilterChoicesAskForTheirProducts() {
        MainActivity main = TestSupport.start();
        PruductListActivity list = openZone(main, R.id.tv_wuye);
        ListView rows = rows(list);
        DropDownMenu menu = (DropDownMenu) list.findViewById(R.id.dropDownMenu);

        // Row 1 of the first menu tab sorts by rate, highest first (key 1, direction -1), and
        // closes the menu.
        tapRow((ListView) open(menu, 0), 1);
        TestSupport.waitUntil(() -> !list.isShowing());
        assertEquals("收益率最高", tab(menu, 0));
        assertFalse(menu.isShowing());
        assertSorted(rows, 1, -1);
        // Row 3 of the same tab sorts by term, ascending.
        tapRow((ListView) open(menu, 0), 3);
        TestSupport.waitUntil(() -> !list.isShowing());
        assertSorted(rows, 2, 1);

        // Row 2 of the second tab picks the 90 to 180 day range, and the tab takes that label.
        tapRow((ListView) open(menu, 1), 2);
        TestSupport.waitUntil(() -> !list.isShowing());
        assertEquals("90天~180天", tab(menu, 1));
        tapRow((ListView) open(menu, 2), 1);
        TestSupport.waitUntil(() -> !list.isShowing());
        // After the third tab's choice the term sort still holds, so the choices combine. The loop
        // then checks each row's term against 90..180 inclusive and its minimum amount against
        // 50000.
        assertSorted(rows, 2, 1);
        assertTrue(rows.getCount() > 0);
        for (int i = 0; i < rows.getCount(); i++) {
            Loan_itou loan = (Loan_itou) rows.getAdapter().getItem(i);
            int days = Integer.parseInt(loan.getDuration().getTotalDays());
            assertTrue(days >= 90 && days <= 180);
            assertTrue(loan.getLoanRequest().getInvestRule().getMinAmount().intValue() <= 50000);
            assertEquals("SCHEDULED", loan.getStatus());
        }

        // the filter's choice is sent only on confirm
        View filter = open(menu, 3);
        tapRow((GridView) filter.findViewById(R.id.gridview01), 1);
        // Picking a grid cell alone sends nothing; no request runs until confirm.
        assertFalse(list.isShowing());
        filter.findViewById(R.id.confirm).performClick();
        TestSupport.waitUntil(() -> !list.isShowing());
        assertEquals("可投资产品", tab(menu, 3));
        assertTrue(rows.getCount() > 0);
        for (int i = 0; i < rows.getCount(); i++) {
            assertEquals("OPENED", ((Loan_itou) rows.getAdapter().getItem(i)).getStatus());
        }

        // a product needs a login
        tapRow(rows, 0);
        // This test never calls loggedInUser, so the tap goes to LoginActivity.
        TestSupport.next(list, LoginActivity.class);
    }

    @Test
    public void vipProductsNeedABoundManagerWhoseCommunityProductsOpen() {
        TestSupport.loggedInUser();
        MainActivity main = TestSupport.start();
        PruductListActivity list = openZone(main, R.id.tv_vip);
        ListView rows = rows(list);
        // The zone lists one product.
        assertEquals(1, rows.getCount());
        tapRow(rows, 0);
        // With no bound manager, tapping the product asks in an AlertDialog; its positive button
        // opens the manager selection screen.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelectCustomMangeActivity select = TestSupport.next(list, SelectCustomMangeActivity.class);
        ((EditText) select.findViewById(R.id.et_inputnum)).setText("5001");
        select.findViewById(R.id.ll_ensurebind).performClick();
        // the screen opens the bound community's page after showing its success for 1.5 s
        TestSupport.waitUntil(() -> shadowOf(select).peekNextStartedActivity() != null && shadowOf(select)
                .peekNextStartedActivity().getComponent().getClassName().equals(BindSuccessActivity.class.getName()));
        // peekNextStartedActivity leaves the start queued, so next can still take it once the wait
        // has seen BindSuccessActivity.
        BindSuccessActivity bound = TestSupport.next(select, BindSuccessActivity.class);
        bound.findViewById(R.id.ll_seemypro).performClick();
        MyProductActivity mine = TestSupport.next(bound, MyProductActivity.class);
        WebView web = (WebView) mine.findViewById(R.id.myproduct_wv);
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("targetType=productListForYeZhu"));
        InvestSteps.followAgreement(mine, web);

        // with a manager the product opens
        tapRow(rows, 0);
        // Once the manager is bound, the same row opens DetailsActivity instead of the dialog.
        TestSupport.next(list, DetailsActivity.class);
    }

    /** Opens the menu's tab and returns what drops down. */
    private static View open(DropDownMenu menu, int tab) {
        ((ViewGroup) menu.getChildAt(0)).getChildAt(tab).performClick();
        // Child 0 of the menu holds the tab buttons, and child 2's child 2 holds one popup per tab
        // in the same order, so one index picks both.
        ViewGroup popups = (ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2);
        return popups.getChildAt(tab);
    }

    private static String tab(DropDownMenu menu, int tab) {
        return ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(tab)).getText().toString();
    }

    /** Rows in order of rate (key 1), term (2) or minimum amount (3), ascending (1) or descending (-1). */
    private static void assertSorted(ListView rows, int key, int direction) {
        // At least two rows are needed, or the loop below would compare nothing.
        assertTrue(rows.getCount() > 1);
        for (int i = 1; i < rows.getCount(); i++) {
            // Example, descending by rate: 9.5 then 8.0 gives a compare of 1, times -1 is -1,
            // which passes. 8.0 then 9.5 gives 1 and fails. Equal neighbours pass in either
            // direction.
            assertTrue(direction * Double.compare(key(rows, i - 1, key), key(rows, i, key)) <= 0);
        }
    }

    private static double key(ListView rows, int i, int key) {
        Loan_itou loan = (Loan_itou) rows.getAdapter().getItem(i);
        // Any key other than 1 or 2 falls through to the minimum amount. The term arrives as text
        // and is parsed.
        return key == 1 ? loan.getRate() : key == 2 ? Double.parseDouble(loan.getDuration().getTotalDays())
                : loan.getLoanRequest().getInvestRule().getMinAmount().doubleValue();
    }

    private static String lastHint(ListView rows) {
        // Scrolling first makes the last child the list's last row, where the footer row with
        // lin_enough sits.
        toBottom(rows);
        View last = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.lin_enough).getVisibility());
        return ((TextView) last.findViewById(R.id.tv_hint)).getText().toString();
    }
}
