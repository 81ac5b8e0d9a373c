// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package analytics;

/**
 * A switch of the measurement runtime, read through MeasurementConfig.isFlagSet. Each flag has a
 * name and the value it takes when no configuration overrides it.
 */
public final class FeatureFlags {

    /** A new session clears the session store (the automatic user properties) before it starts. */
    public static final FeatureFlags resetOnNewSession = new FeatureFlags("reset_on_new_session", true);
    /** A session start event carries "_aib" when the app was started from the background. */
    public static final FeatureFlags addAibParam = new FeatureFlags("add_aib_param", true);
    /** A session start also logs "_ssr" with the stored referrer. */
    public static final FeatureFlags sendReferrer = new FeatureFlags("send_session_referrer", true);

    public final String name;
    public final boolean defaultValue;

    private FeatureFlags(String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
