/*
 * Tests the owner's side of family credit: adding a member, adjusting and deleting a member from
 * OwnerCreditManageActivity, and reading the quota statement after a bill is paid. The amount
 * screen, AdjustmentMemberLimit, shows a page in a WebView that calls a Java object registered as
 * client. submit makes that call on a thread of its own, joining it before the test goes on.
 * Server state is prepared and checked with TestSupport.post against the app's own endpoints.
 */
package com.zaltaren.mobile.ui.community.credit.owner;

import static com.zaltaren.mobile.TestSupport.pick;
import static com.zaltaren.mobile.TestSupport.post;
import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.ui.community.CreditSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.dialog.CustomInviteDialog;
import com.zaltaren.mobile.dialog.CustomRemoveMemberDialog;
import com.zaltaren.mobile.ui.community.CreditSteps;

import java.time.LocalDate;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The owner's management of family credit: members, amounts, deleting, the quota statement. */
@RunWith(RobolectricTestRunner.class)
public class OwnerCreditTest {
    @Rule
    public final TestRule tab = CreditSteps.homeTabAfterwards();

    @Test
    public void ownerAddsAMemberWithAnAmountFromThePage() throws Exception {
        CreditSteps.logIn(CreditSteps.owner()[0]);
        MainActivity main = CreditSteps.communityTab(1);
        CreditSteps.guardedTap(main.findViewById(R.id.rel_family));
        OwnerCreditManageActivity manage = TestSupport.awaitNext(main, OwnerCreditManageActivity.class);
        String session = TestSupport.session();
        // The session id is appended to the local show.html URL, so the page works with the same
        // login.
        assertEquals("file:///android_asset/show.html?sessionId=" + session, shadowOf((WebView) manage.findViewById(R.id.webView)).getLastLoadedUrl());
        ListView members = manage.findViewById(R.id.member_list);
        TestSupport.waitUntil(() -> members.getAdapter() != null);
        // Row 0 is the owner, marked (业主) after the name.
        assertTrue(text(members.getAdapter().getView(0, null, members), R.id.tv_name).endsWith("(业主)"));

        tap(manage, R.id.ll_add_member);
        AddCreditMemberActivity add = TestSupport.next(manage, AddCreditMemberActivity.class);
        TestSupport.waitUntil(() -> !add.isShowing());
        EditText name = add.findViewById(R.id.et_membername);
        EditText phone = add.findViewById(R.id.et_menberphone);
        // The checks are tried in order: no name, a one-character name, no phone, then a ten-digit
        // phone. Each tap stops at the first rule that fails, with that rule's toast.
        String[][] checks = {{"", "", "请填写成员姓名"}, {"红", "", "请填写成员真实姓名"}, {"王小红", "", "请填写成员手机号"},
                {"王小红", "1390000000", "请填写正确的手机号"}};
        for (String[] check : checks) {
            name.setText(check[0]);
            phone.setText(check[1]);
            tap(add, R.id.tv_member_sure);
            assertEquals(check[2], ShadowToast.getTextOfLatestToast());
        }
        // A fresh number passes the phone rule, leaving only the missing family relation to stop
        // the tap.
        phone.setText(TestSupport.newPhone());
        tap(add, R.id.tv_member_sure); // no relation picked yet
        assertEquals("请选择家庭关系", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
        tap(add, R.id.tv_relation);
        // The second relation, 子女, goes on to the amount screen as creditRole "3".
        pick(1);
        assertEquals("子女", text(add, R.id.tv_relation));
        tap(add, R.id.tv_member_sure);
        AdjustmentMemberLimit amount = TestSupport.next(add, AdjustmentMemberLimit.class);
        assertEquals("3", amount.getIntent().getStringExtra("creditRole"));
        WebView page = amount.findViewById(R.id.webView);
        // The member's name reaches edtz.html as tz_name after the session id.
        assertEquals("file:///android_asset/edtz.html?sessionId=" + session + "&tz_name=王小红", shadowOf(page).getLastLoadedUrl());

        // the page hands the amount to the `client` bridge on the WebView's own thread
        submit(page, "{\"sessionId\":\"" + session + "\",\"creditId\":\"\",\"totalAmount\":\"2000\"}");
        // The bridge call finishes its work later, so the test waits for the invite dialog instead
        // of checking at once.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomInviteDialog);
        Dialog invite = ShadowDialog.getLatestDialog();
        View shown = invite.getWindow().getDecorView();
        assertEquals("王小红 ¥2000 赶快邀请王小红领取吧!", text(shown, R.id.tv_title) + " " + text(shown, R.id.message_one) + " "
                + text(shown, R.id.message_two));
        // The kown button closes the dialog, and AddMemberSuccessActivity is started from the
        // amount screen.
        invite.findViewById(R.id.kown).performClick();
        assertFalse(invite.isShowing());
        AddMemberSuccessActivity done = TestSupport.next(amount, AddMemberSuccessActivity.class);
        assertEquals("添加授信成功", text(done, R.id.title_text));
        tap(done, R.id.btn_back);
        assertTrue(done.isFinishing());
        // Back on the amount screen returns to the manage screen, not to the add form.
        tap(amount, R.id.btn_back);
        TestSupport.next(amount, OwnerCreditManageActivity.class);
        // StubServer.sentInClear() must be empty once the flow ends.
        assertEquals(List.of(), StubServer.sentInClear());
    }

    @Test
    public void ownerAdjustsAMembersLimitAndDeletesTheMemberByLongPress() throws Exception {
        // The member is set up before the owner logs in. The returned string is the member's
        // phone, which the detail screen shows.
        String member = CreditSteps.member(false);
        CreditSteps.logIn(CreditSteps.owner()[0]);
        OwnerCreditManageActivity manage = Robolectric.buildActivity(OwnerCreditManageActivity.class).setup().get();
        ListView members = manage.findViewById(R.id.member_list);
        TestSupport.waitUntil(() -> members.getAdapter() != null);
        int row = members.getAdapter().getCount() - 1; // the member just offered

        members.getAdapter().getView(0, null, members).performClick();
        // The owner's own row opens a detail screen with the adjust button hidden.
        assertEquals(View.GONE, TestSupport.next(manage, OwnerCreditDetailActivity.class).findViewById(R.id.tv_adjustment_money).getVisibility());
        members.getAdapter().getView(row, null, members).performClick();
        OwnerCreditDetailActivity detail = TestSupport.next(manage, OwnerCreditDetailActivity.class);
        // A new member's credit and remaining amounts both start at 3,000.00.
        assertEquals("王小明 " + member + " 3,000.00 3,000.00", text(detail, R.id.tv_name) + " " + text(detail, R.id.tv_phone)
                + " " + text(detail, R.id.tv_credit_money) + " " + text(detail, R.id.tv_surplus_money));
        tap(detail, R.id.tv_adjustment_money);
        AdjustmentMemberLimit adjust = TestSupport.next(detail, AdjustmentMemberLimit.class);
        // tz_id holds the member's credit id. It ends the page URL and is sent back as creditId.
        String creditId = adjust.getIntent().getStringExtra("tz_id");
        String session = TestSupport.session();
        WebView page = adjust.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&tz_id=" + creditId));
        String json = "{\"sessionId\":\"" + session + "\",\"creditId\":\"" + creditId + "\",\"totalAmount\":\"%s\"}";
        // An amount of 60000 is over the family total and only raises a toast.
        submit(page, String.format(json, "60000"));
        TestSupport.waitUntil(() -> "成员额度不能超过家庭总额度".equals(ShadowToast.getTextOfLatestToast()));
        // An amount of 4500.5 is accepted, returns to the manage screen and is stored with two
        // decimals, as 4500.50.
        submit(page, String.format(json, "4500.5"));
        TestSupport.awaitNext(adjust, OwnerCreditManageActivity.class);
        assertEquals("调整成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post("/creditinfo/getCreditInfo", "sessionId", session).contains("\"totalAmount\":4500.50"));

        // a long press on the owner does nothing, on a member it offers deleting
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Laying the list out at 1080 px creates the child rows. Child 0 is the owner's row, and a
        // long press on it adds no dialog.
        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        members.layout(0, 0, 1080, members.getMeasuredHeight());
        members.getChildAt(0).performLongClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The member's row is built with getView, and a long press on it shows
        // CustomRemoveMemberDialog.
        members.getAdapter().getView(row, null, members).performLongClick();
        Dialog remove = ShadowDialog.getLatestDialog();
        assertTrue(remove instanceof CustomRemoveMemberDialog);
        assertEquals("确认删除王小明?", text(remove.getWindow().getDecorView(), R.id.tv_title));
        int before = members.getAdapter().getCount();
        // btn_negative confirms the removal here. Afterwards the list has one row fewer and the
        // server's credit info no longer holds the member's phone.
        remove.findViewById(R.id.btn_negative).performClick();
        TestSupport.waitUntil(() -> !remove.isShowing());
        assertEquals(before - 1, members.getAdapter().getCount());
        assertFalse(post("/creditinfo/getCreditInfo", "sessionId", session).contains(member));
    }

    @Test
    public void quotaStatementGroupsByMonthAndOpensTheBill() {
        String[] owner = CreditSteps.owner();
        String session = TestSupport.session(CreditSteps.logIn(owner[0]));
        // Sets up the owner's account through the server directly, with towStep and flag 3 for the
        // owner number.
        post("/owner/towStep", "sessionId", session, "flag", "3", "ownerNo", owner[1]);
        // The fee is the due payment of the first bill listed for 2017.
        String fee = CreditSteps.json(post("/app/getBillInfo", "sessionId", session, "year", "2017")).getAsJsonObject("result")
                .getAsJsonArray("billInfoList").get(0).getAsJsonObject().get("duePayment").getAsString();
        // The bill id is the owner number followed by 201701.
        post("/app/updPaymentInfo", "sessionId", session, "billIds", owner[1] + "201701", "money", fee);

        OwnerLimitDetailActivity statement = Robolectric.buildActivity(OwnerLimitDetailActivity.class).setup().get();
        ExpandableListView list = statement.findViewById(R.id.detail_list);
        TestSupport.waitUntil(() -> list.getExpandableListAdapter() != null);
        // The family total still reads 50,000.00 after the payment.
        assertEquals("50,000.00", text(statement, R.id.tv_total_amount));
        View month = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        // Group 0 is the month the test runs in, shown as its number followed by 月.
        assertEquals(LocalDate.now().getMonthValue() + "月", text(month, R.id.tv_month));
        View line = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // Spending is listed as a negative amount, the fee with a leading minus.
        assertEquals("-" + fee, text(line, R.id.tv_money));
        // Flat position 1 is the first child of group 0 when that group is expanded. Clicking it
        // opens the bill detail, which repeats the line's text and amount.
        list.performItemClick(line, 1, 0);
        CreditBillDetailActivity bill = TestSupport.next(statement, CreditBillDetailActivity.class);
        assertEquals(text(line, R.id.tv_text) + " -" + fee + " 金金乐到可用额度",
                text(bill, R.id.tv_title) + " " + text(bill, R.id.tv_money) + " " + text(bill, R.id.tv_text_info));
    }

    /** What edtz.html does on 确定: window.client.requestAdjustQuato(json), on the WebView's bridge thread. */
    private static void submit(WebView page, String json) throws InterruptedException {
        // Fetches the object registered under the name client, the one the page reaches as
        // window.client.
        AdjustmentMemberLimit.AndroidtoJs client = (AdjustmentMemberLimit.AndroidtoJs) shadowOf(page).getJavascriptInterface("client");
        // The call runs on a thread named JavaBridge, and join waits for it to return before the
        // test goes on.
        Thread bridge = new Thread(() -> client.requestAdjustQuato(json), "JavaBridge");
        bridge.start();
        bridge.join();
    }
}
