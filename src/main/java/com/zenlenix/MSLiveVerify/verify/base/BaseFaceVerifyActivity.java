/*
 * Runs the liveness check screen: the camera view streams preview frames into the nested
 * presenter, which feeds them to a Detector and moves through the generated actions one step at a
 * time. On success the presenter encodes the kept frames as JPEG, saves them and reports a JSON
 * result. Subclasses supply the layout, retry limit, image name and all on-screen feedback.
 * Success and camera errors end through finishWithResult; other failures go to onVerifyFailed,
 * from which restartVerify can begin another attempt.
 */
package com.zenlenix.MSLiveVerify.verify.base;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;

import com.megvii.livenessdetection.Detector;
import com.zenlenix.MSLiveVerify.MSLiveVerifyConstant;
import com.zenlenix.MSLiveVerify.MSLiveVerifyManager;
import com.zenlenix.MSLiveVerify.R;
import com.zenlenix.MSLiveVerify.common.BaseMvpActivity;
import com.zenlenix.MSLiveVerify.common.MvpContract;
import com.zenlenix.MSLiveVerify.common.util.DeviceInfo;
import com.zenlenix.MSLiveVerify.verify.ui.CameraTextureView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 活体检测界面的基类：打开相机，把预览帧交给检测器，按 ActionSequence 的顺序逐个检测动作，
 * 成功后保存图片并返回结果 JSON，失败时交给子类（可重试 getAllowRepeatTimes 次）
 */
public abstract class BaseFaceVerifyActivity extends BaseMvpActivity<BaseFaceVerifyActivity.VerifyPresenter>
        implements MvpContract.View2, Camera.PreviewCallback, CameraTextureView.CameraStateListener {

    private CameraTextureView cameraView;
    /**
     * Read from the camera on the first frame after each resume and cleared in onPause, so a
     * reopened camera is queried again.
     */
    private Camera.Size previewSize;

    protected abstract void setupViews(Bundle savedInstanceState);

    protected abstract int getCameraViewId();

    protected abstract String getImageName();

    protected abstract int getAllowRepeatTimes();

    /** 显示动作提示和倒计时 */
    public abstract void showTimeout();

    /** 显示人脸提示 */
    public abstract void hideTimeout();

    public abstract void updateStep(String text, int step, int stepIndex);

    public abstract void updateCountdown(long millis);

    public abstract void updatePrompt(String text, int code);

    public abstract void finishWithResult(String message, String result, int code);

    protected abstract void onVerifyFailed(String message, String result, int code);

    @Override
    protected VerifyPresenter createPresenter() {
        return new VerifyPresenter(this);
    }

    @Override
    protected void initView(Bundle bundle) {
        setupViews(bundle);
        cameraView = (CameraTextureView) findViewById(getCameraViewId());
        cameraView.setCameraStateChangedListener(this);
        cameraView.setPreviewCallback(this);
        // Detection starts before onResume opens the camera, so frames are accepted as soon as
        // they arrive.
        presenter.startVerify();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.openCamera(this);
    }

    @Override
    protected void onPause() {
        cameraView.releaseCamera();
        previewSize = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clearing running first stops onFrame from calling the detector after it is released.
        presenter.running = false;
        presenter.detector.release();
        super.onDestroy();
    }

    public int getCurrentStepIndex() {
        return presenter.stepIndex;
    }

    /** 重新检测，计入重试次数 */
    public void restartVerify() {
        // Each restart counts one retry; finish compares this count with getAllowRepeatTimes.
        presenter.repeatTimes++;
        presenter.startVerify();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (previewSize == null) {
            previewSize = camera.getParameters().getPreviewSize();
        }
        presenter.onFrame(data, previewSize.width, previewSize.height);
    }

    @Override
    public void onStateChanged(boolean error) {
        // Camera errors skip the retry limit in finish and always close through finishWithResult.
        if (error) {
            presenter.finish(MSLiveVerifyConstant.CODE_FAIL_CAMERA_ERROR, LivenessPrompts.PROMPT_CAMERA_ERROR, null);
        }
    }

    @Override
    public void onCameraReleased() {
    }

    static class VerifyPresenter extends MvpContract.Presenter<BaseFaceVerifyActivity>
            implements Detector.DetectionListener, MSLiveVerifyConstant, LivenessPrompts {
        // 每个动作限时 10 秒
        private static final long STEP_TIMEOUT = 10000;
        /**
         * Indexed by stepIndex, which limits the saved action images to three steps.
         */
        private static final String[] ACTION_IMAGES = {KEY_IMAGE_ACTION_1, KEY_IMAGE_ACTION_2, KEY_IMAGE_ACTION_3};

        private final ActionSequence actions = new ActionSequence();
        private final Detector detector = new Detector(STEP_TIMEOUT);
        /**
         * Insertion order matters: saveImages pairs saved paths with these keys by position, and
         * the order is env, then each action, then best.
         */
        private final Map<String, byte[]> frames = new LinkedHashMap<>();
        private boolean running;
        private boolean detectorReady;
        private int width;
        private int height;
        int stepIndex;
        int repeatTimes;

        VerifyPresenter(BaseFaceVerifyActivity view) {
            super(view, view);
            detector.setDetectionListener(this);
        }

        void startVerify() {
            // The model is loaded and the detector initialised only on the first attempt, since
            // detectorReady skips init on restarts; a failed init ends with CODE_FAIL.
            if (!detectorReady && !detector.init(DeviceInfo.readRawResource(getContext(), R.raw.meg_live_model))) {
                finish(CODE_FAIL, PROMPT_FAIL, null);
                return;
            }
            detectorReady = true;
            running = true;
            // Clearing frames makes the next onFrame store a fresh environment image.
            frames.clear();
            detector.reset();
            actions.generateActions();
            startStep(0);
        }

        private void startStep(int index) {
            stepIndex = index;
            Detector.c action = actions.getAction(index);
            detector.changeDetectionType(action);
            getView().showTimeout();
            getView().updateStep(actions.getActionText(action), actions.getActionCode(action), index);
        }

        void onFrame(byte[] data, int width, int height) {
            if (running) {
                this.width = width;
                this.height = height;
                // The first frame of an attempt becomes the environment image; a copy is kept so
                // it doesn't share the array passed to the detector.
                if (frames.isEmpty()) {
                    frames.put(KEY_IMAGE_ENV, data.clone());
                }
                detector.doDetection(data, width, height);
            }
        }

        @Override
        public void onFrameDetected(long timeout, com.megvii.livenessdetection.c.a quality) {
            // A non-null quality value becomes a face hint that replaces the countdown; a null one
            // shows the countdown for the current action.
            if (quality != null) {
                ActionSequence.FaceHint hint = actions.getFaceHint(quality);
                getView().hideTimeout();
                getView().updatePrompt(hint.getText(), hint.getCode());
            } else {
                getView().showTimeout();
                getView().updateCountdown(timeout);
            }
        }

        @Override
        public void onDetectionSuccess(byte[] frame) {
            // The completing frame is stored under its step's key, and the next action starts
            // until the last one passes.
            frames.put(ACTION_IMAGES[stepIndex], frame);
            if (stepIndex + 1 < actions.getActionCount()) {
                startStep(stepIndex + 1);
                return;
            }
            // After the last action the best frame is added and all frames are saved; a save
            // failure counts as a retryable failure.
            frames.put(KEY_IMAGE_BEST, detector.getBestFrame());
            Map<String, String> images = saveImages();
            if (images == null) {
                finish(CODE_FAIL_SAVE_IMAGE, PROMPT_SAVE_IMAGE_FAIL, null);
            } else {
                finish(CODE_SUCCESS, PROMPT_SUCCESS, images);
            }
        }

        @Override
        public void onDetectionFailed(Detector.a type) {
            ActionSequence.ActionError error = actions.getActionError(type);
            finish(error.getCode(), error.getMessage(), null);
        }

        /** 结束本次检测：成功或相机错误直接返回结果，其余失败交给界面（次数用完时为 -3） */
        void finish(int code, String message, Map<String, String> images) {
            running = false;
            BaseFaceVerifyActivity view = getView();
            // Example with a limit of 2: failures in the first attempt (repeatTimes 0) and after
            // the first restart (1) keep their own codes, while a failure after the second restart
            // (2) becomes CODE_FAIL_EXCEED_ALLOW_REPEAT_TIMES.
            if (code != CODE_SUCCESS && code != CODE_FAIL_CAMERA_ERROR && repeatTimes >= view.getAllowRepeatTimes()) {
                code = CODE_FAIL_EXCEED_ALLOW_REPEAT_TIMES;
                message = PROMPT_EXCEED_REPEAT_TIMES;
            }
            // On success the JSON also gets one entry per image key holding its saved path; a
            // JSONException is only logged and the partly filled object is still sent.
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_JSON_RESULT, code == CODE_SUCCESS ? RESULT_SUCCESS : RESULT_FAIL);
                json.put(KEY_JSON_CODE, code);
                json.put(KEY_JSON_REPEAT_TIMES, repeatTimes);
                json.put(KEY_JSON_ALLOW_REPEAT_TIMES, view.getAllowRepeatTimes());
                if (images != null) {
                    for (Map.Entry<String, String> image : images.entrySet()) {
                        json.put(image.getKey(), image.getValue());
                    }
                }
            } catch (JSONException e) {
                Log.e("BaseFaceVerifyActivity", "result: " + e.getMessage());
            }
            if (code == CODE_SUCCESS || code == CODE_FAIL_CAMERA_ERROR) {
                view.finishWithResult(message, json.toString(), code);
            } else {
                view.onVerifyFailed(message, json.toString(), code);
            }
        }

        // 各帧存为 JPEG（文件名：图片名_键.jpg），返回 键 -> 路径；保存失败返回 null
        private Map<String, String> saveImages() {
            // Every frame is encoded from NV21 at quality 90 with the width and height of the
            // latest frame, so all frames are taken to share one preview size.
            Map<String, byte[]> jpegs = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> frame : frames.entrySet()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                new YuvImage(frame.getValue(), ImageFormat.NV21, width, height, null)
                        .compressToJpeg(new Rect(0, 0, width, height), 90, out);
                jpegs.put(getView().getImageName() + "_" + frame.getKey() + ".jpg", out.toByteArray());
            }
            try {
                // Files are named imageName_key.jpg; the i-th returned path is paired with the
                // i-th key of frames, and any RuntimeException while saving or pairing yields
                // null.
                String[] paths = MSLiveVerifyManager.getInstance().saveImage(jpegs, getContext());
                Map<String, String> images = new LinkedHashMap<>();
                int i = 0;
                for (String key : frames.keySet()) {
                    images.put(key, paths[i++]);
                }
                return images;
            } catch (RuntimeException e) {
                Log.e("BaseFaceVerifyActivity", "saveImages: " + e.getMessage());
                return null;
            }
        }
    }
}
