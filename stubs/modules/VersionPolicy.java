// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package modules;

import android.content.Context;

import selection.SelectionResult;

/**
 * Chooses between the local and the remote version of a loadable module.
 */
public interface VersionPolicy {
    /** Compares the versions that versions reports for moduleId and picks one. */
    SelectionResult selectModule(Context context, String moduleId, ModuleVersions versions);
}
