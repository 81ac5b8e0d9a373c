package com.google.firebase.messaging;

import android.content.Intent;

/**
 * Stands in for the Firebase SDK's messaging wake-lock holder, which is not in this build: an
 * intent marked wakeful loses the mark once its work is done. No wake lock is taken here, since
 * the messaging service cannot run.
 */
public final class WakeLockHolder {
    static final String EXTRA_WAKEFUL_INTENT = "com.google.firebase.iid.WakeLockHolder.wakefulintent";

    private WakeLockHolder() {
    }

    public static void completeWakefulIntent(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_WAKEFUL_INTENT, false)) {
            intent.putExtra(EXTRA_WAKEFUL_INTENT, false);
        }
    }
}
