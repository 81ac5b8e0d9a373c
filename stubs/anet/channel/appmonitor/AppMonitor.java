// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anet.channel.appmonitor;

import anet.channel.util.ALog;

/**
 * Receives the committed network statistics. There is no monitoring back end here, so each
 * statistic goes to the log.
 */
public class AppMonitor {

    private static final AppMonitor INSTANCE = new AppMonitor();

    public static AppMonitor getInstance() {
        return INSTANCE;
    }

    public void commitStat(Object stat) {
        if (stat != null) {
            ALog.i("anet.AppMonitor", "commitStat: " + stat, null);
        }
    }
}
