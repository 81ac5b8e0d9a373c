package com.xiaomi.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

/**
 * Stand-in for the Mi Push SDK's build and ROM checks (the SDK is a vendor push service and
 * cannot run here). The ROM checks read system properties, so on other ROMs they are false.
 */
public final class RomUtils {
    private RomUtils() {
    }

    /** True when the app is a debuggable build. */
    public static boolean isDebuggable(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** True on the vendor's own ROM, where the system push service runs. */
    public static boolean isMiuiRom() {
        return !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    /** True on the vendor ROM's international build, which gets no device identifiers. */
    public static boolean isMiuiGlobal() {
        return isMiuiRom() && systemProperty("ro.product.mod_device").endsWith("_global");
    }

    /** The system property, or "" when it is unset or cannot be read. */
    private static String systemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class)
                    .invoke(null, key, "");
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
