package com.google.android.gms.measurement.internal;

import analytics.MeasurementManager;

/**
 * Stand-in for the analytics SDK's measurement service entry point (the SDK reports to its
 * vendor's servers, which cannot be reached here): a holds the runtime its calls act on.
 */
public final class AppMeasurementDynamiteService {

    public final MeasurementManager a;

    public AppMeasurementDynamiteService(MeasurementManager runtime) {
        this.a = runtime;
    }
}
