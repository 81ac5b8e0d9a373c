package compat;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Permission state of an activity beyond granted or not.
 */
public final class PermissionCompat {

    private PermissionCompat() {
    }

    /**
     * True when permission is not granted and the system would no longer show its request for it
     * (the user refused it for good), so only the app's settings page can grant it.
     */
    public static boolean isRefused(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                && !activity.shouldShowRequestPermissionRationale(permission);
    }
}
