// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package registry;

import java.util.HashMap;
import java.util.Map;

/**
 * The modules that the measurement scripts' require function can load, by name.
 */
public final class ModuleRegistry {
    public final Map<String, Object> modules;

    public ModuleRegistry(int initialCapacity) {
        this.modules = new HashMap<>(initialCapacity);
    }
}
