/*
 * Robolectric tests of LoginActivity, driven as a user would: they type into the fields, tap, and
 * run the main looper until StubServer's replies have been handled. They cover a successful login
 * from the 我的 tab that stores the session, input checks that stop before anything starts, an
 * unregistered phone and a wrong password, a typed number kept across pause and resume,
 * activitySkip routing by star, and the WeChat and QQ buttons. Accounts are created on StubServer
 * by TestSupport.newUser, whose phone numbers come from a counter, so tests in one run don't reuse
 * an account.
 */
package com.zaltaren.mobile;

import static com.zaltaren.mobile.TestSupport.mineTab;
import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.zaltaren.mobile.ui.community.property.AddPayActivity;
import com.zaltaren.mobile.ui.mine.safety.LockSetActivity;
import com.zaltaren.mobile.ui.mine.user.RegisterActivity;
import com.zaltaren.mobile.ui.mine.user.PersonActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountSteps {

    @Test
    public void logInFromMineTabStoresSessionAndGoesOnByStar() {
        // newUser registers through getAuthCode, checkAuthCode and register with
        // TestSupport.PASSWORD, which is the password typed below.
        String phone = TestSupport.newUser();
        MainActivity main = mineTab();
        tap(main, R.id.rl_person);
        // next throws unless the next started intent names LoginActivity, then builds that
        // activity with the intent.
        LoginActivity login = TestSupport.next(main, LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, TestSupport.PASSWORD);
        tap(login, R.id.btn_login);
        // The activity finishes only after the server's login reply has been handled, hence the
        // wait rather than a single idle.
        TestSupport.waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(phone, SharedPreferenceUtils.get(login, "mobile", ""));
        // Any non-empty sessionId passes; its value comes from the server.
        assertTrue(((String) SharedPreferenceUtils.get(login, "sessionId", "")).length() > 0);
        // first login with the gesture lock off: the pattern screen opens over star 4's PersonActivity
        TestSupport.next(login, LockSetActivity.class);
        TestSupport.next(login, PersonActivity.class);
        assertEquals(List.of(), StubServer.sentInClear());
    }

    @Test
    public void checksStopBadInputBeforeAnyCall() {
        // This test never starts the server itself: each case must be rejected before a request is
        // made.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row is phone, password and expected toast; e.g. the ten-digit "1390000000" gives
        // the phone error, while the all-digit "12345678" and the short "abc" give the password
        // error.
        String[][] cases = {{"", "abc12345", "请输入手机号"}, {"13900000000", "", "请输入密码"},
                {"1390000000", "abc12345", "手机号输入有误"}, {"13900000000", "12345678", "密码格式不正确，请按正确格式输入"},
                {"13900000000", "abc", "密码格式不正确，请按正确格式输入"}};
        for (String[] c : cases) {
            type(login, R.id.et_phone, c[0]);
            type(login, R.id.et_password, c[1]);
            tap(login, R.id.btn_login);
            // toast() idles the main looper first, then reads the latest toast.
            assertEquals(c[2], toast());
        }
        // No case started any activity and the screen stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void unregisteredPhoneOffersRegisteringAndWrongPasswordShowsWarningBar() {
        // startServer also, once per application, waits for earlier tests' OkHttp calls to end and
        // clears the main looper's queue.
        TestSupport.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // newPhone only takes the next number from the counter and registers nothing, so the
        // server doesn't know it.
        String stranger = TestSupport.newPhone();
        type(login, R.id.et_phone, stranger);
        type(login, R.id.et_password, "abc12345");
        tap(login, R.id.btn_login);
        // tapInDialog polls until a showing dialog contains a text view with this label, then
        // clicks it.
        tapInDialog("立即注册");
        TestSupport.next(login, RegisterActivity.class);

        // The same screen is reused, now with a registered phone and a password that doesn't
        // match.
        type(login, R.id.et_phone, TestSupport.newUser());
        type(login, R.id.et_password, "wrong1234");
        tap(login, R.id.btn_login);
        // The warning appears only after the server's reply, so the test polls for its text.
        TestSupport.waitUntil(() -> "错误这些登录信息似乎不正确。请重试".equals(text(login, R.id.tv_itou)));
        assertEquals(View.VISIBLE, login.findViewById(R.id.rel_hint).getVisibility());
        // A failed login empties the password field and leaves isLogin false.
        assertEquals("", text(login, R.id.et_password));
        assertFalse((boolean) SharedPreferenceUtils.get(login, "isLogin", false));
    }

    @Test
    public void aTypedNumberSurvivesLeavingAndComingBack() {
        // loggedInUser registers, logs in with star 21 and stores this phone as the app's mobile.
        String stored = TestSupport.loggedInUser();
        String other = TestSupport.newUser();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // The stored number is shown masked: the first three digits, four asterisks, then from
        // index 7 on, e.g. "13912345678" shows as "139****5678".
        assertEquals(stored.substring(0, 3) + "****" + stored.substring(7), text(login, R.id.et_phone));
        login.findViewById(R.id.et_phone).requestFocus();
        type(login, R.id.et_phone, other);
        type(login, R.id.et_password, TestSupport.PASSWORD);
        // as when the user looks at 找回密码 and comes back
        controller.pause().resume();
        assertEquals(other, text(login, R.id.et_phone));
        tap(login, R.id.btn_login);
        TestSupport.waitUntil(login::isFinishing);
        // The login used the typed number, so it replaces the stored one.
        assertEquals(other, SharedPreferenceUtils.get(login, "mobile", ""));
    }

    @Test
    public void activitySkipRoutesByStar() {
        TestSupport.loggedInUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Drops what setup started, so the next assertions see only what activitySkip starts.
        shadowOf(login).clearNextStartedActivities();
        List<Intent> tabs = new ArrayList<>();
        // Collects every ACTION_H5_GOTOTAB broadcast sent on this application, to check which tab
        // star 8 asks for.
        login.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tabs.add(intent);
            }
        }, new IntentFilter("ACTION_H5_GOTOTAB"));
        // Star 8 starts MainActivity and broadcasts tab index 2 with item "02_01".
        login.activitySkip(8);
        TestSupport.next(login, MainActivity.class);
        // The idle delivers the broadcast to the receiver before tabs is read.
        idle();
        assertEquals(2, tabs.get(0).getIntExtra("index", -1));
        assertEquals("02_01", tabs.get(0).getStringExtra("index_item"));
        // 19: the server says whether the user has property bills; a new user has none
        login.activitySkip(19);
        // Star 19 waits for a server reply before starting anything; a new user leads to
        // AddPayActivity.
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        TestSupport.next(login, AddPayActivity.class);
        // 17 (forgot the gesture, same account): the server turns the lock off and a new one is set
        SharedPreferenceUtils.put(login, "isLock", true);
        login.activitySkip(17);
        // Other intents may be queued first, so the wait holds until the head intent names
        // LockSetActivity.
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                && shadowOf(login).peekNextStartedActivity().getComponent().getClassName().equals(LockSetActivity.class.getName()));
        assertEquals("您的手势密码已失效，请重新设置", toast());
        // Star 17 turns isLock off in preferences, so the stored true must be gone.
        assertFalse((boolean) SharedPreferenceUtils.get(login, "isLock", true));
    }

    @Test
    public void wechatAndQqButtonsToastTheAuthorisationResult() {
        // loginFromMineTab starts the app, taps the 我的 tab and its 登录 button, and returns the
        // LoginActivity that was started.
        LoginActivity login = loginFromMineTab();
        tap(login, R.id.weixin);
        // Each button reports its authorisation result as a toast; here it is "Authorize fail".
        assertEquals("Authorize fail", toast());
        // Without the reset the QQ assertion could pass on the WeChat toast.
        ShadowToast.reset();
        tap(login, R.id.qq);
        assertEquals("Authorize fail", toast());
        // A failed authorisation leaves isLogin false.
        assertFalse((boolean) SharedPreferenceUtils.get(login, "isLogin", false));
    }
}
