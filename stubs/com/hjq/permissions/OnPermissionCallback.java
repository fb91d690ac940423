package com.hjq.permissions;

import java.util.List;

/**
 * Replacement for XXPermissions' result callback (not served): onGranted() gets the granted
 * permissions and whether all were granted, onDenied() the denied ones and whether any was denied
 * for good.
 */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
