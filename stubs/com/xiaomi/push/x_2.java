package com.xiaomi.push;

import java.io.Closeable;

/**
 * Stand-in for the Mi Push SDK's I/O helper (the SDK is a vendor push service and cannot run
 * here).
 */
public final class x_2 {
    private x_2() {
    }

    /** Closes the stream, ignoring null and any error while closing. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
