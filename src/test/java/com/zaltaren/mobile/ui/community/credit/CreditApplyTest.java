/*
 * Drives an owner's family credit application through Robolectric activities. The first test goes
 * from the community tab through the agreement, the address, the owner's papers and the face
 * check, and ends on the submitted application. The other two tests check the address pickers and
 * the certification form on their own. Each screen is taken from the intent its predecessor
 * started, with TestSupport.next or awaitNext, and replies come back through receiveResult, so
 * every step relies on the one before having started the expected activity. The submission is
 * checked by copying System.out into a buffer and searching it for the request line.
 */
package com.zaltaren.mobile.ui.community.credit;

import static com.zaltaren.mobile.TestSupport.pick;
import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.ui.community.CreditSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.community.CreditSteps;
import com.zaltaren.mobile.ui.community.property.VillageQueryActivity;
import com.zenlenix.MSLiveVerify.MSPermissionActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The owner's family credit application, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CreditApplyTest {
    /**
     * The rule comes from CreditSteps.homeTabAfterwards and wraps every test in this class.
     */
    @Rule
    public final TestRule tab = CreditSteps.homeTabAfterwards();

    @Test
    public void ownerAppliesWithAddressPapersPhotosAndFaceCheck() throws Exception {
        // With a newly created user, the family entry is expected to open HouseApplyActivity. The
        // member and owner tests reach other screens from the same entry.
        CreditSteps.logIn(TestSupport.newUser());
        MainActivity main = CreditSteps.communityTab(1);
        CreditSteps.guardedTap(main.findViewById(R.id.rel_family));
        HouseApplyActivity intro = TestSupport.awaitNext(main, HouseApplyActivity.class);
        tap(intro, R.id.tv_accounthouse);
        // Only the opening heading of the agreement text is checked.
        assertTrue(text(TestSupport.next(intro, CreditDealActivity.class), R.id.tv_content).startsWith("一、服务内容"));
        // The intro screen is tapped again. It stays in place while the agreement opens, and the
        // apply button leads on to the address screen.
        tap(intro, R.id.tv_apply);

        // district, then the community (bringing street and house number) in VillageQueryActivity, then the room
        AddressApproveActivity address = TestSupport.next(intro, AddressApproveActivity.class);
        // pick(0) answers the picker the tap just opened, taking its first entry, the district
        // 浦东新区.
        tap(address, R.id.ll_region_select);
        pick(0);
        tap(address, R.id.ll_plot_select);
        // The intent that started VillageQueryActivity is kept, so the query's result can later be
        // delivered to the address screen under that same intent.
        Intent query = shadowOf(address).getNextStartedActivity();
        VillageQueryActivity village = Robolectric.buildActivity(VillageQueryActivity.class, query).setup().get();
        RecyclerView rows = village.findViewById(R.id.village_rv);
        // The community list gets its adapter only after loading, so the test waits for it before
        // laying anything out.
        TestSupport.waitUntil(() -> rows.getAdapter() != null);
        // Measuring and laying out the list at 1080 px wide creates the child rows that getChildAt
        // reads.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        // Row 1, not row 0, is 世纪公寓. Tapping it sets the query screen's result, which is then
        // handed to the address screen by hand.
        assertEquals("世纪公寓", text(rows.getChildAt(1), R.id.seach_name));
        rows.getChildAt(1).performClick();
        shadowOf(address).receiveResult(query, shadowOf(village).getResultCode(), shadowOf(village).getResultIntent());
        tap(address, R.id.ll_room_number_select);
        pick(0);
        // The street and house number shown here came from the community result, not from their
        // own pickers.
        assertEquals("上海\t上海市\t浦东新区 世纪大道 88号 12层1203室", address(address));
        tap(address, R.id.tv_next);
        OwnerCertificationActivity owner = TestSupport.next(address, OwnerCertificationActivity.class);

        tap(owner, R.id.rl_mytype);
        // pick(1) takes the second paper type, 护照. The submitted request later carries it as
        // paperType=02.
        pick(1);
        assertEquals("护照", text(owner, R.id.tv_mytype));
        ((EditText) owner.findViewById(R.id.et_manname)).setText("李明");
        ((EditText) owner.findViewById(R.id.et_manid)).setText("E12345678");
        // Only two photo tiles get a picture, so the request must carry pic1 and pic2 and no pic3.
        choosePhoto(owner, R.id.photo_1);
        choosePhoto(owner, R.id.photo_2);

        // the face check goes as far as the liveness licence, which the stand-in refuses: nothing more happens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // With the permissions granted, tapping next goes straight on to MSPermissionActivity.
        tap(owner, R.id.tv_nextstep);
        TestSupport.next(owner, MSPermissionActivity.class);
        // Waits until no thread is running code in an inner class of MSLiveVerifyManager, so the
        // liveness work has ended before the test checks that nothing else was started.
        TestSupport.waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith("com.zenlenix.MSLiveVerify.MSLiveVerifyManager$"))));
        assertNull(shadowOf(owner).getNextStartedActivity());

        // what the face check screen answers for a passed face: the application goes up, as the stand-in logs it
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The original stream is kept so the finally block can restore it even if a step below
        // throws.
        PrintStream out = System.out;
        // The replacement stream writes every byte both to the real output and to the buffer, with
        // autoflush and UTF-8, so the request text can be searched afterwards.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true, "UTF-8"));
        try {
            // Calls onActivityResult directly with request code 222, RESULT_OK and a result whose
            // code is 0.
            owner.onActivityResult(222, Activity.RESULT_OK, new Intent().putExtra("result", "{\"code\":0}"));
            // awaitNext waits for the submission to end and CreditActivity to start. That screen's
            // confirm button returns to MainActivity.
            CreditActivity submitted = TestSupport.awaitNext(owner, CreditActivity.class);
            tap(submitted, R.id.tv_config);
            TestSupport.next(submitted, MainActivity.class);
        } finally {
            System.setOut(out);
        }
        // Takes the first captured line mentioning ownerApplyCredit. get() throws if no such line
        // was printed, which fails the test.
        String sent = Arrays.stream(log.toString("UTF-8").split("\n")).filter(line -> line.contains("ownerApplyCredit")).findFirst().get();
        // The owner number is the one that belongs to the address chosen above.
        assertTrue(sent, sent.contains("customerName=李明, paperNum=E12345678, paperType=02, ownerNo=8802001"));
        assertTrue(sent, sent.contains("pic1=") && sent.contains("pic2=") && !sent.contains("pic3="));
    }

    @Test
    public void addressPickersOpenOnlyInOrderAndADistrictResetsTheRest() {
        // Only the server is started and no user logs in, so the address screen is built directly.
        TestSupport.startServer();
        AddressApproveActivity address = Robolectric.buildActivity(AddressApproveActivity.class).setup().get();
        // Every picker except the district is tapped, then next. With nothing chosen, only the
        // incomplete-address toast appears and no activity starts.
        tap(address, R.id.ll_plot_select, R.id.ll_street_select, R.id.ll_house_number_select, R.id.ll_room_number_select, R.id.tv_next);
        assertEquals("请将地址填写完整", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(address).getNextStartedActivity());

        tap(address, R.id.ll_region_select);
        // The second district is picked, 徐汇区.
        pick(1);
        // In each row the picker that is open is tapped last, after ones that must still do
        // nothing. Row one opens only the street, row two only the house number, and row three the
        // room, so each pick(0) answers the one picker that opened.
        for (int[] step : new int[][]{{R.id.ll_house_number_select, R.id.ll_room_number_select, R.id.ll_street_select},
                {R.id.ll_room_number_select, R.id.ll_house_number_select}, {R.id.ll_room_number_select}}) {
            tap(address, step); // the pickers not yet open do nothing
            pick(0);
        }
        assertEquals("上海\t上海市\t徐汇区 龙华路 12弄 2号101室", address(address));
        tap(address, R.id.tv_next);
        // A complete address lets next start the following screen, and its intent carries the
        // owner number for that house.
        assertEquals("8803001", shadowOf(address).getNextStartedActivity().getStringExtra("ownerNo"));

        // a community brings street and house number, locks their pickers and asks for the room again
        tap(address, R.id.ll_plot_select);
        Intent query = shadowOf(address).getNextStartedActivity();
        // The district chosen above reaches VillageQueryActivity as the district extra.
        assertEquals("徐汇区", query.getStringExtra("district"));
        shadowOf(address).receiveResult(query, 300, new Intent().putExtra("communityName", "梅陇小区")
                .putExtra("road", "龙华路").putExtra("houseNum", "12弄"));
        tap(address, R.id.tv_next);
        // After the community result the room is empty again, so next starts nothing.
        assertNull(shadowOf(address).getNextStartedActivity());
        // The street and house number taps do nothing now that the community has filled them, so
        // pick(0) answers the room picker.
        tap(address, R.id.ll_street_select, R.id.ll_house_number_select, R.id.ll_room_number_select);
        pick(0);
        assertEquals("上海\t上海市\t徐汇区 龙华路 12弄 2号101室", address(address));

        tap(address, R.id.ll_region_select);
        pick(0);
        // Choosing a district again resets the street, house number and room to 请选择, and next
        // stays refused.
        assertEquals("上海\t上海市\t浦东新区 请选择 请选择 请选择", address(address));
        tap(address, R.id.tv_next);
        assertNull(shadowOf(address).getNextStartedActivity());
    }

    @Test
    public void certificationChecksNameThenPapersThenPhotoBeforeTheFaceCheck() throws Exception {
        // Built straight from an intent carrying ownerNo, with no login.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerCertificationActivity.class).putExtra("ownerNo", "8801001");
        OwnerCertificationActivity owner = Robolectric.buildActivity(OwnerCertificationActivity.class, intent).setup().get();
        View next = owner.findViewById(R.id.tv_nextstep);
        // The cases follow the order of the checks: a lone space counts as no name, " 张 " and an
        // eleven-character name both fail the length rule, a blank number comes next, and valid
        // text with no photo comes last. Each case gets only its own toast.
        String[][] cases = {{" ", "310101198001011234", "请填写真实姓名!"}, {" 张 ", "310101198001011234", "请输入正确的姓名长度！"},
                {"张三李四王五赵六钱七孙", "310101198001011234", "请输入正确的姓名长度！"}, {"张三", " ", "请填写证件号码!"},
                {"张三", "310101198001011234", "请至少上传一张照片!"}};
        for (String[] c : cases) {
            ((EditText) owner.findViewById(R.id.et_manname)).setText(c[0]);
            ((EditText) owner.findViewById(R.id.et_manid)).setText(c[1]);
            next.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No permission is requested while any check fails.
        assertNull(shadowOf(owner).getLastRequestedPermission());
        choosePhoto(owner, R.id.photo_1);
        next.performClick();
        // With one photo the form passes and a permission request with request code 2 goes out.
        assertEquals(2, shadowOf(owner).getLastRequestedPermission().requestCode);
    }

    /**
     * Joins the region, street, house number and room with single spaces. The region text itself
     * already holds province and city separated by tabs, as the expected strings show.
     */
    private static String address(Activity address) {
        return text(address, R.id.tv_region) + " " + text(address, R.id.tv_street) + " "
                + text(address, R.id.tv_house_number) + " " + text(address, R.id.tv_room_number);
    }

    /** Picks a picture in the gallery that the tile opens. */
    private static void choosePhoto(Activity owner, int tile) throws IOException {
        // The tile must start an ACTION_GET_CONTENT intent. Its reply is delivered with RESULT_OK
        // and a file URI.
        owner.findViewById(tile).performClick();
        Intent gallery = shadowOf(owner).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A one-byte temporary file is used as the picture, and deleteOnExit removes it when the
        // JVM ends.
        File picture = File.createTempFile("photo", ".png");
        picture.deleteOnExit();
        Files.write(picture.toPath(), new byte[] {1});
        shadowOf(owner).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
