/*
 * Covers the exclusive customer manager reached from the mine tab. The tests bind by typed number,
 * including one the server refuses, and then call the manager through the phone permission. They
 * also bind the service account with one tap and unbind it, and check which page the mine tab
 * opens for each kind of referrer code. For the last check, bindings are posted to the server
 * directly and the entry is tapped again through managerTab. Outcome messages are read with alert,
 * which returns an empty string when there is no dialog, so waitUntil can poll it.
 */
package com.zaltaren.mobile.ui.mine.binding;

import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.ui.mine.MineSupport.awaitNext;
import static com.zaltaren.mobile.ui.mine.MineSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.mine.MineSupport;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** The exclusive customer manager: bind by number or 客服小K, the manager's page, unbind, and the routing by manageFlg. */
@RunWith(RobolectricTestRunner.class)
public class SelectCustomMangeActivityTest {

    @Test
    public void bindByNumberThenCallTheManagerThroughThePermission() {
        TestSupport.loggedInUser();
        MainActivity main = MineSupport.mineTab();
        tap(main, R.id.tv_customer_manager);
        SelectCustomMangeActivity select = awaitNext(main, SelectCustomMangeActivity.class);
        EditText number = (EditText) select.findViewById(R.id.et_inputnum);
        // A number the server does not know is refused in a dialog, and the page stays open for
        // another try.
        number.setText("123");
        select.findViewById(R.id.ll_ensurebind).performClick();
        TestSupport.waitUntil(() -> alert().equals("暂无该客户经理，请重填!"));
        number.setText("9000000101");
        select.findViewById(R.id.ll_ensurebind).performClick();
        TestSupport.waitUntil(() -> alert().equals("绑定成功!"));
        // A successful bind stores the number in salesNo and opens the manager's page, whose
        // details load afterwards.
        ExclusiveManageActivity manager = awaitNext(select, ExclusiveManageActivity.class);
        assertEquals("9000000101", SharedPreferenceUtils.get(select, "salesNo", ""));
        TestSupport.waitUntil(() -> text(manager, R.id.managename).equals("王敏"));
        assertEquals("理财经理(从业6年)", text(manager, R.id.tv_workyears));
        // The phone is shown in groups of three, four and four digits, while the dial intent later
        // carries it without spaces.
        assertEquals("138 1234 0101", text(manager, R.id.tv_phonenum));
        assertEquals("在线客服", text(manager, R.id.btn_right));

        // no permission yet: asked for, refused, then the way to the settings
        callFromDialog(manager, R.id.rl_myphone, R.id.dialog_negative);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(manager).getLastRequestedPermission().requestedPermissions[0]);
        // The refusal is delivered by hand with the request code the shadow recorded, since
        // nothing answers the permission request in this test.
        manager.onRequestPermissionsResult(shadowOf(manager).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Draining the looper lets any work posted by the dialog's button run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(manager).getNextStartedActivity().getAction());

        // Once the permission is granted, the same tap dials at once, starting an intent with a
        // tel: URI.
        shadowOf(manager.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        callFromDialog(manager, R.id.rl_myphone, R.id.dialog_negative);
        assertEquals("tel:13812340101", shadowOf(manager).getNextStartedActivity().getDataString());
    }

    @Test
    public void xiaoKIsBoundWithOneTapAndCanBeUnbound() {
        TestSupport.loggedInUser();
        MainActivity main = MineSupport.mineTab();
        tap(main, R.id.tv_customer_manager);
        SelectCustomMangeActivity select = awaitNext(main, SelectCustomMangeActivity.class);
        // The service account is bound without typing a number; its page shows the tv_xiaoku label
        // and hides the online-service button.
        select.findViewById(R.id.ll_choosexiaoku).performClick();
        ExclusiveManageActivity manager = awaitNext(select, ExclusiveManageActivity.class);
        TestSupport.waitUntil(() -> text(manager, R.id.managename).equals("客服小K"));
        assertEquals(View.VISIBLE, manager.findViewById(R.id.tv_xiaoku).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.btn_right).getVisibility());
        manager.findViewById(R.id.ll_relievebind).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要解绑客服小K吗？", text(confirm, R.id.dialog_message));
        // As in the call dialog, dialog_negative is the button that goes ahead with the action.
        confirm.findViewById(R.id.dialog_negative).performClick();
        TestSupport.waitUntil(() -> alert().equals("解除绑定!"));
        awaitNext(manager, SelectCustomMangeActivity.class);
        // The default x makes the check fail if salesNo were missing, so an empty string means the
        // key was written empty.
        assertEquals("", SharedPreferenceUtils.get(manager, "salesNo", "x"));
        // With nothing bound, the mine tab's entry leads back to the selection page.
        tap(main, R.id.tv_customer_manager);
        awaitNext(main, SelectCustomMangeActivity.class);
    }

    @Test
    public void mineTabOpensThePageOfTheManagerKind() {
        String phone = TestSupport.loggedInUser();
        String session = TestSupport.session(phone);
        // Each bindSales post switches the user to another kind of referrer code. The next tap
        // then shows which page that kind opens: channel manager, community (with the code as the
        // ITEMID extra), or personal manager.
        TestSupport.post("/app/user/bindSales", "sessionId", session, "referrerCode", "9000000301");
        ChannelManagerActivity channel = awaitNext(managerTab(), ChannelManagerActivity.class);
        TestSupport.waitUntil(() -> text(channel, R.id.tv_manger).equals("陈渠道"));
        assertEquals("9000000301", text(channel, R.id.tv_nub));
        assertEquals("02150000301", text(channel, R.id.tv_phone_manger));

        TestSupport.post("/app/user/bindSales", "sessionId", session, "referrerCode", "5001");
        BindSuccessActivity community = awaitNext(managerTab(), BindSuccessActivity.class);
        assertEquals("5001", community.getIntent().getStringExtra("ITEMID"));

        TestSupport.post("/app/user/bindSales", "sessionId", session, "referrerCode", "9000000101");
        awaitNext(managerTab(), ExclusiveManageActivity.class);
        assertEquals(List.of(), StubServer.sentInClear());
    }

    /** A fresh start (the entry lets one tap a second through) with 专属客户经理 tapped. */
    private static MainActivity managerTab() {
        MainActivity main = MineSupport.mineTab();
        tap(main, R.id.tv_customer_manager);
        return main;
    }

    /**
     * Taps the entry, then a button of the latest dialog; this expects the tap to have opened a
     * dialog already.
     */
    private static void callFromDialog(Activity activity, int entry, int button) {
        activity.findViewById(entry).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Package-private so the binding test can read the same dialogs. It returns an empty string
     * when there is no dialog or when its content view is missing or is not a TextView.
     */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View message = dialog == null ? null : dialog.findViewById(R.id.content);
        return message instanceof TextView ? ((TextView) message).getText().toString() : "";
    }
}
