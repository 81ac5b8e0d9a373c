package anet.channel.detect;

import android.text.TextUtils;
import android.util.Log;

import anet.channel.statist.RequestStatistic;

/**
 * Stand-in for the network SDK's exception detector, which probes the host of a finished request
 * (ping, MTU and HTTP checks) to tell network faults from server faults. Probing cannot run here,
 * so the detector only notes which host a finished request went to.
 */
public final class ExceptionDetector {
    private ExceptionDetector() {
    }

    public static void detect(RequestStatistic statistic) {
        if (statistic == null || TextUtils.isEmpty(statistic.host)) {
            return;
        }
        Log.d("anet.ExceptionDetector", "request finished, host=" + statistic.host);
    }
}
