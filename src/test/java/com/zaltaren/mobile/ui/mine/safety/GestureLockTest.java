/*
 * Exercises the gesture lock: setting a pattern after the first login, and the lock screen
 * appearing when the device is unlocked while the app is in front. It also covers the pattern
 * rules on the set screen and changing or turning off the lock from the safety centre. appProcess
 * sets the app process's importance through the ActivityManager shadow, so GestureLockService's
 * reaction to ACTION_USER_PRESENT can be checked for the foreground and background cases. Drawing,
 * taps, dialogs, toasts and idling come from AccountSteps.
 */
package com.zaltaren.mobile.ui.mine.safety;

import static com.zaltaren.mobile.TestSupport.mineTab;
import static com.zaltaren.mobile.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zaltaren.mobile.AccountSteps;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.service.GestureLockService;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest extends AccountSteps {

    /** The app's process as the system reports it: in front or behind. */
    private static void appProcess(Context context, int importance) {
        // The entry carries the package name and the current pid, so the code under test finds it
        // as its own process; setProcesses replaces the whole list, so each call leaves exactly
        // one state in force.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), android.os.Process.myPid(), null);
        info.importance = importance;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void setPatternAfterFirstLoginThenUnlockWhenAppComesBack() {
        String phone = TestSupport.newUser();
        MainActivity main = TestSupport.start();
        // Robolectric only records the service start, so the test creates the service itself from
        // that same intent before the broadcast below.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(GestureLockService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GestureLockService.class, service).create();

        LoginActivity login = TestSupport.logIn(phone, 21);
        // Logging in with star 21 as a new user must lead to LockSetActivity.
        LockSetActivity set = TestSupport.next(login, LockSetActivity.class);
        View lock = set.findViewById(R.id.lock_9_view);
        draw(lock, 0, 2, 8, 6);       // passing over 1, 5 and 7 connects them too
        assertEquals("再次绘制解锁密码", text(set, R.id.text));
        // The second, matching drawing is accepted, and the dialog's 确定 closes the set screen.
        draw(lock, 0, 2, 8, 6);
        tapInDialog("确定");
        assertTrue(set.isFinishing());
        // Dots are numbered 0 to 8 row by row. Drawing 0→2→8→6 passes 1, 5 and 7, so the stored
        // pattern lists all seven dots in order: 0,1,2,5,8,7,6.
        assertEquals("0125876", SharedPreferenceUtils.get(set, "lock", ""));

        Application app = RuntimeEnvironment.getApplication();
        // With the app in front and a pattern set, the unlock broadcast must open LockActivity;
        // idle delivers the queued broadcast first.
        appProcess(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        LockActivity unlock = TestSupport.next(main, LockActivity.class);
        View lock2 = unlock.findViewById(R.id.lock_9_view);
        // A valid four-dot pattern that is not the stored one keeps the screen open with an error
        // hint; only the full stored path finishes it.
        draw(lock2, 0, 1, 2, 5);
        assertEquals("错误手势密码不正确，请重新绘制", text(unlock, R.id.tv_hint));
        assertFalse(unlock.isFinishing());
        draw(lock2, 0, 1, 2, 5, 8, 7, 6);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void patternRulesAndNoLockBehindOrWhenOff() {
        TestSupport.loggedInUser();
        LockSetActivity set = Robolectric.buildActivity(LockSetActivity.class).setup().get();
        View lock = set.findViewById(R.id.lock_9_view);
        // Three dots are too few, so the error banner shows. Four dots are accepted as a first
        // drawing and the banner hides. A differing second drawing is refused, so isLock stays
        // false.
        draw(lock, 0, 1, 2);
        assertEquals(View.VISIBLE, set.findViewById(R.id.rel_hint).getVisibility());
        assertEquals("错误至少连接四个点，请重新绘制", text(set, R.id.tv_error));
        draw(lock, 0, 1, 2, 5);
        assertEquals(View.GONE, set.findViewById(R.id.rel_hint).getVisibility());
        draw(lock, 0, 1, 2, 4);
        assertEquals("错误两次绘制的图案不一致，请重新绘制", text(set, R.id.tv_error));
        assertFalse((boolean) SharedPreferenceUtils.get(set, "isLock", false));

        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(GestureLockService.class).create();
        appProcess(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // Cleared first so the final assertNull covers both broadcasts: one with the lock off in
        // front, one with the lock on behind.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        SharedPreferenceUtils.put(app, "isLock", true);
        appProcess(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void changeOrTurnOffPatternFromSafetyCentre() throws Exception {
        String phone = TestSupport.loggedInUser();
        // Stores a pattern for this user on the server, so the fresh login below reads it back.
        TestSupport.post("/app/user/updgestureciphe", "sessionId", TestSupport.session(), "gestureCipherFlg", "0",
                "gestureCipher", "0124");
        TestSupport.logIn(phone, 21);       // the server says the lock is on
        MainActivity main = mineTab();
        tap(main, R.id.mine_safety);
        SafetyActivity safety = TestSupport.next(main, SafetyActivity.class);
        // With the lock on, the safety centre marks it as set, and the lock page offers 修改手势密码
        // (change the pattern).
        assertEquals(View.VISIBLE, safety.findViewById(R.id.isSetLock).getVisibility());
        tap(safety, R.id.safety_main_lock_rl);
        SafetyLockActivity lockPage = TestSupport.next(safety, SafetyLockActivity.class);
        assertEquals("修改手势密码", text(lockPage, R.id.tv_gesture_lock));

        tap(lockPage, R.id.rl_alter_lock_gesture);
        // Changing the pattern first asks for the login password; the right one opens
        // LockSetActivity.
        confirmPassword(TestSupport.PASSWORD);
        TestSupport.next(lockPage, LockSetActivity.class);

        tap(lockPage, R.id.img_lock_gesture);
        // Turning the lock off also asks for the password. A wrong one gets a toast, and the retry
        // with the right one turns the lock off, clears isLock and hides the change row.
        confirmPassword("wrong1234");
        assertEquals("登录密码不正确", toast());
        confirmPassword(TestSupport.PASSWORD);
        tapInDialog("确定");     // 手势密码已关闭
        assertFalse((boolean) SharedPreferenceUtils.get(lockPage, "isLock", false));
        assertEquals(View.INVISIBLE, lockPage.findViewById(R.id.rl_alter_lock_gesture).getVisibility());
    }

    /**
     * Fills the password field of the most recently shown dialog and confirms it, so it must run
     * right after the password dialog appears.
     */
    private static void confirmPassword(String password) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).setText(password);
        tapInDialog("确定");
    }
}
