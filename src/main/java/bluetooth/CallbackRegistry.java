package bluetooth;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The Bluetooth state callbacks of a connection manager, notified from copies of the set so that
 * a callback may register or unregister while being told. The static slot holds the callback of
 * the push registration in progress.
 */
public final class CallbackRegistry {

    /** Callback of the current push registration; null when none is waiting. */
    public static volatile Object registered;

    public final Set<Object> callbacks = new CopyOnWriteArraySet<>();

    /** Makes owner the registration callback, replacing the previous one (null clears it). */
    public static void register(Object owner) {
        registered = owner;
    }
}
