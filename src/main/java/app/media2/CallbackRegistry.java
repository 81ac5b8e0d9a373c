package app.media2;

/**
 * Holds the one recording state that the render thread and the recorder share: the dispatcher
 * that owns the hardware encoder and the output path. state and sharedState are the same object.
 */
public final class CallbackRegistry {

    public static final SharedState state = new SharedState();
    public static final SharedState sharedState = state;

    private CallbackRegistry() {
    }
}
