/*
 * Room database base class with one abstract accessor for the draft DAO.
 */
package com.velronor.moment.draft.repository

import androidx.room.RoomDatabase
import app.drafts.DraftDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun draftDao(): DraftDao?
}
