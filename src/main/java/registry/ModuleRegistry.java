package registry;

import com.google.android.gms.internal.measurement.m_2;

import java.util.HashMap;
import java.util.Map;

/**
 * The modules that the measurement scripts' require function can load, by name.
 */
public final class ModuleRegistry {
    public final Map<String, m_2> modules;

    public ModuleRegistry(int initialCapacity) {
        this.modules = new HashMap<>(initialCapacity);
    }
}
