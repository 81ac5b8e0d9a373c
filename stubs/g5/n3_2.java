// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.content.SharedPreferences;

/**
 * The measurement preferences: c the app instance id last handed out, p() the consent settings.
 */
public final class n3_2 {

    private final SharedPreferences prefs;

    public final StringPreference c;

    n3_2(SharedPreferences prefs) {
        this.prefs = prefs;
        this.c = new StringPreference(prefs, "app_instance_id");
    }

    public ConsentSettings p() {
        return new ConsentSettings(prefs.getString("consent_settings", ""));
    }
}
