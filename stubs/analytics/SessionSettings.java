// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package analytics;

/**
 * The session state the measurement runtime keeps in its preferences file (PrefsStore), so that
 * it outlives the process: whether a new session is pending, the time of the last activity, the
 * current session id and the referrer the app was first opened with. A session expires after 30
 * minutes without activity.
 */
public final class SessionSettings {

    /** Inactivity after which the next activity starts a new session. */
    public static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;

    public final BooleanPref sessionPending;
    /** Wall-clock ms of the last activity. */
    public final LongPref lastActiveTime;
    /** The current session's id: its start time in whole seconds. */
    public final LongPref sessionId;
    public final StringPref referrer;

    public SessionSettings(PrefsStore store) {
        sessionPending = new BooleanPref(store, "session_pending");
        lastActiveTime = new LongPref(store, "last_active_time");
        sessionId = new LongPref(store, "session_id");
        referrer = new StringPref(store, "first_referrer");
    }

    /** Whether more than SESSION_TIMEOUT_MS passed between the last activity and now (ms). */
    public boolean isSessionExpired(long now) {
        return now - lastActiveTime.get() > SESSION_TIMEOUT_MS;
    }

    /** A boolean stored under key; false until set. */
    public static final class BooleanPref {
        private final PrefsStore store;
        private final String key;

        BooleanPref(PrefsStore store, String key) {
            this.store = store;
            this.key = key;
        }

        public boolean get() {
            return store.getPreferences().getBoolean(key, false);
        }

        public void set(boolean value) {
            store.getPreferences().edit().putBoolean(key, value).apply();
        }
    }

    /** A long stored under key; 0 until set. */
    public static final class LongPref {
        private final PrefsStore store;
        private final String key;

        LongPref(PrefsStore store, String key) {
            this.store = store;
            this.key = key;
        }

        public long get() {
            return store.getPreferences().getLong(key, 0L);
        }

        public void set(long value) {
            store.getPreferences().edit().putLong(key, value).apply();
        }
    }

    /** A string stored under key; null until set. */
    public static final class StringPref {
        private final PrefsStore store;
        private final String key;

        StringPref(PrefsStore store, String key) {
            this.store = store;
            this.key = key;
        }

        public String get() {
            return store.getPreferences().getString(key, null);
        }
    }
}
