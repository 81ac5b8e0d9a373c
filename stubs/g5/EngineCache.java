// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.util.LruCache;

import com.google.android.gms.internal.measurement.f0_2;
import com.google.android.gms.internal.measurement.v1_2;

/**
 * The event-editing engines of the apps that have a configuration, built on first use.
 */
public final class EngineCache extends LruCache<String, f0_2> {

    private final t3_2 configs;

    EngineCache(t3_2 configs) {
        super(20);
        this.configs = configs;
    }

    /** The engine of appId; null when the app has no rules. */
    public f0_2 I(String appId) {
        return get(appId);
    }

    @Override
    protected f0_2 create(String appId) {
        v1_2 config = configs.configs.get(appId);
        if (config == null || config.ruleCount() == 0) {
            return null;
        }
        return new f0_2(config.rules);
    }
}
