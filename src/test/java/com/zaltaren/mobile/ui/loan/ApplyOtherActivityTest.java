/*
 * Tests ApplyOtherActivity, the form for applying on someone else's behalf. One run goes from a
 * loan tab shortcut through submission and back to the form, now read-only. One walks the checks
 * in the order the form makes them, after first needing a bound manager. One shows the shortcuts
 * sending signed-out and expired-session users to LoginActivity. The helpers build fresh forms and
 * fill the three fields.
 */
package com.zaltaren.mobile.ui.loan;

import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.TestSupport.type;
import static com.zaltaren.mobile.ui.loan.LoanTests.started;
import static com.zaltaren.mobile.ui.loan.LoanTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** Apply for someone else from the list shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class ApplyOtherActivityTest {

    @Test
    public void applyForSomeoneElseThenSeeItSubmitted() {
        TestSupport.loggedInUser();
        MainActivity main = TestSupport.start();
        LoanTests.bindManager();
        View yimei = LoanTests.loanTab(main, true).findViewById(R.id.ll_loan_yimei);
        tap(yimei);
        ApplyOtherActivity form = TestSupport.next(main, ApplyOtherActivity.class);
        fill(form, "赵六", "13800001111", "50000");
        tap(form.findViewById(R.id.ll_othernextstep));
        ApplySuccessActivity success = TestSupport.next(form, ApplySuccessActivity.class);
        assertEquals(View.VISIBLE, success.findViewById(R.id.ll_anxindai).getVisibility());

        tap(yimei);
        // Tapping the same shortcut again reopens the form in its submitted state.
        ApplyOtherActivity done = TestSupport.next(main, ApplyOtherActivity.class);
        assertEquals("已提交", text(done, R.id.my_text));
        assertEquals("赵六", text(done, R.id.et_othername));
        // The amount comes back with two decimals, so 50000 shows as 50000.00.
        assertEquals("50000.00", text(done, R.id.et_othermoney));
        assertFalse(done.findViewById(R.id.ll_othernextstep).isClickable());
    }

    @Test
    public void formNeedsAManagerThenChecksNamePhoneAndAmount() {
        TestSupport.loggedInUser();
        submit("赵六", "13800001111", "50000");
        // Before a manager is bound, the manager dialog comes up before any field is checked.
        assertEquals("请先绑定客户经理", text(LoanTests.dialog(), R.id.pay_dialog_message));
        LoanTests.bindManager();
        // A one-character name is rejected.
        assertEquals("请填写正确的姓名！", submit("赵", "13800001111", "50000"));
        // A ten-digit phone number is rejected.
        assertEquals("请填写正确的手机号！", submit("赵六", "1380000111", "50000"));
        for (String money : new String[]{"", "99", "100000000"}) {
            // An empty amount, one too small (99) and one too large (100000000) all give the same
            // message.
            assertEquals("请填写正确的申请额度！", submit("赵六", "13800001111", money));
        }
    }

    @Test
    public void shortcutsNeedALiveLogin() {
        MainActivity main = TestSupport.start();
        View baodan = LoanTests.loanTab(main, false).findViewById(R.id.ll_loan_baodan);
        baodan.performClick();
        // Signed out, the shortcut opens LoginActivity with star 21.
        assertEquals(21, started(LoginActivity.class).getIntExtra("star", 0));
        SharedPreferenceUtils.put(main, "isLogin", true);
        // A stored login with an expired session still leads to the same login screen.
        SharedPreferenceUtils.put(main, "sessionId", "expired");
        tap(baodan);
        assertEquals(21, started(LoginActivity.class).getIntExtra("star", 0));
        // The list that StubServer.sentInClear returns must be empty after both taps.
        assertEquals(List.of(), StubServer.sentInClear());
    }

    /** A new form (the submit button guards against double taps) filled in and submitted; the toast. */
    private static String submit(String name, String phone, String money) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyOtherActivity.class)
                .putExtra("flag", 0).putExtra("productId", "203");
        ApplyOtherActivity form = Robolectric.buildActivity(ApplyOtherActivity.class, intent).setup().get();
        fill(form, name, phone, money);
        return tap(form.findViewById(R.id.ll_othernextstep));
    }

    private static void fill(ApplyOtherActivity form, String name, String phone, String money) {
        type(form, R.id.et_othername, name);
        type(form, R.id.et_otherphone, phone);
        type(form, R.id.et_othermoney, money);
    }
}
