package com.heytap.msp.push.mode;

/**
 * Stand-in for the OPPO (HeyTap) push SDK's data message (the SDK is a vendor push service and
 * cannot run here): a message parsed from a push intent, with the ids the statistics report
 * carries and the command it holds (1 revokes the notification notifyID shows).
 */
public class DataMessage extends BaseMode {

    /** The type the SDK gives data messages. */
    public static final int TYPE = 4103;

    private final String taskID;
    private final String globalId;
    private final int messageType;
    private final int notifyID;
    private final String eventId;
    private final int msgCommand;
    private final String statisticsExtra;
    private final String dataExtra;

    public DataMessage(String taskID, String globalId, int messageType, int notifyID, String eventId,
                       int msgCommand, String statisticsExtra, String dataExtra) {
        super(TYPE);
        this.taskID = taskID;
        this.globalId = globalId;
        this.messageType = messageType;
        this.notifyID = notifyID;
        this.eventId = eventId;
        this.msgCommand = msgCommand;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getGlobalId() {
        return globalId;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getNotifyID() {
        return notifyID;
    }

    public String getEventId() {
        return eventId;
    }

    public int getMsgCommand() {
        return msgCommand;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }

    public String getDataExtra() {
        return dataExtra;
    }
}
