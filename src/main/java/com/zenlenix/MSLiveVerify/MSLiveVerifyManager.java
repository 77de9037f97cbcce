/*
 * Process-wide singleton that gates face verification behind an asynchronous licensing step. init
 * marks that initialization was requested, then runs a task that checks runtime permissions,
 * performs licensing, stores the outcome and reports it through CallBack. On API 23 and above, the
 * permission check may block on the MSLiveVerifyManager.class monitor until MSPermissionActivity
 * writes hasPermission and isRequesting and calls notifyAll. startLiveVerify calls checkState,
 * which throws unless init has both been called and succeeded, then launches FaceVerifyActivity,
 * so requestPerimission, init and startLiveVerify are meant to run in that order.
 */
package com.zenlenix.MSLiveVerify;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

import com.megvii.a.b;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.zenlenix.MSLiveVerify.common.util.DeviceInfo;
import com.zenlenix.MSLiveVerify.common.util.FileManager;
import com.zenlenix.MSLiveVerify.common.util.TaskExecutor;
import com.zenlenix.MSLiveVerify.verify.FaceVerifyActivity;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * 人脸识别模块 管理类
 */

public class MSLiveVerifyManager {

    /**
     * Created lazily by getInstance; all callers, including MSPermissionActivity, share this one
     * instance.
     */
    private static MSLiveVerifyManager sInstance;
    private static final String TAG = "MSLiveVerifyManager";
    /**
     * 如果不需要检测的权限，可以自行删除
     */
    private static final String[] PERMISSIONS_DANGEROUS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,};

    // 是否完成初始化
    private boolean mIsWarrantySuccess = false;
    // 是否需要获取授权
    private boolean mHasWarranty = false;
    // 权限状态
    boolean hasPermission = false;
    /**
     * Package-private so MSPermissionActivity can write both flags; isRequesting marks a
     * permission request in flight that checkPermission should wait for.
     */
    boolean isRequesting = false;

    // 错误提示信息
    private static final String ERROR_NERVER_WARRANTY = "在启动人脸识别之前，必须先执行MSLiveVerifyManager.init()";
    private static final String ERROR_WARRNTY_FAIL = "认证失败，请检查是否已授予相关权限以及网络连接";

    /**
     * 单例
     */
    public static MSLiveVerifyManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the check inside the
        // lock stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (MSLiveVerifyManager.class) {
                if (sInstance == null) {
                    sInstance = new MSLiveVerifyManager();
                }
            }
        }
        return sInstance;
    }

    private MSLiveVerifyManager() {
    }

    /**
     * 认证接口
     */
    public interface CallBack {
        void onSuccess();

        void onFail();
    }

    /**
     * 异步申请所需权限
     */
    public void requestPerimission(Context context) {
        // Set before the activity starts, so an init task that reaches checkPermission afterwards
        // waits for the result instead of checking hasPermission straight away.
        isRequesting = true;
        MSPermissionActivity.start(context, PERMISSIONS_DANGEROUS);
    }

    /**
     * 初始化sdk，必须在调用对应功能前先调用一次
     */
    public void init(final Context context, final CallBack callBack) {

        // An earlier success calls onSuccess right here on the caller's thread and skips
        // permission and licensing work.
        if (isInitSuccess()) {
            if (null != callBack) {
                callBack.onSuccess();
            }

            return;
        }

        // Set before the task runs, so from now on checkState reports a licensing failure rather
        // than the "call init first" error, even while the task is still running.
        mHasWarranty = true;

        // 子线程初始化
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // * 检查权限
                    checkPermission();

                    String uuid = DeviceInfo.getDeviceUuid(context);
                    b licenseManager = new b(context);
                    LivenessLicenseManager livenessLicenseManager = new LivenessLicenseManager(context);
                    licenseManager.a(livenessLicenseManager);
                    licenseManager.c(uuid);
                    // Licensing counts as successful only when b() returns a value above zero;
                    // zero or a negative value goes to warrantyFail.
                    boolean isLicenseSuccess = livenessLicenseManager.b() > 0;
                    if (isLicenseSuccess) {
                        warrantySuccess();
                    } else {
                        warrantyFail();
                    }

                } catch (Throwable e) {
                    // Every Throwable ends here, including PERMISSION_DENIED from checkPermission.
                    // It is only printed, and the caller sees nothing but onFail.
                    e.printStackTrace();
                    warrantyFail();
                }
            }

            // Both outcome helpers set the flag before invoking the callback, so a callback that
            // calls isInitSuccess sees the new state.
            private void warrantySuccess() {
                mIsWarrantySuccess = true;

                if (null != callBack) {
                    callBack.onSuccess();
                }
            }

            private void warrantyFail() {
                mIsWarrantySuccess = false;

                if (null != callBack) {
                    callBack.onFail();
                }
            }

            private void checkPermission() {
                // Below API 23 there are no runtime permission grants to check, so the whole check
                // is skipped.
                int currentApiVersion = Build.VERSION.SDK_INT;
                if (currentApiVersion >= 23) {
                    if (hasPermission) {
                        return;
                    }
                    // 判断权限
                    try {
                        // With no request in flight, hasPermission is checked at once.
                        // requestPerimission must run before init for a grant to count.
                        // 等待权限申请结果
                        synchronized (MSLiveVerifyManager.class) {
                            // The test and the wait share the monitor that MSPermissionActivity
                            // notifies on, so a notify cannot slip in between them.
                            if (isRequesting && !hasPermission) {
                                MSLiveVerifyManager.class.wait();
                            }
                        }
                        // The activity's onCreate path wakes this thread without clearing
                        // isRequesting, so it is cleared here to keep a later init from blocking.
                        isRequesting = false;
                        if (!hasPermission) {
                            throw new IllegalStateException("PERMISSION_DENIED");
                        }
                    } catch (Throwable e) {
                        // Passes the original Throwable on unchanged, including an
                        // InterruptedException from wait; the catch in run then turns it into
                        // warrantyFail.
                        throw rethrowUnchecked(e);
                    }
                }
            }

            // 不经声明地重新抛出任意异常
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // The cast to T is erased, so a checked exception is thrown without a throws
                // clause. The RuntimeException return type lets callers write throw
                // rethrowUnchecked(e).
                throw (T) thrown;
            }
        });
    }

    /**
     * 检查初始化状态
     */
    private void checkState() {
        // Checked in this order: if init was called but its task has not finished, the second
        // message is thrown, not the first.
        if (!mHasWarranty) {
            throw new IllegalStateException(ERROR_NERVER_WARRANTY);
        }
        if (!mIsWarrantySuccess) {
            throw new IllegalStateException(ERROR_WARRNTY_FAIL);
        }
    }

    /**
     * 保存图片
     */
    public String[] saveImage(Map<String, byte[]> map, Context context) {

        // A null map gives null, but an empty map gives an empty array.
        if (null == map) {
            return null;
        }

        Iterator<Map.Entry<String, byte[]>> it = map.entrySet().iterator();
        // The array is sized from the map and filled in the map's iteration order, so the order of
        // paths depends on the Map implementation passed in.
        String[] path = new String[map.size()];
        int i = 0;
        while (it.hasNext()) {
            Map.Entry<String, byte[]> entry = it.next();
            // Looked up again for each entry; the entry key and bytes are passed to
            // saveBytesToFile together with this directory.
            String faceDir = FileManager.getFaceDir(context);
            File file = FileManager.saveBytesToFile(entry.getValue(), faceDir, entry.getKey());
            path[i++] = file.getPath();
        }

        return path;
    }

    /**
     * 清除缓存
     */
    public boolean clearCache(Context context) {
        return FileManager.clearAll(context);
    }

    /**
     * 是否初始化成功
     */
    public boolean isInitSuccess() {
        // True only after the init task has finished with positive licensing; a call to init alone
        // sets just the first flag.
        return mHasWarranty && mIsWarrantySuccess;
    }

    /**
     * 开始人脸识别
     *
     * @param activity  Activity
     * @param requestCode startActivityForResult 请求代码
     * @param verifyToken 人脸识别验证Token
     */
    public void startLiveVerify(Activity activity, int requestCode, String verifyToken) {
        // Defaults allowRepeatTimes to 5.
        startLiveVerify(activity, requestCode, verifyToken, 5);
    }

    /**
     * 开始人脸识别
     *
     * @param fragment  Fragment
     * @param requestCode startActivityForResult 请求代码
     * @param verifyToken 人脸识别验证Token
     */
    public void startLiveVerify(Fragment fragment, int requestCode, String verifyToken) {
        startLiveVerify(fragment, requestCode, verifyToken, 5);
    }

    /**
     * 开始人脸识别
     *
     * @param activity  Activity
     * @param requestCode startActivityForResult 请求代码
     * @param verifyToken 人脸识别验证Token
     * @param allowRepeatTimes 允许重复次数
     */
    public void startLiveVerify(Activity activity, int requestCode, String verifyToken, int allowRepeatTimes) {
        // Throws IllegalStateException before any activity is started if init has not succeeded.
        checkState();
        FaceVerifyActivity.start(activity, requestCode, verifyToken, allowRepeatTimes);
    }

    /**
     * 开始人脸识别
     *
     * @param fragment  Fragment
     * @param requestCode startActivityForResult 请求代码
     * @param verifyToken 人脸识别验证Token
     * @param allowRepeatTimes 允许重复次数
     */
    public void startLiveVerify(Fragment fragment, int requestCode, String verifyToken, int allowRepeatTimes) {
        checkState();
        // Uses the fragment entry point so the result is delivered back to the fragment via its
        // requestCode.
        FaceVerifyActivity.startFromFragment(fragment, requestCode, verifyToken, allowRepeatTimes);
    }

}
