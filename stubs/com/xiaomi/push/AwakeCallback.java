package com.xiaomi.push;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the Mi Push SDK's awake-helper callback (the SDK is a vendor push service and
 * cannot run here): what the app does with an awake message from the push service.
 */
public interface AwakeCallback {
    /** Replies to the push service with the awake information. */
    void a(Context context, HashMap<String, String> map);

    /** Reports the awake information as a tiny-data item. */
    void b(Context context, HashMap<String, String> map);

    /** Handles a heartbeat (awake ping) from the push service. */
    void c(Context context, HashMap<String, String> map);
}
