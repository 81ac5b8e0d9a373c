package a;

import android.util.Log;

/**
 * Small helpers merged out of several classes: a debug dump of an object and the start of a
 * StringBuilder.
 */
public final class DebugText {

    private DebugText() {
    }

    /** Writes the state of target to the debug log. */
    public static void dump(Object target) {
        Log.d("MediaBrowserCompat", "dump: " + target);
    }

    /** A builder holding first followed by second. */
    public static StringBuilder startBuilder(String first, String second) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second);
        return builder;
    }
}
