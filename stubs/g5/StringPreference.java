// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.content.SharedPreferences;

/**
 * One string value in the measurement preferences; set stores it, null removes it.
 */
public final class StringPreference {

    private final SharedPreferences prefs;
    private final String key;

    StringPreference(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public void set(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
