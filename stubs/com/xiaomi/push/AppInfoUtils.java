package com.xiaomi.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

/**
 * Stand-in for the Mi Push SDK's class and app-info helper (the SDK is a vendor push service and
 * cannot run here).
 */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /**
     * Loads a class by name with the app's class loader, falling back to Class.forName. Used to
     * check that the receivers declared in the manifest exist.
     */
    public static Class<?> loadClass(Context context, String className) throws ClassNotFoundException {
        if (TextUtils.isEmpty(className) || className.trim().isEmpty()) {
            throw new ClassNotFoundException("class is empty");
        }
        if (context != null) {
            try {
                return context.getClassLoader().loadClass(className);
            } catch (Throwable ignored) {
            }
        }
        try {
            return Class.forName(className);
        } catch (Throwable t) {
            throw new ClassNotFoundException("loadClass fail: " + className, t);
        }
    }

    /**
     * True when the app is a debuggable build; only such builds get the manifest check at
     * registration.
     */
    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
