/*
 * A service client for the client telemetry service. It supplies the interface descriptor and
 * start action used to reach the service, requires Google Play services, and reports the telemetry
 * features as required. It passes 270 and its callbacks to ServiceClient and keeps the options so
 * their API name can be sent as an extra argument.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import api.ApiClient;

import app.core2.ConnectionListener;
import api.ConnectionHandler;
import app.os.TelemetryFeatures;

import app.service.ConnectionSettings;
import app.service.ServiceClient;
import app.service.TelemetryOptions;

public final class TelemetryClient extends ServiceClient implements ApiClient {

    public final TelemetryOptions options;

    public TelemetryClient(Context context,
                           Looper looper,
                           ConnectionSettings connectionCallbacks,
                           TelemetryOptions options,
                           ConnectionListener connectionListener,
                           ConnectionHandler failedListener) {
        super(context, looper, 270, connectionCallbacks, connectionListener, failedListener);
        this.options = options;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        TelemetryServiceProxy proxy;

        // A null binder gives a null interface. A local interface of the proxy type is reused as
        // is, and any other binder is wrapped in a new proxy under the same descriptor.
        if (iBinder == null) {
            proxy = null;
        } else {
            IInterface i = iBinder.queryLocalInterface(getServiceDescriptor());
            if (i instanceof TelemetryServiceProxy) {
                proxy = (TelemetryServiceProxy) i;
            } else {
                proxy = new TelemetryServiceProxy(iBinder, getServiceDescriptor(), 0);
            }
        }

        return proxy;
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return TelemetryFeatures.FEATURES;
    }

    @Override
    public final Bundle buildExtraArgs() {
        TelemetryOptions i = options;

        Bundle bundle = new Bundle();
        String name = i.apiName;

        // The name is stored under key "api" only when set, so null options give an empty bundle.
        if (name != null) {
            bundle.putString("api", name);
        }

        return (Bundle) bundle;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean requiresGooglePlayServices() {
        return true;
    }
}
