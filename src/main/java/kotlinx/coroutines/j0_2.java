package kotlinx.coroutines;

/**
 * The shared dispatchers: l runs blocks on the default (CPU) pool, I on the IO pool.
 */
public final class j0_2 {

    public static final v_2 l = new v_2(Dispatchers.getDefault());

    public static final v_2 I = new v_2(Dispatchers.getIO());

    private j0_2() {
    }
}
