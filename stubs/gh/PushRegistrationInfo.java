// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package gh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push registration of the app as kept in the "mipush" preferences; getRegId() is its current
 * registration id (null before registration).
 */
public final class PushRegistrationInfo {

    private static volatile PushRegistrationInfo instance;

    private final SharedPreferences prefs;

    private PushRegistrationInfo(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static PushRegistrationInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (PushRegistrationInfo.class) {
                if (instance == null) {
                    instance = new PushRegistrationInfo(context);
                }
            }
        }
        return instance;
    }

    public String getRegId() {
        return prefs.getString("regId", null);
    }
}
