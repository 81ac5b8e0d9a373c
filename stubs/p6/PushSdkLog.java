// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package p6;

import android.util.Log;

/**
 * Debug log of the push SDK's helpers.
 */
public final class PushSdkLog {

    private PushSdkLog() {
    }

    public static void d(String message) {
        Log.d("PushSdk", message);
    }
}
