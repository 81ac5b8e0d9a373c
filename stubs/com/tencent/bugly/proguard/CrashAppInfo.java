package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Stand-in for the crash-report SDK's app information (Bugly reports over the network, which
 * cannot run here): h is the app version, o the app id crash records are filed under.
 */
public final class CrashAppInfo {
    private static CrashAppInfo instance;

    public final String h;
    public final String o;

    private CrashAppInfo(String version, String appId) {
        this.h = version;
        this.o = appId;
    }

    /** Reads the app's version; called once when crash reporting starts. */
    public static synchronized CrashAppInfo a(Context context, String appId) {
        if (instance == null) {
            String version = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (Exception ignored) {
            }
            instance = new CrashAppInfo(version, appId);
        }
        return instance;
    }

    /** The information read at start, or null before crash reporting started. */
    public static synchronized CrashAppInfo b() {
        return instance;
    }
}
