package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Mi Push SDK's base of the app's push receivers (the SDK is a vendor push
 * service and cannot run here). The manifest check accepts receivers that subclass it; what
 * reaches one is logged and dropped.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("PushMessageReceiver", "dropped " + intent + " (no push service here)");
    }
}
