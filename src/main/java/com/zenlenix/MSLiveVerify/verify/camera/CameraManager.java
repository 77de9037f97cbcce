/*
 * Wraps one android.hardware.Camera. Settings made beforehand (camera id, scale type, orientation,
 * focus mode, callbacks) are held and applied when setSurfaceTexture opens the camera and starts
 * the preview. The chosen preview size feeds getPreviewLayoutParams, and release frees the camera
 * so it can be reopened. getDisplayRotation combines the screen rotation with the camera's
 * mounting angle.
 */
package com.zenlenix.MSLiveVerify.verify.camera;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.List;

/**
 * 唯一的相机控制器，封装 android.hardware.Camera
 */
public class CameraManager implements CameraController {
    private static final String TAG = "CameraManager";
    // 检测按 640x480 的画面计算
    private static final int BEST_WIDTH = 640;
    private static final int BEST_HEIGHT = 480;
    /**
     * Created lazily by the synchronized getInstance, so every caller shares the same camera
     * settings.
     */
    private static CameraManager instance;

    private Camera camera;
    /**
     * Defaults to camera id 1; setSurfaceTexture rejects an id not below the number of cameras.
     */
    private int cameraId = 1;
    private int scaleType;
    private int orientationDegree;
    private String focusMode;
    private Camera.Size previewSize;
    private Camera.PreviewCallback previewCallback;
    private Camera.FaceDetectionListener faceDetectionListener;

    private CameraManager() {
    }

    public static synchronized CameraController getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    @Override
    public void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
        faceDetectionListener = listener;
    }

    @Override
    public boolean isOpen() {
        return camera != null;
    }

    @Override
    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public void setScaleType(int scaleType, int orientationDegree) {
        this.scaleType = scaleType;
        this.orientationDegree = orientationDegree;
    }

    @Override
    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
        // If the camera is already open the new callback is applied at once; otherwise
        // setSurfaceTexture applies it when opening.
        if (camera != null) {
            camera.setPreviewCallback(previewCallback);
        }
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) throws IOException {
        if (cameraId >= Camera.getNumberOfCameras()) {
            throw new IllegalStateException("没有该相机: " + cameraId);
        }
        camera = Camera.open(cameraId);
        try {
            Camera.Parameters parameters = camera.getParameters();
            previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            List<String> focusModes = parameters.getSupportedFocusModes();
            // The requested focus mode is applied only when the camera lists it as supported;
            // otherwise the camera's own mode stays.
            if (focusMode != null && focusModes != null && focusModes.contains(focusMode)) {
                parameters.setFocusMode(focusMode);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(orientationDegree);
            camera.setPreviewTexture(surfaceTexture);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // Hardware face detection is started only when a listener was set and the camera can
            // detect at least one face.
            if (faceDetectionListener != null && parameters.getMaxNumDetectedFaces() > 0) {
                camera.setFaceDetectionListener(faceDetectionListener);
                camera.startFaceDetection();
            }
        } catch (IOException | RuntimeException e) {
            // On any failure after opening, the camera is released so isOpen returns false, and
            // the exception is rethrown to the caller.
            release();
            throw e;
        }
    }

    // 最接近 640x480 的预览尺寸
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        // Compares pixel areas with 640x480 (307200). Example: from 1280x720 (921600), 640x480 and
        // 320x240 (76800) it returns 640x480. On equal distance the earlier size is kept, and an
        // empty list throws.
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width * size.height - BEST_WIDTH * BEST_HEIGHT)
                    < Math.abs(best.width * best.height - BEST_WIDTH * BEST_HEIGHT)) {
                best = size;
            }
        }
        return best;
    }

    // 相机视图放在 RelativeLayout 里（common_face_verify），居中
    @Override
    public ViewGroup.LayoutParams getPreviewLayoutParams(boolean portrait) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (scaleType == SCALE_BEST_SIZE && previewSize != null) {
            // 宽度铺满屏幕，高度按预览比例；竖屏时预览画面转了 90 度
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
            // Example: a screen width of 1080 with a 640x480 preview gives a height of 1440 in
            // portrait and 810 in landscape; integer division rounds down.
            height = portrait ? width * previewSize.width / previewSize.height
                    : width * previewSize.height / previewSize.width;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    @Override
    public void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }

    @Override
    public void release() {
        if (camera == null) {
            return;
        }
        try {
            // Stopping the preview can throw; the error is only logged so camera.release still
            // runs and the field is cleared.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "release: " + e.getMessage());
        }
        camera.release();
        camera = null;
    }

    @Override
    public int getDisplayRotation(Activity activity) {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front camera mounted at 270 with the screen at 0 gives (360 - 270) % 360
            // = 90; the front-facing formula compensates for the mirrored preview.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Example: a back camera mounted at 90 with the screen rotated 90 gives (90 - 90 + 360) %
        // 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }
}
