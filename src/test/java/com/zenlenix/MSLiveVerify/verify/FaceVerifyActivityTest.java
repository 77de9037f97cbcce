/*
 * Drives FaceVerifyActivity directly through Robolectric's camera shadow. start opens the screen
 * and gives its camera view a surface, so the front camera opens, then keeps that camera's shadow.
 * Frames of one brightness are pushed through the preview callback. One test completes three
 * actions and checks the result JSON and the saved images; the other lets a step time out to check
 * the retry and exit dialogs. Each test's controller is torn down afterwards.
 */
package com.zenlenix.MSLiveVerify.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.zenlenix.MSLiveVerify.R;
import com.zenlenix.MSLiveVerify.verify.camera.CameraManager;
import com.zenlenix.MSLiveVerify.verify.ui.CameraTextureView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * From behind the licence: the verify screen started directly, fed by Robolectric's camera. The
 * detector stand-in counts a change of picture as the requested action and a dark picture as a hint.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyActivityTest {
    /**
     * Kept so tearDown can take the screen through pause, stop and destroy.
     */
    private ActivityController<FaceVerifyActivity> controller;
    private FaceVerifyActivity screen;
    /**
     * Shadow of the camera CameraManager opened; frames go in through it.
     */
    private ShadowCamera camera;

    @Before
    public void setUp() {
        // a phone with a back (0) and a front (1) camera
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // releases the camera
    }

    @Test
    public void threeActionsSeenByTheCameraEndWithASuccessResult() throws Exception {
        start(5);
        TextView step = (TextView) screen.findViewById(R.id.face_tv_step);
        TextView prompt = (TextView) screen.findViewById(R.id.face_tv_prompt);
        TextView countdown = (TextView) screen.findViewById(R.id.face_tv_detection_step_timeout);

        // A dark frame (brightness 10) brings up the "more light" hint instead of counting as an
        // action.
        camera.invokePreviewCallback(frame(10));
        assertEquals("请让光线再亮点", prompt.getText().toString());
        Set<String> steps = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            steps.add(step.getText().toString());
            // Brightness 100 sets the picture the step compares against, the countdown must lie
            // within the step's 10 s, and the change to 160 completes the action. Three loops must
            // show three different step texts.
            camera.invokePreviewCallback(frame(100));
            int left = Integer.parseInt(countdown.getText().toString());
            assertTrue(left > 0 && left <= 10);
            camera.invokePreviewCallback(frame(160));
        }
        assertEquals(3, steps.size());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONObject result = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("result"));
        assertEquals(0, result.getInt("code"));
        // The saved files are named from key_image_name: myface plus _image_best.jpg.
        assertEquals("myface_image_best.jpg", new File(result.getString("image_best")).getName());
        assertTrue(new File(result.getString("image_action3")).exists());
    }

    @Test
    public void stepTimeoutOffersARetryUntilTheRepeatsAreUsedUp() throws Exception {
        // One repeat is allowed. The first timeout offers 再试一次 (try again), and the second offers
        // 退出 (exit), which ends with code -3 and repeatTimes 1.
        start(1);
        AlertDialog dialog = timeOut();
        assertEquals("抱歉，没有认出你", shadowOf(dialog).getTitle().toString());
        assertEquals("再试一次", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        dialog = timeOut();
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject result = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("result"));
        assertEquals(-3, result.getInt("code"));
        assertEquals(1, result.getInt("repeatTimes"));
    }

    /** No action within the step's 10 s: the detector reports a timeout and the screen asks. */
    private AlertDialog timeOut() {
        // The first frame starts the step timer. Idling 11 s passes the 10 s limit, the next frame
        // lets the detector notice the timeout, and the last idle shows the dialog.
        camera.invokePreviewCallback(frame(100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        camera.invokePreviewCallback(frame(100));
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void start(int allowRepeatTimes) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceVerifyActivity.class)
                .putExtra("key_image_name", "myface").putExtra("key_allow_repeat_tims", allowRepeatTimes);
        controller = Robolectric.buildActivity(FaceVerifyActivity.class, intent).setup();
        screen = controller.get();
        // the display hands the camera view its surface, and the view opens the front camera
        CameraTextureView view = (CameraTextureView) screen.findViewById(R.id.face_tv_camera);
        // Calling the listener directly hands the view a 480x640 surface; that call is what opens
        // the front camera.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 480, 640);
        // The opened Camera is read from CameraManager's private field named camera.
        Field opened = CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        camera = shadowOf((Camera) opened.get(CameraManager.getInstance()));
    }

    /** An NV21 640x480 preview frame of one brightness. */
    private static byte[] frame(int brightness) {
        // NV21 holds a full-size Y plane plus an interleaved VU plane of half that size:
        // 640*480*3/2 = 460800 bytes, all filled with one value.
        byte[] data = new byte[640 * 480 * 3 / 2];
        Arrays.fill(data, (byte) brightness);
        return data;
    }
}
