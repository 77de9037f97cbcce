/*
 * Drives a voice repair request end to end under Robolectric: from the home tab's repair shortcut,
 * through the microphone permission prompt, into VoiceRepairsActivity, then recording, playback
 * and submission. The helper hold presses the voice bar, writes a small file at the path the
 * recorder holds, waits in real time and releases. After each hold, the test counts the list's
 * rows to see whether a recording was kept. Playback works only because ShadowMediaPlayer is told
 * the clip's length before the row is tapped.
 */
package com.zaltaren.mobile.ui.community.repairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltaren.mobile.MainActivity;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.TestSupport;
import com.zaltaren.mobile.ui.community.CommunitySteps;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A voice repair request, from the home tab's 社区维修 through CommunityRepairsActivty. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRepairsTest {

    /** Holds the voice bar for {@code millis}; the recorder writes nothing here, so the test writes its file. */
    private static void hold(VoiceRepairsActivity voice, long millis) throws Exception {
        View bar = voice.findViewById(R.id.my_linear);
        // The down event comes first, and the recorder's path is read after it. The file therefore
        // lands where the recorder points once recording has started.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Object recorder = ReflectionHelpers.getField(voice, "mAudioRecoderUtils");
        // A few header bytes, so that a non-empty file exists at that path when the bar is
        // released.
        Files.write(new File((String) ReflectionHelpers.getField(recorder, "filePath")).toPath(), new byte[]{'#', '!', 'A', 'M', 'R'});
        // Real wall time, not looper time. The 500 ms and 2200 ms holds below give different row
        // counts.
        Thread.sleep(millis);
        // The up event's time equals the hold length, measured from the down event at time 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void recordPlayAndSubmitAVoiceRepair() throws Exception {
        MainActivity main = TestSupport.start();
        TestSupport.loggedInUser();
        TestSupport.clearStarted();
        main.findViewById(R.id.img_fix).performClick();
        CommunityRepairsActivty repairs = TestSupport.next(main, CommunityRepairsActivty.class);
        repairs.findViewById(R.id.ll_voice_repairs).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(repairs).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // The permission is granted in the shadow first, so that later permission checks see it
        // too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // An all-zero array means PackageManager.PERMISSION_GRANTED (0) for every requested
        // permission.
        int[] granted = new int[asked.requestedPermissions.length];
        repairs.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        VoiceRepairsActivity voice = TestSupport.next(repairs, VoiceRepairsActivity.class);

        TextView submit = voice.findViewById(R.id.btn_right);
        assertTrue(submit.isShown());
        assertEquals("申请完成", submit.getText().toString());
        submit.performClick();
        // With nothing recorded, tapping submit only toasts and the activity stays open.
        assertEquals("请先录制语音", ShadowToast.getTextOfLatestToast());
        ListView list = voice.findViewById(R.id.my_scroll);
        hold(voice, 500);
        // A 500 ms hold leaves the list at one row.
        assertEquals(1, list.getCount());
        // with the microphone taken away in the settings a long hold records nothing
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        hold(voice, 2200);
        // With the permission denied, even a 2200 ms hold adds no row.
        assertEquals(1, list.getCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        hold(voice, 2200);
        // A kept recording adds two rows: the clip at position 1 and the reply at position 2.
        assertEquals(3, list.getCount());
        // ListView children exist only after layout, so getChildAt needs this step first.
        CommunitySteps.laidOut(list);
        // The 2200 ms hold is shown as whole seconds: 2".
        assertEquals("2\"", ((TextView) list.getChildAt(1).findViewById(R.id.voice_long)).getText().toString());
        assertEquals("您的申请已收到，请点击右上角“申请完成”", ((TextView) list.getChildAt(2).findViewById(R.id.answer)).getText().toString());

        // the device's player knows the clip: 1.5 s long
        String clip = ((com.zaltaren.mobile.bean.VoiceBean) list.getItemAtPosition(1)).getAddress();
        // Without MediaInfo for this data source, ShadowMediaPlayer would not play the clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1500, 0));
        View row = list.getChildAt(1);
        list.performItemClick(row, 1, 1);
        ImageView icon = row.findViewById(R.id.voice_play);
        // The icon switches to play1 once playback has begun.
        TestSupport.waitUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.play1);
        // Two seconds of looper time runs past the 1.5 s clip's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The reset drops the earlier 请先录制语音 toast, so the assertion below sees only the submit's
        // toast.
        ShadowToast.reset();
        submit.performClick();
        TestSupport.waitUntil(voice::isFinishing);
        assertEquals("申请已提交,我们会尽快联系您", ShadowToast.getTextOfLatestToast());
        // A successful submit finishes the page and starts MainActivity.
        TestSupport.next(voice, MainActivity.class);
    }
}
