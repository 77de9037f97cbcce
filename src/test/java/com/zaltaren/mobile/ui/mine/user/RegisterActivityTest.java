/*
 * Covers the three-stage registration screen (phone, SMS code, password) and its community choice.
 * It then follows the success, red-packet and lock screens that come after. The second test drives
 * each input check, including the image code that appears after three wrong SMS codes. waitShown
 * waits for a stage's panel to appear, and warning reads the warning banner only while it is
 * visible.
 */
package com.zaltaren.mobile.ui.mine.user;

import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaltaren.mobile.AccountSteps;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.mine.binding.SelectPlotActivity;
import com.zaltaren.mobile.ui.mine.safety.LockActivity;
import com.zaltaren.mobile.widgets.VerifyCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AccountSteps {

    private static void waitShown(Activity a, int id) {
        TestSupport.waitUntil(() -> a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    private static String warning(Activity a) {
        // Returns "" while the banner is hidden, so comparing against a message also proves that
        // the banner is showing.
        return a.findViewById(R.id.rel_warning).getVisibility() == View.VISIBLE ? text(a, R.id.tv_warning) : "";
    }

    @Test
    public void registerWithChosenCommunityFromLoginScreen() {
        // Only the server is started; no user is logged in.
        TestSupport.startServer();
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        tap(lock, R.id.tv_other);       // 其他账号登录 (star 20)
        LoginActivity login = TestSupport.next(lock, LoginActivity.class);
        tap(login, R.id.btn_register);
        RegisterActivity register = TestSupport.next(login, RegisterActivity.class);
        String phone = TestSupport.newPhone();
        type(register, R.id.et_phone_number, phone);
        // tv_register advances every stage. The code stages wait for the server, so the next panel
        // is awaited instead of checked at once.
        tap(register, R.id.tv_register);
        waitShown(register, R.id.lin_code);
        assertEquals("验证码已发送至 " + phone, text(register, R.id.tv_code_phone));
        type(register, R.id.et_verify_code, StubServer.smsCode(phone));
        tap(register, R.id.tv_register);
        waitShown(register, R.id.lin_password);
        type(register, R.id.et_password, TestSupport.PASSWORD);
        tap(register, R.id.tv_register);
        // The password stage needs no server answer, so the manager panel shows at once.
        assertEquals(View.VISIBLE, register.findViewById(R.id.lin_manager).getVisibility());
        tap(register, R.id.tv_select);
        // The community picker is started for a result; answering RESULT_OK with plotId 5001 fills
        // the referral field.
        Intent select = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(SelectPlotActivity.class.getName(), select.getComponent().getClassName());
        shadowOf(register).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("plotId", "5001"));
        assertEquals("5001", text(register, R.id.et_recommend_phone));
        tap(register, R.id.tv_register);
        TestSupport.waitUntil(register::isFinishing);
        assertEquals("注册成功", toast());
        RegisterSucceedActivity succeed = TestSupport.next(register, RegisterSucceedActivity.class);
        tap(succeed, R.id.login);       // 完成: the 新手红包 page takes the user back to the lock screen
        OpenRedPacketActivity packet = TestSupport.next(succeed, OpenRedPacketActivity.class);
        tap(packet, R.id.iv_seek_one);
        TestSupport.next(packet, LockActivity.class);
        // The new account must then log in with the chosen password.
        TestSupport.logIn(phone, 21);
    }

    @Test
    public void checksPhoneCodesImageCodeAfterThreeWrongCodesAndPassword() {
        TestSupport.startServer();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ten digits are refused on the device, before any code request.
        type(register, R.id.et_phone_number, "1390000000");
        tap(register, R.id.tv_register);
        assertEquals("错误请输入正确手机号码", warning(register));
        String phone = TestSupport.newPhone();
        type(register, R.id.et_phone_number, phone);
        tap(register, R.id.tv_register);
        waitShown(register, R.id.lin_code);
        String code = StubServer.smsCode(phone);
        // Five digits fail the length check before any request is sent.
        type(register, R.id.et_verify_code, "12345");
        tap(register, R.id.tv_register);
        assertEquals("错误短信验证码数位不准确，请重新输入", warning(register));
        // Picks a six-digit code that is sure to differ from the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        for (int i = 0; i < 3; i++) {
            // The image code stays hidden through the first three wrong codes and appears after
            // the third.
            assertEquals(View.GONE, register.findViewById(R.id.lin_image_code).getVisibility());
            type(register, R.id.et_verify_code, wrong);
            tap(register, R.id.tv_register);
            TestSupport.waitUntil(() -> warning(register).startsWith("错误短信验证码错误"));
        }
        assertEquals(View.VISIBLE, register.findViewById(R.id.lin_image_code).getVisibility());
        type(register, R.id.et_verify_code, code);
        // @@@@ cannot match any image code.
        type(register, R.id.et_image_code, "@@@@");
        tap(register, R.id.tv_register);
        assertEquals("错误图形验证码有误，请重新输入", warning(register));
        // the image shows the code; case does not matter
        type(register, R.id.et_image_code, VerifyCode.getInstance().getCode().toUpperCase());
        tap(register, R.id.tv_register);
        waitShown(register, R.id.lin_password);
        // All four are refused by the 6-20 letters-and-digits rule: too short, letters only,
        // digits only, and one with an underscore.
        for (String bad : new String[]{"abc12", "abcdefgh", "12345678", "abc_12345"}) {
            type(register, R.id.et_password, bad);
            tap(register, R.id.tv_register);
            assertEquals("错误密码须为6-20位字母和数字组合", warning(register));
        }
        // Since no password was accepted, the stage never advanced to the community choice.
        assertTrue(register.findViewById(R.id.lin_manager).getVisibility() != View.VISIBLE);
    }
}
