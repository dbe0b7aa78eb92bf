package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the permission helper's callback.
 */
public interface OnPermissionCallback {

    /** Permissions granted; all is set when every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Permissions denied; never is set when the system will not ask again (settings needed). */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
