package com.xiaomi.push;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the Mi Push SDK's awake-info formatter (the SDK is a vendor push service and
 * cannot run here).
 */
public final class ey {
    private ey() {
    }

    /** The map as a JSON object text, the form the awake information is uploaded in. */
    public static String a(Map<String, String> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }

    /** The map as "key: value" pairs for the log. */
    public static String b(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(entry.getKey()).append(": ").append(entry.getValue());
        }
        return sb.toString();
    }
}
