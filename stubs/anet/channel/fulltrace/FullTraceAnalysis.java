// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anet.channel.fulltrace;

import android.util.LruCache;

import anet.channel.statist.RequestStatistic;

/**
 * Full-trace recorder: keeps the statistics of recent requests by trace id and the launch scene
 * they belong to.
 */
public class FullTraceAnalysis {

    private static final FullTraceAnalysis INSTANCE = new FullTraceAnalysis();

    private final LruCache<String, RequestStatistic> requests = new LruCache<>(50);
    private volatile SceneInfo sceneInfo;

    public static FullTraceAnalysis getInstance() {
        return INSTANCE;
    }

    public void commitRequest(String traceId, RequestStatistic statistic) {
        if (traceId != null && statistic != null) {
            requests.put(traceId, statistic);
        }
    }

    public void setSceneInfo(SceneInfo scene) {
        sceneInfo = scene;
    }

    public SceneInfo getSceneInfo() {
        return sceneInfo;
    }
}
