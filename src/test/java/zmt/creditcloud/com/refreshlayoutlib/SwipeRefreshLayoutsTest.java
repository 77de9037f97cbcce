/*
 * Simulates finger drags on the product list's refresh layout under Robolectric. Short or
 * wrong-way drags must show nothing. A pull down at the top refreshes under the header's text, and
 * a pull up at the bottom loads rows under the footer's text. Each indicator must be hidden again
 * once the looper has settled.
 */
package zmt.creditcloud.com.refreshlayoutlib;

import static com.zaltaren.mobile.ui.investment.InvestSteps.drag;
import static com.zaltaren.mobile.ui.investment.InvestSteps.rows;
import static com.zaltaren.mobile.ui.investment.InvestSteps.toBottom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.investment.InvestSteps;
import com.zaltaren.mobile.ui.investment.PruductListActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The refresh layout of the product list, pulled by a finger. */
@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshLayoutsTest {

    /**
     * MainActivity.index is static, so a tab picked during this test would carry into the next
     * test in the same process; putting it back to home keeps the tests independent.
     */
    @After
    public void leaveOnHomeTab() {
        MainActivity.index = MainActivity.TAB_HOME;
    }


    @Test
    public void pullDownPastTheTriggerRefreshesAndPullUpAtTheEndLoadsMore() {
        MainActivity main = TestSupport.start();
        PruductListActivity list = InvestSteps.openZone(main, com.zaltaren.mobile.R.id.tv_ygjpy);
        ListView rows = rows(list);
        View header = list.findViewById(R.id.swipe_refresh_header);
        View footer = list.findViewById(R.id.swipe_load_more_footer);

        // short of the trigger, or pulled the wrong way for where the list is: the content springs back
        drag(list, 100);
        assertFalse(list.isShowing());
        drag(list, -300);
        assertFalse(list.isShowing());

        settle();
        // A pull down only counts with the list at its top, so the first row is selected before
        // dragging.
        rows.setSelection(0);
        drag(list, 300);
        assertTrue(list.isShowing());
        assertEquals("正在刷新...", text(header, R.id.tvRefresh));
        TestSupport.waitUntil(() -> !list.isShowing());
        settle();
        assertEquals(View.INVISIBLE, header.getVisibility());

        toBottom(rows);
        // At the bottom a pull down is the wrong way and must not start anything.
        drag(list, 300);
        assertFalse(list.isShowing());
        settle();
        toBottom(rows);
        drag(list, -300);
        assertTrue(list.isShowing());
        assertEquals("正在加载...", text(footer, R.id.tvLoadMore));
        // Loading more finishes asynchronously; reaching 35 rows is taken as the sign that the
        // next rows have been appended.
        TestSupport.waitUntil(() -> rows.getCount() == 35);
        settle();
        assertEquals(View.INVISIBLE, footer.getVisibility());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The delay and the scroll back after setRefreshing/setLoadingMore(false). */
    private static void settle() {
        // Advances Robolectric's main-looper clock by one second, running each task posted to run
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
