/*
 * Reads the drafts table through the generated DraftDaoImpl's database with a raw Room query and
 * maps each column by name into a DraftEntity. When that read comes back empty, it inserts sample
 * rows through the DAO's insertion adapter instead.
 */
package com.velronor.moudle.camera.activity

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import com.velronor.moment.draft.repository.AppDatabase
import com.velronor.moudle.camera.bean.PatternType
import common.CursorUtils
import app.drafts.DraftDao
import app.drafts.DraftDaoImpl
import draftentity.DraftEntity
import java.util.ArrayList
import java.util.Objects

/**
 * Reads every draft and returns them. If the table has none, it seeds ten sample drafts (and
 * returns none), then closes the database.
 */
class LoadDraftsAction(private val dao: DraftDao, private val db: AppDatabase) {
    suspend operator fun invoke(): List<DraftEntity> {
        // The cast needs the generated implementation, so any other DraftDao throws
        // ClassCastException.
        val daoImpl = dao as DraftDaoImpl
        val query = RoomSQLiteQuery.acquire("SELECT * FROM drafts", 0)
        // Room throws here if a suspending transaction is in progress, because this read blocks
        // the calling thread.
        daoImpl.database.assertNotSuspendingTransaction()
        val cursor: Cursor = daoImpl.database.query(query, null)
        val result: ArrayList<DraftEntity> = try {
            // getColumnIndexOrThrow throws for a missing column. The finally block still closes
            // the cursor and releases the query.
            val midIndex = CursorUtils.getColumnIndexOrThrow(cursor, "mid")
            val patternTypeIndex = CursorUtils.getColumnIndexOrThrow(cursor, "patternType")
            val titleIndex = CursorUtils.getColumnIndexOrThrow(cursor, "title")
            val createTimestampIndex = CursorUtils.getColumnIndexOrThrow(cursor, "createTimestamp")
            val modifiedTimestampIndex = CursorUtils.getColumnIndexOrThrow(cursor, "modifiedTimestamp")
            val templatePathIndex = CursorUtils.getColumnIndexOrThrow(cursor, "templatePath")
            // Capacity is presized to the cursor's row count.
            val list = ArrayList<DraftEntity>(cursor.count)
            while (cursor.moveToNext()) {
                // mid, patternType and both timestamps are read as non-null. Only title and
                // templatePath are checked with isNull and may be null.
                list.add(
                    DraftEntity(
                        cursor.getInt(midIndex),
                        DraftDaoImpl.stringToPatternType(cursor.getString(patternTypeIndex)),
                        if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex),
                        cursor.getLong(createTimestampIndex),
                        cursor.getLong(modifiedTimestampIndex),
                        if (cursor.isNull(templatePathIndex)) null else cursor.getString(templatePathIndex)
                    )
                )
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        if (result.isEmpty()) {
            // Seed sample drafts when the table is empty
            for (i in 0..9) {
                result.toString()
                // Index i picks a PatternType constant by ordinal, so the enum needs at least ten
                // constants or this throws ArrayIndexOutOfBoundsException. The title is test- plus
                // i, for example test-3 when i is 3, and both timestamps are the current time.
                val entities = arrayOf(DraftEntity(
                    i, PatternType.values()[i], "test-$i",
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    "233"
                ))
                daoImpl.database.assertNotSuspendingTransaction()
                // Each sample row gets its own transaction. endTransaction commits only if
                // setTransactionSuccessful ran, so a failed insert rolls back just that row.
                daoImpl.database.beginTransaction()
                try {
                    daoImpl.insertionAdapter.insert(entities)
                    daoImpl.database.setTransactionSuccessful()
                } finally {
                    daoImpl.database.endTransaction()
                }
            }
        } else {
            result.forEach {
                Objects.toString(it)
            }
        }
        // Runs on both paths, after either reading or seeding.
        db.close()
        return result
    }
}
