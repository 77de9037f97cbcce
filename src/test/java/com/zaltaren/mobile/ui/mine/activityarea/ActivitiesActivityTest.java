/*
 * Checks that the mine tab shows a dot while there are unseen activities, and that the activities
 * zone lists the server's two activities and stores that count under activity_nub. It also checks
 * that a row and the two image entries each start their screen, and that the dot hides once the
 * main activity resumes. MainActivity is held in an ActivityController so that it can be paused
 * and resumed, which makes the tab check the dot again.
 */
package com.zaltaren.mobile.ui.mine.activityarea;

import static com.zaltaren.mobile.ui.home.HomeSteps.started;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.BannerWebActivity;
import com.zaltaren.mobile.ui.home.HomeSteps;
import com.zaltaren.mobile.ui.home.sign.SignInActivity;
import com.zaltaren.mobile.ui.mine.ShareWithFriendsActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The activities zone, and the red dot on the mine tab until its activities were seen. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesActivityTest {

    @Test
    public void zoneListsActivitiesAndClearsTheMineTabDot() {
        TestSupport.loggedInUser();
        ActivityController<MainActivity> main = HomeSteps.launch();
        main.get().findViewById(R.id.rb_mine).performClick();
        // The dot's view exists only after the mine fragment is inflated, so its presence is
        // awaited before the view is held.
        TestSupport.waitUntil(() -> main.get().findViewById(R.id.activity_nub) != null);
        View dot = main.get().findViewById(R.id.activity_nub);
        TestSupport.waitUntil(() -> dot.getVisibility() == View.VISIBLE);

        main.get().findViewById(R.id.ll_activities).performClick();
        ActivitiesActivity zone = HomeSteps.open(ActivitiesActivity.class).get();
        ListView list = (ListView) zone.findViewById(R.id.lv_activityArea);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The zone records how many activities it showed. The dot check at the end of the test
        // runs after this value has been stored.
        assertEquals(2, SharedPreferenceUtils.get(zone, "activity_nub", 0));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("邀请好友送红包", ((TextView) row.findViewById(R.id.tv_activity_title)).getText().toString());
        // Clicking position 1 opens the second row, and its title is passed to the web page as the
        // title extra.
        list.performItemClick(row, 1, 1);
        assertEquals("邀请好友送红包", started(BannerWebActivity.class).getStringExtra("title"));
        zone.findViewById(R.id.img_1).performClick();
        started(SignInActivity.class);
        zone.findViewById(R.id.img2).performClick();
        started(ShareWithFriendsActivity.class);

        // back on the mine tab, every activity has been seen
        main.pause().resume();
        // The dot becomes INVISIBLE, not GONE, once every activity has been seen.
        TestSupport.waitUntil(() -> dot.getVisibility() == View.INVISIBLE);
    }
}
