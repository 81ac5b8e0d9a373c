package holder;

/**
 * Eagerly created shared instance.
 */
public final class InstanceHolder {

    /**
     * Built once during class initialization, so every caller shares this object.
     */
    public static final InstanceHolder INSTANCE = new InstanceHolder();

}
