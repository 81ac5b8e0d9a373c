package app.drafts;

import androidx.room.RoomDatabase;

import com.velronor.moudle.camera.bean.PatternType;

/**
 * DraftDao for the `drafts` table. The database sets its fields right after building it: the
 * database itself, the statement that inserts draft rows and the one that deletes a row by mid.
 */
public final class DraftDaoImpl implements DraftDao {

    public RoomDatabase database;
    public DraftInsertionAdapter insertionAdapter;
    public DraftDeleteQuery usersDeletionAdapter;

    /** The name stored in the patternType column for a pattern type. */
    String patternTypeToString(PatternType type) {
        return type.name();
    }

    /**
     * Maps a stored patternType column back to its constant; a null column gives null and an
     * unknown name throws IllegalArgumentException.
     */
    public static PatternType stringToPatternType(String value) {
        if (value == null) {
            return null;
        }
        for (PatternType type : PatternType.values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + value);
    }
}
