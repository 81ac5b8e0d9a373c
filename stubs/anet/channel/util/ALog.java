package anet.channel.util;

import android.util.Log;

/**
 * Stand-in for the network SDK's logger: a tag, a message, the request's sequence number (may be
 * null) and key/value pairs appended to the line. A Throwable among the pairs is logged with its
 * stack trace.
 */
public final class ALog {
    private ALog() {
    }

    public static void e(String tag, String msg, String seq, Object... kvs) {
        Log.e(tag, format(msg, seq, kvs), findThrowable(kvs));
    }

    public static void i(String tag, String msg, String seq, Object... kvs) {
        Log.i(tag, format(msg, seq, kvs), findThrowable(kvs));
    }

    private static String format(String msg, String seq, Object... kvs) {
        StringBuilder line = new StringBuilder();
        if (seq != null) {
            line.append('[').append(seq).append("] ");
        }
        line.append(msg);
        if (kvs != null) {
            int i = 0;
            while (i < kvs.length) {
                Object key = kvs[i];
                if (key instanceof Throwable) {
                    i++;
                    continue;
                }
                Object value = i + 1 < kvs.length ? kvs[i + 1] : null;
                line.append(' ').append(key).append('=').append(value);
                i += 2;
            }
        }
        return line.toString();
    }

    private static Throwable findThrowable(Object... kvs) {
        if (kvs != null) {
            for (Object kv : kvs) {
                if (kv instanceof Throwable) {
                    return (Throwable) kv;
                }
            }
        }
        return null;
    }
}
