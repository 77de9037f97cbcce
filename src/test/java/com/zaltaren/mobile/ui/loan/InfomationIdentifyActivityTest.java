/*
 * Tests InfomationIdentifyActivity, the identity and application form for a listed loan product.
 * The first test goes from the loan tab's list through the product detail, the form and its
 * confirm dialog to the result screen and ApplyForActivity, then reopens the product to see it
 * marked as applied. The second builds the form with fixed limits and taps commit after each
 * field. Each tap reports the first check that fails, so the checks are walked in order. pick
 * chooses a wheel's first entry and confirms the drawer.
 */
package com.zaltaren.mobile.ui.loan;

import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.TestSupport.type;
import static com.zaltaren.mobile.ui.loan.LoanTests.settle;
import static com.zaltaren.mobile.ui.loan.LoanTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.widgets.PickerView.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Apply for a listed product, then see it under my applications. */
@RunWith(RobolectricTestRunner.class)
public class InfomationIdentifyActivityTest {

    /**
     * The form accepts this ID number. The second test uses one that differs only in the last
     * character, which it rejects.
     */
    private static final String ID_NO = "11010519491231002X";

    @Test
    public void applyForAListedProductAndSeeItInMyApplications() {
        TestSupport.loggedInUser();
        MainActivity main = TestSupport.start();
        ListView list = (ListView) LoanTests.loanTab(main, true).findViewById(R.id.lv_nopledge);
        // List position 3 is clicked with a null view; the list item picks the product.
        list.performItemClick(null, 3, 0);

        LoanProductDetailActivity detail = TestSupport.next(main, LoanProductDetailActivity.class);
        settle();
        // The detail page shows the product's limit label once the data has settled.
        assertEquals("1万~20万", text(detail, R.id.tv_loan_limit));
        assertEquals("认证并申请", text(detail, R.id.tv_loan_product_detail_request));
        detail.findViewById(R.id.tv_loan_product_detail_request).performClick();

        InfomationIdentifyActivity form = TestSupport.next(detail, InfomationIdentifyActivity.class);
        settle();
        type(form, R.id.et_loan_name, "张三");
        type(form, R.id.et_loan_id_number, ID_NO);
        type(form, R.id.et_loan_apply_amount, "50000");
        type(form, R.id.et_loan_monthly_payments, "2300");
        // The first entry of the term wheel is later shown as 3个月.
        pick(form, R.id.rl_loan_deadline);
        // reopened and turned, but closed without confirming: the term stays 3个月
        form.findViewById(R.id.rl_loan_deadline).performClick();
        ((WheelView) form.findViewById(R.id.wv_loan_deadline)).setCurrentItem(2);
        // The close button, unlike the confirm one, drops the wheel's turn and hides the drawer.
        form.findViewById(R.id.iv_close_drawerview).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.drawerview).getVisibility());
        pick(form, R.id.rl_loan_education);
        form.findViewById(R.id.tv_infomation_identify_commit).performClick();
        // Commit only opens a confirm dialog; tapping its confirm button is what sends the
        // application.
        LoanTests.tapInDialog(R.id.tv_loan_confirm_info);

        IdentifyResultActivity result = TestSupport.next(form, IdentifyResultActivity.class);
        result.findViewById(R.id.tv_check_application).performClick();
        ApplyForActivity mine = TestSupport.next(result, ApplyForActivity.class);
        settle();
        // The list counts exactly one application.
        assertEquals("您申请了1个：", text(mine, R.id.count));
        ListView applies = (ListView) mine.findViewById(R.id.listview);
        View row = applies.getAdapter().getView(0, null, applies);
        assertEquals("薪易贷", text(row, R.id.tv_apply_product_name));
        // 50000 is shown with two decimals.
        assertEquals("申请金额：50000.00元", text(row, R.id.tv_apply_amount));
        assertEquals("贷款期限：3个月", text(row, R.id.tv_apply_duration));

        // 同一产品再看详情：已申请
        list.performItemClick(null, 3, 0);
        LoanProductDetailActivity again = TestSupport.next(main, LoanProductDetailActivity.class);
        settle();
        // Opening the same product again shows it as already applied.
        assertEquals("您已申请", text(again, R.id.tv_loan_product_detail_request));
    }

    @Test
    public void formChecksNameIdAmountLimitsTermPaymentAndEducation() {
        TestSupport.startServer();
        // The extras set a term of 3 to 24 and an amount from 10000 to 200000, with the amounts
        // given as strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfomationIdentifyActivity.class)
                .putExtra("productId", 1).putExtra("minCreditDuration", 3).putExtra("maxCreditDuration", 24)
                .putExtra("amountMin", "10000").putExtra("amountMax", "200000");
        InfomationIdentifyActivity form = Robolectric.buildActivity(InfomationIdentifyActivity.class, intent).setup().get();
        settle();
        View commit = form.findViewById(R.id.tv_infomation_identify_commit);
        // With every field empty, the name is checked first.
        assertEquals("姓名不能为空", tap(commit));
        type(form, R.id.et_loan_name, "张三");
        assertEquals("身份证号不能为空", tap(commit));
        type(form, R.id.et_loan_id_number, "110105194912310021");
        // This number differs from ID_NO only in the last character and is refused as invalid.
        assertEquals("身份证号不合法", tap(commit));
        type(form, R.id.et_loan_id_number, ID_NO);
        assertEquals("请填写申请金额", tap(commit));
        type(form, R.id.et_loan_apply_amount, ".");
        // A lone "." fails the amount's format check.
        assertEquals("申请金额格式不正确", tap(commit));
        type(form, R.id.et_loan_apply_amount, "9999");
        // 9999 is one below the minimum of 10000.
        assertEquals("最低贷款金额不能低于10000", tap(commit));
        type(form, R.id.et_loan_apply_amount, "200001");
        // 200001 is one over the maximum; 200000 then passes, so both ends are inclusive.
        assertEquals("最高贷款金额不能高于200000", tap(commit));
        type(form, R.id.et_loan_apply_amount, "200000");
        // The term is checked only after the amount passes.
        assertEquals("请选择贷款期限", tap(commit));
        pick(form, R.id.rl_loan_deadline);
        assertEquals("请填写月还款金额", tap(commit));
        type(form, R.id.et_loan_monthly_payments, "9000");
        assertEquals("请选择教育程度", tap(commit));
        pick(form, R.id.rl_loan_education);
        commit.performClick();
        // Once every check passes, commit shows a dialog that repeats the typed ID number.
        assertEquals(ID_NO, text(LoanTests.dialog(), R.id.tv_id_number));
        LoanTests.tapInDialog(R.id.tv_loan_modify);
        // The modify button closes the dialog without sending.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the picker drawer of a row and takes the wheel's first entry. */
    private static void pick(InfomationIdentifyActivity form, int row) {
        form.findViewById(row).performClick();
        // The check button confirms the wheel's current entry, the first one, and closes the
        // drawer.
        form.findViewById(R.id.iv_checked_drawerview).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.drawerview).getVisibility());
    }
}
