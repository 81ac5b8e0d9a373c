// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import com.google.android.gms.internal.measurement.EventEditingConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Event-editing configurations per app id (configs) and the engines built from them (engines).
 */
public final class EventEditingConfigStore {

    public final Map<String, EventEditingConfig> configs = new ConcurrentHashMap<>();
    public final EngineCache engines = new EngineCache(this);
}
