/*
 * Reads and writes a topic operation as text in shared preferences, through a
 * PreferenceStringStore built from the given preferences and executor. readEntry parses the stored
 * text and writeEntry stores an entry's serialized form; both synchronize with createStore on the
 * instance.
 */
package com.google.firebase.messaging;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core2.PreferenceStringStore;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class TopicOperationStore {
    public static WeakReference a;
    public PreferenceStringStore store;
    public final Executor executor;
    public final SharedPreferences preferences;

    public TopicOperationStore(SharedPreferences preferences, ScheduledExecutorService executorService) {
        this.executor = executorService;
        this.preferences = preferences;
    }

    /**
     * This must run before readEntry or writeEntry, which use the store without a null check.
     */
    public final synchronized void createStore() {
        this.store = PreferenceStringStore.create(this.preferences, this.executor);
    }

    public final synchronized TopicOperation readEntry() {
        String raw = this.store.read();
        TopicOperation entry = null;
        // stored entries are two parts joined by "!"
        if (!TextUtils.isEmpty(raw)) {
            // The -1 limit keeps trailing empty parts, so "a!" still gives an entry, with an empty
            // second part. "a!b!c" gives three parts and returns null, as does empty or null text.
            String[] parts = raw.split("!", -1);
            if (parts.length == 2) {
                entry = new TopicOperation(parts[0], parts[1]);
            }
        }
        return entry;
    }

    public final synchronized void writeEntry(TopicOperation entry) {
        this.store.write(entry.serialized);
    }
}
