// Stand-in for XXPermissions (not on Maven Central): the answer to XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the granted ones
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the denied ones
     * @param never       true when the platform will no longer ask for any of them
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
