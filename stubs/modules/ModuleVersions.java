// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package modules;

import android.content.Context;

/**
 * Reports the versions of a loadable module: the one bundled locally and the one available
 * remotely; 0 means none.
 */
public interface ModuleVersions {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
}
