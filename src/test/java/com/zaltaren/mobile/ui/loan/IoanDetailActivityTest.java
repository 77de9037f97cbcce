/*
 * Tests IoanDetailActivity for its two product types, house ("1") and salary ("0"), and the
 * ApplyActivity form it opens. The house test binds a manager, enters a name, sends the form and
 * finds the product marked as applied. The salary test stops at the face check's permission
 * screen. The last test builds the forms directly, walks their checks and amount ranges, and shows
 * that a missing or expired login leads to LoginActivity with a star per type. open and form build
 * fresh activities from intents.
 */
package com.zaltaren.mobile.ui.loan;

import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.TestSupport.type;
import static com.zaltaren.mobile.ui.loan.LoanTests.dialog;
import static com.zaltaren.mobile.ui.loan.LoanTests.settle;
import static com.zaltaren.mobile.ui.loan.LoanTests.started;
import static com.zaltaren.mobile.ui.loan.LoanTests.tap;
import static com.zaltaren.mobile.ui.loan.LoanTests.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.mine.binding.SelectCustomMangeActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zenlenix.MSLiveVerify.MSPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The free loan, house ("1") and salary ("0"), and its form ApplyActivity. */
@RunWith(RobolectricTestRunner.class)
public class IoanDetailActivityTest {

    @Test
    public void houseLoanAsksForManagerAndNameThenTheFormIsSent() {
        TestSupport.loggedInUser();
        MainActivity main = TestSupport.start();
        LoanTests.loanTab(main, false).findViewById(R.id.rl_loan_fangdi).performClick();
        IoanDetailActivity detail = TestSupport.next(main, IoanDetailActivity.class);
        settle();
        assertEquals("请联系我", text(detail, R.id.tv_contentme));
        detail.findViewById(R.id.fl_question).performClick();
        // Tapping the question area moves the pager to page 2.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_ioandetail)).getCurrentItem());

        // 未绑定客户经理：先去绑定
        tap(detail.findViewById(R.id.rl_voiceapply));
        // The first contact attempt without a bound manager only brings up this dialog.
        assertEquals("请先绑定客户经理", text(dialog(), R.id.pay_dialog_message));
        // This dialog's negative button is the one that starts the manager selection screen.
        tapInDialog(R.id.pay_dialog_negative);
        started(SelectCustomMangeActivity.class);
        LoanTests.bindManager();

        // 没有姓名时先填姓名
        tap(detail.findViewById(R.id.rl_contactme));
        // An empty name is refused with a toast, and the dialog stays open for typing.
        tapInDialog(R.id.tv_enter_name_negative);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(dialog(), R.id.et_enter_name, "李四");
        tapInDialog(R.id.tv_enter_name_negative);

        ApplyActivity form = TestSupport.next(detail, ApplyActivity.class);
        // The house form hides the city row.
        assertEquals(View.GONE, form.findViewById(R.id.ll_city).getVisibility());
        type(form, R.id.et_address, "浦东新区世纪大道100号");
        // 1500000 lies inside the house range of 100 to 10000000.
        type(form, R.id.ioanmoney, "1500000");
        tap(form.findViewById(R.id.ll_nextstep));
        ApplySuccessActivity success = TestSupport.next(form, ApplySuccessActivity.class);
        assertEquals(View.VISIBLE, success.findViewById(R.id.ll_anxindai).getVisibility());

        IoanDetailActivity after = open("1");
        assertEquals("您已申请", text(after, R.id.tv_contentme));
        // A fresh house detail shows the product as applied, and the contact row can no longer be
        // clicked.
        assertFalse(after.findViewById(R.id.rl_contactme).isClickable());
    }

    @Test
    public void salaryLoanFaceCheckStopsAtTheRefusedLicence() {
        TestSupport.loggedInUser();
        LoanTests.bindManager();
        // Granting these permissions lets the face check reach its permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = TestSupport.start();
        LoanTests.loanTab(main, true).findViewById(R.id.rl_loan_xinzi).performClick();
        IoanDetailActivity detail = TestSupport.next(main, IoanDetailActivity.class);
        settle();
        tap(detail.findViewById(R.id.rl_contactme));
        type(dialog(), R.id.et_enter_name, "王五");
        TestSupport.clearStarted(); // 登录后的手势密码设置页
        tapInDialog(R.id.tv_enter_name_negative);

        // 人脸识别：权限页之后授权被拒，停在本页
        assertTrue(TestSupport.next(detail, MSPermissionActivity.class).isFinishing());
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void formChecksAmountLimitsAndLostSession() {
        // The server runs but no user is signed in, which the final send depends on.
        TestSupport.startServer();
        ApplyActivity salary = form("201", "0");
        ImageView check = (ImageView) salary.findViewById(R.id.img_check);
        check.performClick();
        // Tapping the checkbox image swaps in icon_check.
        assertEquals(R.drawable.icon_check, shadowOf(check.getDrawable()).getCreatedFromResId());
        View next = salary.findViewById(R.id.ll_nextstep);
        // The salary form checks city, then company, then amount.
        assertEquals("请填写工作城市!", tap(next));
        type(salary, R.id.et_city, "上海");
        assertEquals("请填写工作单位！", tap(next));
        type(salary, R.id.et_company, "示例科技");
        assertEquals("请填写期望贷款额度！", tap(next));
        for (String amount : new String[]{"99", "2000001"}) {
            type(salary, R.id.ioanmoney, amount);
            // 99 and 2000001 sit just outside the salary range of 100 to 2000000.
            assertEquals("请输入100至200万间的金额！", tap(next));
        }

        ApplyActivity house = form("101", "1");
        next = house.findViewById(R.id.ll_nextstep);
        // The house form checks the address first; it has no city or company fields.
        assertEquals("请填写可抵押房产地址！", tap(next));
        type(house, R.id.et_address, "世纪大道100号");
        type(house, R.id.ioanmoney, "10000001");
        // 10000001 is one over the house maximum.
        assertEquals("请输入100至1000万间的金额！", tap(next));
        // 范围内的金额才发出；登录已失效时回到登录页
        type(house, R.id.ioanmoney, "10000000");
        tap(next);
        // 10000000 is accepted and sent. With no signed-in user the form finishes and
        // LoginActivity starts.
        assertTrue(house.isFinishing());
        started(LoginActivity.class);
        // 登录失效的免费贷页也回登录，登录后回到原产品
        SharedPreferenceUtils.put(house, "isLogin", true);
        SharedPreferenceUtils.put(house, "sessionId", "expired");
        // With an expired session the house detail finishes at once and opens LoginActivity with
        // star 12.
        assertTrue(open("1").isFinishing());
        assertEquals(12, started(LoginActivity.class).getIntExtra("star", 0));
        open("0");
        // The salary type gets star 13 instead.
        assertEquals(13, started(LoginActivity.class).getIntExtra("star", 0));
    }

    private static IoanDetailActivity open(String productType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IoanDetailActivity.class).putExtra("productType", productType);
        IoanDetailActivity detail = Robolectric.buildActivity(IoanDetailActivity.class, intent).setup().get();
        // Settling lets the detail's data arrive before the test reads the page.
        settle();
        return detail;
    }

    /** ApplyActivity with the extras IoanDetailActivity gives it. */
    private static ApplyActivity form(String productId, String type) {
        // These extras match what IoanDetailActivity passes: product id, name, type and user name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("PID", productId)
                .putExtra("PNAME", "贷款").putExtra("PTYPE", type).putExtra("UNAME", "王五");
        return Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
    }
}
