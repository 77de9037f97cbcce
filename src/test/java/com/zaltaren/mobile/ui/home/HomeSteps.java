package com.zaltaren.mobile.ui.home;

import static com.zaltaren.mobile.TestSupport.postExpectingSuccess;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.TestSupport;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;

/** What the home area's tests share. */
public final class HomeSteps {
    private HomeSteps() {
    }

    /** The program's start (TestSupport.launch) on the home tab, with what was started so far forgotten. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> main = TestSupport.launch();
        TestSupport.clearStarted();
        return main;
    }

    public static MainActivity startHome() {
        return launch().get();
    }

    /** The activity started next, waiting for a server reply where one decides it, checked for its type. */
    public static Intent started(Class<? extends Activity> type) {
        Intent next = TestSupport.started();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** LoginActivity started with this star (-1: none). */
    public static void assertLogin(int star) {
        assertEquals(star, started(LoginActivity.class).getIntExtra("star", -1));
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** What the app posts once the face check (behind the liveness licence) passes: today's sign-in. */
    public static String signInToday() {
        return postExpectingSuccess("/app/checkIn/signIn", "sessionId", TestSupport.session());
    }

    /** A friend registers on his own phone, naming this user as referrer. */
    public static String registerInvitedBy(String referrer) {
        String phone = TestSupport.newPhone();
        postExpectingSuccess("/app/user/getAuthCode", "mobile", phone, "userRegSour", "3");
        postExpectingSuccess("/app/user/checkAuthCode", "mobile", phone, "authcode", StubServer.smsCode(phone));
        postExpectingSuccess("/app/user/register", "mobile", phone, "password", TestSupport.PASSWORD, "deviceType", "ANDROID",
                "userRegSour", "3", "referrerCode", referrer);
        return phone;
    }

    /** Puts WeChat on the phone, so that a share goes on to umeng (whose stand-in reaches no platform). */
    public static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }
}
