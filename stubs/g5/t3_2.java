// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import com.google.android.gms.internal.measurement.v1_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Event-editing configuration per app id (e), and g the engines built from it.
 */
public final class t3_2 {

    public final Map<String, v1_2> e = new ConcurrentHashMap<>();
    public final EngineCache g = new EngineCache(this);
}
