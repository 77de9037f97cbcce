/*
 * Covers the voice application screen. The first test opens it from the salary loan's detail page
 * after a refused and then granted permission request. It records by holding a press on my_linear,
 * plays the recording back and submits it to a success screen. The second test starts the screen
 * directly to check a refusal and a too-short press. Each touch is a MotionEvent dispatched by
 * hand, followed by a main-looper idle. Private fields are read by reflection to reach the
 * recorder's file.
 */
package com.zaltaren.mobile.ui.loan;

import static com.zaltaren.mobile.TestSupport.text;
import static com.zaltaren.mobile.ui.loan.LoanTests.settle;
import static com.zaltaren.mobile.ui.loan.LoanTests.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.utils.AudioRecoderUtils;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The voice application: hold to record, play it back, submit. */
@RunWith(RobolectricTestRunner.class)
public class VoiceApplyActivityTest {

    /**
     * These three permissions are granted to the application after the refusal, so the second tap
     * on rl_voiceapply gets through to VoiceApplyActivity.
     */
    private static final String[] VOICE = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void recordPlayAndSubmitFromTheSalaryLoan() throws Exception {
        TestSupport.loggedInUser();
        MainActivity main = TestSupport.start();
        LoanTests.bindManager();
        LoanTests.loanTab(main, true).findViewById(R.id.rl_loan_xinzi).performClick();
        IoanDetailActivity detail = TestSupport.next(main, IoanDetailActivity.class);
        settle();
        // refused: one dialog that leads to the settings
        detail.findViewById(R.id.rl_voiceapply).performClick();
        settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        // The dialog count is taken first, so the refusal can be checked as exactly one more
        // dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Answers the activity's own request, using its request code and permission list, with
        // every permission denied.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        settle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        TestSupport.clearStarted();     // the system's permission screen
        Thread.sleep(1000);             // checkClick lets one tap a second through
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(VOICE);
        detail.findViewById(R.id.rl_voiceapply).performClick();
        settle();
        VoiceApplyActivity voice = TestSupport.next(detail, VoiceApplyActivity.class);

        // 按住说话超过 2.1 秒；录音机拿到的文件由测试写出（Robolectric 的录音机不写文件）
        touch(voice, MotionEvent.ACTION_DOWN);
        // The recorder picks its file path on ACTION_DOWN, so the file can only be written after
        // the press starts and before it ends.
        Object recorder = LoanTests.field(VoiceApplyActivity.class, voice, "mAudioRecoderUtils");
        String file = (String) LoanTests.field(AudioRecoderUtils.class, recorder, "filePath");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
        }
        // A 2.2 s hold passes the 2.1 s mark. The list then has three rows: the recording at
        // position 1 showing 2" and the reply at position 2.
        Thread.sleep(2200);
        touch(voice, MotionEvent.ACTION_UP);
        ListView list = (ListView) voice.findViewById(R.id.my_scroll);
        assertEquals(3, list.getCount());
        View item = list.getAdapter().getView(1, null, list);
        assertEquals("2\"", text(item, R.id.voice_long));
        assertEquals("您的申请已收到，请点击右上角“申请完成”", text(list.getAdapter().getView(2, null, list), R.id.answer));

        // 点语音条播放，播放时图标轮换
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(2000, 0));
        list.performItemClick(item, 1, 1);
        ImageView play = (ImageView) item.findViewById(R.id.voice_play);
        // While the item plays, its icon moves off play3, which shows the animation has started.
        TestSupport.waitUntil(() -> shadowOf(play.getDrawable()).getCreatedFromResId() != R.drawable.play3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // btn_right submits the recording. After settle, the toast confirms it, and
        // ApplySuccessActivity shows ll_fangdidai.
        voice.findViewById(R.id.btn_right).performClick();
        settle();
        assertEquals("语音申请已提交，我们会尽快联系您", ShadowToast.getTextOfLatestToast());
        ApplySuccessActivity success = TestSupport.next(voice, ApplySuccessActivity.class);
        assertEquals(View.VISIBLE, success.findViewById(R.id.ll_fangdidai).getVisibility());
    }

    @Test
    public void deniedAndShortRecordingsAreNotKept() throws Exception {
        // Started directly with an empty APPLYDETAILID, PID 201 and PTYPE 0. setup runs onCreate,
        // which asks for the permissions read below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceApplyActivity.class)
                .putExtra("APPLYDETAILID", "").putExtra("PID", "201").putExtra("PTYPE", "0");
        VoiceApplyActivity voice = Robolectric.buildActivity(VoiceApplyActivity.class, intent).setup().get();
        String[] asked = shadowOf(voice).getLastRequestedPermission().requestedPermissions;
        // Request code 66 is passed as given. Two denials produce the refusal toast.
        voice.onRequestPermissionsResult(66, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("已拒绝权限！", ShadowToast.getTextOfLatestToast());
        touch(voice, MotionEvent.ACTION_DOWN);
        // With permission refused, a press starts no recording, and tv_voicepress stays visible.
        assertEquals(View.VISIBLE, voice.findViewById(R.id.tv_voicepress).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        voice.onRequestPermissionsResult(66, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Press and release with no wait is too short to keep, so the list still has one row and
        // submit shows "请先录制语音".
        touch(voice, MotionEvent.ACTION_DOWN);
        touch(voice, MotionEvent.ACTION_UP);
        ListView list = (ListView) voice.findViewById(R.id.my_scroll);
        assertEquals(1, list.getCount());
        assertEquals("请先录制语音", tap(voice.findViewById(R.id.btn_right)));
    }

    /**
     * Builds an event at the current uptime at point (10, 10), sends it to my_linear and recycles
     * it. It then idles the main looper so any work the touch posted runs before the next check.
     */
    private static void touch(VoiceApplyActivity voice, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        voice.findViewById(R.id.my_linear).dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
