package com.heytap.msp.push.statis;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

import com.heytap.msp.push.mode.MessageStat;

/**
 * Stand-in for the vendor push SDK's statistics reporter (the SDK is a vendor push service and
 * cannot run here). The real one sends the events to the vendor's server, which this app cannot
 * reach: the events are logged and dropped.
 */
public final class StatisticUtils {
    private StatisticUtils() {
    }

    /** Reports the messages of each event id. */
    public static void statisticEvent(Context context, Map<String, List> events) {
        if (events == null) {
            return;
        }
        for (Map.Entry<String, List> entry : events.entrySet()) {
            Log.d("StatisticUtils", "dropped event " + entry.getKey() + " ("
                    + (entry.getValue() == null ? 0 : entry.getValue().size()) + " message(s)): no push server here");
        }
    }

    /** Reports message statistics records. */
    public static void statisticMessage(Context context, List<MessageStat> stats) {
        if (stats == null) {
            return;
        }
        for (MessageStat stat : stats) {
            Log.d("StatisticUtils", "dropped " + stat + ": no push server here");
        }
    }
}
