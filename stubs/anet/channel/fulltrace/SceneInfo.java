// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anet.channel.fulltrace;

/**
 * How the app was started, as recorded with each request: the start type (1 cold start), whether
 * it was started from outside, the launch time, the previous launch time, the device level, the
 * speed bucket and the A/B test bucket.
 */
public class SceneInfo {

    public int startType;
    public boolean isUrlLaunch;
    public long appLaunchTime;
    public long lastLaunchTime;
    public int deviceLevel;
    public String speedBucket;
    public String abTestBucket;

    @Override
    public String toString() {
        return "SceneInfo{startType=" + startType + ", isUrlLaunch=" + isUrlLaunch + ", appLaunchTime=" + appLaunchTime
                + ", lastLaunchTime=" + lastLaunchTime + ", deviceLevel=" + deviceLevel + ", speedBucket=" + speedBucket
                + ", abTestBucket=" + abTestBucket + "}";
    }
}
