// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package dh;

import android.util.Log;

/**
 * Log of the push SDK.
 */
public final class MiPushLog {

    private MiPushLog() {
    }

    public static void i(String message) {
        Log.i("MiPush", message);
    }
}
