package jitter;

/**
 * Holds the process-wide jitter buffer state: every codec adapter shares it, so releasing any of
 * them clears it for all.
 */
public final class JitterBufferManager {
    public static final JitterBufferState state = new JitterBufferState();

    private JitterBufferManager() {
    }
}
