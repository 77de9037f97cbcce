/*
 * Permission result callbacks: one with no arguments and two that take lists of permission names.
 */
package com.zaltaren.mobile.myinterface;

import java.util.List;

public interface PermissionListener {

    void onGranted();

    void onGranted(List<String> grantedPermission);

    void onDenied(List<String> deniedPermission);

}
