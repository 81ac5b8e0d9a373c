package permission;

/**
 * Told when the user cancels a permission request, so later requests can see it was cancelled.
 */
public interface PermissionCancelListener {
    void cancelPermission();
}
