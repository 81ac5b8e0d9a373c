package pool;

/**
 * A download's work in the download pool's queue: a higher priority runs first.
 */
public final class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    public final int priority;
    private final Runnable work;

    public PriorityRunnable(int priority, Runnable work) {
        this.priority = priority;
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        return Integer.compare(other.priority, priority);
    }
}
