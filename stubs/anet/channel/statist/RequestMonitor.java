// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anet.channel.statist;

/**
 * A request statistic committed a second time for a monitored host or an IPv6 request.
 */
public class RequestMonitor {

    public final RequestStatistic statistic;

    public RequestMonitor(RequestStatistic statistic) {
        this.statistic = statistic;
    }

    @Override
    public String toString() {
        return "RequestMonitor{" + statistic + "}";
    }
}
