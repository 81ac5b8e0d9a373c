package com.xiaomi.push;

import java.io.Closeable;

/**
 * Stand-in for the Mi Push SDK's I/O helper (the SDK is a vendor push service and cannot run
 * here).
 */
public final class IOUtils {
    private IOUtils() {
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
