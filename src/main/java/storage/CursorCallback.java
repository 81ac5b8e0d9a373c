package storage;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import scheduling.DroppedEventRecorder;

/**
 * Walks a cursor for the event store. Kind 2: each row is (count, transport_name) of events that
 * reached the retry limit; each is recorded as MAX_RETRIES_REACHED drops for that name.
 */
public final class CursorCallback implements DbFunction<Cursor, Object> {
    private final EventStore store;
    public final int kind;

    public CursorCallback(EventStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object apply(Cursor cursor) {
        if (kind != 2) {
            throw new IllegalStateException("Unknown CursorCallback kind " + kind);
        }
        while (cursor.moveToNext()) {
            long count = cursor.getInt(0);
            String transportName = cursor.getString(1);
            store.runInTransaction(new DroppedEventRecorder(count, transportName,
                    LogEventDropped.Reason.MAX_RETRIES_REACHED));
        }
        return null;
    }
}
