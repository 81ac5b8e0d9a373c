// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package analytics;

/**
 * The measurement runtime's configuration: whether a FeatureFlags switch is on, for one app id or
 * (null) for every app. The SDK downloads per-app overrides from its vendor's servers, which
 * cannot be reached here, so every app gets each flag's default value.
 */
public final class MeasurementConfig {

    /** Whether flag is on for appId (null: the value every app gets). */
    public boolean isFlagSet(String appId, FeatureFlags flag) {
        return flag.defaultValue;
    }
}
