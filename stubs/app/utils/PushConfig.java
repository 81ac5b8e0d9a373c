// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push registration kept in the "mipush" preferences: the app id and token it was made with,
 * the server environment, the registration secret and id, and the app version and device id it
 * was reported with. data holds the values loaded from the preferences.
 */
public final class PushConfig {

    private static volatile PushConfig instance;

    /** The application context the preferences belong to. */
    public final Context context;
    /** The stored registration. */
    public final AppInfo data = new AppInfo();

    private PushConfig(Context context) {
        this.context = context;
        SharedPreferences prefs = getPreferences(context);
        data.appId = prefs.getString("appId", null);
        data.appToken = prefs.getString("appToken", null);
        data.envType = prefs.getInt("envType", 1);
        data.valid = prefs.getBoolean("valid", true) && prefs.getString("regId", null) != null;
        data.versionName = prefs.getString("vName", null);
        data.deviceId = prefs.getString("devId", null);
    }

    public static PushConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (PushConfig.class) {
                if (instance == null) {
                    instance = new PushConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public String getAppId() {
        return data.appId;
    }

    /** The registration id the push service answered with, or null before it answered. */
    public String getRegId() {
        return getPreferences(context).getString("regId", null);
    }

    /** Forgets the registration, in memory and in the preferences. */
    public void clear() {
        getPreferences(context).edit().clear().commit();
        data.appId = null;
        data.appToken = null;
        data.envType = 1;
        data.valid = false;
        data.versionName = null;
        data.deviceId = null;
    }

    /**
     * Stores the app id, token and registration secret of a new registration, with the installed
     * version name. The registration is valid only once the push service answers with an id.
     */
    public void saveAppInfo(String appId, String appToken, String regSecret) {
        data.appId = appId;
        data.appToken = appToken;
        data.versionName = com.xiaomi.push.PackageVersionUtils.getVersionName(context, context.getPackageName());
        getPreferences(context).edit()
                .putString("appId", appId)
                .putString("appToken", appToken)
                .putString("regSec", regSecret)
                .putString("vName", data.versionName)
                .commit();
    }
}
