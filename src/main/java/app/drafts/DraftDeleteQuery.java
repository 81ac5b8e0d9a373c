/*
 * Reusable Room statement that deletes every row of the drafts table whose mid column equals the
 * one bound argument.
 */
package app.drafts;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DraftDeleteQuery extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM `drafts` WHERE `mid` = ?";
    }

    public DraftDeleteQuery(RoomDatabase database) {
        super(database);
    }
}
