/*
 * Controls dialing for BindSuccessActivity. With CALL_PHONE already held it dials at once.
 * Otherwise it asks the system, going through the activity's rationale method when one is due.
 * When the system replies, it sends a grant to the dial method and a refusal to the
 * never-ask-again or denied handler.
 */
package com.zaltaren.mobile.ui.mine.binding;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BindSuccessActivityPermissionsDispatcher {
    /**
     * The result switch reacts only to this code and ignores every other.
     */
    private static final int REQUEST_DOACACHENEEDSPERMISSION = 5;
    private static final String[] PERMISSION_DOACACHENEEDSPERMISSION = new String[] {Manifest.permission.CALL_PHONE};
    private BindSuccessActivityPermissionsDispatcher() {
    }
    static void doACacheNeedsPermissionWithCheck(BindSuccessActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
            target.doACacheNeedsPermission();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
                target.ACacheShowRationale(new DoACacheNeedsPermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION , REQUEST_DOACACHENEEDSPERMISSION);
            }
        }
    }
    static void onRequestPermissionsResult(BindSuccessActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOACACHENEEDSPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.doACacheNeedsPermission();
                } else {
                    // A refusal with no rationale left to show is treated as "never ask again";
                    // one that still has a rationale counts as a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
                        target.ACacheOnNeverAskAgain();
                    } else {
                        target.ACacheOnPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Holds the activity only weakly, so a pending rationale request does not keep it alive;
     * proceed and cancel do nothing once it has been collected.
     */
    private static final class DoACacheNeedsPermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<BindSuccessActivity> weakTarget;
        private DoACacheNeedsPermissionPermissionRequest(BindSuccessActivity target) {
            this.weakTarget = new WeakReference<BindSuccessActivity>(target);
        }
        @Override
        public void proceed() {
            BindSuccessActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION, REQUEST_DOACACHENEEDSPERMISSION);
        }
        @Override
        public void cancel() {
            BindSuccessActivity target = weakTarget.get();
            if (target == null) return;
            target.ACacheOnPermissionDenied();
        }
    }
}
