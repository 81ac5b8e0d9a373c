package com.xiaomi.push;

import java.util.Map;

/**
 * Stand-in for the Mi Push SDK's message meta info (the SDK is a vendor push service and cannot
 * run here): message id, topic, title, description, notification type and id, pass-through flag
 * and extra key/value pairs.
 */
public class MessageMetaInfo {
    public String id;
    public String topic;
    public String title;
    public String description;
    public int notifyType;
    public int notifyId;
    public int passThrough;
    public Map<String, String> extra;

    /** The message id. */
    public String a_7() {
        return id;
    }

    /** The topic. */
    public String b_5() {
        return topic;
    }

    /** The title. */
    public String c_4() {
        return title;
    }

    /** The description. */
    public String d() {
        return description;
    }

    /** The notification type. */
    public int a() {
        return notifyType;
    }

    /** The notification id. */
    public int c() {
        return notifyId;
    }

    /** 1 when the message passes through to the app without a notification. */
    public int b() {
        return passThrough;
    }

    /** The extra key/value pairs. */
    public Map<String, String> a_8() {
        return extra;
    }
}
