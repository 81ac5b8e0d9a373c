package permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import manifest.UsesSdkInfo;

/**
 * Helpers of the runtime-permission requester: comparing permission names, checking a grant or an
 * app-op, and finding a settings screen to send the user to.
 */
public final class PermissionUtils {

    /** Results and follow-up requests are posted here. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PermissionUtils() {
    }

    public static boolean equalsPermission(String permission, String other) {
        return permission != null && permission.equals(other);
    }

    public static boolean containsPermission(List<String> permissions, String permission) {
        if (permissions == null) {
            return false;
        }
        for (String item : permissions) {
            if (equalsPermission(item, permission)) {
                return true;
            }
        }
        return false;
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Whether the app-op is allowed for this app. The op is looked up by its AppOpsManager field
     * name, falling back to opCode on systems without that field; a system that cannot answer
     * counts as allowed.
     */
    public static boolean checkOp(Context context, int opCode, String opName) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return true;
        }
        int op = opCode;
        try {
            op = (Integer) AppOpsManager.class.getDeclaredField(opName).get(null);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // the vendor field is absent; opCode stands
        }
        try {
            Method checkOpNoThrow = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) checkOpNoThrow.invoke(appOps, op, context.getApplicationInfo().uid,
                    context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return true;
        }
    }

    /** "package:" + the app's package, the data of the app-details settings screen. */
    public static Uri getPackageUri(Context context) {
        return Uri.parse("package:" + context.getPackageName());
    }

    /** Whether some activity can handle the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * The app's manifest as the system installed it: a_5 the application entry, b the activities, c
     * the services, o the uses-permission entries and I the uses-sdk entry. Null when the package
     * manager cannot tell. The manifest's maxSdkVersion of a permission is not kept by the system,
     * so every entry has none.
     */
    public static androidx.appcompat.widget.SlotRecord parseManifest(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
        androidx.appcompat.widget.SlotRecord manifest = new androidx.appcompat.widget.SlotRecord(1);
        boolean legacyStorage = android.os.Build.VERSION.SDK_INT >= 29
                && info.applicationInfo.hasRequestedLegacyExternalStorage();
        manifest.a_5 = new androidx.room.ManifestApplication(legacyStorage);
        List<ActivityEntry> activities = new ArrayList<>();
        if (info.activities != null) {
            for (ActivityInfo activity : info.activities) {
                // 0x400000 is ActivityInfo.FLAG_SUPPORTS_PICTURE_IN_PICTURE, which the SDK hides.
                activities.add(new ActivityEntry(activity.name, (activity.flags & 0x400000) != 0));
            }
        }
        manifest.b = activities;
        List<ServiceEntry> services = new ArrayList<>();
        if (info.services != null) {
            for (ServiceInfo service : info.services) {
                services.add(new ServiceEntry(service.name, service.permission));
            }
        }
        manifest.c = services;
        List<PermissionEntry> permissions = new ArrayList<>();
        if (info.requestedPermissions != null) {
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                int flags = info.requestedPermissionsFlags != null ? info.requestedPermissionsFlags[i] : 0;
                permissions.add(new PermissionEntry(info.requestedPermissions[i], flags, Integer.MAX_VALUE));
            }
        }
        manifest.o = permissions;
        manifest.I = new UsesSdkInfo(info.applicationInfo.minSdkVersion);
        return manifest;
    }
}
