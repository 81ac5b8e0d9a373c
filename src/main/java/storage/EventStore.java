package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.google.android.datatransport.runtime.Encoding;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import java.util.ArrayList;

import clock.TimeSource;

/**
 * The app's SQLite event store for transport events: tables events, event_payloads,
 * event_metadata, transport_contexts, log_event_dropped and global_log_event_state. Work on it
 * runs in database transactions, which also serve as its critical sections.
 */
public final class EventStore implements SynchronizationGuard {

    /** Encoding of stored payloads whose payload_encoding is NULL. */
    public static final Encoding defaultEncoding = Encoding.of("proto");

    private final SQLiteOpenHelper openHelper;
    public final TimeSource clock;
    public final StoreConfig config;
    public final Factory<String> packageNameProvider;

    public EventStore(SQLiteOpenHelper openHelper, TimeSource clock, StoreConfig config,
                      Factory<String> packageNameProvider) {
        this.openHelper = openHelper;
        this.clock = clock;
        this.config = config;
        this.packageNameProvider = packageNameProvider;
    }

    public SQLiteDatabase database() {
        return openHelper.getWritableDatabase();
    }

    /** Runs function on the database inside one transaction; it commits only when no exception is thrown. */
    public <T> T runInTransaction(DbFunction<? super SQLiteDatabase, T> function) {
        SQLiteDatabase database = database();
        database.beginTransaction();
        try {
            T result = function.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public <T> T runCriticalSection(CriticalSection<T> criticalSection) {
        SQLiteDatabase database = database();
        database.beginTransaction();
        try {
            T result = criticalSection.execute();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /** The _id of the transport_contexts row for this destination, or null when it has none. */
    public static Long findTransportContextId(SQLiteDatabase database, TransportContext destination) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(destination.getBackendName());
        args.add(String.valueOf(PriorityMapping.toInt(destination.getPriority())));
        if (destination.getExtras() != null) {
            selection.append(" and extras = ?");
            args.add(Base64.encodeToString(destination.getExtras(), 0));
        } else {
            selection.append(" and extras is null");
        }
        Cursor cursor = database.query("transport_contexts", new String[]{"_id"}, selection.toString(),
                args.toArray(new String[0]), null, null, null);
        return tryWithCursor(cursor, new DbFunction<Cursor, Long>() {
            @Override
            public Long apply(Cursor rows) {
                if (!rows.moveToNext()) {
                    return null;
                }
                return rows.getLong(0);
            }
        });
    }

    /** Gives cursor to function and closes it afterwards, also when function throws. */
    public static <T> T tryWithCursor(Cursor cursor, DbFunction<Cursor, T> function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
