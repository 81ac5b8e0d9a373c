// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anet.channel.fulltrace;

/**
 * How the app was started, as recorded with each request: a_5 the start type (1 cold start),
 * b whether it was started from outside, c the launch time, d the previous launch time, e the
 * device level, f the speed bucket and g the A/B test bucket.
 */
public class b_2 {

    public int a_5;
    public boolean b;
    public long c;
    public long d;
    public int e;
    public String f;
    public String g;

    @Override
    public String toString() {
        return "SceneInfo{startType=" + a_5 + ", isUrlLaunch=" + b + ", appLaunchTime=" + c
                + ", lastLaunchTime=" + d + ", deviceLevel=" + e + ", speedBucket=" + f
                + ", abTestBucket=" + g + "}";
    }
}
