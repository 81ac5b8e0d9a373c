package app.utils;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.au;

import java.util.HashMap;

/**
 * Sends push sync requests for one context. The Mi Push service is a vendor service that cannot
 * run here, so a request is logged and not delivered.
 */
public final class DeviceInfo2 {

    public final Context context;

    public DeviceInfo2(Context context) {
        this.context = context;
    }

    public void sendSyncRequest(String syncId, au action, boolean enable, HashMap<String, String> extras) {
        Log.w("DeviceInfo2", "push service unavailable, not sent: " + action + " (" + syncId + ", enable=" + enable
                + ", extras=" + extras + ")");
    }
}
