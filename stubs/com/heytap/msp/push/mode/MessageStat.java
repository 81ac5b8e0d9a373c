package com.heytap.msp.push.mode;

/**
 * Stand-in for the OPPO (HeyTap) push SDK's statistics record of one push message (the SDK is a
 * vendor push service and cannot run here): which app got which message and what happened to it.
 */
public class MessageStat {
    private final int messageType;
    private final String appPackage;
    private final String globalId;
    private final String taskID;
    private final String property;
    private final String eventTime;
    private final String statisticsExtra;
    private final String dataExtra;

    /** A record with only the app package and the event (property). */
    public MessageStat(String appPackage, String property) {
        this(0, appPackage, null, null, property, null, null, null);
    }

    public MessageStat(int messageType, String appPackage, String globalId, String taskID, String property,
                       String eventTime, String statisticsExtra, String dataExtra) {
        this.messageType = messageType;
        this.appPackage = appPackage;
        this.globalId = globalId;
        this.taskID = taskID;
        this.property = property;
        this.eventTime = eventTime;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }

    @Override
    public String toString() {
        return "MessageStat{type=" + messageType + ", package=" + appPackage + ", globalId=" + globalId
                + ", taskID=" + taskID + ", property=" + property + ", eventTime=" + eventTime
                + ", statisticsExtra=" + statisticsExtra + ", dataExtra=" + dataExtra + "}";
    }
}
