// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;

import java.util.Collections;
import java.util.Set;

import api.ConnectionHandler;
import app.core2.ConnectionListener;
import app.wrapper.DelegateHolder;
import connection.ConnectionCallback;
import connection.ConnectionFailedListener;

/**
 * Client of a Google Play services API served by a bound service (the services SDK's binder
 * client, copied into the app with its telemetry API). {@link #connect()} binds the service that
 * answers {@link #getStartServiceAction()} in the Play services package; once bound, the binding
 * result goes to the progress callback, which on success requests the service: the binder is
 * wrapped in the API's interface and the connection listener is told. A failed binding reaches
 * the failure listener. Callbacks run on the looper given at construction.
 */
public abstract class ServiceClient {
    public static final String SERVICES_PACKAGE = "com.google.android.gms";
    /** ConnectionResult codes: bound, and no such service on the phone. */
    private static final int SUCCESS = 0;
    private static final int SERVICE_MISSING = 1;
    /** Suspension cause when the service process went away. */
    private static final int CAUSE_SERVICE_DISCONNECTED = 1;

    public final Context context;
    public final Handler handler;
    public final int serviceId;
    public final ConnectionSettings settings;
    public final ConnectionListener connectionListener;
    public final ConnectionFailedListener failedListener;
    public final ConnectionCallback progressCallback;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            handler.post(() -> {
                binder = service;
                progressCallback.onConnectionResult(new ConnectionResult(SUCCESS));
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            handler.post(() -> {
                binder = null;
                serviceInterface = null;
                if (connectionListener != null) {
                    connectionListener.onConnectionSuspended(CAUSE_SERVICE_DISCONNECTED);
                }
            });
        }
    };
    private IBinder binder;
    private IInterface serviceInterface;
    private boolean bound;

    protected ServiceClient(Context context, Looper looper, int serviceId, ConnectionSettings settings,
                            ConnectionListener connectionListener, ConnectionHandler failedListener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.serviceId = serviceId;
        this.settings = settings;
        this.connectionListener = connectionListener;
        this.failedListener = failedListener == null ? null : new DelegateHolder(failedListener, 12);
        this.progressCallback = new DelegateHolder(this, 13);
    }

    /** Lowest Play services version that serves this API. */
    public abstract int getMinApkVersion();

    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract Feature[] getRequiredFeatures();

    /** Extra arguments sent with the service request; also handed to the connection listener. */
    public abstract Bundle buildExtraArgs();

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public abstract boolean requiresGooglePlayServices();

    public void connect() {
        if (bound) {
            return;
        }
        Intent intent = new Intent(getStartServiceAction()).setPackage(SERVICES_PACKAGE);
        bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            handler.post(() -> progressCallback.onConnectionResult(new ConnectionResult(SERVICE_MISSING)));
        }
    }

    /** The scopes the client asks for; none when it has no settings. */
    public Set getScopes() {
        return settings == null ? Collections.emptySet() : settings.getAllRequestedScopes();
    }

    /**
     * Asks the bound service for the API (account is the account to act for, null for none):
     * its binder becomes the API interface and the connection listener is told.
     */
    public void requestService(Object account, Set scopes) {
        if (binder == null) {
            return;
        }
        serviceInterface = createServiceInterface(binder);
        if (connectionListener != null) {
            connectionListener.onConnected(buildExtraArgs());
        }
    }

    /** The API interface of the connected service. */
    public IInterface getService() {
        if (serviceInterface == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return serviceInterface;
    }
}
