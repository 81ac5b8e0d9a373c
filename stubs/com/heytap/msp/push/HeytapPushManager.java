package com.heytap.msp.push;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the OPPO (HeyTap) push SDK's entry point (the SDK is a vendor push service and
 * cannot run here). Push is supported only where the vendor's push service app is installed.
 */
public final class HeytapPushManager {
    private static final String[] PUSH_SERVICE_PACKAGES = {"com.heytap.mcs", "com.coloros.mcs"};

    private HeytapPushManager() {
    }

    public static boolean isSupportPush(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String name : PUSH_SERVICE_PACKAGES) {
            try {
                packageManager.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, try the next name
            }
        }
        return false;
    }
}
