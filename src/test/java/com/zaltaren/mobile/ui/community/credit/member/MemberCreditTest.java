/*
 * Logs in as a member holding an offer from an owner, opens family credit from the community tab
 * and accepts the offer. The test then follows on to the member's limit screen and the owner's
 * statement. CreditSteps.owner() supplies the owner's phone at index 0 and owner number at index
 * 1, used for the expected row text and the ownerNo extra. ownerName looks up the owner's
 * displayed name among CreditSteps.rooms().
 */
package com.zaltaren.mobile.ui.community.credit.member;

import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.ui.community.CreditSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.community.CreditSteps;
import com.zaltaren.mobile.ui.community.credit.MyLimitActivity;
import com.zaltaren.mobile.ui.community.credit.owner.OwnerLimitDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The member's side of family credit: accept an owner's offer, see the quota (turning it down: CommunityTabTest). */
@RunWith(RobolectricTestRunner.class)
public class MemberCreditTest {
    @Rule
    public final TestRule tab = CreditSteps.homeTabAfterwards();

    @Test
    public void memberAcceptsTheOfferAndSeesTheQuota() {
        String[] owner = CreditSteps.owner();
        CreditSteps.logIn(CreditSteps.member(false));
        MainActivity main = CreditSteps.communityTab(1);
        CreditSteps.guardedTap(main.findViewById(R.id.rel_family));
        UndeterminedMemberActivity offers = TestSupport.awaitNext(main, UndeterminedMemberActivity.class);
        // The offers are loaded after the screen opens, so the test waits until the header reports
        // exactly one.
        TestSupport.waitUntil(() -> text(offers, R.id.tv_credit_number).equals("您收到1笔授信额度"));
        ListView list = offers.findViewById(R.id.credit_list);
        // The row view is built from the adapter directly, with no layout pass needed.
        View row = list.getAdapter().getView(0, null, list);
        String ownerName = ownerName(owner[1]);
        // The phone is masked, keeping its first three digits and everything from the eighth on,
        // so 13912345678 shows as 139****5678.
        assertEquals(ownerName + " 3000.00 " + owner[0].substring(0, 3) + "****" + owner[0].substring(7),
                text(row, R.id.tv_credit_name) + " " + text(row, R.id.tv_credit_money) + " " + text(row, R.id.credit_phone));

        tap(offers, R.id.tv_agreement);
        // Confirming before any offer is ticked only shows a toast.
        assertEquals("请先选择在确认", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.iv_check).performClick();
        tap(offers, R.id.tv_agreement);
        // After iv_check is ticked on the row, the same button opens MyLimitActivity and finishes
        // the offers screen.
        MyLimitActivity limit = TestSupport.awaitNext(offers, MyLimitActivity.class);
        assertTrue(offers.isFinishing());
        assertEquals(owner[1], limit.getIntent().getStringExtra("ownerNo"));
        // Amounts are shown with grouping and two decimals, so 3000 appears as 3,000.00.
        TestSupport.waitUntil(() -> text(limit, R.id.tv_allcount).equals("3,000.00"));
        assertEquals("3,000.00", text(limit, R.id.tv_usemoney));
        assertEquals("由业主" + ownerName + "转授信", text(limit, R.id.tv_owen_name));
        tap(limit, R.id.btn_right);
        TestSupport.next(limit, OwnerLimitDetailActivity.class);
    }

    /**
     * Finds the room whose ownerNo matches and returns its ownerName. get() throws if no room has
     * that number.
     */
    private static String ownerName(String ownerNo) {
        return CreditSteps.rooms().stream().filter(room -> room.get("ownerNo").getAsString().equals(ownerNo))
                .findFirst().get().get("ownerName").getAsString();
    }
}
