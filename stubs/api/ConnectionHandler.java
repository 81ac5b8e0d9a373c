// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Told when a Google Play services client could not connect to its service, with the result that
 * says why.
 */
public interface ConnectionHandler {
    void onConnectionFailed(ConnectionResult result);
}
