/*
 * Tests property fee payment on Robolectric. The flows add an account from the community tab or
 * the home page, find the house by address, household number or ID, list the bills, add up
 * selected bills and pay with family credit. Each screen is taken from the intent the previous one
 * started. Server replies come back later, so steps wait with waitUntil before reading views.
 * CommunitySteps sets family credit and binds accounts, and billsOf and unpaidIcons are shared by
 * the bill tests.
 */
package com.zaltaren.mobile.ui.community.property;

import static com.zaltaren.mobile.TestSupport.clearStarted;
import static com.zaltaren.mobile.TestSupport.pick;
import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.ui.community.CommunitySteps.rows;
import static com.zaltaren.mobile.ui.community.CommunitySteps.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.dialog.CustomPayDialog;
import com.zaltaren.mobile.ui.community.CommunitySteps;
import com.zaltaren.mobile.ui.community.CreditSteps;
import com.zaltaren.mobile.ui.community.credit.HouseApplyActivity;
import com.zaltaren.mobile.ui.community.credit.owner.AplyCreditFailedActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/** The property fee, from the community tab's 物业缴费 to the paid bill. */
@RunWith(RobolectricTestRunner.class)
public class PropertyFeeTest {

    @Test
    public void addAnAccountByAddressAndPayABillWithFamilyCredit() throws Exception {
        MainActivity main = TestSupport.start();
        TestSupport.loggedInUser();
        // Family credit is approved before the tab opens, so the payment later goes through the
        // credit dialog.
        CommunitySteps.familyCredit(true);
        main.findViewById(R.id.rb_community).performClick();
        // The community tab fills in after a load, so the test waits until rel_money exists before
        // tapping it.
        TestSupport.waitUntil(() -> main.findViewById(R.id.rel_money) != null);
        clearStarted();
        main.findViewById(R.id.rel_money).performClick();
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        AddPayActivity addPay = TestSupport.next(main, AddPayActivity.class);

        addPay.findViewById(R.id.addpay_tv).performClick();
        // pick(1) takes 父母家, and the fee screen then reports account type "02".
        pick(1);
        assertEquals("父母家", text(addPay, R.id.addpay_tv));
        addPay.findViewById(R.id.next_bt).performClick();
        PropertyPayActivity property = TestSupport.next(addPay, PropertyPayActivity.class);
        assertEquals("02", property.getOwnerAccountType());

        property.findViewById(R.id.qu_location_rl).performClick();
        pick(0);
        // The district row shows province, city and district, with two spaces after the province.
        assertEquals("上海  上海市 浦东新区", text(property, R.id.location_tv0));
        property.findViewById(R.id.qu_location_r9).performClick();
        VillageQueryActivity village = TestSupport.next(property, VillageQueryActivity.class);
        RecyclerView communities = rows(village, R.id.village_rv);
        // Before any filter, both communities of 浦东新区 are listed.
        assertEquals(2, communities.getAdapter().getItemCount());
        // the tapped row of the filtered list, not the row at that index of the full one
        ((EditText) village.findViewById(R.id.seach_et)).setText("世纪");
        // rows is called again after the filter is set, so row 0 is the first row of the filtered
        // list, 世纪公寓.
        rows(village, R.id.village_rv).getChildAt(0).performClick();
        // The query's own intent is used to hand its result to the fee screen.
        shadowOf(property).receiveResult(village.getIntent(), shadowOf(village).getResultCode(), shadowOf(village).getResultIntent());
        assertEquals("世纪公寓 世纪大道 88号", text(property, R.id.location_tv9) + " " + text(property, R.id.location_tv1)
                + " " + text(property, R.id.location_tv2));
        property.findViewById(R.id.shi_location_rl).performClick();
        pick(0);
        // Checking the address shows a dialog. Its pay_dialog_negative button goes on, after which
        // the fee screen finishes and the bill list opens.
        property.findViewById(R.id.location_bt).performClick();
        tapDialog(R.id.pay_dialog_negative);
        TestSupport.waitUntil(property::isFinishing);

        PayBillActivity bills = TestSupport.next(property, PayBillActivity.class);
        RecyclerView list = rows(bills, R.id.pay_recyclerv);
        assertEquals("上海市浦东新区世纪大道88号12层1203室", text(bills, R.id.pay_user_add));
        int unpaid = 0;
        // Scans the laid-out rows from the top for the first one marked 未支付. A list with no such
        // row would run past the children and fail the test.
        while (!"未支付".equals(((TextView) list.getChildAt(unpaid).findViewById(R.id.pay_over)).getText().toString())) {
            unpaid++;
        }
        list.getChildAt(unpaid).findViewById(R.id.pay_iv).performClick();
        // Ticking that one unpaid bill makes the sum 520.00.
        assertEquals("520.00", text(bills, R.id.number_all_tv));
        bills.findViewById(R.id.paybill_bt).performClick();
        TestSupport.waitUntil(() -> shadowOf(bills).peekNextStartedActivity() != null);

        EnsurePayActivity ensure = TestSupport.next(bills, EnsurePayActivity.class);
        assertEquals("1个月 520.00 万科物业", text(ensure, R.id.tv_paymonth) + " " + text(ensure, R.id.tv_paymoney)
                + " " + text(ensure, R.id.tv_charge));
        ensure.findViewById(R.id.tv_protocol).performClick();
        PayProtocolActivty protocol = TestSupport.next(ensure, PayProtocolActivty.class);
        assertTrue(text(protocol, R.id.tv_content).contains("家庭授信"));
        ensure.findViewById(R.id.ll_ensurepay).performClick();
        // The pay dialog loads the credit still available. The test waits for it, then pays from
        // that credit with ll_diolagpay.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_moneycanuse) != null);
        assertEquals("50,000.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_moneycanuse)).getText().toString());
        tapDialog(R.id.ll_diolagpay);
        TestSupport.waitUntil(ensure::isFinishing);

        PaysuccessActivity success = TestSupport.next(ensure, PaysuccessActivity.class);
        // The success screen shows the household name with its number in brackets, then the total
        // paid.
        assertEquals("王五(8802001) 520.00", text(success, R.id.tv_household) + " " + text(success, R.id.tv_paycount));
        assertTrue(text(success, R.id.tv_ordernum).startsWith("WY"));
        success.findViewById(R.id.ll_paysuccess).performClick();
        TestSupport.next(success, MainActivity.class);
        assertEquals(List.of(), StubServer.sentInClear());
    }

    @Test
    public void leavingBeforeTheAddressIsCheckedIsHarmless() throws Exception {
        TestSupport.loggedInUser();
        // The fee screen is built straight from an intent with account type "01" and a logged-in
        // user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyPayActivity.class)
                .putExtra("ownerAccountType", "01");
        ActivityController<PropertyPayActivity> controller = Robolectric.buildActivity(PropertyPayActivity.class, intent).setup();
        PropertyPayActivity property = controller.get();
        // All four pickers are filled in order: the second district, then the first road, house
        // number and room.
        property.findViewById(R.id.qu_location_rl).performClick();
        pick(1);
        property.findViewById(R.id.lu_location_rl).performClick();
        pick(0);
        property.findViewById(R.id.men_location_rl).performClick();
        pick(0);
        property.findViewById(R.id.shi_location_rl).performClick();
        pick(0);
        property.findViewById(R.id.location_bt).performClick();
        synchronized (StubServer.lock()) { // the reply comes after the user left
            tapDialog(R.id.pay_dialog_negative);
            property.finish();
            controller.pause().stop().destroy();
        }
        // The sleep lets the reply arrive once the lock is free, and idling the main looper runs
        // whatever it posted against the destroyed activity. The test passes as long as nothing
        // throws.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapExpectingToast(View view, String toast) {
        // The toast record is reset first, so an earlier toast with the same text cannot satisfy
        // the wait.
        ShadowToast.reset();
        view.performClick();
        TestSupport.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeEntryChecksTheAccountInputThenBindsByIdNumber() throws Exception {
        MainActivity main = TestSupport.start();
        TestSupport.loggedInUser();
        clearStarted();
        Thread.sleep(1000); // ClickUtil lets one tap a second through
        main.findViewById(R.id.img_payment).performClick();
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        AddPayActivity addPay = TestSupport.next(main, AddPayActivity.class);
        addPay.findViewById(R.id.next_bt).performClick();
        PropertyPayActivity property = TestSupport.next(addPay, PropertyPayActivity.class);
        // With no pick on the add screen, the account type is "01".
        assertEquals("01", property.getOwnerAccountType());
        // The fee screen holds three fragments, in order: address, ID and household number.
        List<Fragment> tabs = property.getSupportFragmentManager().getFragments();
        View location = tabs.get(0).getView();
        View idCard = tabs.get(1).getView();
        View family = tabs.get(2).getView();

        // Before a district is chosen, the road and community taps only show 请先选择市区. Before a road
        // or community, the house number and room taps show 请先选择小区或路名.
        tapExpectingToast(location.findViewById(R.id.lu_location_rl), "请先选择市区");
        tapExpectingToast(location.findViewById(R.id.qu_location_r9), "请先选择市区");
        tapExpectingToast(location.findViewById(R.id.men_location_rl), "请先选择小区或路名");
        tapExpectingToast(location.findViewById(R.id.shi_location_rl), "请先选择小区或路名");
        location.findViewById(R.id.qu_location_rl).performClick();
        pick(1);
        location.findViewById(R.id.lu_location_rl).performClick();
        pick(0);
        assertEquals("龙华路", ((TextView) location.findViewById(R.id.location_tv1)).getText().toString());
        // With a road chosen but no house number, the room picker still refuses.
        tapExpectingToast(location.findViewById(R.id.shi_location_rl), "请先选择门牌号码");

        property.findViewById(R.id.fl_family).performClick();
        // fl_family switches the pager to page 2, the household-number form.
        assertEquals(2, ((ViewPager) property.findViewById(R.id.property_vp)).getCurrentItem());
        tapExpectingToast(family.findViewById(R.id.location_bt), "户号不能为空");
        ((EditText) family.findViewById(R.id.family_et)).setText("8809999");
        family.findViewById(R.id.location_bt).performClick();
        // The toast record is cleared before the dialog is confirmed, so the wait below sees only
        // the reply to this lookup.
        ShadowToast.reset();
        tapDialog(R.id.pay_dialog_negative);
        TestSupport.waitUntil(() -> "未查询到该房屋，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));

        property.findViewById(R.id.fl_idcard).performClick();
        // The ID form checks the paper type before the number.
        tapExpectingToast(idCard.findViewById(R.id.location_bt), "请选择证件类型");
        idCard.findViewById(R.id.lu_location_rl).performClick();
        pick(0);
        assertEquals("身份证", ((TextView) idCard.findViewById(R.id.idcrad_tv1)).getText().toString());
        tapExpectingToast(idCard.findViewById(R.id.location_bt), "请填写证件号码");
        ((EditText) idCard.findViewById(R.id.idcard_et)).setText("310104197003033333 ");
        idCard.findViewById(R.id.location_bt).performClick();
        tapDialog(R.id.pay_dialog_negative);
        TestSupport.waitUntil(property::isFinishing);
        PayBillActivity bills = TestSupport.next(property, PayBillActivity.class);
        rows(bills, R.id.pay_recyclerv);
        assertEquals("8803001", text(bills, R.id.pay_user_number));
    }

    /**
     * Logs a user in, binds the given household and builds its bill list. rows is called once, so
     * the list is loaded before the activity is returned.
     */
    private static PayBillActivity billsOf(String ownerNo) {
        TestSupport.loggedInUser();
        CommunitySteps.bindAccount(ownerNo);
        PayBillActivity bills = Robolectric.buildActivity(PayBillActivity.class).setup().get();
        rows(bills, R.id.pay_recyclerv);
        return bills;
    }

    @Test
    public void selectedUnpaidBillsMakeTheSum() {
        PayBillActivity bills = billsOf("8801002");
        RecyclerView list = rows(bills, R.id.pay_recyclerv);
        // Row 0 is January of the current year.
        assertEquals(LocalDate.now().getYear() + "年1月", text(list.getChildAt(0), R.id.pay_time));
        List<View> unpaid = unpaidIcons(list);
        assertTrue(unpaid.size() > 2);
        // Each unpaid bill here is 298.00. Ticking the first and third makes 596.00, and unticking
        // the first leaves 298.00.
        unpaid.get(0).performClick();
        unpaid.get(2).performClick();
        assertEquals("596.00", text(bills, R.id.number_all_tv));
        unpaid.get(0).performClick();
        assertEquals("298.00", text(bills, R.id.number_all_tv));
        bills.findViewById(R.id.paybill_all_iv).performClick();
        // 全选 ticks every unpaid bill, so the sum is 298 times their count, formatted with
        // grouping; 12 bills would give 3,576.00.
        assertEquals(new DecimalFormat(",##0.00").format(298 * unpaid.size()), text(bills, R.id.number_all_tv));
        bills.findViewById(R.id.paybill_all_iv).performClick();
        // A second 全选 clears the selection to 0.00.
        assertEquals("0.00", text(bills, R.id.number_all_tv));
        // after 全选 one bill off and on again is all of them again: the next 全选 clears them
        bills.findViewById(R.id.paybill_all_iv).performClick();
        View icon = unpaidIcons(rows(bills, R.id.pay_recyclerv)).get(1);
        icon.performClick();
        icon.performClick();
        bills.findViewById(R.id.paybill_all_iv).performClick();
        assertEquals("0.00", text(bills, R.id.number_all_tv));
    }

    private static List<View> unpaidIcons(RecyclerView list) {
        // Collects, in row order, the check icons of laid-out rows whose state reads 未支付. Rows
        // that are not laid-out children are not seen.
        List<View> unpaid = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("未支付".equals(((TextView) row.findViewById(R.id.pay_over)).getText().toString())) {
                unpaid.add(row.findViewById(R.id.pay_iv));
            }
        }
        return unpaid;
    }

    @Test
    public void payingAsksForFamilyCreditFirstAndALostSessionLogsIn() throws Exception {
        // This household has no family credit yet, so paying first shows the 请您先完成家庭授信 prompt.
        PayBillActivity bills = billsOf("8801001");
        bills.findViewById(R.id.paybill_bt).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomPayDialog);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("提示：请您先完成家庭授信", ((TextView) ask.findViewById(R.id.pay_dialog_message)).getText().toString());
        // The positive button only closes the prompt. On a second try the negative button opens
        // HouseApplyActivity.
        tapDialog(R.id.pay_dialog_positive);
        assertFalse(ask.isShowing());
        clearStarted();
        bills.findViewById(R.id.paybill_bt).performClick();
        // Waits for a new dialog instance, since the old one would pass a plain instanceof check.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != ask);
        tapDialog(R.id.pay_dialog_negative);
        TestSupport.next(bills, HouseApplyActivity.class);

        // Once the application is refused, the same path leads to AplyCreditFailedActivity, which
        // shows today's date.
        CommunitySteps.familyCredit(false);
        Dialog second = ShadowDialog.getLatestDialog();
        bills.findViewById(R.id.paybill_bt).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != second);
        tapDialog(R.id.pay_dialog_negative);
        AplyCreditFailedActivity failed = TestSupport.next(bills, AplyCreditFailedActivity.class);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("您于" + today + "提交的家庭授信申请审批未通过!", text(failed, R.id.tv_text));

        // a member spends what is left of the limit: after 14 bills of 210.00, 60.00 of 3,000.00
        CreditSteps.logIn(CreditSteps.member(true));
        CommunitySteps.bindAccount("8803001");
        List<String> ids = new ArrayList<>();
        for (int m = 0; m < 14; m++) {
            // Each bill id is the household number, the year and a two-digit month, counted from
            // January 2020; m = 13 gives 8803001202102.
            ids.add(String.format("8803001%d%02d", 2020 + m / 12, m % 12 + 1));
        }
        TestSupport.postExpectingSuccess("/app/updPaymentInfo", "sessionId", TestSupport.session(),
                "billIds", String.join(",", ids), "money", "2940.00");
        PayBillActivity memberBills = Robolectric.buildActivity(PayBillActivity.class).setup().get();
        unpaidIcons(rows(memberBills, R.id.pay_recyclerv)).get(0).performClick();
        memberBills.findViewById(R.id.paybill_bt).performClick();
        TestSupport.waitUntil(() -> shadowOf(memberBills).peekNextStartedActivity() != null);
        EnsurePayActivity ensure = TestSupport.next(memberBills, EnsurePayActivity.class);
        ensure.findViewById(R.id.ll_ensurepay).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_moneycanuse) != null);
        // With 60.00 available, paying the first unpaid bill from credit only shows the 额度不够,请充值
        // toast.
        assertEquals("60.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_moneycanuse)).getText().toString());
        tapDialog(R.id.ll_diolagpay);
        assertEquals("额度不够,请充值", ShadowToast.getTextOfLatestToast());

        // A session id the server does not know makes the newly built bill list start
        // LoginActivity with star 8 and set isLogin to false.
        SharedPreferenceUtils.put(bills, "sessionId", "lost");
        Robolectric.buildActivity(PayBillActivity.class).setup();
        TestSupport.waitUntil(() -> shadowOf(bills).peekNextStartedActivity() != null);
        assertEquals(8, TestSupport.next(bills, LoginActivity.class).getIntent().getIntExtra("star", 0));
        assertFalse((boolean) SharedPreferenceUtils.get(bills, "isLogin", false));
    }

    @Test
    public void communityFilterMatchesNameOrPinyin() {
        // Only the server is started, and the district comes from the intent extra.
        TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VillageQueryActivity.class).putExtra("district", "浦东新区");
        VillageQueryActivity village = Robolectric.buildActivity(VillageQueryActivity.class, intent).setup().get();
        assertEquals("上海 上海市 浦东新区", text(village, R.id.village_tv));
        RecyclerView list = rows(village, R.id.village_rv);
        EditText search = village.findViewById(R.id.seach_et);
        // Each case pairs a filter text with the number of the two 浦东新区 communities left: both for
        // an empty filter, one by pinyin or by name, and none for 北京. The query text is the
        // assertion message, so a failure names its case.
        String[][] cases = {{"", "2"}, {"yangguang", "1"}, {"公寓", "1"}, {"huayuan", "1"}, {"北京", "0"}};
        for (String[] c : cases) {
            search.setText(c[0]);
            assertEquals(c[0], Integer.parseInt(c[1]), list.getAdapter().getItemCount());
        }
    }
}
