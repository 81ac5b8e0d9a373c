package com.google.android.gms.measurement.internal;

import analytics.MeasurementManager;

/**
 * Stand-in for the analytics SDK's measurement service entry point (the SDK reports to its
 * vendor's servers, which cannot be reached here): runtime holds the runtime its calls act on.
 */
public final class AppMeasurementDynamiteService {

    public final MeasurementManager runtime;

    public AppMeasurementDynamiteService(MeasurementManager runtime) {
        this.runtime = runtime;
    }
}
