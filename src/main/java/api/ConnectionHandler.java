package api;

import com.google.android.gms.common.ConnectionResult;

/**
 * Told when a Google Play services client could not connect to its service, with the result that
 * says why.
 */
public interface ConnectionHandler {
    void onConnectionFailed(ConnectionResult result);
}
