package measurement;

import analytics.MeasurementManager;

import com.google.android.gms.measurement.internal.zzq;

/**
 * Stand-in for the analytics SDK's connection to its measurement service (the SDK reports to its
 * vendor's servers, which cannot be reached here). service stays null, as no measurement service
 * is bound; tasks meant for the service run on the measurement worker, where they find no service
 * and answer their callers with empty results.
 */
public final class EventManager {

    /** The measurement runtime this connection belongs to. */
    public final Object runtime;
    /** The connected service; null while none is bound. */
    public EventBundler service;

    public EventManager(MeasurementManager runtime) {
        this.runtime = runtime;
    }

    /** Throws when called on the main thread: service calls block. */
    public void checkOnWorkerThread() {
        ((MeasurementManager) runtime).executor.checkNotMainThread();
    }

    /** Throws when the runtime was not created. */
    public void checkInitialized() {
        MeasurementManager.ensureInitialized(runtime);
    }

    /** The app's identity for service calls: its package name; no measurement app id is set. */
    public zzq getAppInfo(boolean withGmpAppId) {
        return new zzq(((MeasurementManager) runtime).context.getPackageName(), null);
    }

    /** Runs task for the service on the measurement worker. */
    public void runOnService(Runnable task) {
        ((MeasurementManager) runtime).executor.post(task);
    }

    /** Called after a service call succeeded. */
    public void onServiceCallDone() {
        android.util.Log.d("EventManager", "measurement service call done");
    }
}
