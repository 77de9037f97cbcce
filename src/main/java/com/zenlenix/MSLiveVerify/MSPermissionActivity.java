package com.zenlenix.MSLiveVerify;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请权限的Activity
 */

public class MSPermissionActivity extends Activity {

    private MSLiveVerifyManager manager;
    private static final String KEY_REQUEST_PERMISSION = "key_request_permission";
    private static final int CODE_REQUEST_PERMISSIONS = 0x55; //申请权限的请求码

    public static void start(Context context, String[] permission) {
        Intent intent = new Intent(context, MSPermissionActivity.class);
        intent.putExtra(KEY_REQUEST_PERMISSION, permission);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = MSLiveVerifyManager.getInstance();
        boolean isRequest = initPermission();
        // When nothing is missing, the waiter is released here. Otherwise that happens in
        // onRequestPermissionsResult.
        if (!isRequest) {
            manager.hasPermission = true;
            // This is the monitor the init worker waits on. Notifying here lets it proceed when no
            // request was needed.
            synchronized (MSLiveVerifyManager.class) {
                MSLiveVerifyManager.class.notifyAll();
            }
            finish();
        }
    }

    /**
     * 初始化权限
     *
     * @return true = 需要申请所需权限, false = 已获得该权限
     */
    private boolean initPermission() {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= 23) {
            String[] dangerousPermission = getDeniedPermissions(this);
            // Only denied permissions are requested. An empty array means all are already granted.
            if (dangerousPermission.length > 0) {
                requestPermissions(dangerousPermission, CODE_REQUEST_PERMISSIONS);
                return true;
            }
        }

        return false;
    }

    /**
     * 返回需要申请的权限
     *
     * @param activity Activity
     * @return 需要申请的权限
     */
    @TargetApi(23)
    public String[] getDeniedPermissions(Activity activity) {

        // 乘放未授权的权限
        List<String> requests = new ArrayList<>();
        //从intent拿到需要申请的权限
        Intent intent = getIntent();
        // start always puts this extra, so the activity must be opened through start.
        String[] permissions = intent.getStringArrayExtra(KEY_REQUEST_PERMISSION);
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                requests.add(permission);
            }
        }
        String[] dangerousPermission = new String[requests.size()];
        for (int i = 0; i < requests.size(); i++) {
            dangerousPermission[i] = requests.get(i);
        }

        return dangerousPermission;
    }

    /**
     * 申请权限的返回的回调
     *
     * @param requestCode  请求码
     * @param permissions     权限名称
     * @param grantResults 申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CODE_REQUEST_PERMISSIONS: {
                boolean isSuccess = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        isSuccess = false;
                    }
                }
                // A single denial fails the whole request. An empty grantResults array makes
                // isSuccess false. The flag is written before notifyAll so the woken worker reads
                // it.
                manager.hasPermission = isSuccess;
                synchronized (MSLiveVerifyManager.class) {
                    // isRequesting is cleared under the lock before the notify, so a worker that
                    // has not reached wait yet sees that the request has ended.
                    manager.isRequesting = false;
                    MSLiveVerifyManager.class.notifyAll();
                }
                finish();
                break;
            }
        }
    }

}
