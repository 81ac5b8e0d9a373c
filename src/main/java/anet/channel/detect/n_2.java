package anet.channel.detect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import anet.channel.statist.RequestStatistic;

/**
 * Network detection input: the latest finished request of each host, for the detector to probe
 * hosts whose requests were slow.
 */
public class n_2 {

    private static final Map<String, RequestStatistic> LATEST_BY_HOST = new ConcurrentHashMap<>();

    public static void a(RequestStatistic statistic) {
        if (statistic != null && statistic.host != null) {
            LATEST_BY_HOST.put(statistic.host, statistic);
        }
    }
}
