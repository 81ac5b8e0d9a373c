// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.os.Handler;
import android.os.Looper;

/**
 * Client of the measurement service: runtime the runtime, boundService the bound service (null
 * while not connected). markActive() marks activity; a minute without any drops the binding.
 */
public final class MeasurementServiceClient {

    private static final long IDLE_DISCONNECT_MS = 60_000L;

    public final MeasurementRuntime runtime;
    public IMeasurementService boundService;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable disconnect = new Runnable() {
        @Override
        public void run() {
            if (boundService != null) {
                runtime.logger.verbose.log("Inactivity, disconnecting from the service");
                boundService = null;
            }
        }
    };

    public MeasurementServiceClient(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    public void markActive() {
        handler.removeCallbacks(disconnect);
        handler.postDelayed(disconnect, IDLE_DISCONNECT_MS);
    }
}
