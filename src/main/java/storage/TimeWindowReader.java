package storage;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;

/**
 * Reads the metrics time window from global_log_event_state: from the last metrics upload
 * (first column of the first row) to now. Kind 1 is the only kind.
 */
public final class TimeWindowReader implements DbFunction<Cursor, TimeWindow> {
    public final int kind;
    private final long now;

    public TimeWindowReader(int kind, long now) {
        this.kind = kind;
        this.now = now;
    }

    @Override
    public TimeWindow apply(Cursor cursor) {
        if (kind != 1) {
            throw new IllegalStateException("Unknown TimeWindowReader kind " + kind);
        }
        cursor.moveToNext();
        return new TimeWindow(cursor.getLong(0), now);
    }
}
