/*
 * Runtime permission flow for screens. requestPermission asks the system only for permissions not
 * yet granted and remembers the request code. The result callback then calls permissionSuccess
 * when every permission was granted, or shows the settings prompt when any was refused. Subclasses
 * override permissionSuccess to start the feature that needs the permissions.
 */
package com.zaltaren.mobile;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 需要运行时权限的页面：全部授权后回调 permissionSuccess，被拒绝时引导去设置里打开
 */
public class MPermissionsActivity extends BaseActivity {
    //经 requestPermission 发出、尚未回复的请求码
    private final Set<Integer> ownRequests = new HashSet<Integer>();

    public void requestPermission(String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            // Permissions already granted are dropped, so the system dialog lists only the missing
            // ones.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Nothing is missing, so success is reported at once, synchronously, with no system
            // dialog.
            permissionSuccess(requestCode);
        } else {
            ownRequests.add(requestCode);
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Result codes that did not come through requestPermission are ignored here. remove also
        // clears the code, so a second result for the same code is ignored too.
        if (!ownRequests.remove(requestCode)) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showPermissionSettings();
                return;
            }
        }
        // An empty result array counts as neither success nor refusal, so nothing is called.
        if (grantResults.length > 0) {
            permissionSuccess(requestCode);
        }
    }

    //全部权限已获取
    public void permissionSuccess(int requestCode) {
    }
}
