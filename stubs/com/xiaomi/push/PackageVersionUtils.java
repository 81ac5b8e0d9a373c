package com.xiaomi.push;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Stand-in for the Mi Push SDK's package info helper (the SDK is a vendor push service and cannot
 * run here): the installed version of a package.
 */
public final class PackageVersionUtils {
    private PackageVersionUtils() {
    }

    /** The package's version name, or null when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = info(context, packageName);
        return info == null ? null : info.versionName;
    }

    /** The package's version code, or 0 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = info(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo info(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
