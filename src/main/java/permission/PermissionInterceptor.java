package permission;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Steps of a runtime-permission request that an app can take over: starting the request, and
 * passing the granted and the refused permissions on to the request's callback.
 */
public interface PermissionInterceptor {

    /** Starts asking the user for the permissions. */
    void launchRequest(Activity activity, ArrayList<String> permissions, PermissionCallback callback);

    /** Passes the granted permissions on; allGranted tells whether every one asked for was granted. */
    default void onGranted(Activity activity, ArrayList<String> allPermissions, ArrayList<String> grantedPermissions,
                           boolean allGranted, PermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(grantedPermissions, allGranted);
        }
    }

    /** Passes the refused permissions on; doNotAskAgain tells whether the user blocked asking again. */
    default void onDenied(Activity activity, ArrayList<String> allPermissions, ArrayList<String> deniedPermissions,
                          boolean doNotAskAgain, PermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
    }

    /** The request is over; an interceptor that showed something for it can take it away here. */
    default void finishRequest() {
    }
}
