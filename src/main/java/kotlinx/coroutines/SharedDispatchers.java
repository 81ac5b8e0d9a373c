package kotlinx.coroutines;

/**
 * The shared dispatchers: DEFAULT runs blocks on the default (CPU) pool, IO on the IO pool.
 */
public final class SharedDispatchers {

    public static final v_2 DEFAULT = new v_2(Dispatchers.getDefault());

    public static final v_2 IO = new v_2(Dispatchers.getIO());

    private SharedDispatchers() {
    }
}
