// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anetwork.channel.aidl;

import anet.channel.statist.RequestStatistic;
import anetwork.channel.statist.StatisticData;

/**
 * The finish event of one request as handed to its listener: the caller's context object
 * (cleared before the listener runs), the summary kept per URL and the full statistic (null
 * when none was collected).
 */
public class DefaultFinishEvent {

    public Object context;
    public final StatisticData statisticData = new StatisticData();
    public RequestStatistic requestStatistic;
}
