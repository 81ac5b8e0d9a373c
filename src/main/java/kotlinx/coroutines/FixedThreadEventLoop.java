package kotlinx.coroutines;

public final class FixedThreadEventLoop extends ThreadEventLoop {

    public final Thread thread;

    /**
     * The thread is fixed at construction, and getThread() always returns it.
     */
    public FixedThreadEventLoop(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread getThread() {
        return this.thread;
    }
}
