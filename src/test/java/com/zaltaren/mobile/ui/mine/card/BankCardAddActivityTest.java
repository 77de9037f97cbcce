/*
 * Exercises bank card binding from the mine tab's card entry. A full form is bound and then found
 * in the card list and the detail page. A user certified by a loan application finds the name and
 * ID filled in and locked. The form's checks are refused one by one in a fixed order, and a lost
 * session sends the entry to login. While no card is bound the entry opens the add form, and
 * afterwards it opens the list. Fields are filled with type, wheel pickers are set with pick, and
 * band checks each refusal against the latest toast.
 */
package com.zaltaren.mobile.ui.mine.card;

import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.TestSupport.type;
import static com.zaltaren.mobile.ui.mine.MineSupport.mine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.dialog.PopUtil;
import com.zaltaren.mobile.ui.mine.MineSupport;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.widgets.PickerView.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bank cards: add (from MainActivity.gotoCard), the list and the detail; the checks of the form. */
@RunWith(RobolectricTestRunner.class)
public class BankCardAddActivityTest {

    @Test
    public void addTheCardThenSeeItInTheListAndItsDetail() {
        String phone = TestSupport.loggedInUser();
        BankCardAddActivity add = openAdd();
        type(add, R.id.name, "张三");
        // Index 0 on the ID-type wheel is the type the certified test shows as 身份证.
        pick(add, R.id.rel_id, 0);
        type(add, R.id.nub_id, "110101199003077777");
        // Bank index 4 selects the bank whose name and online-banking hint are checked next.
        pick(add, R.id.rel_bank, 4);
        assertEquals("中国建设银行", text(add, R.id.bank));
        assertTrue(text(add, R.id.bank_hint).contains("建行高级版网银"));
        // pick gives both wheels the same index, so index 1 turns both the province wheel and the
        // city wheel.
        pick(add, R.id.rel_city, 1);
        assertEquals("江苏省  南京市", text(add, R.id.city));
        type(add, R.id.nub_card, "6222020200112233445");
        type(add, R.id.phone, phone);
        add.findViewById(R.id.band).performClick();
        // A successful bind finishes the form and toasts success.
        TestSupport.waitUntil(add::isFinishing);
        assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());

        MainActivity main = MineSupport.mineTab();
        // The user block on the tab appears once the profile has loaded, and it then shows the
        // name entered on the card.
        TestSupport.waitUntil(() -> mine(main, R.id.ll_user_message).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(mine(main, R.id.ll_mine), R.id.tv_name));
        MineSupport.tap(main, R.id.tv_card);
        BankCardListActivity list = MineSupport.awaitNext(main, BankCardListActivity.class);
        ListView cards = (ListView) list.findViewById(R.id.lv_bank_card);
        // The list keeps the first and last four digits, so a 19-digit number shows 11 stars.
        assertEquals("6222***********3445", text(cards.getAdapter().getView(0, null, cards), R.id.tv_bank_card_number));
        shadowOf(cards).performItemClick(0);
        BankCardDetailsActivity detail = TestSupport.next(list, BankCardDetailsActivity.class);
        // The detail hides all of the holder's name but its last character, and masks the phone to
        // its first three digits and its digits from index 7 on.
        assertEquals("*三", text(detail, R.id.tv_bank_detail_username));
        assertEquals("中国建设银行", text(detail, R.id.tv_bank_detail_bank_name));
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(detail, R.id.tv_bank_detail_mobile));
    }

    @Test
    public void aCertifiedUserFindsNameAndIdFilledInAndLocked() {
        String phone = TestSupport.loggedInUser();
        // Applying for a loan certifies the account with a name and an ID number, which the form
        // then loads and locks.
        MineSupport.applyForLoan(phone);
        BankCardAddActivity add = openAdd();
        TestSupport.waitUntil(() -> text(add, R.id.name).equals("李四"));
        assertFalse(add.findViewById(R.id.name).isEnabled());
        // Of the 18-character ID, the first four and last four characters stay visible and the ten
        // between are starred.
        assertEquals("1101**********7777", text(add, R.id.nub_id));
        assertFalse(add.findViewById(R.id.nub_id).isEnabled());
        assertEquals("身份证", text(add, R.id.id_type));
        assertFalse(add.findViewById(R.id.rel_id).isClickable());
        pick(add, R.id.rel_bank, 0);
        pick(add, R.id.rel_city, 0);
        type(add, R.id.nub_card, "6222020200112233445");
        type(add, R.id.phone, phone);
        add.findViewById(R.id.band).performClick();
        // the server takes it only with the full number kept behind the masked one
        TestSupport.waitUntil(add::isFinishing);
    }

    @Test
    public void checksRefuseInOrderAndPermitsBindAsH() {
        String phone = TestSupport.loggedInUser();
        BankCardAddActivity add = openAdd();
        // The first tap must meet the empty form, so the test waits for the form's loading state
        // to end.
        TestSupport.waitUntil(() -> !add.isShowing());
        // Empty fields are refused in a fixed order: name, ID type, ID number, bank, city, card,
        // phone. Filling them one at a time therefore walks through every message.
        band(add, "真实姓名不为空");
        type(add, R.id.name, "陈小明");
        band(add, "证件类型不为空");
        pick(add, R.id.rel_id, 0);
        band(add, "证件号码不为空");
        type(add, R.id.nub_id, "12345");
        band(add, "银行名称不为空");
        pick(add, R.id.rel_bank, 0);
        band(add, "开户省市不为空");
        pick(add, R.id.rel_city, 0);
        band(add, "银行卡号不为空");
        type(add, R.id.nub_card, "622202020011");
        band(add, "预留手机号不为空");
        type(add, R.id.phone, "1380013");
        // Once every field is present, format checks follow in order: the ID number for the chosen
        // type, then a card longer than sixteen digits, then the phone.
        band(add, "请输入合法的身份证件号码");
        type(add, R.id.nub_id, "11010119900307777X");
        band(add, "请输入大于十六位的银行卡号");
        type(add, R.id.nub_card, "6222020200112233445");
        band(add, "请输入正确的手机号码");
        // a typed permit number over 20 characters is refused
        type(add, R.id.nub_id, "H12345678901234567890");
        // Changing the ID type checks the same long number again against that type's rule.
        pick(add, R.id.rel_id, 1);
        band(add, "请输入合法的台胞证件号码");
        pick(add, R.id.rel_id, 2);
        assertEquals("回乡证", text(add, R.id.id_type));
        band(add, "请输入合法的回乡证件号码");
        // A short H-prefixed number passes for this type, and the certification query then reports
        // idType H.
        type(add, R.id.nub_id, "H1234567890");
        type(add, R.id.phone, phone);
        add.findViewById(R.id.band).performClick();
        TestSupport.waitUntil(add::isFinishing);
        String query = TestSupport.post("/bankcard/certificationQuery", "sessionId", TestSupport.session(phone));
        assertTrue(query, query.contains("\"idType\":\"H\""));
    }

    @Test
    public void aLostSessionSendsTheCardEntryToLogin() {
        TestSupport.loggedInUser();
        MainActivity main = MineSupport.mineTab();
        // Logging out on the server leaves the app's stored session stale. The next tap on the
        // card entry ends at login and clears isLogin.
        TestSupport.post("/app/user/logout", "sessionId", TestSupport.session());
        MineSupport.tap(main, R.id.tv_card);
        MineSupport.awaitNext(main, LoginActivity.class);
        assertFalse((boolean) SharedPreferenceUtils.get(main, "isLogin", false));
    }

    /**
     * Reopens the tab and taps the card entry, which shows the add form while no card is bound.
     */
    private static BankCardAddActivity openAdd() {
        MainActivity main = MineSupport.mineTab();
        MineSupport.tap(main, R.id.tv_card);
        return MineSupport.awaitNext(main, BankCardAddActivity.class);
    }

    /**
     * Resetting first means the assertion sees only a toast raised by this tap, not an older one
     * with the same text.
     */
    private static void band(BankCardAddActivity add, String refusal) {
        ShadowToast.reset();
        add.findViewById(R.id.band).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
    }

    /** Opens a wheel picker, turns its wheels to the row and confirms. */
    private static void pick(Activity activity, int row, int index) {
        activity.findViewById(row).performClick();
        // The picker is a shared popup. It is awaited, the city wheel is set before the main wheel
        // with the same index, and the choice is confirmed.
        TestSupport.waitUntil(PopUtil.getInstance()::isShowing);
        View view = PopUtil.getInstance().getContentView();
        ((WheelView) view.findViewById(R.id.wv_option_shi)).setCurrentItem(index);
        ((WheelView) view.findViewById(R.id.wv_option)).setCurrentItem(index);
        view.findViewById(R.id.btnSubmit).performClick();
    }
}
