package com.xiaomi.push;

import android.content.Context;

/**
 * Stand-in for the Mi Push SDK's registration info of the app (the SDK is a vendor push service
 * and cannot run here): the app id it registered with, as kept in the "mipush" preferences, and
 * its package name.
 */
public final class AppRegistrationInfo {
    private final Context context;

    private AppRegistrationInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppRegistrationInfo a(Context context) {
        return new AppRegistrationInfo(context);
    }

    /** The registered app id, or null before registration. */
    public String a_7() {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("appId", null);
    }

    /** The app's package name. */
    public String b() {
        return context.getPackageName();
    }
}
