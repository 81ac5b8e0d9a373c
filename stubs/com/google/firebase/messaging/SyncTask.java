// Stand-in for part of Firebase Cloud Messaging (firebase-messaging, not in the build; its service cannot run here).
package com.google.firebase.messaging;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.SharedBroadcastReceiver;

/**
 * Background sync of the messaging registration. Without a network it waits: a connectivity
 * receiver (SharedBroadcastReceiver, kind 4) queues this task again once the device is back online.
 */
public final class SyncTask implements Runnable {
    public final FirebaseMessaging firebaseMessaging;

    public SyncTask(FirebaseMessaging messaging) {
        this.firebaseMessaging = messaging;
    }

    /** True while the device has a connected network. */
    public boolean isDeviceConnected() {
        ConnectivityManager manager = (ConnectivityManager) firebaseMessaging.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Offline, registers for the next connectivity change. Online there is nothing to refresh:
     * the token exchange belongs to the messaging service, which does not run here.
     */
    @Override
    public void run() {
        if (!isDeviceConnected()) {
            new SharedBroadcastReceiver((Object) this, 4).registerConnectivityReceiver();
        }
    }
}
