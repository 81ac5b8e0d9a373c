package com.xiaomi.mipush.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Mi Push SDK's service that processes queued push messages (the SDK is a vendor
 * push service and cannot run here). No message is ever queued, so a run finds nothing to do.
 */
public class MessageHandleService extends IntentService {
    public MessageHandleService() {
        super("mipush message handle service");
    }

    /** Processes the queued push messages of the app; none are ever queued here. */
    public static void a(Context context) {
        Log.i("MessageHandleService", "no queued push messages for " + context.getPackageName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("MessageHandleService", "dropped " + intent + " (no push service here)");
    }
}
