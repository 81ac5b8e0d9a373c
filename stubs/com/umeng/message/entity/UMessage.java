// Stand-in for the push SDK (com.umeng.message), which cannot run here: its notification click, registration result and message.
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * A push message as the push SDK delivers it; getRaw gives the message JSON as received.
 */
public class UMessage {
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
