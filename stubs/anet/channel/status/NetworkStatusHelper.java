// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anet.channel.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import app.common2.AppContextHolder;

/**
 * Network facts the request statistics record.
 */
public class NetworkStatusHelper {

    /**
     * The data saver state (ConnectivityManager.RESTRICT_BACKGROUND_STATUS_*); -1 when it cannot
     * be read.
     */
    public static int getRestrictBackgroundStatus() {
        Context context = AppContextHolder.appContext;
        if (context == null || Build.VERSION.SDK_INT < 24) {
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? -1 : manager.getRestrictBackgroundStatus();
    }
}
