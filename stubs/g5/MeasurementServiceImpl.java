// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzq;

/**
 * The measurement service's side of the calls apps make: it hands them to its engine.
 */
public final class MeasurementServiceImpl {

    public final MeasurementEngine engine;

    public MeasurementServiceImpl(MeasurementEngine engine) {
        this.engine = engine;
    }

    /** Logs event for the app. */
    public void logEvent(zzau event, zzq appInfo) {
        engine.checkOnWorker();
        engine.storeEvent(event, appInfo.l);
    }
}
