/*
 * Shows a camera preview in a TextureView and drives a shared camera controller through the
 * surface lifecycle. Construction fetches the controller from CameraManager.getInstance, registers
 * this view as its own surface listener and reads orientation, camera id and scale type from XML.
 * When the surface becomes available and a preview callback has been stored, openCamera configures
 * the controller with those settings, the callback and this view's SurfaceTexture, then resizes
 * the view to the controller's preview layout. Destroying the surface releases the camera. A
 * CameraStateListener hears about configuration success, errors and release.
 */
package com.zenlenix.MSLiveVerify.verify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;

import com.zenlenix.MSLiveVerify.R;
import com.zenlenix.MSLiveVerify.verify.camera.CameraController;
import com.zenlenix.MSLiveVerify.verify.camera.CameraManager;

/**
 * 描述：自定义相机显示图像的view
 */
public class CameraTextureView extends TextureView
        implements Camera.PictureCallback, Camera.ShutterCallback, TextureView.SurfaceTextureListener {

    private static final String TAG = CameraTextureView.class.getSimpleName();
    private CameraStateListener cameraStateListener;
    private PictureListener     pictureListener;
    /**
     * Defaults to 1 when the XML attribute is absent. It is copied into the controller on each
     * openCamera, so setCameraId only takes effect on the next open.
     */
    private int                 cameraId;
    /**
     * True when the orientation attribute is 0, which is also the default. It decides both the 90
     * or 0 degree rotation and the layout params in openCamera.
     */
    private boolean             portraitMode;
    /**
     * Set only by the surface callbacks; openCamera does nothing while it is false.
     */
    private boolean             surfaceReady;
    private int                 scaleType;

    /**
     * 相机管理器
     */
    private CameraController cameraController;

    /**
     * 相机预览回调
     */
    private Camera.PreviewCallback previewCallback;

    /**
     * releaseCamera clears this flag. Until then every later openCamera stops at
     * checkCameraError.
     */
    private boolean cameraError = false;


    public CameraTextureView(Context context) {
        this(context, null);
    }

    public CameraTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setFaceDetection(Camera.FaceDetectionListener fdListener) {
        cameraController.setFaceDetectionListener(fdListener);
    }

    private void init(Context context, AttributeSet attrs) {
        initController();
        registerSurfaceListener();
        readAttributes(context, attrs);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CameraTextureView);
        try {
            portraitMode = (arr.getInt(R.styleable.CameraTextureView_orientation, 0) == 0);
            cameraId = arr.getInt(R.styleable.CameraTextureView_cameraId, 1);
            scaleType = arr.getInt(R.styleable.CameraTextureView_scaleType, 0);
        } finally {
            arr.recycle();
        }
    }

    private void registerSurfaceListener() {
        this.setSurfaceTextureListener(this);
    }

    public void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        // Stored only for onSurfaceTextureAvailable. If it is set before the surface appears, the
        // camera is configured automatically; otherwise openCamera has to be called after the
        // surface is ready.
        this.previewCallback = previewCallback;
    }


    private void initController() {
        cameraController = CameraManager.getInstance();
        surfaceReady = false;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }


    /**
     * 打开相机并显示预览
     */
    public void openCamera(Camera.PreviewCallback previewCallback) {
        // The view is made visible before the guards, so it stays visible even when the surface is
        // not ready or an earlier error blocks configuration.
        this.setVisibility(VISIBLE);
        Log.d(TAG, "openCamera: 准备打开相机");
        // Both guards must pass. The surface must exist so it can be handed to the controller, and
        // a pending error makes this call report the error again instead of retrying.
        if (isSurfaceReady() && !checkCameraError()) {
            if (cameraController.isOpen()) {
                Log.d(TAG, "openCamera: camera is opening 相机已经打开");
                return;
            }
            try {
                cameraController.setCameraId(cameraId);
                // 如果在竖屏模式下，设置屏幕旋转90度。
                int orientationDegree = 0;
                // In portrait the controller gets 90 degrees together with the scale type, and in
                // landscape it gets 0.
                if (portraitMode) {
                    orientationDegree = 90;
                }
                cameraController.setScaleType(scaleType, orientationDegree);
                // Uses the parameter, not the previewCallback field, so the callback passed to
                // this call is the one the controller receives.
                cameraController.setPreviewCallback(previewCallback);
                cameraController.setSurfaceTexture(this.getSurfaceTexture());
                ViewGroup.LayoutParams layoutParams = cameraController.getPreviewLayoutParams(portraitMode);
                // Replaces this view's layout params with the size the controller computes for the
                // preview, overriding whatever size the layout gave it.
                setLayoutParams(layoutParams);

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the configuration steps lands here. Setting the flag and
                // calling checkCameraError at once reports the failure to the listener with true,
                // and the success notification below is skipped.
                cameraError = true;
                checkCameraError();
                return;
            }
            if (cameraStateListener != null) {
                cameraStateListener.onStateChanged(false);
            }
            Log.d(TAG, "openCamera: 相机打开完成");
        }
    }

    private boolean checkCameraError() {
        // Calls the listener every time it runs while the flag is set, so repeated openCamera
        // calls after a failure produce repeated error notifications.
        if (cameraError) {
            if (cameraStateListener != null) {
                cameraStateListener.onStateChanged(true);
            }
            Log.e(TAG, "openCamera: error");
        }
        return cameraError;
    }

    public CameraStateListener getCameraStateChangedListener() {
        return cameraStateListener;
    }

    public void setCameraStateChangedListener(CameraStateListener cameraStateListener) {
        this.cameraStateListener = cameraStateListener;
    }

    public void setFocusMode(String focusMode) {
        cameraController.setFocusMode(focusMode);
    }

    public boolean isSurfaceReady() {
        if (!surfaceReady) {
            Log.e(TAG, "checkSurfaceState: surface null 无法打开相机");
        }
        return surfaceReady;
    }

    /**
     * 释放相机资源
     */
    public void releaseCamera() {
        this.setVisibility(INVISIBLE);
        Log.d(TAG, "realseCamera: 准备关闭相机");
        // The flag is cleared before the open check, so even when the controller is already closed
        // the next openCamera can try again.
        cameraError = false;
        if (cameraController.isOpen()) {
            cameraController.release();
            if (cameraStateListener != null) {
                // Fires only when the controller was open; releasing an already closed camera just
                // logs.
                cameraStateListener.onCameraReleased();
            }
            Log.d(TAG, "realseCamera: 相机成功关闭");
        } else {
            Log.d(TAG, "realseCamera: 相机已关闭");
        }
    }

    /**
     * 获取相机预览朝向
     */
    public int getDisplayRotation(Activity activity) {
        return cameraController.getDisplayRotation(activity);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        Log.d(TAG, "onSurfaceTextureAvailable: ");
        // Marking the surface ready must come before openCamera, whose first guard reads this
        // flag.
        this.surfaceReady = true;
        if (previewCallback != null) {
            openCamera(previewCallback);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        Log.d(TAG, "onSurfaceTextureSizeChanged: ");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureDestroyed: ");
        // The camera is released while the surface still exists. Returning true lets TextureView
        // release the SurfaceTexture itself.
        releaseCamera();
        this.surfaceReady = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onShutter() {

    }


    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        camera.startPreview();
        PictureListener listener = pictureListener;
        pictureListener = null;
        if (listener != null) {
            listener.onPictureData(data);
        }
    }


    /**
     * 相机打开关闭监听
     */
    public interface CameraStateListener {

        /**
         * true 相机打开发生异常， false 相机打开完成
         */
        void onStateChanged(boolean error);

        /**
         * 相机已释放
         */
        void onCameraReleased();
    }

    /**
     * 相机拍照返回数据
     */
    public interface PictureListener {

        void onPictureData(byte[] data);

    }

}
