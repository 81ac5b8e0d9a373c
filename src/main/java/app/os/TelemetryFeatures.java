package app.os;

import com.google.android.gms.common.Feature;

/**
 * The Play services feature the client telemetry service must offer: CLIENT_TELEMETRY, version 1.
 */
public final class TelemetryFeatures {

    public static final Feature FEATURE = new Feature("CLIENT_TELEMETRY", 1L);

    /** What TelemetryClient requires of the bound service. */
    public static final Feature[] FEATURES = {FEATURE};

    private TelemetryFeatures() {
    }
}
