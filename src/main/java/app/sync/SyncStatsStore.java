package app.sync;

import java.util.HashMap;

/**
 * Latest time-sync figures of the wireless microphone link, by name (for example the offset of the
 * last NTP sync request, in ms).
 */
public final class SyncStatsStore {
    public static final HashMap<String, Long> stats = new HashMap<>();

    private SyncStatsStore() {
    }
}
