/*
 * Checks the personal info screen. It shows the phone and ID number masked, shows the version,
 * offers an update that opens a download link, and logs out by clearing the login flag and
 * session. The second test covers a user without a bound card, whose ID row leads to adding a bank
 * card, and a logout with a lost session, which ends on the login screen.
 */
package com.zaltaren.mobile.ui.mine.user;

import static com.zaltaren.mobile.TestSupport.mineTab;
import static com.zaltaren.mobile.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaltaren.mobile.AccountSteps;
import com.zaltaren.mobile.LoginActivity;
import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.mine.card.BankCardAddActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest extends AccountSteps {

    @Test
    public void showsIdentityChecksVersionAndLogsOut() throws Exception {
        String phone = TestSupport.loggedInUser();
        MainActivity main = mineTab();
        // Binding a card through the API gives the user a name and ID number, which the screen
        // then loads.
        TestSupport.post("/bankcard/bindCard", "sessionId", TestSupport.session(),
                "name", "张三", "idType", "I", "idNo", "310101199001011234", "cardNo", "6222020000000000001",
                "bankMobile", phone, "bankCode", "0002", "provinceCode", "310000", "cityCode", "310100");
        tap(main, R.id.rl_person);
        PersonActivity person = TestSupport.next(main, PersonActivity.class);
        // Clears what opened earlier, so later checks see only what this screen starts.
        shadowOf(person).clearNextStartedActivities();
        // Keeps the first three and the last digits from index 7. For example, 13912345678 shows
        // as 139****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(person, R.id.tv_mobil));
        assertEquals("当前版本 1.0.0", text(person, R.id.person_tv));
        TestSupport.waitUntil(() -> "张三".equals(text(person, R.id.tv_name)));
        // The 18-character ID keeps its first 3 and last 4 characters, with the 11 between them
        // masked.
        assertEquals("310***********1234", text(person, R.id.tv_id_number));
        tap(person, R.id.ll_personal_name);
        // Once a name is known, tapping the name row opens nothing.
        assertEquals(null, shadowOf(person).getNextStartedActivity());

        tap(person, R.id.updata);
        tapInDialog("立即更新");
        // Accepting the update dialog marks a new version and starts an ACTION_VIEW intent for the
        // package's download address.
        assertEquals("有新的版本", text(person, R.id.person_tv_new));
        Intent download = shadowOf(person).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://app1.lending.example/download/zaltaren-1.2.0.apk", download.getDataString());

        tap(person, R.id.tv_login_out);
        tapInDialog("确定");
        TestSupport.waitUntil(person::isFinishing);
        assertFalse((boolean) SharedPreferenceUtils.get(person, "isLogin", false));
        assertEquals("", SharedPreferenceUtils.get(person, "sessionId", ""));
        // No request in this run was recorded as sent in clear.
        assertEquals(List.of(), StubServer.sentInClear());
    }

    @Test
    public void unverifiedUserGoesToBankCardAndLostSessionGoesToLogin() {
        TestSupport.loggedInUser();
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        // Waits until isShowing() turns false, so the taps below meet a settled screen.
        TestSupport.waitUntil(() -> !person.isShowing());
        tap(person, R.id.ll_personal_id_number);
        // This user has no bound card, so the ID row leads to BankCardAddActivity.
        TestSupport.next(person, BankCardAddActivity.class);

        // Logout with a lost session still clears the login flag and ends on LoginActivity, here
        // with star 4.
        SharedPreferenceUtils.put(person, "sessionId", "lost");
        tap(person, R.id.tv_login_out);
        tapInDialog("确定");
        TestSupport.waitUntil(person::isFinishing);
        LoginActivity login = TestSupport.next(person, LoginActivity.class);
        assertEquals(4, login.getIntent().getIntExtra("star", -1));
        assertTrue(!(boolean) SharedPreferenceUtils.get(person, "isLogin", false));
    }
}
