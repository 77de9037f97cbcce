/*
 * Walks the login password flows: recovering a forgotten password by SMS code from the login
 * screen, and changing it from the safety centre. It also covers the change screen's input checks,
 * its lost-session handling, and the safety entry screen that routes to login or to the change
 * screen depending on login state. Both successful flows end on SafetyModiSuccessActivity, whose
 * button opens login, and logInAgain proves the new password works. The recovery test also asserts
 * that the server recorded nothing sent in clear.
 */
package com.zaltaren.mobile.ui.mine.safety;

import static com.zaltaren.mobile.TestSupport.mineTab;
import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.zaltaren.mobile.AccountSteps;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SafetyPasswordTest extends AccountSteps {

    /** Logs in on the login screen that a success page opened, with the new password. */
    private static void logInAgain(SafetyModiSuccessActivity success, String phone, String password) {
        // The login only finishes after the server answers, so the test waits for isFinishing
        // before it reads the toast.
        tap(success, R.id.success_find_bt);
        LoginActivity login = TestSupport.next(success, LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_login);
        TestSupport.waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
    }

    @Test
    public void findForgottenPasswordFromLoginScreen() {
        String phone = TestSupport.newUser();
        LoginActivity login = loginFromMineTab();
        tap(login, R.id.tv_find_password);
        SafetyFindActivity find = TestSupport.next(login, SafetyFindActivity.class);
        type(find, R.id.find_pw_phone_et, phone);
        tap(find, R.id.find_pw_yzm_tv);
        // Waiting for the code button to disable makes sure the request went out before smsCode
        // asks the server for the code.
        TestSupport.waitUntil(() -> !find.findViewById(R.id.find_pw_yzm_tv).isEnabled());
        type(find, R.id.find_pw_yzm_et, StubServer.smsCode(phone));
        tap(find, R.id.find_pw_bt);
        TestSupport.waitUntil(find::isFinishing);
        SafetySubmitFindActivity submit = TestSupport.next(find, SafetySubmitFindActivity.class);
        // the eye says what a tap will do, as on the other password screens
        tap(submit, R.id.submit_iv);
        // After the first tap the password is shown, so the eye reads 隐藏 (hide); a second tap
        // hides it again and it reads 显示 (show).
        assertEquals("隐藏", text(submit, R.id.submit_iv));
        tap(submit, R.id.submit_iv);
        assertEquals("显示", text(submit, R.id.submit_iv));
        type(submit, R.id.submit_et, "new12345");
        tap(submit, R.id.submit_bt);
        TestSupport.waitUntil(submit::isFinishing);
        SafetyModiSuccessActivity success = TestSupport.next(submit, SafetyModiSuccessActivity.class);
        // One success screen serves both flows; its title names which one, here 找回登录密码 (recover
        // the login password).
        assertEquals("找回登录密码", text(success, R.id.title_text));
        logInAgain(success, phone, "new12345");
        // Across the whole recovery flow, the server recorded no request as sent in clear.
        assertEquals(List.of(), StubServer.sentInClear());
    }

    @Test
    public void changeLoginPasswordFromSafetyCentre() {
        String phone = TestSupport.loggedInUser();
        MainActivity main = mineTab();
        tap(main, R.id.mine_safety);
        SafetyActivity safety = TestSupport.next(main, SafetyActivity.class);
        tap(safety, R.id.safety_main_login_rl);
        SafetyLoginActivity entry = TestSupport.next(safety, SafetyLoginActivity.class);
        tap(entry, R.id.safety_activity_modification_rl);
        SafetyModificationActivity change = TestSupport.next(entry, SafetyModificationActivity.class);
        type(change, R.id.modification_et, TestSupport.PASSWORD);
        type(change, R.id.modification_et2, "new12345");
        tap(change, R.id.modification_bt);
        TestSupport.waitUntil(change::isFinishing);
        SafetyModiSuccessActivity success = TestSupport.next(change, SafetyModiSuccessActivity.class);
        assertEquals("修改登录密码", text(success, R.id.title_text));
        // A changed password drops the local login flag, so the user has to log in again below.
        assertFalse((boolean) SharedPreferenceUtils.get(success, "isLogin", false));
        logInAgain(success, phone, "new12345");
    }

    @Test
    public void entryFollowsALoginMadeFromIt() {
        String phone = TestSupport.newUser();
        // newUser does not log in, so the entry screen is opened logged out.
        ActivityController<SafetyLoginActivity> screen = Robolectric.buildActivity(SafetyLoginActivity.class).setup();
        SafetyLoginActivity entry = screen.get();
        tap(entry, R.id.safety_activity_modification_rl);
        // While logged out, the entry sends the user to login with star 54 instead of to the
        // change screen.
        assertEquals(54, shadowOf(entry).getNextStartedActivity().getIntExtra("star", 0));
        // Pausing and resuming around the login mirrors leaving the screen and coming back. After
        // that, the same tap must open the change screen.
        screen.pause();
        TestSupport.logIn(phone, 54);
        TestSupport.clearStarted(); // the screens the login opened
        screen.resume();
        tap(entry, R.id.safety_activity_modification_rl);
        TestSupport.next(entry, SafetyModificationActivity.class);
    }

    @Test
    public void changeChecksCurrentAndNewPassword() {
        TestSupport.loggedInUser();
        SafetyModificationActivity change = Robolectric.buildActivity(SafetyModificationActivity.class).setup().get();
        // Each case is current password, new password and expected toast: a wrong current
        // password, an empty new one, 123456 (digits only, refused by the format rule), and a new
        // password equal to the old.
        String[][] cases = {{"abc99999", "new12345", "当前密码不正确"}, {TestSupport.PASSWORD, "", "新密码不能为空"},
                {TestSupport.PASSWORD, "123456", "新密码格式不正确，请按正确格式输入"},
                {TestSupport.PASSWORD, TestSupport.PASSWORD, "新密码不能与旧密码相同"}};
        for (String[] c : cases) {
            type(change, R.id.modification_et, c[0]);
            type(change, R.id.modification_et2, c[1]);
            tap(change, R.id.modification_bt);
            // Every case is refused with a toast, and the screen stays open.
            assertEquals(c[2], toast());
        }
        assertFalse(change.isFinishing());
        // a lost session sends the user to log in again
        SharedPreferenceUtils.put(change, "sessionId", "lost");
        // The current-password field still holds the right password from the last case, so only
        // the new one needs to change.
        type(change, R.id.modification_et2, "new12345");
        tap(change, R.id.modification_bt);
        // The wait ends when the server's answer starts an activity; peek leaves that activity for
        // next() to take and check.
        TestSupport.waitUntil(() -> shadowOf(change).peekNextStartedActivity() != null);
        TestSupport.next(change, LoginActivity.class);
    }
}
