package com.zaltaren.mobile.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;

/** What the home area's tests share. */
public final class HomeSteps {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private HomeSteps() {
    }

    /** The program's start (as TestSupport.start) on the home tab, with its controller. */
    public static ActivityController<MainActivity> launch() {
        MainActivity.index = MainActivity.TAB_HOME;
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        TestSupport.waitUntil(() -> ((android.view.ViewGroup) main.get().findViewById(com.zaltaren.mobile.R.id.main_content)).getChildCount() > 0);
        drain();
        return main;
    }

    public static MainActivity startHome() {
        return launch().get();
    }

    /** Forgets what was started so far (such as the login's lock-screen offer). */
    public static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // next
        }
    }

    /** The activity started next, waiting for a server reply where one decides it. */
    public static Intent started(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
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

    public static String session() {
        return (String) SharedPreferenceUtils.get(RuntimeEnvironment.getApplication(), "sessionId", "");
    }

    /** What the app posts once the face check (behind the liveness licence) passes: today's sign-in. */
    public static String signInToday() {
        return post("http://app1.api.example/app_api/app/checkIn/signIn.ajax", "sessionId", session());
    }

    /** A friend registers on his own phone, naming this user as referrer. */
    public static String registerInvitedBy(String referrer) {
        String phone = TestSupport.newPhone();
        String api = "https://app1.lender.example/app_api/app/user/";
        post(api + "getAuthCode.ajax", "mobile", phone, "userRegSour", "3");
        post(api + "checkAuthCode.ajax", "mobile", phone, "authcode", StubServer.smsCode(phone));
        post(api + "register.ajax", "mobile", phone, "password", TestSupport.PASSWORD, "deviceType", "ANDROID",
                "userRegSour", "3", "referrerCode", referrer);
        return phone;
    }

    /** Puts WeChat on the phone, so that a share goes on to umeng (whose stand-in reaches no platform). */
    public static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    private static String post(String url, String... params) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        try (Response response = HTTP.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            String reply = response.body().string();
            if (!reply.contains("\"code\":10000")) {
                throw new AssertionError(url + " " + reply);
            }
            return reply;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
