package defaults;

/**
 * The entry AppController seeds the engine pipeline's key/value table with: the effect level,
 * which starts at 0 (no effect) until AudioEngine.setEffectLevel sets another.
 */
public final class Defaults {
    public static final String DEFAULT_KEY = "effectLevel";
    public static final Integer DEFAULT_VALUE = 0;

    private Defaults() {
    }
}
