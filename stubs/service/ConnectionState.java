// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;

/**
 * One binding of ConnectionSupervisor and the client connections sharing it. state is 1 while
 * connected, 2 when unbound or disconnected and 3 while the bind is pending. Callbacks are passed
 * on to every client.
 */
public final class ConnectionState implements ServiceConnection {
    public final ConnectionSupervisor supervisor;
    public final ServiceKey key;
    public final HashMap<ServiceConnection, ServiceConnection> clients = new HashMap<>();
    public int state = 2;
    public boolean bound;
    public IBinder binder;
    public ComponentName componentName;

    public ConnectionState(ConnectionSupervisor supervisor, ServiceKey key) {
        this.supervisor = supervisor;
        this.key = key;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (supervisor.connections) {
            // The pending bind timeout (message 1) no longer applies.
            supervisor.handler.removeMessages(1, key);
            binder = service;
            componentName = name;
            for (ServiceConnection client : clients.values()) {
                client.onServiceConnected(name, service);
            }
            state = 1;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (supervisor.connections) {
            supervisor.handler.removeMessages(1, key);
            binder = null;
            componentName = name;
            for (ServiceConnection client : clients.values()) {
                client.onServiceDisconnected(name);
            }
            state = 2;
        }
    }
}
