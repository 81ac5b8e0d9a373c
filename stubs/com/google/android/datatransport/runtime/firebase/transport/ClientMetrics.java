package com.google.android.datatransport.runtime.firebase.transport;

import java.util.List;

/**
 * Stands in for transport-runtime's ClientMetrics (not in this build): the time window, the
 * per-source drop counts, the global metrics and the app's namespace reported together.
 */
public final class ClientMetrics {
    public final TimeWindow window;
    public final List<?> logSourceMetrics;
    public final GlobalMetrics globalMetrics;
    public final String appNamespace;

    public ClientMetrics(TimeWindow window, List<?> logSourceMetrics, GlobalMetrics globalMetrics, String appNamespace) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.appNamespace = appNamespace;
    }
}
