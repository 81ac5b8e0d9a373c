package measurement;

import android.util.Log;

import analytics.MeasurementManager;
import clock.TimeSource;

import com.google.android.gms.measurement.internal.zzau;

/**
 * Stand-in for the analytics SDK's event sink (the SDK reports to its vendor's servers, which
 * cannot be reached here): events logged to it are written to the log instead of being stored
 * for upload.
 */
public final class AppMeasurementSink {

    private final MeasurementManager runtime;

    public AppMeasurementSink(MeasurementManager runtime) {
        this.runtime = runtime;
    }

    public UploadQueue getUploadQueue() {
        return runtime.uploadQueue;
    }

    public TimeSource getClock() {
        return TimeSource.getInstance();
    }

    public void logEvent(zzau event, String appId) {
        Log.d("AppMeasurementSink", "event for " + appId + ": " + event);
    }
}
