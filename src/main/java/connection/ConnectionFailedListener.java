package connection;

import com.google.android.gms.common.ConnectionResult;

/**
 * Told when connecting to a service failed, with the reason.
 */
public interface ConnectionFailedListener {
    void onConnectionFailed(ConnectionResult connectionResult);
}
