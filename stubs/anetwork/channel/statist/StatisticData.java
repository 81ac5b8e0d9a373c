// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anetwork.channel.statist;

import anet.channel.statist.RequestStatistic;

/**
 * The summary of one finished request that is kept per URL: where it went and how long it took.
 */
public class StatisticData {

    public String host;
    public String ip;
    public long oneWayTime;
    public long lastProcessTime;
    public long retryCostTime;

    /** Copies the summary fields from statistic. */
    public void copyFrom(RequestStatistic statistic) {
        host = statistic.host;
        ip = statistic.ip;
        oneWayTime = statistic.oneWayTime;
        lastProcessTime = statistic.lastProcessTime;
        retryCostTime = statistic.retryCostTime;
    }

    @Override
    public String toString() {
        return "StatisticData{host=" + host + ", ip=" + ip + ", oneWayTime=" + oneWayTime
                + ", lastProcessTime=" + lastProcessTime + ", retryCostTime=" + retryCostTime + "}";
    }
}
