/*
 * Supplies the layout, camera view id, image name and retry limit to BaseFaceVerifyActivity and
 * implements the callbacks that show step text, prompts, countdowns and timeout state. Each step
 * update plays a sound through RawAudioPlayer, which is reset on resume and released on pause. The
 * screen ends with RESULT_OK and a result extra, either directly or after the user picks the
 * negative button of a failure dialog; the dialog's positive button restarts verification instead.
 */
package com.zenlenix.MSLiveVerify.verify;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.MSLiveVerify.R;
import com.zenlenix.MSLiveVerify.verify.base.BaseFaceVerifyActivity;
import com.zenlenix.MSLiveVerify.verify.ui.ConfirmDialog;
import com.zenlenix.MSLiveVerify.verify.ui.RawAudioPlayer;

public class FaceVerifyActivity extends BaseFaceVerifyActivity implements DialogInterface.OnClickListener, View.OnClickListener {
    private RawAudioPlayer controller;
    private LinearLayout timeoutLayout;
    private TextView countdownText;
    private TextView stepText;
    /**
     * Kept between onVerifyFailed and the dialog click, so the negative button can return that
     * same result.
     */
    private Intent resultIntent;
    private ImageView timeoutImage;
    private TextView promptText;
    private TextView closeButton;

    /**
     * The extra keys here must match the ones read by getImageName and getAllowRepeatTimes,
     * including the spelling key_allow_repeat_tims.
     */
    public static void start(Activity activity, int requestCode, String imageName, int allowRepeatTimes) {
        Intent intent = new Intent(activity, FaceVerifyActivity.class);
        intent.putExtra("key_request_code", requestCode);
        intent.putExtra("key_image_name", imageName);
        intent.putExtra("key_allow_repeat_tims", allowRepeatTimes);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment fragment, int requestCode, String imageName, int allowRepeatTimes) {
        Intent intent = new Intent(fragment.getActivity(), FaceVerifyActivity.class);
        intent.putExtra("key_request_code", requestCode);
        intent.putExtra("key_image_name", imageName);
        intent.putExtra("key_allow_repeat_tims", allowRepeatTimes);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // findViews has to run first, since the animation and listener steps use the views it
        // looks up.
        findViews();
        startTimeoutAnimation();
        createController();
        bindListeners();
    }

    private void findViews() {
        promptText = (TextView) findViewById(R.id.face_tv_prompt);
        stepText = (TextView) findViewById(R.id.face_tv_step);
        timeoutLayout = (LinearLayout) findViewById(R.id.face_ll_detection_step_timeout);
        countdownText = (TextView) findViewById(R.id.face_tv_detection_step_timeout);
        closeButton = (TextView) findViewById(R.id.face_tv_close);
        timeoutImage = (ImageView) findViewById(R.id.face_iv_timeout);
    }

    private void startTimeoutAnimation() {
        timeoutImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.timeout_rotate));
    }

    private void createController() {
        controller = new RawAudioPlayer(this);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    @Override
    protected int getCameraViewId() {
        return R.id.face_tv_camera;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_face_verify;
    }

    private void showTimeoutLayout() {
        // INVISIBLE rather than GONE keeps each hidden view's space, so switching between timeout
        // and prompt state does not shift the layout.
        timeoutLayout.setVisibility(View.VISIBLE);
        promptText.setVisibility(View.INVISIBLE);
        stepText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTimeout() {
        showTimeoutLayout();
    }

    @Override
    public void hideTimeout() {
        timeoutLayout.setVisibility(View.INVISIBLE);
        promptText.setVisibility(View.VISIBLE);
        stepText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void finishWithResult(String message, String result, int code) {
        // Always reports RESULT_OK with only the result string; message and code are not put into
        // the Intent.
        resultIntent = new Intent();
        resultIntent.putExtra("result", result);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onVerifyFailed(String message, String result, int code) {
        resultIntent = new Intent();
        resultIntent.putExtra("result", result);
        // Code 0 closes straight away with the result, while any other code asks the user first:
        // code -3 gets a dialog with no positive label, and every other nonzero code gets a retry
        // option.
        if (code == 0) {
            onStepStart();
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            showFailureDialog(code);
        }
    }

    public void onStepStart() {
    }

    @Override
    public void updateStep(String text, int step, int stepIndex) {
        // The text is shown at once; which sounds play is decided by getCurrentStepIndex from the
        // base class, not by the stepIndex argument.
        stepText.setText(text);
        // The first step only plays its instruction; later steps are preceded by a "well done" cue
        if (getCurrentStepIndex() == 0) {
            controller.playRawResource(getStepImageRes(step));
        } else {
            controller.playRawResource(R.raw.meglive_well_done);
            controller.playAfterCompletion(getStepImageRes(step));
        }
    }

    @Override
    public void updateCountdown(long countdown) {
        // The countdown is in milliseconds and is shown as whole seconds by integer division, so
        // 4999 shows 4; zero or negative values leave the last text in place.
        if (countdown > 0) {
            countdownText.setText("" + (countdown / 1000));
        }
    }

    @Override
    public void updatePrompt(String text, int code) {
        promptText.setText(text);
    }

    @Override
    protected String getImageName() {
        return getIntent().getStringExtra("key_image_name");
    }

    @Override
    protected int getAllowRepeatTimes() {
        // Falls back to 5 retries when the caller passed no value.
        return getIntent().getIntExtra("key_allow_repeat_tims", 5);
    }

    public void showFailureDialog(int code) {
        if (code == -3) {
            showDialog("\u62b1\u6b49\u5931\u8d25\u6b21\u6570\u8fc7\u591a\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", null, "\u9000\u51fa");
        } else {
            showDialog("\u62b1\u6b49\uff0c\u6ca1\u6709\u8ba4\u51fa\u4f60", "\u518d\u8bd5\u4e00\u6b21", "\u53d6\u6d88");
        }
    }

    private void showDialog(String title, String positiveText, String negativeText) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(title, positiveText, negativeText);
        dialog.setClickListener(this);
        dialog.show(getFragmentManager(), "FaceVerifyActivity");
    }

    @Override
    protected void onPause() {
        // The player is released before the superclass pauses and reset before the superclass
        // resume chain runs.
        controller.release();
        super.onPause();
    }

    @Override
    protected void onResume() {
        controller.reset();
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled, and it finishes without calling setResult here.
        if (view.getId() == R.id.face_tv_close) {
            finish();
        }
    }

    public int getStepImageRes(int step) {
        int res = -1;
        // Steps 12, 15 and 16 share one sound; any step not listed returns -1, and updateStep
        // passes that value to the player as is.
        switch (step) {
            case 11:
                res = R.raw.meglive_pitch_down;
                break;
            case 12:
            case 15:
            case 16:
                res = R.raw.meglive_yaw;
                break;
            case 13:
                res = R.raw.meglive_mouth_open;
                break;
            case 14:
                res = R.raw.meglive_eye_blink;
                break;
        }
        return res;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE: negative returns
            // the result stored by onVerifyFailed, and positive calls restartVerify.
            case -2:
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case -1:
                restartVerify();
                break;
        }
    }
}
