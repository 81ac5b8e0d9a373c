// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The measurement service's own preferences file, opened on first use. owner is the measurement
 * manager that logs the store's errors.
 */
public final class PrefsStore {

    private static final String PREFS_NAME = "com.google.android.gms.measurement.prefs";

    public final Object owner;
    private final Context context;
    private SharedPreferences preferences;

    public PrefsStore(Object owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }
}
