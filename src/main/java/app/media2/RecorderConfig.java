package app.media2;

/**
 * Holds the one RecorderRefs shared by the editor, its render thread and the encoders.
 */
public final class RecorderConfig {
    public static final RecorderRefs instance = new RecorderRefs();

    private RecorderConfig() {
    }
}
