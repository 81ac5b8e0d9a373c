package common;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * Cursor helpers for hand-written Room queries.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    /**
     * Index of the named column, also found when the cursor reports it with backticks; throws
     * IllegalArgumentException when the cursor has no such column.
     */
    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
