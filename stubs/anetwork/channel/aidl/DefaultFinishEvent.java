// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anetwork.channel.aidl;

import anet.channel.statist.RequestStatistic;
import anetwork.channel.statist.StatisticData;

/**
 * The finish event of one request as handed to its listener: l the caller's context object
 * (cleared before the listener runs), a the summary kept per URL, b the full statistic (null
 * when none was collected).
 */
public class DefaultFinishEvent {

    public Object l;
    public final StatisticData a = new StatisticData();
    public RequestStatistic b;
}
