package measurement;

import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the analytics SDK's event front end (the SDK reports to its vendor's servers, which
 * cannot be reached here). It belongs to a measurement runtime; it keeps the user properties it is
 * given, each with its origin and time, and writes each logged event to the log instead of sending
 * it.
 */
public final class ServiceContext {
    private static final String TAG = "ServiceContext";

    /** The measurement runtime this front end belongs to. */
    public final Object runtime;
    private final Map<String, Object[]> userProperties = new ConcurrentHashMap<>();

    public ServiceContext(Object runtime) {
        this.runtime = runtime;
    }

    /** Sets user property name to value (null clears it), as set by origin at timestamp ms. */
    public void setUserProperty(long timestamp, Object value, String origin, String name) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, new Object[]{value, origin, timestamp});
        }
        Log.d(TAG, "user property " + name + " = " + value + " (" + origin + ", " + timestamp + ")");
    }

    /** Drops the user properties set by origin "auto" (the SDK's own, such as the session id "_sid"). */
    public void reset() {
        userProperties.values().removeIf(property -> "auto".equals(property[1]));
        Log.d(TAG, "automatic user properties reset");
    }

    /** Records event name with params, logged by origin at timestamp ms. */
    public void logEvent(long timestamp, Bundle params, String origin, String name) {
        Log.d(TAG, "event " + name + " " + params + " (" + origin + ", " + timestamp + ", user properties "
                + userProperties.keySet() + ")");
    }
}
