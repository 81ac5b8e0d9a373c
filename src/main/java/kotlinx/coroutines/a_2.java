package kotlinx.coroutines;

public final class a_2 extends o0_2 {

    public final Thread thread;

    /**
     * The thread is fixed at construction, and getThread() always returns it.
     */
    public a_2(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread getThread() {
        return this.thread;
    }
}
