package dh;

import android.util.Log;

/**
 * Log of the push SDK.
 */
public final class I_2 {

    private I_2() {
    }

    public static void a(String message) {
        Log.i("MiPush", message);
    }
}
