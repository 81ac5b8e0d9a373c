package p6;

import android.util.Log;

/**
 * Debug log of the push SDK's helpers.
 */
public final class I_2 {

    private I_2() {
    }

    public static void d(String message) {
        Log.d("PushSdk", message);
    }
}
