package connection;

import com.google.android.gms.common.ConnectionResult;

/**
 * Told the outcome of connecting to a service: SUCCESS or the reason it failed.
 */
public interface ConnectionCallback {
    void onConnectionResult(ConnectionResult connectionResult);
}
