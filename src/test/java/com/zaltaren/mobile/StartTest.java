/*
 * Starts the app the way the manifest's launcher intent does and checks the bottom tab bar, the
 * flags saved from the server's config, tab switching by broadcast and by tap, and that after
 * recreate only one page in main_content is visible. show() prints the visible texts of the first
 * screen and draws its view tree into a 480×800 PNG, which is why native graphics mode is on.
 * Every wait runs the main looper until a reply from StubServer has been handled.
 */
package com.zaltaren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: the manifest's launcher activity with its tabs. Run alone (see README) it
 * also prints the first screen's texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsTabsAndBroadcastSwitchesThem() throws Exception {
        // The server must be up before the activity is built, since the first screen waits for its
        // config reply.
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher intent must resolve to MainActivity; the same intent is then passed to
        // setup.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start, resume and visible with the launcher intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tab);
        List<String> names = new ArrayList<>();
        // The labels are read in child order, so the expected list also fixes the order of the
        // tabs.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("首页", "贷款", "投资", "社区", "我的"), names);
        // the server's config turns the loan and 证通宝 entries on, then the first tab shows
        TestSupport.waitUntil(() -> "on".equals(SharedPreferenceUtils.get(main, "loan_flag", "off")));
        assertEquals("on", SharedPreferenceUtils.get(main, "zt_flag", "off"));
        assertEquals(R.id.rb_home, tabs.getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_main02).getVisibility());
        // Prints the screen's texts and writes its PNG; a failed write fails the test.
        show(main);

        // The same action and extra that activitySkip(8) sends in LoginActivityTest, here with the
        // community tab index.
        Intent gotoTab = new Intent("ACTION_H5_GOTOTAB").putExtra("index", MainActivity.TAB_COMMUNITY);
        main.sendBroadcast(gotoTab);
        // The idle delivers the broadcast; without it the checked tab would not have changed yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.rb_community, tabs.getCheckedRadioButtonId());
        // rg_page shows on the community tab and is hidden again on home.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rg_page).getVisibility());

        main.findViewById(R.id.rb_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.rg_page).getVisibility());
        // Tapping home also sets the static MainActivity.index, which outlives this activity.
        assertEquals(MainActivity.TAB_HOME, MainActivity.index);

        // turned: once the config is in again, one tab page shows, not the restored ones as well
        SharedPreferenceUtils.put(main, "loan_flag", "off");
        // recreate destroys the activity and builds a new one with its saved state; loan_flag was
        // set to "off" above, so the wait below passes only once the new instance has stored the
        // config again.
        controller.recreate();
        MainActivity turned = controller.get();
        TestSupport.waitUntil(() -> "on".equals(SharedPreferenceUtils.get(turned, "loan_flag", "off")));
        ViewGroup pages = (ViewGroup) turned.findViewById(R.id.main_content);
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Counts visible children: e.g. restored pages plus a newly added one would give 2
            // instead of 1.
            shown += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /** Prints the visible texts of the screen and writes its picture. */
    static void show(android.app.Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        // With no real window to size it, the view tree is measured exactly at 480×800 and laid
        // out before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path: it resolves against the working directory, and FileOutputStream throws
        // if target does not exist.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returns false if encoding fails; PNG is lossless, so the quality of 100 has
            // no effect.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    private static void collect(View view, List<String> texts) {
        // A view that isn't VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the printed line lists only what shows words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
