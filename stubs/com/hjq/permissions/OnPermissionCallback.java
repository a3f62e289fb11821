// Stand-in for XXPermissions (com.github.getActivity:XXPermissions), which Maven Central does not serve.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Called with the granted permissions; all is true when none was denied.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Called with the denied permissions; never is true when the system will not ask again.
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
