package com.zaltaren.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: the mine tab, tapping, dialogs, toasts, gestures. */
public abstract class AccountSteps {

    /** MainActivity.index is static and outlives a test in Robolectric's sandbox: a new process starts on 首页. */
    @After
    public void startOnHomeTabAgain() {
        MainActivity.index = MainActivity.TAB_HOME;
    }

    /** The login screen as the 我的 tab's 登录 opens it (no star). */
    public static LoginActivity loginFromMineTab() {
        MainActivity main = TestSupport.mineTab();
        tap(main, R.id.tv_login);
        return TestSupport.next(main, LoginActivity.class);
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the dialog on top to show this text, and taps it. */
    public static void tapInDialog(String label) {
        View[] found = new View[1];
        TestSupport.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            found[0] = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), label) : null;
            return found[0] != null;
        });
        found[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Draws a pattern through the nodes (0-8, left to right, top to bottom) with one finger. */
    public static void draw(View lock, int... nodes) {
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= nodes.length; i++) {
            int n = nodes[Math.min(i, nodes.length - 1)];
            float x = (lock.getWidth() - cell * 3) / 2 + cell * (n % 3 + 0.5f);
            float y = (lock.getHeight() - cell * 3) / 2 + cell * (n / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
