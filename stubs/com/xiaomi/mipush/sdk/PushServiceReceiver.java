package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Mi Push SDK's receiver of push service messages (the SDK is a vendor push
 * service and cannot run here): it logs the message type and drops the message.
 */
public class PushServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("PushServiceReceiver", "dropped push message, type "
                + intent.getIntExtra("message_type", -1) + " (no push service here)");
    }
}
