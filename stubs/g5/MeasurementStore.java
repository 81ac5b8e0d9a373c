// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The measurement database: default event parameters, user attributes, conditional properties
 * and the raw events of each app, with the runtime and the engine that writes here. Work on it
 * runs on the measurement worker (checkOnWorkerThread()) and only while it is open (checkOpen()).
 */
public final class MeasurementStore extends SQLiteOpenHelper {

    public final MeasurementRuntime runtime;
    public final MeasurementEngine engine;

    private volatile boolean closed;

    MeasurementStore(Context context, MeasurementRuntime runtime, MeasurementEngine engine) {
        super(context, "google_app_measurement.db", null, 1);
        this.runtime = runtime;
        this.engine = engine;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS default_event_params (app_id TEXT NOT NULL, parameters BLOB NOT NULL, PRIMARY KEY (app_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_attributes (app_id TEXT NOT NULL, name TEXT NOT NULL, value TEXT, set_timestamp INTEGER NOT NULL, PRIMARY KEY (app_id, name))");
        db.execSQL("CREATE TABLE IF NOT EXISTS conditional_properties (app_id TEXT NOT NULL, name TEXT NOT NULL, value TEXT, PRIMARY KEY (app_id, name))");
        db.execSQL("CREATE TABLE IF NOT EXISTS raw_events (app_id TEXT, name TEXT NOT NULL, origin TEXT, timestamp INTEGER NOT NULL, parameters BLOB NOT NULL)");
    }

    /** The data is only a local record, so an unknown older layout is dropped and recreated. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS default_event_params");
        db.execSQL("DROP TABLE IF EXISTS user_attributes");
        db.execSQL("DROP TABLE IF EXISTS conditional_properties");
        db.execSQL("DROP TABLE IF EXISTS raw_events");
        onCreate(db);
    }

    @Override
    public synchronized void close() {
        closed = true;
        super.close();
    }

    public void checkOnWorkerThread() {
        runtime.worker.checkOnWorkerThread();
    }

    public void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    void putUserAttribute(String appId, String name, Object value, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", name);
        values.put("value", String.valueOf(value));
        values.put("set_timestamp", timestamp);
        getDatabase().insertWithOnConflict("user_attributes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void deleteUserAttribute(String appId, String name) {
        getDatabase().delete("user_attributes", "app_id=? and name=?", new String[]{appId, name});
    }

    void putConditionalProperty(String appId, String name, Object value) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", name);
        values.put("value", value == null ? null : String.valueOf(value));
        getDatabase().insertWithOnConflict("conditional_properties", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void deleteConditionalProperty(String appId, String name) {
        getDatabase().delete("conditional_properties", "app_id=? and name=?", new String[]{appId, name});
    }

    long insertRawEvent(String appId, String name, String origin, long timestamp, byte[] parameters) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", name);
        values.put("origin", origin);
        values.put("timestamp", timestamp);
        values.put("parameters", parameters);
        return getDatabase().insert("raw_events", null, values);
    }
}
