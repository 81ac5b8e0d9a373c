package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Stand-in for the crash-report SDK's app information (Bugly reports over the network, which
 * cannot run here): the app version and the app id crash records are filed under.
 */
public final class CrashAppInfo {
    private static CrashAppInfo instance;

    public final String appVersion;
    public final String appId;

    private CrashAppInfo(String version, String appId) {
        this.appVersion = version;
        this.appId = appId;
    }

    /** Reads the app's version; called once when crash reporting starts. */
    public static synchronized CrashAppInfo init(Context context, String appId) {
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
    public static synchronized CrashAppInfo getInstance() {
        return instance;
    }
}
