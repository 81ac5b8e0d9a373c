// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anet.channel.fulltrace;

import android.util.LruCache;

import anet.channel.statist.RequestStatistic;

/**
 * Full-trace recorder: keeps the statistics of recent requests by trace id and the launch scene
 * they belong to.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private final LruCache<String, RequestStatistic> requests = new LruCache<>(50);
    private volatile b_2 sceneInfo;

    public static a_2 getInstance() {
        return INSTANCE;
    }

    public void commitRequest(String traceId, RequestStatistic statistic) {
        if (traceId != null && statistic != null) {
            requests.put(traceId, statistic);
        }
    }

    public void setSceneInfo(b_2 scene) {
        sceneInfo = scene;
    }

    public b_2 getSceneInfo() {
        return sceneInfo;
    }
}
