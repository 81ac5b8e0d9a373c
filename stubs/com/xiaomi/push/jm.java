package com.xiaomi.push;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mi Push SDK's command message (the SDK is a vendor push service and cannot run
 * here): what the app sends to the push service, such as a client info update, a pull of offline
 * messages or an awake reply, and what the service sends back with the push settings to store.
 * The setters return the message so calls can be chained, as in the SDK.
 */
public final class jm {

    /** Message id. */
    public String id;
    /** App id the message belongs to. */
    public String appId;
    /** Command type, such as "client_info_update". */
    public String type;
    /** Package name of the sending app. */
    public String packageName;
    /** Whether the service must acknowledge the message. */
    public boolean requireAck = true;
    /** Extra key/value payload. */
    public Map<String, String> a_11 = new HashMap<>();

    public jm a(String id) {
        this.id = id;
        return this;
    }

    public jm a(boolean requireAck) {
        this.requireAck = requireAck;
        return this;
    }

    public jm b(String appId) {
        this.appId = appId;
        return this;
    }

    public jm c(String type) {
        this.type = type;
        return this;
    }

    public jm d(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /** The extra payload. */
    public Map<String, String> a_7() {
        return a_11;
    }
}
