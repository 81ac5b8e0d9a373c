package com.xiaomi.push;

import android.content.Context;

/**
 * Stand-in for the Mi Push SDK's flag store (the SDK is a vendor push service and cannot run
 * here): boolean flags in the "mipush_extra" preferences.
 */
public final class ExtraFlags {
    private ExtraFlags() {
    }

    /** The stored flag, or defaultValue when none is stored. */
    public static boolean getFlag(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /** Stores the flag. */
    public static void setFlag(Context context, String key, boolean value) {
        PreferenceUtils.apply(context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().putBoolean(key, value));
    }
}
