/*
 * Callback pair that reports whether a requested permission was granted or denied.
 */
package com.jaltevio.lcc.camera.permissions;

public interface PermissionResultCallback {
    void onGranted();
    void onDenied();
}
