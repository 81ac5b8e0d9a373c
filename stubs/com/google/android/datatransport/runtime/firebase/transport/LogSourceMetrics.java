package com.google.android.datatransport.runtime.firebase.transport;

import java.util.List;

/**
 * Stands in for transport-runtime's LogSourceMetrics (not in this build): the dropped-event counts
 * of one log source.
 */
public final class LogSourceMetrics {
    public final String logSource;
    public final List<?> logEventDropped;

    public LogSourceMetrics(String logSource, List<?> logEventDropped) {
        this.logSource = logSource;
        this.logEventDropped = logEventDropped;
    }
}
