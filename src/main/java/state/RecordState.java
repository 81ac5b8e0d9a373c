package state;

/**
 * Process-wide state of the wireless-mic recording: cancelled is cleared when a recording starts.
 */
public final class RecordState {
    public static final RecordState INSTANCE = new RecordState();

    public volatile boolean cancelled;
}
