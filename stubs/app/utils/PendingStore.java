// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package app.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide values that wait for the push client to be ready, by key (such as the app id a
 * pending tiny-data upload is for). A fresh registration removes the stale ones.
 */
public final class PendingStore {

    private static final PendingStore INSTANCE = new PendingStore();

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private PendingStore() {
    }

    public static PendingStore getInstance() {
        return INSTANCE;
    }

    /** Removes the value under key; returns it, or null when there was none. */
    public Object remove(String key) {
        return values.remove(key);
    }
}
