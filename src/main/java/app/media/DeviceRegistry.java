/*
 * Looks up, once per cursor, the index of every column a video row is read from, so rows can then
 * be read by index without searching column names. Every lookup except duration uses
 * getColumnIndexOrThrow, so a cursor missing any other column fails here with
 * IllegalArgumentException.
 */
package app.media;

import android.database.Cursor;
import android.os.Build;

/**
 * Column indexes of a MediaStore video cursor, looked up once before the rows are read.
 * durationIndex is -1 when the cursor has no duration column.
 */
public final class DeviceRegistry {
    public final int idIndex;
    public final int nameIndex;
    public final int dataIndex;
    public final int pathIndex;
    public final int createTimeIndex;
    public final int widthIndex;
    public final int heightIndex;
    public final int durationIndex;
    public final int sizeIndex;

    public DeviceRegistry(Cursor cursor) {
        idIndex = cursor.getColumnIndexOrThrow("_id");
        nameIndex = cursor.getColumnIndexOrThrow("_display_name");
        dataIndex = cursor.getColumnIndexOrThrow("_data");
        // From API 29 the folder comes from relative_path; below that pathIndex equals dataIndex,
        // so both read the full _data path.
        pathIndex = Build.VERSION.SDK_INT >= 29 ? cursor.getColumnIndexOrThrow("relative_path") : dataIndex;
        createTimeIndex = cursor.getColumnIndexOrThrow("date_added");
        widthIndex = cursor.getColumnIndexOrThrow("width");
        heightIndex = cursor.getColumnIndexOrThrow("height");
        // getColumnIndex returns -1 instead of throwing, the only lookup here that tolerates a
        // missing column.
        durationIndex = cursor.getColumnIndex("duration");
        sizeIndex = cursor.getColumnIndexOrThrow("_size");
    }

    @Override
    public String toString() {
        return "DeviceRegistry{id=" + idIndex + ", name=" + nameIndex + ", data=" + dataIndex
                + ", path=" + pathIndex + ", createTime=" + createTimeIndex + ", width=" + widthIndex
                + ", height=" + heightIndex + ", duration=" + durationIndex + ", size=" + sizeIndex + "}";
    }
}
