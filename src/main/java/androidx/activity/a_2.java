package androidx.activity;

/**
 * Runnable posted on behalf of its target; the kind says which job it runs.
 * Kind 1: the target is an h_2 (report-fully-drawn executor); the task it was given runs once on
 * the next animation frame and is then cleared.
 */
public final class a_2 implements Runnable {

    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            h_2 executor = (h_2) target;
            Runnable task = executor.I;
            if (task != null) {
                task.run();
                executor.I = null;
            }
        }
    }
}
