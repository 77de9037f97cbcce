/*
 * Opens 关于我们 from the mine tab with no user logged in, checks the version line, opens the service
 * agreement, finds its text shown once, and leaves it with the back button.
 */
package com.zaltaren.mobile.ui.mine.about;

import static com.zaltaren.mobile.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.mine.MineSupport;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 关于我们 and the service agreement, without logging in. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() {
        MainActivity main = MineSupport.mineTab();
        MineSupport.tap(main, R.id.mine_about);
        AboutActivity about = TestSupport.next(main, AboutActivity.class);
        assertEquals("版本 1.0.0", text(about, R.id.tv_about_version));
        about.findViewById(R.id.rl_about_service).performClick();
        AboutServiceActivity agreement = TestSupport.next(about, AboutServiceActivity.class);
        assertEquals("用户服务协议", text(agreement, R.id.title_text));
        // findViewsWithText collects every view under the window whose text contains the phrase,
        // so a count of one means the agreement body is shown exactly once.
        ArrayList<View> shown = new ArrayList<>();
        agreement.getWindow().getDecorView().findViewsWithText(shown, "本协议的全部内容", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        agreement.findViewById(R.id.btn_back).performClick();
        assertTrue(agreement.isFinishing());
    }
}
