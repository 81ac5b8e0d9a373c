// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package service;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * Releases the service bindings that ConnectionSupervisor made.
 */
public final class ConnectionTracker {

    public void unbind(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            // not bound any more
        }
    }
}
