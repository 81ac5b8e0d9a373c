// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's push registration as kept in the "mipush" preferences: the app id it registered with
 * and whether push delivery is paused (an accept time of "00:00-00:00" pauses it).
 */
public final class PushRegistrationManager {

    private static volatile PushRegistrationManager instance;

    private final SharedPreferences prefs;

    private PushRegistrationManager(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static PushRegistrationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushRegistrationManager.class) {
                if (instance == null) {
                    instance = new PushRegistrationManager(context);
                }
            }
        }
        return instance;
    }

    /** The registered app id, or null before registration. */
    public String getAppId() {
        return prefs.getString("appId", null);
    }

    public void setPaused(boolean paused) {
        prefs.edit().putBoolean("paused", paused).commit();
    }
}
