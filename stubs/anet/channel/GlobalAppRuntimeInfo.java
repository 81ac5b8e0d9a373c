// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anet.channel;

import android.app.ActivityManager;

/**
 * What the network layer knows about the app as a whole: its experiment buckets (key/value
 * pairs) and whether it runs in the background.
 */
public class GlobalAppRuntimeInfo {

    private static volatile String[] bucketInfo;

    public static void setBucketInfo(String[] keyValuePairs) {
        bucketInfo = keyValuePairs;
    }

    public static String[] getBucketInfo() {
        return bucketInfo;
    }

    /** True when no activity of the app is in the foreground. */
    public static boolean isAppBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
