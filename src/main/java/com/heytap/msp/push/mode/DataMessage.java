package com.heytap.msp.push.mode;

/**
 * Stand-in for the OPPO push SDK's data (pass-through) message: the ids and extras that the
 * statistics report and the notification handling read. Command 1 revokes a shown notification.
 */
public class DataMessage extends BaseMode {

    public int messageType;
    public int msgCommand;
    public int notifyID;
    public String globalId;
    public String taskID;
    public String eventId;
    public String statisticsExtra;
    public String dataExtra;

    @Override
    public int getType() {
        return 4103;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getMsgCommand() {
        return msgCommand;
    }

    public int getNotifyID() {
        return notifyID;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getEventId() {
        return eventId;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }

    public String getDataExtra() {
        return dataExtra;
    }
}
