package com.xiaomi.mipush.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Mi Push SDK's service that hands push messages to the app (the SDK is a vendor
 * push service and cannot run here). The app's manifest check looks for it by class name; it
 * logs and drops whatever reaches it.
 */
public class PushMessageHandler extends IntentService {
    public PushMessageHandler() {
        super("mipush message handler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("PushMessageHandler", "dropped " + intent + " (no push service here)");
    }
}
