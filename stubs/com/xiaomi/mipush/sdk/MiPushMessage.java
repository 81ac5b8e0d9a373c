package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the Mi Push SDK's received message (the SDK is a vendor push service and cannot
 * run here): id, target type (1 alias, 2 topic, 3 user account, 0 none) and target, category,
 * content, the notification fields and the extra key/value pairs.
 */
public class MiPushMessage implements Serializable {
    private String messageId;
    private int messageType;
    private String alias;
    private String topic;
    private String userAccount;
    private String category;
    private String content;
    private String description;
    private String title;
    private int notifyType;
    private int notifyId;
    private int passThrough;
    private boolean notified;
    private Map<String, String> extra;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "messageId={" + messageId + "},messageType={" + messageType + "},alias={" + alias
                + "},topic={" + topic + "},userAccount={" + userAccount + "},category={" + category
                + "},title={" + title + "},description={" + description + "},notifyType={" + notifyType
                + "},notifyId={" + notifyId + "},passThrough={" + passThrough + "},notified={" + notified
                + "},extra={" + extra + "}";
    }
}
