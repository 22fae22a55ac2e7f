/*
 * Callback pair reporting, per request code, which permissions were granted and which were denied.
 */
package com.cn.calterex.permissiontools.callback;

import java.util.List;

public interface PermissionCallback {
    void onPermissionsGranted(int requestCode, List<String> perms);
    void onPermissionsDenied(int requestCode, List<String> perms);
}
