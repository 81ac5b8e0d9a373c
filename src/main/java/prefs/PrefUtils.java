/*
 * Typed reads and writes of one private SharedPreferences file; each call fetches the file again
 * through prefs, and writes use apply, so they return before the disk write while later reads in
 * this process already see the new value.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in the shared "velronor_joy" preferences, the file AppUtil
 * uses as well.
 */
public final class PrefUtils {

    private static final String PREFS_NAME = "velronor_joy";

    private PrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defaultValue when key is absent; a key stored under another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }
}
