package h1;

/**
 * Phases a network request reports to its watcher.
 */
public final class RequestPhase {

    private RequestPhase() {
    }

    public static final int FINISHED = 3;
}
