package com.xiaomi.push;

/**
 * Stand-in for the Mi Push SDK's push message (the SDK is a vendor push service and cannot run
 * here): message id, its target (alias, topic or user account), category and payload.
 */
public class jq {
    public String id;
    public String alias;
    public String topic;
    public String userAccount;
    public String category;
    public Payload payload;

    /** The message body. */
    public static class Payload {
        public String content;

        /** The content text. */
        public String c() {
            return content;
        }
    }

    /** The message id. */
    public String a_6() {
        return id;
    }

    /** The payload, or null. */
    public Payload a() {
        return payload;
    }

    /** The topic. */
    public String c() {
        return topic;
    }

    /** The alias. */
    public String d() {
        return alias;
    }

    /** The category. */
    public String e() {
        return category;
    }

    /** The user account. */
    public String f() {
        return userAccount;
    }
}
