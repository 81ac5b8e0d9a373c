// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package app.utils;

import android.text.TextUtils;

/**
 * The push registration kept by PushConfig: the app id and token it was made with, the server
 * environment, the app version and device id it was reported with, and whether it still holds.
 */
public final class AppInfo {

    public String appId;
    public String appToken;
    public int envType;
    public boolean valid;
    public String versionName;
    public String deviceId;

    /** Whether the registration was made with this app id and token. */
    public boolean matches(String appId, String appToken) {
        return TextUtils.equals(this.appId, appId) && TextUtils.equals(this.appToken, appToken);
    }
}
