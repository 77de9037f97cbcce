/*
 * Lists the camera operations the verification screen needs. Settings such as camera id, scale
 * type, focus mode and callbacks are given first; setSurfaceTexture then opens the camera and
 * starts the preview, and release closes it. The SCALE constants choose how getPreviewLayoutParams
 * sizes the view.
 */
package com.zenlenix.MSLiveVerify.verify.camera;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * 相机控制接口
 */
public interface CameraController {
    int SCALE_FIT_XY = 0;
    int SCALE_BEST_SIZE = 1;

    void setFaceDetectionListener(Camera.FaceDetectionListener listener);

    boolean isOpen();

    void setCameraId(int cameraId);

    /**
     * @param scaleType         SCALE_FIT_XY 铺满父布局，SCALE_BEST_SIZE 按预览比例
     * @param orientationDegree 预览画面旋转角度
     */
    void setScaleType(int scaleType, int orientationDegree);

    void setPreviewCallback(Camera.PreviewCallback previewCallback);

    /** 打开相机并在该画布上开始预览 */
    void setSurfaceTexture(SurfaceTexture surfaceTexture) throws IOException;

    ViewGroup.LayoutParams getPreviewLayoutParams(boolean portrait);

    void setFocusMode(String focusMode);

    void release();

    /** 预览图像相对屏幕的旋转角度 */
    int getDisplayRotation(Activity activity);
}
