// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package modules;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Looks up the versions of a loadable module: the local one from the module descriptor class
 * bundled in the app, the remote one from the module provider of the Google Play services
 * package. Each lookup gives 0 when the module is not available there.
 */
public final class ModuleLoader {

    private static final String TAG = "ModuleLoader";

    private ModuleLoader() {
    }

    /**
     * MODULE_VERSION of com.google.android.gms.dynamite.descriptors.[moduleId].ModuleDescriptor;
     * 0 when the class is absent or its MODULE_ID names another module.
     */
    public static int queryLocalVersion(Context context, String moduleId) {
        try {
            Class<?> descriptor = context.getApplicationContext().getClassLoader()
                    .loadClass("com.google.android.gms.dynamite.descriptors." + moduleId + ".ModuleDescriptor");
            Field idField = descriptor.getDeclaredField("MODULE_ID");
            Field versionField = descriptor.getDeclaredField("MODULE_VERSION");
            Object id = idField.get(null);
            if (!moduleId.equals(id)) {
                Log.e(TAG, "Module descriptor id '" + id + "' didn't match expected id '" + moduleId + "'");
                return 0;
            }
            return versionField.getInt(null);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "Local module descriptor class for " + moduleId + " not found.");
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "Failed to load module descriptor class: " + e.getMessage());
            return 0;
        }
    }

    /**
     * The version the module provider reports in the first column of its answer; forceStaging
     * asks for the staging version. 0 when the provider is missing or has no answer.
     */
    public static int queryRemoteVersion(Context context, String moduleId, boolean forceStaging) {
        Uri uri = Uri.parse("content://com.google.android.gms.chimera/"
                + (forceStaging ? "api_force_staging" : "api") + "/" + Uri.encode(moduleId));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                Log.w(TAG, "Failed to retrieve remote module version.");
                return 0;
            }
            return cursor.getInt(0);
        } catch (Exception e) {
            Log.w(TAG, "Failed to retrieve remote module version: " + e.getMessage());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
