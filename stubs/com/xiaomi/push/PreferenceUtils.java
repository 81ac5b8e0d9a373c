package com.xiaomi.push;

import android.content.SharedPreferences;

/**
 * Stand-in for the Mi Push SDK's preferences helper (the SDK is a vendor push service and cannot
 * run here): writes an editor's changes in the background.
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
