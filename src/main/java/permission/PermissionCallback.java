package permission;

import java.util.List;

/**
 * Result of a runtime permission request: the granted permissions (allGranted when that is all of
 * them) and the denied ones (doNotAskAgain when the system will not ask again, so only the
 * settings screen can grant them).
 */
public interface PermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
