package anet.channel.util;

import android.util.Log;

/**
 * Log of the network layer: each line carries the request's sequence number when there is one.
 */
public class ALog {

    public static void e(String tag, String message, String seq) {
        Log.e(tag, format(message, seq));
    }

    public static void i(String tag, String message, String seq) {
        Log.i(tag, format(message, seq));
    }

    private static String format(String message, String seq) {
        return seq == null ? message : "[seq:" + seq + "]" + message;
    }
}
