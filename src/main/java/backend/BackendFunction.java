package backend;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;

import storage.DbFunction;

/**
 * Cursor step of the event store. Kind 10: joins the "bytes" chunks of a payload, in the
 * cursor's order (sequence_num), back into one array.
 */
public final class BackendFunction implements DbFunction<Cursor, Object> {
    public final int kind;

    public BackendFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Cursor cursor) {
        if (kind != 10) {
            throw new IllegalStateException("Unknown BackendFunction kind " + kind);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (cursor.moveToNext()) {
            byte[] chunk = cursor.getBlob(0);
            out.write(chunk, 0, chunk.length);
        }
        return out.toByteArray();
    }
}
