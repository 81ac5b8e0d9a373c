package permission;

/**
 * One {@code <uses-permission>} entry of the app's manifest: the permission name, its
 * android:maxSdkVersion (Integer.MAX_VALUE when the attribute is absent) and its
 * android:usesPermissionFlags.
 */
public final class PermissionEntry {
    /** The neverForLocation value of android:usesPermissionFlags. */
    public static final int NEVER_FOR_LOCATION_FLAG = 0x10000;

    public String name;
    public int maxSdkVersion = Integer.MAX_VALUE;
    public int flags;
}
