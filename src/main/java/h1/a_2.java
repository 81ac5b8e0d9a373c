package h1;

/**
 * Phases a network request reports to its watcher; k: finished.
 */
public final class a_2 {

    private a_2() {
    }

    public static final int k = 3;
}
