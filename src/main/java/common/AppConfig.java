package common;

/**
 * App-wide switches: the installed app's identity and whether a granted camera permission goes on
 * to the profile-photo camera.
 */
public final class AppConfig {

    public static final AppInfo info = AppInfo.instance;
    public static boolean enabled = true;

    private AppConfig() {
    }
}
