package com.google.firebase.messaging;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core2.PreferenceStringStore;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class z_2 {
    public static WeakReference a;
    public PreferenceStringStore I;
    public final Executor o;
    public final SharedPreferences l;

    public z_2(SharedPreferences preferences, ScheduledExecutorService executorService) {
        this.o = executorService;
        this.l = preferences;
    }

    /**
     * This must run before l or o, which use the store without a null check.
     */
    public final synchronized void I() {
        this.I = PreferenceStringStore.create(this.l, this.o);
    }

    public final synchronized y_2 l() {
        String raw = this.I.read();
        y_2 entry = null;
        // stored entries are two parts joined by "!"
        if (!TextUtils.isEmpty(raw)) {
            // Limit -1 keeps trailing empty parts, so "x!" gives ["x", ""]. Any count of "!" other
            // than one yields null.
            String[] parts = raw.split("!", -1);
            if (parts.length == 2) {
                entry = new y_2(parts[0], parts[1]);
            }
        }
        return entry;
    }

    public final synchronized void o(y_2 entry) {
        this.I.write(entry.o);
    }
}
