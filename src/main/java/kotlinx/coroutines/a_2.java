package kotlinx.coroutines;

public final class a_2 extends o0_2 {

    public final Thread f;

    /**
     * The thread is fixed at construction, and getThread() always returns it.
     */
    public a_2(Thread f) {
        this.f = f;
    }

    @Override
    public final Thread getThread() {
        return this.f;
    }
}
