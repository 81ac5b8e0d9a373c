package permission;

import android.content.pm.PackageManager;

/**
 * The checker the permission requests use: a runtime grant, asked of the system.
 */
public final class PermissionDelegates {
    public static final PermissionChecker checker = (context, permission) ->
            PermissionUtils.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

    private PermissionDelegates() {
    }
}
