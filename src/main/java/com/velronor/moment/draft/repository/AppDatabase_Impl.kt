/*
 * Room database implementation backed by a single drafts table. The open helper is built with a
 * DraftSchemaValidator and wrapped by the configured SQLite helper factory. The invalidation
 * tracker watches only drafts. One DraftDaoImpl is created lazily and shared by all callers.
 */
package com.velronor.moment.draft.repository

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.DraftsOpenHelper
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.drafts.DraftDaoImpl
import app.draft.schema.DraftSchemaValidator
import app.drafts.DraftDao
import app.drafts.DraftDeleteQuery
import app.drafts.DraftInsertionAdapter

class AppDatabase_Impl : AppDatabase() {
    /**
     * Volatile makes a DAO published by one thread visible to the unlocked fast path in draftDao
     * on other threads.
     */
    @Volatile
    private var draftDaoImpl: DraftDaoImpl? = null

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val open = DraftsOpenHelper(config, DraftSchemaValidator(this))
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration(config.context, config.name, open)
        )
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty, so no shadow tables or views are tracked, only drafts.
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, shadowTablesMap, viewTables, "drafts")
    }

    override fun clearAllTables() {
        // Room forbids this call on the main thread, so callers must use a background thread.
        super.assertNotMainThread()
        val database = openHelper.writableDatabase
        try {
            // If setTransactionSuccessful is not reached, endTransaction in the finally block
            // rolls the delete back and the table keeps its rows.
            beginTransaction()
            database.execSQL("DELETE FROM `drafts`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val hash = HashMap<Class<*>, List<Class<*>>>()
        // The draft DAO is registered as needing no type converters.
        hash[DraftDao::class.java] = emptyList()
        return hash
    }

    override fun getAutoMigrations(map: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        // No auto-migrations exist, so the spec map is ignored.
        return ArrayList()
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    // 双重检查加锁, 延迟创建 DAO
    override fun draftDao(): DraftDao {
        // Fast path, which returns the cached DAO without locking once it has been created.
        val cached = draftDaoImpl
        if (cached != null) return cached
        synchronized(this) {
            // The field is checked again under the lock so that two racing threads cannot each
            // build a DAO.
            if (draftDaoImpl == null) {
                val objDraftDao = DraftDaoImpl()
                // The database and both adapters are wired before the object is published to the
                // field, so the fast path never sees a half-built DAO.
                objDraftDao.database = this
                objDraftDao.insertionAdapter = DraftInsertionAdapter(objDraftDao, this)
                objDraftDao.usersDeletionAdapter = DraftDeleteQuery(this)
                draftDaoImpl = objDraftDao
            }
            return draftDaoImpl!!
        }
    }
}
