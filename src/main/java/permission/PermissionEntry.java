package permission;

import android.content.pm.PackageInfo;

/**
 * A uses-permission entry of the app's manifest: its name, its flags (neverForLocation) and the
 * highest SDK it is declared for (Integer.MAX_VALUE when the entry sets none).
 */
public final class PermissionEntry {
    /** The usesPermissionFlags="neverForLocation" bit. */
    public static final int NEVER_FOR_LOCATION_FLAG = PackageInfo.REQUESTED_PERMISSION_NEVER_FOR_LOCATION;

    public final String name;
    public final int flags;
    public final int maxSdkVersion;

    public PermissionEntry(String name, int flags, int maxSdkVersion) {
        this.name = name;
        this.flags = flags;
        this.maxSdkVersion = maxSdkVersion;
    }
}
