// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package gh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push registration of the app as kept in the "mipush" preferences; getRegId() is its current
 * registration id (null before registration).
 */
public final class z_2 {

    private static volatile z_2 instance;

    private final SharedPreferences prefs;

    private z_2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static z_2 getInstance(Context context) {
        if (instance == null) {
            synchronized (z_2.class) {
                if (instance == null) {
                    instance = new z_2(context);
                }
            }
        }
        return instance;
    }

    public String getRegId() {
        return prefs.getString("regId", null);
    }
}
