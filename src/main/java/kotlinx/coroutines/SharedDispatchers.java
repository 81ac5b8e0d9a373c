package kotlinx.coroutines;

/**
 * The shared dispatchers: DEFAULT runs blocks on the default (CPU) pool, IO on the IO pool.
 */
public final class SharedDispatchers {

    public static final DelegatingDispatcher DEFAULT = new DelegatingDispatcher(Dispatchers.getDefault());

    public static final DelegatingDispatcher IO = new DelegatingDispatcher(Dispatchers.getIO());

    private SharedDispatchers() {
    }
}
