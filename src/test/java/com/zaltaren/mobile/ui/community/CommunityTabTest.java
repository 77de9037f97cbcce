/*
 * Checks MainActivity's community tab: the news list and its article page, the life page entries
 * that require a login, the bill refetch after a payment broadcast, and the family-credit entry
 * routed by role and review status. Users and credit states are set up beforehand through HTTP
 * posts in CreditSteps; after each setup the test opens the tab and taps. guardedTap keeps taps
 * more than a second apart so the app's click guard lets them through. The rule resets the static
 * tab index after each test.
 */
package com.zaltaren.mobile.ui.community;

import static com.zaltaren.mobile.TestSupport.started;
import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.ui.community.CreditSteps.guardedTap;
import static com.zaltaren.mobile.ui.community.CreditSteps.startedName;
import static com.zaltaren.mobile.ui.community.CreditSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.community.credit.CreditResultActivity;
import com.zaltaren.mobile.ui.community.credit.HouseApplyActivity;
import com.zaltaren.mobile.ui.community.credit.MyLimitActivity;
import com.zaltaren.mobile.ui.community.credit.member.UndeterminedMemberActivity;
import com.zaltaren.mobile.ui.community.credit.owner.AplyCreditFailedActivity;
import com.zaltaren.mobile.ui.community.news.NewInfosActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Community news and the community life tab, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {
    /**
     * MainActivity.index is static and would carry the last tab into the next test, so the rule
     * puts it back to the home tab.
     */
    @Rule
    public final TestRule tab = CreditSteps.homeTabAfterwards();

    @Test
    public void newsRowOpensTheArticleWithImagesFittedToTheWidth() {
        // Page 2 of the tab is news.
        MainActivity main = CreditSteps.communityTab(2);
        ListView hot = main.findViewById(R.id.list_hot);
        TestSupport.waitUntil(() -> hot.getAdapter() != null);
        // Row 0 is built straight from the adapter, so no layout pass is needed.
        View row = hot.getAdapter().getView(0, null, hot);
        assertEquals("社区垃圾分类新规12月起实施 2017-11-20", text(row, R.id.title) + " " + text(row, R.id.content));

        // Clicking with the same row and position 0 fires the list's item listener, which opens
        // the article.
        hot.performItemClick(row, 0, 0);
        NewInfosActivity article = TestSupport.next(main, NewInfosActivity.class);
        assertEquals("社区垃圾分类新规12月起实施 2017-11-20", text(article, R.id.title) + " " + text(article, R.id.time));
        // The article body is loaded with loadDataWithBaseURL; each img tag must come out with a
        // 100% width and auto height.
        String html = shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src=\"http://app1.lending.example/img/news1.png\" style=\"width: 100%; height: auto;\">"));
    }

    @Test
    public void lifeTabEntriesAskForLoginThenOpenTheirScreens() {
        MainActivity main = CreditSteps.communityTab(1);
        // Each pair is an entry view and the "star" value its login request carries, such as 15
        // for the family entry.
        int[][] entries = {{R.id.rel_family, 15}, {R.id.rel_money, 19}, {R.id.rel_fix, 23}, {R.id.rel_door, 22}};
        for (int[] entry : entries) {
            guardedTap(main.findViewById(entry[0]));
            Intent login = started();
            // Joining the class name and the star lets one assertion check both.
            assertEquals(LoginActivity.class.getName() + entry[1], login.getComponent().getClassName() + login.getIntExtra("star", 0));
        }

        // Logged in without a property account, the money entry opens AddPayActivity.
        CreditSteps.logIn(TestSupport.newUser());
        guardedTap(main.findViewById(R.id.rel_money));
        assertEquals("AddPayActivity", startedName());
        tap(main, R.id.rel_fix);
        assertEquals("CommunityRepairsActivty", startedName());
        tap(main, R.id.rel_door);
        assertEquals("CommunityServiceActivty", startedName());

        // with a property account: a payment's broadcast makes the tab fetch the paid bills again
        TestSupport.post("/owner/towStep", "sessionId", TestSupport.session(), "flag", "3", "ownerNo", "8801001");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("action.PaySuccess")));
        main.sendBroadcast(new Intent("action.PaySuccess"));
        // The refetch is detected in the log output under this tag, by a reply holding a
        // bePaidBill object.
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("1111111111").stream()
                .anyMatch(log -> log.msg.contains("\"bePaidBill\":{\"billName\"")));
        guardedTap(main.findViewById(R.id.rel_money));
        assertEquals("PayBillActivity", startedName());
    }

    @Test
    public void grantedCreditShowsTheLabelWhichOpensTheFamilyTotal() {
        // owner() sets up one approved owner per run, with credit of 50000, and reuses it.
        CreditSteps.logIn(CreditSteps.owner()[0]);
        MainActivity main = CreditSteps.communityTab(1);
        View label = main.findViewById(R.id.open);
        TestSupport.waitUntil(() -> label.getVisibility() == View.VISIBLE);

        label.performClick();
        CreditResultActivity result = TestSupport.next(main, CreditResultActivity.class);
        // The family total is shown with grouping and two decimals.
        TestSupport.waitUntil(() -> text(result, R.id.tv_allcredit).equals("50,000.00"));
        tap(result, R.id.ll_watchresult);
        MyLimitActivity limit = TestSupport.next(result, MyLimitActivity.class);
        // the owner's own figures as handed in, with no member's owner line
        assertEquals("50,000.00 50,000.00 ", text(limit, R.id.tv_allcount) + " " + text(limit, R.id.tv_usemoney)
                + " " + text(limit, R.id.tv_owen_name));
    }

    @Test
    public void resultRowDoesNothingOnceTheOwnerDeletedTheMember() {
        // member(true) gives a user who accepted the owner's offer of 3000.
        String member = CreditSteps.member(true);
        CreditSteps.logIn(member);
        MainActivity main = CreditSteps.communityTab(1);
        View label = main.findViewById(R.id.open);
        TestSupport.waitUntil(() -> label.getVisibility() == View.VISIBLE);
        // The member is deleted with the owner's own session, by the creditId of the row that
        // holds the member's phone.
        String owner = TestSupport.session(CreditSteps.owner()[0]);
        for (JsonElement row : CreditSteps.json(TestSupport.post("/creditinfo/getCreditInfo", "sessionId", owner)).getAsJsonArray("result")) {
            if (row.getAsJsonObject().get("customerPhone").getAsString().equals(member)) {
                TestSupport.postExpectingSuccess("/creditinfo/deleteCreditMember", "sessionId", owner,
                        "creditId", row.getAsJsonObject().get("creditId").getAsString());
            }
        }

        label.performClick();
        CreditResultActivity result = TestSupport.next(main, CreditResultActivity.class);
        // The test waits until the result screen's isShowing reports false before it taps.
        TestSupport.waitUntil(() -> !result.isShowing());
        tap(result, R.id.ll_watchresult);
        // With the member gone, the tap starts nothing.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    /** No record; owner pending, rejected, approved; member offered (who turns it down), accepted. */
    @Test
    public void familyCreditEntryRoutesByRoleAndStatus() {
        // All three credit users are set up first; each later logIn clears preferences and
        // switches to one of them.
        String[] owner = CreditSteps.owner();
        String offered = CreditSteps.member(false);
        String accepted = CreditSteps.member(true);
        CreditSteps.logIn(TestSupport.newUser());
        MainActivity main = CreditSteps.communityTab(1);
        View entry = main.findViewById(R.id.rel_family);

        guardedTap(entry);
        // A user with no credit record goes to the house application.
        assertEquals("HouseApplyActivity", startedName());
        String session = TestSupport.session();
        CreditSteps.waitForTheGuard(); // the stand-in reviews an application in 2 s
        // The application is made under a name that is not the owner's, so it is still pending at
        // the next tap and later rejected.
        CreditSteps.apply(session, false);
        guardedTap(entry);
        assertEquals("CreditActivity", startedName());
        // The test waits for review status 03, after which the entry shows the failure screen.
        CreditSteps.reviewed(session, "03");
        guardedTap(entry);
        AplyCreditFailedActivity failed = TestSupport.awaitNext(main, AplyCreditFailedActivity.class);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The message holds the application date, which here is today in yyyy-MM-dd form.
        assertEquals("您于" + today + "提交的家庭授信申请审批未通过!", text(failed, R.id.tv_text));
        tap(failed, R.id.iv_credit);
        // The retry button leads back to the house application.
        TestSupport.next(failed, HouseApplyActivity.class);

        CreditSteps.logIn(owner[0]);
        guardedTap(entry);
        // The approved owner goes to credit management.
        assertEquals("OwnerCreditManageActivity", startedName());
        CreditSteps.logIn(offered);
        guardedTap(entry);
        UndeterminedMemberActivity offers = TestSupport.awaitNext(main, UndeterminedMemberActivity.class);
        // The offered member sees the count of pending offers, here 1.
        TestSupport.waitUntil(() -> text(offers, R.id.tv_credit_number).equals("您收到1笔授信额度"));
        tap(offers, R.id.tv_turn_down); // turning the offer down leads home
        TestSupport.awaitNext(offers, MainActivity.class);
        assertEquals("您已拒绝授信", ShadowToast.getTextOfLatestToast());
        CreditSteps.logIn(accepted);
        guardedTap(entry);
        Intent limit = started();
        // The accepted member goes to MyLimitActivity, which gets the owner's house number in its
        // "ownerNo" extra.
        assertEquals(MyLimitActivity.class.getName() + owner[1], limit.getComponent().getClassName() + limit.getStringExtra("ownerNo"));
    }
}
