/*
 * A binder proxy for the telemetry service that passes its three arguments straight to
 * BinderProxy.
 */
package telemetry;

import android.os.IBinder;

import app.os.BinderProxy;

public final class TelemetryServiceProxy extends BinderProxy {
    public TelemetryServiceProxy(IBinder iBinder, String name, int i) {
        super(iBinder, name, i);
    }
}
