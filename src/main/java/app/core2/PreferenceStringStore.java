package app.core2;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.messaging.TargetRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * A queue of strings kept in one preference as a separator-joined list. Changes are written back
 * on the executor (TargetRunnable kind 0), so callers never wait for the disk.
 */
public final class PreferenceStringStore {
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;
    public final Executor executor;
    public final ArrayDeque<String> values = new ArrayDeque<>();

    public PreferenceStringStore(SharedPreferences preferences, String key, String separator, Executor executor) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
        this.executor = executor;
    }

    /** Builds the store for the topic operation queue and loads what the preference holds. */
    public static PreferenceStringStore create(SharedPreferences preferences, Executor executor) {
        PreferenceStringStore store = new PreferenceStringStore(preferences, "topic_operation_queue", ",", executor);
        synchronized (store.values) {
            store.values.clear();
            String stored = preferences.getString(store.key, "");
            if (!TextUtils.isEmpty(stored) && stored.contains(store.separator)) {
                // The stored form ends with the separator, so split drops the trailing empty part.
                for (String value : stored.split(store.separator, -1)) {
                    if (!TextUtils.isEmpty(value)) {
                        store.values.add(value);
                    }
                }
            }
        }
        return store;
    }

    /** The oldest value, or null when the queue is empty. */
    public String read() {
        synchronized (values) {
            return values.peek();
        }
    }

    /** Appends a value; empty values and values holding the separator are refused. */
    public boolean write(String value) {
        if (TextUtils.isEmpty(value) || value.contains(separator)) {
            return false;
        }
        synchronized (values) {
            boolean added = values.add(value);
            if (added) {
                executor.execute(new TargetRunnable(this, 0));
            }
            return added;
        }
    }
}
