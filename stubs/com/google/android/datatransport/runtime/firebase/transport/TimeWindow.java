package com.google.android.datatransport.runtime.firebase.transport;

/**
 * Stands in for transport-runtime's TimeWindow (not in this build): the start and end, in
 * milliseconds, of the period client metrics cover.
 */
public final class TimeWindow {
    public final long startMs;
    public final long endMs;

    public TimeWindow(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
