package com.zaltaren.mobile.ui.mine;

import static com.zaltaren.mobile.TestSupport.post;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.TestSupport;

import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** What the mine tests share: the 我的 tab, and accounts set up with the stand-in directly. */
public final class MineSupport {
    /** The credit officer of stubs/server/data.json. */
    public static final String OFFICER = "13900000001";

    private MineSupport() {
    }

    /** TestSupport.mineTab, with the screens the login opened left behind first. */
    public static MainActivity mineTab() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return TestSupport.mineTab();
    }

    /** A view of the 我的 tab (other tabs have views of the same ids). */
    public static View mine(MainActivity main, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    /** Taps a view of the 我的 tab. */
    public static void tap(MainActivity main, int id) {
        mine(main, id).performClick();
    }

    /** Taps an entry that ClickUtil lets through once a second until it starts something, as a user would. */
    public static void tapUntilStarted(MainActivity main, int id) {
        TestSupport.waitUntil(() -> {
            tap(main, id);
            return shadowOf(main).peekNextStartedActivity() != null;
        });
    }

    /** The account applies for a loan of product 1 as 李四, which certifies it (name, ID number, type I). */
    public static void applyForLoan(String phone) {
        String reply = post("/hundredsLoan/creditApply", "sessionId", TestSupport.session(phone), "productId", "1",
                "userName", "李四", "idNo", "110101199003077777", "amount", "25000", "duration", "12", "monthPayAmount", "2300.5",
                "educationDegree", "本科");
        if (!reply.contains("申请成功")) {
            throw new AssertionError(reply);
        }
    }

    /** Registers the officer's account once per run (the stand-in started first: a test's first step). */
    public static void registerOfficer() {
        TestSupport.startServer();
        if (post("/app/user/getAuthCode", "mobile", OFFICER, "userRegSour", "3").contains("\"code\":10000")) {
            post("/app/user/checkAuthCode", "mobile", OFFICER, "authcode", StubServer.smsCode(OFFICER));
            post("/app/user/register", "mobile", OFFICER, "password", TestSupport.PASSWORD, "deviceType", "ANDROID",
                    "userRegSour", "3");
        }
    }

    /**
     * The activity {@code from} starts once the server has answered. Unlike TestSupport.awaitNext it waits until
     * this type is on top of the started screens, so that one still queued (as one started for a result) is not taken.
     */
    public static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        TestSupport.waitUntil(() -> {
            Intent last = shadowOf(from).peekNextStartedActivity();
            return last != null && type.getName().equals(last.getComponent() == null ? null : last.getComponent().getClassName());
        });
        return TestSupport.next(from, type);
    }
}
