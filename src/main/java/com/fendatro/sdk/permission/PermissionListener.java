/*
 * Callback interface; PermissionManager calls onAllPermissionGranted once nothing required is
 * missing.
 */
package com.fendatro.sdk.permission;

/**
 * 所需权限全部授予后回调
 */
public interface PermissionListener {
    void onAllPermissionGranted();
}
