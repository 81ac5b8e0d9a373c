package h1;

/**
 * Phases a network request reports to its watcher.
 */
public final class a_2 {

    private a_2() {
    }

    public static final int FINISHED = 3;
}
