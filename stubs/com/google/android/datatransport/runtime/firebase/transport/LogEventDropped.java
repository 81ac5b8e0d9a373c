package com.google.android.datatransport.runtime.firebase.transport;

/**
 * Stands in for transport-runtime's LogEventDropped (not in this build): how many events of one
 * log source were dropped, and why.
 */
public final class LogEventDropped {
    public final long eventsDroppedCount;
    public final Reason reason;

    public LogEventDropped(long eventsDroppedCount, Reason reason) {
        this.eventsDroppedCount = eventsDroppedCount;
        this.reason = reason;
    }

    /** Why events were dropped, with the number stored for it in the event database. */
    public enum Reason {
        REASON_UNKNOWN(0),
        MESSAGE_TOO_OLD(1),
        CACHE_FULL(2),
        PAYLOAD_TOO_BIG(3),
        MAX_RETRIES_REACHED(4),
        INVALID_PAYLOD(5),
        SERVER_ERROR(6);

        private final int number;

        Reason(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }
}
