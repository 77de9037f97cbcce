/*
 * Routes the CALL_PHONE request for ExclusiveManageActivity to its annotated methods.
 * doACacheNeedsPermissionWithCheck either dials at once or requests the permission, possibly
 * through the rationale request. onRequestPermissionsResult then sorts the answer into granted,
 * denied, or never ask again.
 */
package com.zaltaren.mobile.ui.mine.binding;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ExclusiveManageActivityPermissionsDispatcher {
  /**
   * Request code that ties the permission result back to this dispatcher; other codes are ignored.
   */
  private static final int REQUEST_DOACACHENEEDSPERMISSION = 6;

  private static final String[] PERMISSION_DOACACHENEEDSPERMISSION = new String[] {"android.permission.CALL_PHONE"};

  private ExclusiveManageActivityPermissionsDispatcher() {
  }

  static void doACacheNeedsPermissionWithCheck(ExclusiveManageActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
      target.doACacheNeedsPermission();
    } else {
      // When a rationale is due, the activity receives a request object and decides whether to
      // proceed.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
        target.ACacheShowRationale(new DoACacheNeedsPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION, REQUEST_DOACACHENEEDSPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(ExclusiveManageActivity target, int requestCode,
       int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOACACHENEEDSPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.doACacheNeedsPermission();
      } else {
        // A refusal with no rationale due counts as never ask again; otherwise it is treated as an
        // ordinary denial.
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
   * Holds the activity only weakly, so a pending request does not keep a destroyed activity alive.
   */
  private static final class DoACacheNeedsPermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<ExclusiveManageActivity> weakTarget;

    private DoACacheNeedsPermissionPermissionRequest(ExclusiveManageActivity target) {
      this.weakTarget = new WeakReference<ExclusiveManageActivity>(target);
    }

    @Override
    public void proceed() {
      ExclusiveManageActivity target = weakTarget.get();
      // Does nothing once the activity has been collected.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION, REQUEST_DOACACHENEEDSPERMISSION);
    }

    @Override
    public void cancel() {
      ExclusiveManageActivity target = weakTarget.get();
      if (target == null) return;
      target.ACacheOnPermissionDenied();
    }
  }
}
