package permission;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * ROM checks for the installed-apps permission: MIUI guards the app list with its own app op
 * (OP_GET_INSTALLED_APPS), which only applies while MIUI optimization is on.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** The phone runs MIUI, so the installed-apps app op has to be checked. */
    public static boolean shouldCheckInstalledApps() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name", ""));
    }

    /**
     * MIUI optimization is on, so the app op is enforced. It is on unless switched off, and off by
     * default on CTS builds (ro.miui.cts = 1).
     */
    public static boolean hasInstalledAppsOp() {
        boolean defaultOn = !"1".equals(systemProperty("ro.miui.cts", ""));
        String value = systemProperty("persist.sys.miui_optimization", "");
        return TextUtils.isEmpty(value) ? defaultOn : Boolean.parseBoolean(value);
    }

    private static String systemProperty(String key, String fallback) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return String.valueOf(get.invoke(null, key, fallback));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return fallback;
        }
    }
}
