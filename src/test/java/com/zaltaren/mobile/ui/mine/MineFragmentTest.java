/*
 * Tests the 我的 tab in four situations. Logged out, each entry sends the user to LoginActivity with
 * its own star extra. Logged in, the header shows a masked phone, a red dot and entry screens. The
 * 证通宝 dialog gets a server refusal until the user has applied for a loan, then opens the account
 * page. An officer's centre lists applications and products. Many checks wait through
 * TestSupport.waitUntil because the tab fills in from server replies that arrive later. Most tests
 * end by asserting that StubServer.sentInClear is empty.
 */
package com.zaltaren.mobile.ui.mine;

import static com.zaltaren.mobile.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.zaltaren.mobile.ui.mine.MineSupport.mine;
import static com.zaltaren.mobile.ui.mine.MineSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.dialog.DialogZhengTong;
import com.zaltaren.mobile.ui.ZtWebActivity;
import com.zaltaren.mobile.ui.community.credit.HouseApplyActivity;
import com.zaltaren.mobile.ui.loan.LoanProductDetailActivity;
import com.zaltaren.mobile.ui.mine.about.AboutActivity;
import com.zaltaren.mobile.ui.mine.activityarea.ActivitiesActivity;
import com.zaltaren.mobile.ui.mine.coupon.CouponActivity;
import com.zaltaren.mobile.ui.mine.gamecoin.GamecoinActivity;
import com.zaltaren.mobile.ui.mine.message.NoMessageActivity;
import com.zaltaren.mobile.ui.mine.safety.SafetyActivity;
import com.zaltaren.mobile.ui.mine.user.PersonActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** The 我的 tab, 证通宝, and the credit officer centre. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void loggedOutEveryEntryAsksForLoginWithItsStar() {
        MainActivity main = MineSupport.mineTab();
        assertEquals(View.VISIBLE, mine(main, R.id.tv_login).getVisibility());
        // Logged out, the user rows, phone, message icon and 信贷入驻 are gone. activity_nub is
        // INVISIBLE, so it keeps its space.
        for (int id : new int[]{R.id.ll_user_message, R.id.tv_phone, R.id.ll_go_person, R.id.iv_message, R.id.mine_xindai}) {
            assertEquals(View.GONE, mine(main, id).getVisibility());
        }
        assertEquals(View.INVISIBLE, mine(main, R.id.activity_nub).getVisibility());
        // Each row pairs an entry with the star LoginActivity must receive. -1 matches
        // getIntExtra's default below, so those entries send no star at all.
        int[][] stars = {{R.id.mine_safety, 50}, {R.id.mine_property, 7}, {R.id.ll_activities, 5}, {R.id.tv_share, 53},
                {R.id.tv_Gamecoin, 6}, {R.id.rel_coupon, 3}, {R.id.rl_person, 4}, {R.id.iv_message, 56},
                {R.id.tv_customer_manager, 24}, {R.id.house_credit, 15}, {R.id.rel_zhengtong, -1}, {R.id.tv_card, -1},
                {R.id.tv_login, -1}};
        for (int[] entry : stars) {
            tap(main, entry[0]);
            // getNextStartedActivity removes what it returns, so each pass sees only that tap's
            // start.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(entry[1], intent.getIntExtra("star", -1));
        }
        // 关于 opens AboutActivity even while logged out.
        tap(main, R.id.mine_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the login 专属客户经理 asks for (star 24) comes back to this tab
        TestSupport.logIn(TestSupport.newUser(), 24);
        assertEquals(MainActivity.TAB_MINE, MainActivity.index);
    }

    @Test
    public void loggedInHeaderRedDotAndEntries() {
        String phone = TestSupport.loggedInUser();
        MainActivity main = MineSupport.mineTab();
        TestSupport.waitUntil(() -> mine(main, R.id.tv_phone).getVisibility() == View.VISIBLE);
        // substring(0, 3) keeps indexes 0 to 2 and substring(7) keeps index 7 onward, so for an
        // 11-digit number the four digits at indexes 3 to 6 become "****".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(mine(main, R.id.ll_mine), R.id.tv_phone));
        assertEquals(View.GONE, mine(main, R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, mine(main, R.id.iv_message).getVisibility());
        TestSupport.waitUntil(() -> mine(main, R.id.activity_nub).getVisibility() == View.VISIBLE);
        // not an officer: no 信贷入驻
        TestSupport.waitUntil(() -> !(boolean) SharedPreferenceUtils.get(main, "isCreditClerk", true));
        assertEquals(View.GONE, mine(main, R.id.mine_xindai).getVisibility());

        Object[][] screens = {{R.id.mine_safety, SafetyActivity.class}, {R.id.mine_property, PropertyActivity.class},
                {R.id.tv_share, ShareWithFriendsActivity.class}, {R.id.tv_Gamecoin, GamecoinActivity.class},
                {R.id.rel_coupon, CouponActivity.class}, {R.id.rl_person, PersonActivity.class},
                {R.id.iv_message, NoMessageActivity.class}};
        for (Object[] entry : screens) {
            mine(main, (Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // no house yet: the family credit application
        MineSupport.tapUntilStarted(main, R.id.house_credit);
        MineSupport.awaitNext(main, HouseApplyActivity.class);
        // the activities seen (ActivitiesActivity keeps their number): no red dot on the next start
        tap(main, R.id.ll_activities);
        TestSupport.next(main, ActivitiesActivity.class);
        // ActivitiesActivity stores 2 as the activities seen, and a new MainActivity then leaves
        // activity_nub INVISIBLE.
        TestSupport.waitUntil(() -> (int) SharedPreferenceUtils.get(main, "activity_nub", 0) == 2);
        MainActivity again = MineSupport.mineTab();
        TestSupport.waitUntil(() -> mine(again, R.id.iv_message).getVisibility() == View.VISIBLE);
        TestSupport.waitUntil(() -> !again.isShowing());
        assertEquals(View.INVISIBLE, mine(again, R.id.activity_nub).getVisibility());
        assertEquals(List.of(), StubServer.sentInClear());
    }

    @Test
    public void zhengTongOpensAccountAfterTheDialogThenGoesStraightToThePage() {
        String phone = TestSupport.loggedInUser();
        MainActivity main = MineSupport.mineTab();
        assertEquals(View.VISIBLE, mine(main, R.id.rel_zhengtong).getVisibility());
        // no 证通宝 account yet, and not certified: the dialog, then the server's refusal
        Dialog dialog = zhengTongDialog(main);
        dialog.findViewById(R.id.tv_zt_yes).performClick();
        TestSupport.waitUntil(() -> "请先绑定银行卡完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once the user has applied for a loan, confirming the dialog opens ZtWebActivity with a
        // lickUrl.
        MineSupport.applyForLoan(phone);
        zhengTongDialog(main).findViewById(R.id.tv_zt_yes).performClick();
        ZtWebActivity page = MineSupport.awaitNext(main, ZtWebActivity.class);
        String url = page.getIntent().getStringExtra("lickUrl");
        // replaceAll strips the trailing digits, so "...ztId=ZT123" becomes "...ztId=ZT" and the
        // check ignores the account number.
        assertEquals("http://m.example/zt/account.html?ztId=ZT", url.replaceAll("\\d+$", ""));
        // the account is found now: straight to the page
        tap(main, R.id.rel_zhengtong);
        assertEquals(url, MineSupport.awaitNext(main, ZtWebActivity.class).getIntent().getStringExtra("lickUrl"));
    }

    /** The officer flag shows 信贷入驻, and the centre. */
    @Test
    public void officerSeesApplicationsCallsApplicantAndOpensProducts() {
        // The officer is registered and an applicant has applied before the officer logs in with
        // star 21.
        MineSupport.registerOfficer();
        String applicant = TestSupport.newUser();
        MineSupport.applyForLoan(applicant);
        TestSupport.logIn(MineSupport.OFFICER, 21);
        MainActivity main = MineSupport.mineTab();
        View entry = MineSupport.mine(main, R.id.mine_xindai);
        TestSupport.waitUntil(() -> entry.getVisibility() == View.VISIBLE);
        // The default here is false, so true can only come from a stored value.
        assertEquals(true, SharedPreferenceUtils.get(main, "isCreditClerk", false));
        MineSupport.tapUntilStarted(main, R.id.mine_xindai);
        CreditAndLoanActivity centre = TestSupport.next(main, CreditAndLoanActivity.class);

        ListView applies = (ListView) centre.findViewById(R.id.lv_user_application);
        // Waits for both the rows and the company line, since the application list and the company
        // line may fill in at different times.
        TestSupport.waitUntil(() -> applies.getCount() > 0
                && text(centre, R.id.tv_officer_company).equals("安信小贷：已有"));
        // The last row is the one checked: a limit of "2.50万" and a monthly payment of "2300.50".
        int last = applies.getCount() - 1;
        assertEquals(String.valueOf(applies.getCount()), text(centre, R.id.tv_user_application_count));
        View row = applies.getAdapter().getView(last, null, applies);
        assertEquals("2.50万", text(row, R.id.tv_limit));
        assertEquals("2300.50", text(row, R.id.tv_month_payment));
        // Tapping the applicant's number opens a dialog with the phone and name. Calling from it
        // starts an intent whose data is tel: plus the number.
        row.findViewById(R.id.tv_proposer_number).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(applicant + "（李四）", text(call, R.id.tv_dialog_mobile_name));
        call.findViewById(R.id.tv_dialog_call_phone).performClick();
        assertEquals("tel:" + applicant, shadowOf(centre).getNextStartedActivity().getDataString());
        // Tapping the last row opens LoanProductDetailActivity with product id "1".
        shadowOf(applies).performItemClick(last);
        assertEquals("1", TestSupport.next(centre, LoanProductDetailActivity.class).getIntent().getStringExtra("id"));

        // rel_tab02 shows the officer's products. The list waits for 3 rows, and row 1 shows
        // "1.20% / 月" and opens product id "2".
        centre.findViewById(R.id.rel_tab02).performClick();
        ListView products = (ListView) centre.findViewById(R.id.lv_credit_product);
        TestSupport.waitUntil(() -> products.getCount() == 3);
        assertEquals("安信小贷(李信审)：您已入驻", text(centre, R.id.tv_credit_company));
        assertEquals("3", text(centre, R.id.tv_credit_product_count));
        assertEquals("1.20% / 月", text(products.getAdapter().getView(1, null, products), R.id.tv_interest_rate));
        shadowOf(products).performItemClick(1);
        assertEquals("2", TestSupport.next(centre, LoanProductDetailActivity.class).getIntent().getStringExtra("id"));
        assertEquals(List.of(), StubServer.sentInClear());
    }

    /**
     * Taps the 证通宝 entry and waits until the newest dialog is a DialogZhengTong that is showing.
     * It checks the title and returns that dialog so the caller can tap tv_zt_yes; each call gets
     * a new dialog.
     */
    private static Dialog zhengTongDialog(MainActivity main) {
        tap(main, R.id.rel_zhengtong);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogZhengTong
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您将前往云湾基金接受基金销售服务", text(dialog, R.id.tv_zt_title));
        return dialog;
    }
}
