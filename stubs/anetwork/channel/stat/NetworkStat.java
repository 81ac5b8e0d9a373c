// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anetwork.channel.stat;

import android.util.LruCache;

import anetwork.channel.statist.StatisticData;

/**
 * The request summaries of the most recent URLs.
 */
public class NetworkStat {

    public static final NetworkStat INSTANCE = new NetworkStat();

    private final LruCache<String, StatisticData> byUrl = new LruCache<>(32);

    public void put(String url, StatisticData data) {
        if (url != null && data != null) {
            byUrl.put(url, data);
        }
    }
}
