// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package availability;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Whether the phone's Google Play services are installed in at least a given version: 0 when
 * they are, 1 when they are missing, 2 when they are older.
 */
public final class ApiAvailability {

    public static final ApiAvailability instance = new ApiAvailability();

    private ApiAvailability() {
    }

    public int checkAvailability(int minVersion, Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (Exception e) {
            return 1;
        }
        return info.versionCode < minVersion ? 2 : 0;
    }
}
