package com.zaltaren.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zaltaren.mobile.dialog.PopUtil;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.widgets.PickerView.WheelView;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;

/**
 * What the app's tests share: the stand-in server, waiting for its replies on the main looper, and the
 * steps every area takes (accounts, started screens, typing, texts, the wheel picker).
 */
public final class TestSupport {
    public static final String PASSWORD = "abc12345";
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);
    private static final OkHttpClient HTTP = new OkHttpClient();

    private TestSupport() {
    }

    /** The program's start: the manifest's launcher activity, with its first replies in. */
    public static MainActivity start() {
        return launch().get();
    }

    /** start(), with the activity's controller. */
    public static ActivityController<MainActivity> launch() {
        startServer();
        MainActivity.index = MainActivity.TAB_HOME; // as in a new process
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // the first tab shows once the server's config is in
        waitUntil(() -> ((android.view.ViewGroup) main.get().findViewById(R.id.main_content)).getChildCount() > 0);
        return main;
    }

    /** The program's start with the 我的 tab tapped. */
    public static MainActivity mineTab() {
        MainActivity main = start();
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The activity that {@code from} started last, created and resumed as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** next(from, type), once a server reply has started it. */
    public static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** The activity started next (by any screen), once a server reply has started it. */
    public static Intent started() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Forgets the activities started so far (such as the login's lock-screen offer). */
    public static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** A phone number no test has used yet in this run. */
    public static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** Registers a new account with the stand-in (SMS code, check, register) and returns its phone. */
    public static String newUser() {
        startServer();
        String phone = newPhone();
        postExpectingSuccess("/app/user/getAuthCode", "mobile", phone, "userRegSour", "3");
        postExpectingSuccess("/app/user/checkAuthCode", "mobile", phone, "authcode", StubServer.smsCode(phone));
        postExpectingSuccess("/app/user/register", "mobile", phone, "password", PASSWORD, "deviceType", "ANDROID",
                "userRegSour", "3");
        return phone;
    }

    /** The session the app keeps (its preferences' sessionId). */
    public static String session() {
        return (String) SharedPreferenceUtils.get(RuntimeEnvironment.getApplication(), "sessionId", "");
    }

    /** A new session of the user, from the stand-in's login, beside the app's own. */
    public static String session(String phone) {
        String reply = post("/app/user/doLogin", "mobile", phone, "password", PASSWORD);
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("result").get("sessionId").getAsString();
    }

    /** Logs in through LoginActivity as a user would: types phone and password and taps login. */
    public static LoginActivity logIn(String phone, int star) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("star", star);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> (boolean) SharedPreferenceUtils.get(login, "isLogin", false));
        return login;
    }

    /** A new account, logged in through LoginActivity (star 21: the login screen just closes). */
    public static String loggedInUser() {
        String phone = newUser();
        logIn(phone, 21);
        // what the login started (the first login offers LockSetActivity) is not the test's
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return phone;
    }

    /** Posts a form to the stand-in (it routes on the path, whatever the host) and returns the reply. */
    public static String post(String path, String... params) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        return reply(new Request.Builder().url("https://app1.lender.example/app_api" + path + ".ajax")
                .post(body.build()));
    }

    /** post, failing unless the stand-in answers success (code 10000). */
    public static String postExpectingSuccess(String path, String... params) {
        String reply = post(path, params);
        if (!reply.contains("\"code\":10000")) {
            throw new AssertionError(path + " " + reply);
        }
        return reply;
    }

    /** The page the stand-in serves at url: a GET, where the host names the site the page is made for. */
    public static String fetch(String url) {
        return reply(new Request.Builder().url(url));
    }

    private static String reply(Request.Builder request) {
        try (Response response = HTTP.newCall(request.build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static void startServer() {
        StubServer.start();
        forgetEarlierReplies();
    }

    private static Object cleanedFor;

    /**
     * Once in each test, before its first screen: the app's task as a device reports it, and what an
     * earlier test left behind (replies to its requests, its screens' frames) waited for and dropped
     * before it reaches this test's main looper.
     */
    private static void forgetEarlierReplies() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (cleanedFor == app) {
            return;
        }
        cleanedFor = app;
        // the app's task in front, as a device reports it (the statistics library reads it)
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(app, MainActivity.class);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.List.of(task));
        try {
            java.lang.reflect.Field client = OkhttpUtilHelper.class.getDeclaredField("client");
            client.setAccessible(true);
            long deadline = System.currentTimeMillis() + 30000;
            while (((OkHttpClient) client.get(null)).dispatcher().runningCallsCount() > 0
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper().getQueue()).reset();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Types into the field with this id, as a user does. */
    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    /** The text that the view with this id shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Turns the bottom wheel picker to row {@code index} and confirms, as a user does. */
    public static void pick(int index) {
        waitUntil(() -> PopUtil.getInstance().isShowing());
        View pop = PopUtil.getInstance().getContentView();
        ((WheelView) pop.findViewById(R.id.wv_option)).setCurrentItem(index);
        pop.findViewById(R.id.btnSubmit).performClick();
    }

    /** Runs the main looper until the condition holds (the app's HTTP replies arrive from OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
