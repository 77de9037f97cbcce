/*
 * Exercises the loan tab's secured and unsecured product lists and the drawer's sort, repayment
 * and filter choices against the StubServer's data. It reads each list's count from the header
 * text and its first product from adapter position 3. It then checks the company list, one
 * company's products and a product detail opened offline. Each choice sends a new request, so
 * settle runs after every confirm before a list is read. A second test finishes a detail screen
 * while its reply is held back.
 */
package com.zaltaren.mobile.ui.loan;

import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.ui.loan.LoanTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The loan tab, its two lists with the drawer's filters, the loan companies and their products. */
@RunWith(RobolectricTestRunner.class)
public class LoanFragmentTest {

    @Test
    public void listsFollowTheDrawerFiltersAndCompaniesShowTheirProducts() {
        TestSupport.loggedInUser();
        MainActivity main = TestSupport.start();
        View tab = LoanTests.loanTab(main, false);
        ListView secured = (ListView) tab.findViewById(R.id.lv_pledge);
        ListView unsecured = (ListView) tab.findViewById(R.id.lv_nopledge);
        // count reads the number the list's header shows, so it checks what the user sees rather
        // than the adapter's row count.
        assertEquals("2", count(secured));
        assertEquals("房抵贷", first(secured));
        // first() also reads position 3, so this checks the fee text on the same row that holds
        // "房抵贷".
        assertEquals("月综合费率0.45%", text(secured.getAdapter().getView(3, null, secured), R.id.tv_pledge_loan_commissions));
        tab.findViewById(R.id.tv_loan_my_apply).performClick();
        LoanTests.started(ApplyForActivity.class);

        // 排序：按费率
        secured.findViewById(R.id.ll_loan_filter_mr).performClick();
        tab.findViewById(R.id.tv_according_rate).performClick();
        settle();
        assertEquals("车抵贷", first(secured));
        assertEquals(View.GONE, tab.findViewById(R.id.drawerview).getVisibility());

        // 还款方式：到期还款，再回到全部
        tab.findViewById(R.id.page_tab2).performClick();
        settle();
        assertEquals("3", count(unsecured));
        unsecured.findViewById(R.id.ll_loan_filter_bx).performClick();
        tab.findViewById(R.id.tv_expired_repayment).performClick();
        settle();
        assertEquals("1", count(unsecured));
        assertEquals("到期还款", text(unsecured, R.id.tv_loan_filter_bx));
        // Reopening the repayment bar and choosing the unlimited option brings the count back to
        // 3.
        unsecured.findViewById(R.id.ll_loan_filter_bx).performClick();
        tab.findViewById(R.id.tv_unlimited_repaymeny_way).performClick();
        settle();
        assertEquals("3", count(unsecured));

        // 筛选：期限 3~5年；重置后只选职业 自由职业
        unsecured.findViewById(R.id.ll_loan_filter_sx).performClick();
        // Cell 6 of the deadline grid is the 3~5年 term named above. After confirm, one product
        // remains.
        tapCell(tab, R.id.gridview_loan_deadline, 6);
        tab.findViewById(R.id.tv_loan_confirm).performClick();
        settle();
        assertEquals("1", count(unsecured));
        unsecured.findViewById(R.id.ll_loan_filter_sx).performClick();
        // Reset clears the term, so only profession cell 4 filters the list.
        tab.findViewById(R.id.tv_loan_reset).performClick();
        tapCell(tab, R.id.gridview_loan_profession, 4);
        tab.findViewById(R.id.tv_loan_confirm).performClick();
        settle();
        assertEquals("1", count(unsecured));
        assertEquals("信用随借", first(unsecured));

        // 机构类型：银行（有抵押列表）
        tab.findViewById(R.id.page_tab1).performClick();
        settle();
        secured.findViewById(R.id.ll_loan_filter_sx).performClick();
        tab.findViewById(R.id.tv_loan_reset).performClick();
        settle();
        // Cell 1 of the organization-type grid leaves one secured product, "房抵贷".
        tapCell(tab, R.id.gridview_loan_organization_type, 1);
        tab.findViewById(R.id.tv_loan_confirm).performClick();
        settle();
        assertEquals("1", count(secured));
        assertEquals("房抵贷", first(secured));

        // 小贷超市：机构列表，点机构看它的产品
        tab.findViewById(R.id.page_tab3).performClick();
        settle();
        ListView companies = (ListView) tab.findViewById(R.id.lv_xiaodai);
        // The company list's header shows 3 companies and 5 products.
        assertEquals("3", text(companies, R.id.tv_xiaodai_company_count));
        assertEquals("5", text(companies, R.id.tv_xiaodai_product_count));
        // The company at position 1 opens LoanCompanyProductActivity, which shows "安信小贷" and three
        // products once settled.
        companies.performItemClick(null, 1, 0);
        LoanCompanyProductActivity company = TestSupport.next(main, LoanCompanyProductActivity.class);
        settle();
        assertEquals("安信小贷", text(company, R.id.title_text));
        assertTrue(text(company, R.id.tv_product_count).startsWith("已发3款产品  |  "));
        ListView products = (ListView) company.findViewById(R.id.lv_loan_company_product);
        assertEquals(3, products.getCount());
        // offline the product's details can't load, and its apply button does nothing
        shadowOf((ConnectivityManager) company.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        products.performItemClick(null, 2, 0);
        LoanProductDetailActivity detail = TestSupport.next(company, LoanProductDetailActivity.class);
        // The product at position 2 passes id "5" to the detail screen.
        assertEquals("5", detail.getIntent().getStringExtra("id"));
        detail.findViewById(R.id.tv_loan_product_detail_request).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void leavingAProductBeforeItsDetailsArriveIsHarmless() {
        TestSupport.startServer();
        Intent product = new Intent(RuntimeEnvironment.getApplication(), LoanProductDetailActivity.class).putExtra("id", "1");
        // While this thread holds StubServer.lock(), the detail's reply is held back, so create
        // through destroy all finish first. settle then lets the late reply reach a destroyed
        // activity, and the test passes if nothing throws.
        synchronized (StubServer.lock()) { // the reply comes after the user left
            ActivityController<LoanProductDetailActivity> details = Robolectric.buildActivity(LoanProductDetailActivity.class, product).setup();
            details.get().finish();
            details.pause().stop().destroy();
        }
        settle();
    }

    /**
     * Grid cells exist only after a layout pass, so the root is measured and laid out at 480 by
     * 1600 and the looper idled before getChildAt. getChildAt counts only laid-out children, so
     * the position must fit that screen. Every grid's cell clicks its tv_gv_loan_deadline view.
     */
    private static void tapCell(View tab, int grid, int position) {
        GridView cells = (GridView) tab.findViewById(grid);
        View root = cells.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idle();
        cells.getChildAt(position).findViewById(R.id.tv_gv_loan_deadline).performClick();
    }

    private static String count(ListView list) {
        return text(list, R.id.tv_header3_count);
    }

    /**
     * Builds a fresh row at adapter position 3, passing a null convertView, and reads its product
     * name.
     */
    private static String first(ListView list) {
        return text(list.getAdapter().getView(3, null, list), R.id.tv_pledge_product_name);
    }
}
