package com.zaltaren.mobile.ui.mine.gamecoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.BannerWebActivity;
import com.zaltaren.mobile.ui.WebPagesTest;
import com.zaltaren.mobile.ui.home.HomeSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My game coins (酷币) and their details, reached from an H5 page's kyd://kudian. */
@RunWith(RobolectricTestRunner.class)
public class GamecoinActivityTest {

    @Test
    public void coinsAndTheirDetails() {
        TestSupport.loggedInUser();
        HomeSteps.signInToday();
        BannerWebActivity page = WebPagesTest.openBanner(HomeSteps.startHome(), 0, BannerWebActivity.class).get();
        WebView web = (WebView) page.findViewById(R.id.webviwe);
        // The link goes to the page's own client, as a tap inside the page would; the next line
        // proves the client started GamecoinActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kyd://kudian");
        GamecoinActivity coins = HomeSteps.open(GamecoinActivity.class).get();
        TextView count = (TextView) coins.findViewById(R.id.tv_coolbi);
        // The balance arrives asynchronously, so the test waits for 5, the same amount the sign-in
        // row below shows as +5.
        TestSupport.waitUntil(() -> "5".equals(count.getText().toString()));
        assertTrue(((TextView) coins.findViewById(R.id.tv_percentage)).getText().toString().matches("超过了\\d+%的用户"));
        ListView list = (ListView) coins.findViewById(R.id.lv_gamecoin);
        // getView with a null convertView builds the first row as the list would, with no layout
        // pass needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("签到奖励", ((TextView) row.findViewById(R.id.tv_occurtype)).getText().toString());
        assertEquals("+5", ((TextView) row.findViewById(R.id.tv_points)).getText().toString());
    }
}
