// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.content.SharedPreferences;

/**
 * The measurement preferences: appInstanceId the app instance id last handed out, consentSettings()
 * the consent settings.
 */
public final class MeasurementPreferences {

    private final SharedPreferences prefs;

    public final StringPreference appInstanceId;

    MeasurementPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
        this.appInstanceId = new StringPreference(prefs, "app_instance_id");
    }

    public ConsentSettings consentSettings() {
        return new ConsentSettings(prefs.getString("consent_settings", ""));
    }
}
