/*
 * Gates two actions of CommunityRepairsActivty behind runtime permissions. doACacheNeedsPermission
 * needs camera and read-storage, and doVoiceNeedsPermission needs audio plus read and write
 * storage. Each ...WithCheck call runs its action at once if every permission is granted.
 * Otherwise it either hands the activity a rationale request object or asks the system directly.
 * The activity must forward its permission results to onRequestPermissionsResult, where request
 * codes 1 and 2 choose which action runs or which denial callback fires.
 */
package com.zaltaren.mobile.ui.community.repairs;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CommunityRepairsActivtyPermissionsDispatcher {
  /**
   * The two request codes differ so each result can be routed back to the permission set that
   * asked for it.
   */
  private static final int REQUEST_DOACACHENEEDSPERMISSION = 1;

  private static final String[] PERMISSION_DOACACHENEEDSPERMISSION = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};

  private static final int REQUEST_DOVOICENEEDSPERMISSION = 2;

  private static final String[] PERMISSION_DOVOICENEEDSPERMISSION = new String[] {"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Not instantiable: all entry points are static and take the activity as a parameter.
   */
  private CommunityRepairsActivtyPermissionsDispatcher() {
  }

  static void doACacheNeedsPermissionWithCheck(CommunityRepairsActivty target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
      target.doACacheNeedsPermission();
    } else {
      // When a rationale is due, the activity decides, calling proceed or cancel on the request
      // object.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
        target.ACacheShowRationale(new DoACacheNeedsPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION, REQUEST_DOACACHENEEDSPERMISSION);
      }
    }
  }


  private static final class DoACacheNeedsPermissionPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep the activity alive. Once the activity is
     * collected, proceed and cancel do nothing.
     */
    private final WeakReference<CommunityRepairsActivty> weakTarget;

    private DoACacheNeedsPermissionPermissionRequest(CommunityRepairsActivty target) {
      this.weakTarget = new WeakReference<CommunityRepairsActivty>(target);
    }

    @Override
    public void proceed() {
      CommunityRepairsActivty target = weakTarget.get();
      if (target == null) return;
      // Repeats the same request with the same code, so the answer comes back through
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION, REQUEST_DOACACHENEEDSPERMISSION);
    }

    @Override
    public void cancel() {
      CommunityRepairsActivty target = weakTarget.get();
      if (target == null) return;
      // Cancelling the rationale is reported as an ordinary denial, not as never-ask-again.
      target.ACacheOnPermissionDenied();
    }
  }

  static void doVoiceNeedsPermissionWithCheck(CommunityRepairsActivty target) {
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

  static void onRequestPermissionsResult(CommunityRepairsActivty target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOACACHENEEDSPERMISSION:
      // Only grant results that verifyPermissions accepts run the action.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.doACacheNeedsPermission();
      } else {
        // After a denial, a false rationale flag means the system will not prompt again, so the
        // never-ask-again callback fires. Otherwise the plain denial callback fires.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
          target.ACacheOnNeverAskAgain();
        } else {
          target.ACacheOnPermissionDenied();
        }
      }
      break;
      case REQUEST_DOVOICENEEDSPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.doVoiceNeedsPermission();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOVOICENEEDSPERMISSION)) {
          target.VoiceOnNeverAskAgain();
        } else {
          target.VoiceOnPermissionDenied();
        }
      }
      break;
      // Other request codes are ignored, so the activity can pass along results from unrelated
      // requests.
      default:
      break;
    }
  }

  private static final class DoVoiceNeedsPermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<CommunityRepairsActivty> weakTarget;

    private DoVoiceNeedsPermissionPermissionRequest(CommunityRepairsActivty target) {
      this.weakTarget = new WeakReference<CommunityRepairsActivty>(target);
    }

    @Override
    public void proceed() {
      CommunityRepairsActivty target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOVOICENEEDSPERMISSION, REQUEST_DOVOICENEEDSPERMISSION);
    }

    @Override
    public void cancel() {
      CommunityRepairsActivty target = weakTarget.get();
      if (target == null) return;
      // As with the camera set, cancelling reports an ordinary voice denial.
      target.VoiceOnPermissionDenied();
    }
  }
}
