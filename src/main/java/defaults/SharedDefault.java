package defaults;

/**
 * The single shared default value that CompatDelegate hands out as a provider.
 */
public final class SharedDefault {
    public static final SharedDefault INSTANCE = new SharedDefault();

    private SharedDefault() {
    }
}
