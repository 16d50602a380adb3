/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: receives the
 * outcome of a permission request. Only onGranted must be written, so a lambda fits it.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the permissions that are granted; all is true when every asked one is. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the permissions that are still not granted. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
