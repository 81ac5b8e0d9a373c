package permission;

import android.content.Context;

/**
 * Tells whether the app holds a permission.
 */
public interface PermissionChecker {
    boolean isGranted(Context context, String permission);
}
