// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import egl.MessageHandler;

/**
 * Keeps one shared binding per ServiceKey. Its handler (egl.MessageHandler kind 1) takes message 0
 * to unbind an idle connection and message 1 when a bind times out; both lock on connections.
 */
public final class ConnectionSupervisor {
    public final Context context;
    public final HashMap<ServiceKey, ConnectionState> connections = new HashMap<>();
    public final Handler handler;
    public final ConnectionTracker tracker = new ConnectionTracker();

    public ConnectionSupervisor(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper(), new MessageHandler(this));
    }
}
