/*
 * Resolves the column indices of a photo media cursor once, so each row can be read by index
 * without looking columns up by name.
 */
package app.gallery2;

import android.database.Cursor;
import android.os.Build;

import math.StringUtils;

public final class PhotoCursorReader {
    public int idIndex = -1;
    public int nameIndex = -1;
    public int pathIndex = -1;
    public int sizeIndex = -1;
    public int createTimeIndex = -1;
    public int modTimeIndex = -1;
    public int widthIndex = -1;
    public int heightIndex = -1;
    public int orientationIndex = -1;
    public int dataIndex = -1;

    /**
     * Each getColumnIndexOrThrow throws IllegalArgumentException when its column is absent, so the
     * cursor's projection must include every column read here, orientation and _size among them,
     * as the one from queryPhotos does.
     */
    public PhotoCursorReader(Cursor cursor) {
        this.idIndex = cursor.getColumnIndexOrThrow("_id");
        this.nameIndex = cursor.getColumnIndexOrThrow("_display_name");
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
        this.dataIndex = columnIndexOrThrow;
        // Before API 29 there is no relative_path column, so the path index reuses _data and the
        // path is read from the full data column.
        this.pathIndex = Build.VERSION.SDK_INT >= 29 ? cursor.getColumnIndexOrThrow("relative_path") : columnIndexOrThrow;
        this.sizeIndex = cursor.getColumnIndexOrThrow("_size");
        this.createTimeIndex = cursor.getColumnIndexOrThrow("date_added");
        this.modTimeIndex = cursor.getColumnIndexOrThrow("date_modified");
        this.widthIndex = cursor.getColumnIndexOrThrow("width");
        this.heightIndex = cursor.getColumnIndexOrThrow("height");
        this.orientationIndex = cursor.getColumnIndexOrThrow("orientation");
    }

    /**
     * Reports the resolved indices in one line for logging.
     */
    public final String toString() {
        StringBuilder m = new StringBuilder("PhotoCursorReader{idIndex=");
        m.append(this.idIndex);
        m.append(", nameIndex=");
        m.append(this.nameIndex);
        m.append(", pathIndex=");
        m.append(this.pathIndex);
        m.append(", sizeIndex=");
        m.append(this.sizeIndex);
        m.append(", createTimeIndex=");
        m.append(this.createTimeIndex);
        m.append(", modTimeIndex=");
        m.append(this.modTimeIndex);
        m.append(", widthIndex=");
        m.append(this.widthIndex);
        m.append(", heightIndex=");
        m.append(this.heightIndex);
        m.append(", orientationIndex=");
        return StringUtils.finishBuilder(m, this.orientationIndex, '}');
    }
}
