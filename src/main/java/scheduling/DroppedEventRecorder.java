/*
 * Records dropped events as one step of database work. apply first checks whether a row already
 * exists for the log source and reason, then either inserts that row or adds to its count.
 * CursorCallback runs it through EventStore.runInTransaction, so the check and the write share one
 * transaction.
 */
package scheduling;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import storage.DbFunction;

/**
 * Adds count dropped events for one log source and reason to log_event_dropped: a new row when
 * the pair is not there yet, else its events_dropped_count grows by count.
 */
public final class DroppedEventRecorder implements DbFunction<SQLiteDatabase, Object> {
    private final long count;
    private final String logSource;
    private final LogEventDropped.Reason reason;

    public DroppedEventRecorder(long count, String logSource, LogEventDropped.Reason reason) {
        this.count = count;
        this.logSource = logSource;
        this.reason = reason;
    }

    @Override
    public Object apply(SQLiteDatabase database) {
        // The reason is matched and stored by its number. It is passed as a string here because
        // rawQuery binds only string arguments.
        String[] args = {logSource, Integer.toString(reason.getNumber())};
        boolean exists;
        Cursor cursor = database.rawQuery(
                "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
        try {
            // Only whether any row matches is needed, and the cursor is closed even when counting
            // throws.
            exists = cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
        if (!exists) {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", reason.getNumber());
            // For count 3 on a new pair, the row starts at 3. A later call with count 2 makes it 5
            // through the update below.
            values.put("events_dropped_count", count);
            database.insert("log_event_dropped", null, values);
        } else {
            database.execSQL(
                    "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ?"
                            + " WHERE log_source = ? AND reason = ?",
                    new Object[]{count, logSource, reason.getNumber()});
        }
        return null;
    }
}
