/*
 * Tests the daily sign-in page, SignInActivity, against the stub server. openSignIn reaches the
 * page the way a user does, from the home tab, and builds it from the started intent. It can also
 * wait until the gift list's adapter is set. exchange builds one gift row through the adapter and
 * taps its button, returning the button so its state can be checked. assertExchanged waits until
 * the coin line reads 0 coins, then idles 500 ms and checks the title of the newest dialog.
 * Because the face scan cannot run here, one test posts the sign-in itself and opens QianActivity
 * with the reply, as the app would.
 */
package com.zaltaren.mobile.ui.home.sign;

import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.ui.home.HomeSteps.assertLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.bean.SignInSuccessBean;
import com.zaltaren.mobile.ui.home.HomeSteps;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.view.CommonDialog;
import com.zenlenix.MSLiveVerify.MSPermissionActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The daily sign-in page: its week, coins, face-scan sign-in, rules, and gifts (GiftAdapter). */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /** From the start, the home tab's 签到; waitForGifts: with the page's replies in. */
    private static SignInActivity openSignIn(boolean waitForGifts) {
        HomeSteps.startHome().findViewById(R.id.tv_signin).performClick();
        SignInActivity sign = HomeSteps.open(SignInActivity.class).get();
        // When waitForGifts is false, the condition holds at once and nothing is awaited.
        TestSupport.waitUntil(() -> !waitForGifts || ((ListView) sign.findViewById(R.id.sign_in_lv)).getAdapter() != null);
        return sign;
    }

    private static int id(String name) {
        // The per-day views are looked up by built names such as sign_day_tv1_3, so their ids are
        // resolved at run time.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.zaltaren.mobile");
    }

    /** Taps 兑换 on gift row i. */
    private static Button exchange(SignInActivity sign, int i) {
        ListView gifts = (ListView) sign.findViewById(R.id.sign_in_lv);
        // getView with no convertView builds a fresh row. Its button still goes through the
        // adapter's listener, and its text and clickable state can be read afterwards.
        Button button = (Button) gifts.getAdapter().getView(i, null, gifts).findViewById(R.id.sign_awwarg_bt1);
        button.performClick();
        return button;
    }

    /** The page refreshed on GiftAdapter's broadcast, and its success dialog 500 ms after the server's yes. */
    private static void assertExchanged(SignInActivity sign, String title) {
        // The account starts this path with 5 coins and ends it with 0.
        TestSupport.waitUntil(() -> text(sign, R.id.sign_day_tv).endsWith("共有 0 酷币"));
        // The success dialog is posted with a 500 ms delay after the server accepts.
        HomeSteps.idle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(title, text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_title));
    }

    @Test
    public void weekCoinsRulesAndFaceScanSignIn() {
        TestSupport.loggedInUser();
        SignInActivity sign = openSignIn(true);
        // the week from Monday: today is 今, each day shows its day of the month
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        // getValue runs from 1 for Monday to 7 for Sunday, the same numbering as the view names'
        // suffixes.
        int today = LocalDate.now().getDayOfWeek().getValue();
        for (int i = 1; i <= 7; i++) {
            assertEquals(String.format("%02d", monday.plusDays(i - 1).getDayOfMonth()), text(sign, id("sign_day_tv1_" + i)));
        }
        assertEquals("今", text(sign, id("sign_day_tv_" + today)));
        assertEquals("请刷脸签到", text(sign, R.id.tv_hint));
        assertEquals("已连续签到 0 天，共有 0 酷币", text(sign, R.id.sign_day_tv));

        // The title bar's right button opens the rules dialog.
        sign.findViewById(R.id.btn_right).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("我知道了", text(rules, R.id.tv_sign_rule_ok));
        rules.findViewById(R.id.tv_sign_rule_ok).performClick();
        assertFalse(rules.isShowing());

        // the face scan goes up to the liveness licence, which refuses here: the page stays
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Forgetting earlier starts makes the next started intent the one from this tap.
        TestSupport.clearStarted();
        sign.findViewById(R.id.rel_sign).performClick();
        // The activity is only created; the licence refuses, and the sign-in page stays open.
        Robolectric.buildActivity(MSPermissionActivity.class, HomeSteps.started(MSPermissionActivity.class)).create();
        assertFalse(sign.isFinishing());

        // behind the licence the app signs in and opens QianActivity with the reply, which refreshes the page
        SignInSuccessBean bean = new Gson().fromJson(HomeSteps.signInToday(), SignInSuccessBean.class);
        QianActivity qian = Robolectric.buildActivity(QianActivity.class,
                new Intent(sign, QianActivity.class).putExtra("signInSuccessBean", bean)).setup().get();
        assertEquals(bean.result.signCopy.value, text(qian, R.id.tv_sign_value));
        TestSupport.waitUntil(() -> "今日已签到".equals(text(sign, R.id.tv_hint)));
        // One sign-in gives one day in a row and 5 coins.
        assertEquals("已连续签到 1 天，共有 5 酷币", text(sign, R.id.sign_day_tv));
        // After signing in, the face-scan area can no longer be tapped.
        assertFalse(sign.findViewById(R.id.rel_sign).isClickable());
        ImageView mark = (ImageView) sign.findViewById(id("sign_day_iv_" + today));
        assertEquals(R.drawable.sign_today, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loggedOutSigningAndExchangingAskForLogin() {
        SignInActivity sign = openSignIn(true);
        // Logged out, the hint asks for login and the day-and-coin line is hidden.
        assertEquals("请登录后签到", text(sign, R.id.tv_hint));
        assertEquals(View.INVISIBLE, sign.findViewById(R.id.sign_day_tv).getVisibility());
        exchange(sign, 0);
        // Exchanging while logged out sends the user to LoginActivity with star 10 and finishes
        // the page.
        assertLogin(10);
        assertTrue(sign.isFinishing());
        // The second open does not wait for gifts, since the tap on rel_sign alone is under test.
        sign = openSignIn(false);
        sign.findViewById(R.id.rel_sign).performClick();
        assertLogin(10);
        assertTrue(sign.isFinishing());
    }

    @Test
    public void errorCodeShowsThePageAndLostSessionGoesToLogin() {
        TestSupport.loggedInUser();
        // This property switches the stub into its error reply. The finally block clears it so
        // later tests see a working server.
        System.setProperty("stubserver.signInDown", "true");
        try {
            SignInActivity sign = openSignIn(false);
            TestSupport.waitUntil(() -> "签到服务维护中，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(sign.isShowing());
            assertEquals(View.VISIBLE, sign.findViewById(R.id.sign_scrollview).getVisibility());
        } finally {
            System.clearProperty("stubserver.signInDown");
        }
        // A session id the server does not know stands for a lost session. The page sends the user
        // to login, finishes, and sets isLogin to false.
        SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), "sessionId", "lost");
        SignInActivity sign = openSignIn(false);
        assertLogin(10);
        assertTrue(sign.isFinishing());
        assertFalse((Boolean) SharedPreferenceUtils.get(sign, "isLogin", false));
    }

    @Test
    public void virtualGiftNeedsCoinsAndStock() {
        TestSupport.loggedInUser();
        // Signing in before the page opens gives the 5 coins the gift checks start from.
        HomeSteps.signInToday();
        SignInActivity sign = openSignIn(true);
        assertEquals("已连续签到 1 天，共有 5 酷币", text(sign, R.id.sign_day_tv));
        // At 5 coins, row 1 is refused with a toast and nothing is exchanged.
        exchange(sign, 1);
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        Button soldOut = exchange(sign, 2);
        assertEquals("已兑光", soldOut.getText().toString());
        // A sold-out gift's button changes its text and stops taking taps.
        assertFalse(soldOut.isClickable());
        exchange(sign, 0);
        assertExchanged(sign, "兑换成功");
    }

    @Test
    public void physicalGiftNeedsAFullAddress() {
        TestSupport.loggedInUser();
        HomeSteps.signInToday();
        SignInActivity sign = openSignIn(true);
        exchange(sign, 3);
        // The form dialog appears only after a reply, so the test waits for it.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("“签到纪念徽章”", text(form, R.id.tv_dialog_prize_name));
        assertEquals(View.GONE, form.findViewById(R.id.tv_dialog_reset).getVisibility());
        // Each step fills receiver, address and phone, then expects a toast. The checks run in
        // that order. An address of only spaces counts as empty, and the 7-digit phone 1380013 is
        // refused as incomplete.
        String[][] steps = {{"", "", "", "请填写收件人"}, {"张三", "  ", "", "请填写收件地址"},
            {"张三", "上海市世纪大道1号", "", "请输入手机号码"}, {"张三", "上海市世纪大道1号", "1380013", "请输入完整的手机号码"}};
        for (String[] step : steps) {
            ((EditText) form.findViewById(R.id.et_dialog_receiver)).setText(step[0]);
            ((EditText) form.findViewById(R.id.et_dialog_address)).setText(step[1]);
            ((EditText) form.findViewById(R.id.et_dialog_mobile)).setText(step[2]);
            form.findViewById(R.id.tv_dialog_commit).performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) form.findViewById(R.id.et_dialog_mobile)).setText("13800138000");
        form.findViewById(R.id.tv_dialog_commit).performClick();
        assertExchanged(sign, "提交成功");
        // On success the form closes, and the success dialog is shown in its place.
        assertFalse(form.isShowing());
    }
}
