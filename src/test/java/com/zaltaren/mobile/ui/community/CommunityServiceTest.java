/*
 * Starts logged out on the community tab and taps the door entry, which opens LoginActivity. The
 * test passes that activity's "star" extra back into the login, then expects the community service
 * screen once the login finishes. After that, the repairs entry opens its screen straight away.
 */
package com.zaltaren.mobile.ui.community;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.community.repairs.CommunityRepairsActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The community tab's 门禁 and 家园维修, logged out (through login) and logged in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityServiceTest {

    @Test
    public void doorAndRepairsOpenAfterLogin() {
        MainActivity main = TestSupport.start();
        main.findViewById(R.id.rb_community).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.rel_door) != null);
        TestSupport.clearStarted();
        main.findViewById(R.id.rel_door).performClick();
        // The star value the door tap put on the login intent is handed back to logIn, so the
        // finished login continues to the door screen.
        int star = TestSupport.next(main, LoginActivity.class).getIntent().getIntExtra("star", 0);
        LoginActivity login = TestSupport.logIn(TestSupport.newUser(), star);
        TestSupport.waitUntil(login::isFinishing);
        // The service screen is found among the started activities and checked by its title.
        CommunityServiceActivty service = CommunitySteps.started(CommunityServiceActivty.class);
        assertEquals("社区服务", ((TextView) service.findViewById(R.id.title_text)).getText().toString());

        TestSupport.clearStarted();
        main.findViewById(R.id.rel_fix).performClick();
        // Now that the user is logged in, the repairs tap starts its screen without going through
        // login.
        TestSupport.next(main, CommunityRepairsActivty.class);
    }
}
