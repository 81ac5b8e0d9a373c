package permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import compat.PermissionCompat;

import java.util.ArrayList;

/**
 * Headless fragment that asks the system for a set of runtime permissions on behalf of an
 * activity and hands the answer to the request's interceptor: the granted ones, the denied ones
 * (with whether the system will ask again), then the end of the request. It removes itself once
 * the answer is in.
 */
public final class PermissionRequester extends Fragment {
    private static final String TAG = "PermissionRequester";
    private static final int REQUEST_CODE = 0x5E7;

    private ArrayList<String> permissions;
    private PermissionInterceptor interceptor;
    private PermissionCallback callback;
    private boolean requested;

    public static void request(Activity activity, ArrayList<String> permissions,
                               PermissionInterceptor interceptor, PermissionCallback callback) {
        PermissionRequester fragment = new PermissionRequester();
        fragment.permissions = permissions;
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested) {
            return;
        }
        requested = true;
        // A fragment the system re-created after the process died has lost its request, so it
        // only takes itself away.
        if (permissions == null || interceptor == null) {
            detach();
            return;
        }
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissions == null) {
            return;
        }
        Activity activity = getActivity();
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(names[i]);
            } else {
                denied.add(names[i]);
            }
        }
        // An empty answer means the request was interrupted; nothing is reported as granted.
        if (names.length == 0) {
            denied.addAll(permissions);
        }
        if (activity != null) {
            if (denied.isEmpty()) {
                interceptor.onGranted(activity, permissions, granted, true, callback);
            } else {
                boolean doNotAskAgain = names.length > 0 && isDoNotAskAgain(activity, denied);
                interceptor.onDenied(activity, permissions, denied, doNotAskAgain, callback);
                if (!granted.isEmpty()) {
                    interceptor.onGranted(activity, permissions, granted, false, callback);
                }
            }
            interceptor.finishRequest();
        }
        detach();
    }

    /**
     * True when the system will not show its prompt again for one of the denied permissions, so
     * only the app's settings screen can grant it.
     */
    private static boolean isDoNotAskAgain(Activity activity, ArrayList<String> denied) {
        for (String permission : denied) {
            if (PermissionCompat.isRefused(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private void detach() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
