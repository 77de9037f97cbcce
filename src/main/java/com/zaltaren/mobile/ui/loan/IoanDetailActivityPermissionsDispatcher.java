/*
 * Gates the voice action of IoanDetailActivity behind audio recording and storage permissions.
 * doVoiceNeedsPermissionWithCheck runs the action at once when all three are held; otherwise it
 * either hands the activity a rationale request or asks the system directly. The activity must
 * forward its permission result to onRequestPermissionsResult, which matches request code 3 and
 * then runs the action, reports a permanent refusal or reports a plain denial.
 */
package com.zaltaren.mobile.ui.loan;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class IoanDetailActivityPermissionsDispatcher {
  private static final String[] PERMISSION_DOVOICENEEDSPERMISSION = new String[] {"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Request code that links the system's result callback back to this request; other codes are
   * ignored.
   */
  private static final int REQUEST_DOVOICENEEDSPERMISSION = 3;

  private IoanDetailActivityPermissionsDispatcher() {
  }

  static void doVoiceNeedsPermissionWithCheck(IoanDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOVOICENEEDSPERMISSION)) {
      target.doVoiceNeedsPermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOVOICENEEDSPERMISSION)) {
        target.VoiceShowRationale(new DoVoiceNeedsPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOVOICENEEDSPERMISSION, REQUEST_DOVOICENEEDSPERMISSION);
      }
    }
  }

  static void onRequestPermissionsResult(IoanDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOVOICENEEDSPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.doVoiceNeedsPermission();
        } else {
          // After a refusal, no rationale being due means the user chose not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOVOICENEEDSPERMISSION)) {
            target.VoiceOnNeverAskAgain();
          } else {
            target.VoiceOnPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class DoVoiceNeedsPermissionPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale request does not keep the activity alive; both actions do
     * nothing once it is gone.
     */
    private final WeakReference<IoanDetailActivity> weakTarget;

    private DoVoiceNeedsPermissionPermissionRequest(IoanDetailActivity target) {
      this.weakTarget = new WeakReference<IoanDetailActivity>(target);
    }

    @Override
    public void proceed() {
      IoanDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOVOICENEEDSPERMISSION, REQUEST_DOVOICENEEDSPERMISSION);
    }

    @Override
    public void cancel() {
      IoanDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.VoiceOnPermissionDenied();
    }
  }
}
