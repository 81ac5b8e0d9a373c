/*
 * Room compiles the statement from createQuery and calls bind for each entity, filling the six
 * placeholders in column order. The nullable text columns patternType, title and templatePath get
 * bindNull when the getter returns null, while mid and both timestamps are bound as longs. The
 * pattern type goes through dao.patternTypeToString, so the DAO given to the constructor is needed
 * for every insert.
 */
package app.drafts;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import draftentity.DraftEntity;

/**
 * Inserts draft rows into the `drafts` table, replacing a row with the same mid. The pattern type
 * is stored by the owning DAO's enum-to-name conversion.
 */
public final class DraftInsertionAdapter extends EntityInsertionAdapter<DraftEntity> {

    private final DraftDaoImpl dao;

    public DraftInsertionAdapter(DraftDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `drafts` (`mid`,`patternType`,`title`,`createTimestamp`,"
                + "`modifiedTimestamp`,`templatePath`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, DraftEntity entity) {
        // Indexes are 1-based and follow the column list in createQuery; reordering one requires
        // reordering the other.
        statement.bindLong(1, entity.getMid());
        if (entity.getPatternType() == null) {
            statement.bindNull(2);
        } else {
            // Stored as the enum name, which DraftDaoImpl.stringToPatternType maps back when
            // reading.
            statement.bindString(2, dao.patternTypeToString(entity.getPatternType()));
        }
        if (entity.getTitle() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getTitle());
        }
        statement.bindLong(4, entity.getCreateTimestamp());
        statement.bindLong(5, entity.getModifiedTimestamp());
        if (entity.getTemplatePath() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getTemplatePath());
        }
    }
}
