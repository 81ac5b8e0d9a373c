// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.util.LruCache;

import com.google.android.gms.internal.measurement.EventEditingEngine;
import com.google.android.gms.internal.measurement.EventEditingConfig;

/**
 * The event-editing engines of the apps that have a configuration, built on first use.
 */
public final class EngineCache extends LruCache<String, EventEditingEngine> {

    private final EventEditingConfigStore configs;

    EngineCache(EventEditingConfigStore configs) {
        super(20);
        this.configs = configs;
    }

    /** The engine of appId; null when the app has no rules. */
    public EventEditingEngine engineFor(String appId) {
        return get(appId);
    }

    @Override
    protected EventEditingEngine create(String appId) {
        EventEditingConfig config = configs.configs.get(appId);
        if (config == null || config.ruleCount() == 0) {
            return null;
        }
        return new EventEditingEngine(config.rules);
    }
}
