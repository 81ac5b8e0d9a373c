package permission;

/**
 * The callback type that the obfuscated permission interceptors (com.google.common.base.MultiListener)
 * take: the same granted/denied results as PermissionCallback, so it can be handed to
 * PermissionRequester as one.
 */
public interface PermissionResultCallback extends PermissionCallback {
}
