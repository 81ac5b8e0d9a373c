// Stand-in for part of the network SDK (anet/anetwork): request statistics and network facts, logged only (no monitoring back end here).
package anet.channel.statist;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timings and facts of one network request, filled in while it runs and committed once it has
 * finished. Times are in ms.
 */
public class RequestStatistic {

    public String host;
    public String ip;
    public String traceId;
    public JSONObject extra;

    public long start;
    public long netReqStart;
    public long reqServiceTransmissionEnd;
    public long rspEnd;
    public long rspCbStart;
    public long rspCbEnd;
    public long lastProcessTime;
    public long retryCostTime;
    public long oneWayTime;
    public long callbackTime;
    public long serializeTransferTime;

    public long sinceInitTime;
    public long sinceLastLaunchTime;
    public int startType;
    public int deviceLevel;
    public int isFromExternal;
    public String speedBucket;
    public String abTestBucket;
    public String userInfo;

    /** Adds key with value to extra; a null key is ignored. */
    public void putExtra(String key, Object value) {
        if (key == null) {
            return;
        }
        try {
            if (extra == null) {
                extra = new JSONObject();
            }
            extra.put(key, value);
        } catch (JSONException ignored) {
            // a non-finite number cannot be stored; the extra is left out
        }
    }

    @Override
    public String toString() {
        return "RequestStatistic{host=" + host + ", ip=" + ip + ", traceId=" + traceId
                + ", oneWayTime=" + oneWayTime + ", callbackTime=" + callbackTime
                + ", lastProcessTime=" + lastProcessTime + ", retryCostTime=" + retryCostTime
                + ", serializeTransferTime=" + serializeTransferTime + ", startType=" + startType
                + ", extra=" + extra + "}";
    }
}
