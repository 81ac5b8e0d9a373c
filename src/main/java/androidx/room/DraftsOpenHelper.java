package androidx.room;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import app.draft.schema.DraftSchemaValidator;

/**
 * Open helper of the drafts database (version 1, one table). It creates the drafts table, checks
 * the table against the schema that DraftSchemaValidator.validateDrafts expects, and on open
 * hands the database to the RoomDatabase held by the validator (kind 7).
 */
public final class DraftsOpenHelper extends RoomOpenHelper {

    public static final String CREATE_DRAFTS = "CREATE TABLE IF NOT EXISTS `drafts` (`mid` INTEGER NOT NULL, `patternType` TEXT NOT NULL, `title` TEXT, `createTimestamp` INTEGER NOT NULL, `modifiedTimestamp` INTEGER NOT NULL, `templatePath` TEXT, PRIMARY KEY(`mid`))";

    /** MD5 of CREATE_DRAFTS; Room stores it in room_master_table and compares it on open. */
    public static final String IDENTITY_HASH = "45c96dbc70b944f9110f3d0c3790f12e";

    public DraftsOpenHelper(DatabaseConfiguration config, DraftSchemaValidator schema) {
        super(config, new DraftsDelegate((RoomDatabase) schema.payload), IDENTITY_HASH, IDENTITY_HASH);
    }

    static final class DraftsDelegate extends RoomOpenHelper.Delegate {

        final RoomDatabase database;

        DraftsDelegate(RoomDatabase database) {
            super(1);
            this.database = database;
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase db) {
            db.execSQL(CREATE_DRAFTS);
            db.execSQL(RoomMasterTable.CREATE_QUERY);
            db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `drafts`");
        }

        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            if (database.mCallbacks != null) {
                for (RoomDatabase.Callback callback : database.mCallbacks) {
                    callback.onCreate(db);
                }
            }
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            database.mDatabase = db;
            database.internalInitInvalidationTracker(db);
            if (database.mCallbacks != null) {
                for (RoomDatabase.Callback callback : database.mCallbacks) {
                    callback.onOpen(db);
                }
            }
        }

        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            return DraftSchemaValidator.validateDrafts((FrameworkSQLiteDatabase) db);
        }
    }
}
