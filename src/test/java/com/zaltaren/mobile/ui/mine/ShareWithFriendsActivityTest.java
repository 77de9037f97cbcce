/*
 * Registers a user and one friend invited by that user, logs the user in and opens the invite page
 * from the home screen. It checks the invite count, the user's place in this month's ranking, last
 * month's empty ranking, the share popup and the list of invited friends. Ranking and friend rows
 * are read by building each adapter row and comparing its name and value texts, with phones shown
 * masked. Sharing to the circle target, with the app reported installed, ends in a failure toast
 * naming that target.
 */
package com.zaltaren.mobile.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.home.HomeSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Invite friends: rankings, the count, sharing through umeng, and my invited friends. */
@RunWith(RobolectricTestRunner.class)
public class ShareWithFriendsActivityTest {

    /**
     * Keeps the first three characters and everything from index 7, with four stars between:
     * abcdefghijk becomes abc****hijk.
     */
    private static String masked(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Builds every row fresh from the adapter and matches the username and time texts. A null
     * adapter, before the data has arrived, counts as no match, so waitUntil can poll this.
     */
    private static boolean hasRow(ListView list, String name, String value) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.username)).getText().toString())
                    && value.equals(((TextView) row.findViewById(R.id.time)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rankingsShareAndMyInvitedFriends() {
        String phone = TestSupport.newUser();
        String friend = HomeSteps.registerInvitedBy(phone);
        TestSupport.logIn(phone, 21);
        HomeSteps.startHome().findViewById(R.id.tv_share).performClick();
        ShareWithFriendsActivity invite = HomeSteps.open(ShareWithFriendsActivity.class).get();
        ListView ranks = (ListView) invite.findViewById(R.id.lv_rank);
        TextView none = (TextView) invite.findViewById(R.id.tv_rank_none);
        // The count and the ranking arrive from the server after the page opens, so both are
        // awaited rather than read once.
        TestSupport.waitUntil(() -> "已邀请 1 位好友".equals(((TextView) invite.findViewById(R.id.tv_share_count)).getText().toString()));
        TestSupport.waitUntil(() -> hasRow(ranks, masked(phone), "1人"));
        assertEquals(View.GONE, none.getVisibility());
        // The fresh user has no invitations last month, so switching months brings up the
        // empty-ranking text.
        invite.findViewById(R.id.tv_last_month).performClick();
        TestSupport.waitUntil(() -> none.getVisibility() == View.VISIBLE);

        invite.findViewById(R.id.tv_invite).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        HomeSteps.installWeChat();
        share.getContentView().findViewById(R.id.tv_share_friend).performClick();
        assertEquals("WEIXIN_CIRCLE 分享失败啦", ShadowToast.getTextOfLatestToast());

        invite.findViewById(R.id.tv_my_list).performClick();
        ShareListActivity list = HomeSteps.open(ShareListActivity.class).get();
        ListView friends = (ListView) list.findViewById(R.id.listview);
        TestSupport.waitUntil(() -> friends.getAdapter() != null);
        // Only the one friend registered at the start appears in the list, so the empty-list text
        // stays hidden.
        assertEquals(1, friends.getAdapter().getCount());
        View row = friends.getAdapter().getView(0, null, friends);
        assertEquals(masked(friend), ((TextView) row.findViewById(R.id.username)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.tv_none).getVisibility());
    }
}
