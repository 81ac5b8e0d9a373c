package com.xiaomi.push;

import android.content.SharedPreferences;

/**
 * Preference helpers of the push SDK.
 */
public final class p_2 {

    private p_2() {
    }

    /** Writes the editor's changes in the background. */
    public static void a(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
