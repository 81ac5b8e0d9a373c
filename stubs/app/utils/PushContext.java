// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package app.utils;

/**
 * The push client's shared state: the application context the push client was started with.
 */
public final class PushContext {

    /** The application context, set when the push client starts; null before that. */
    public static android.content.Context context;

    private PushContext() {
    }

    /** Throws IllegalArgumentException naming the argument when value is null. */
    public static void requireNonNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException("param " + name + " is not nullable");
        }
    }

    /**
     * Forgets the settings of the previous registration: aliases, topics, user accounts and the
     * accept-time window. Called before a fresh registration.
     */
    public static void resetLocalState(android.content.Context context) {
        for (String alias : PushInfoStore.getAliases(context)) {
            PushInfoStore.removeAlias(context, alias);
        }
        PushInfoStore.clearTopics(context);
        PushInfoStore.clearAccounts(context);
        PushInfoStore.clearAcceptTime(context);
    }

    /** Schedules the periodic push jobs: the push info sync once its interval has passed. */
    public static void scheduleJobs(android.content.Context context) {
        AppUtils.syncPushInfoIfExpired(context);
    }

    /**
     * The SDK's event and performance logging uploads to the push server, which this app cannot
     * reach: it stays off and this is logged once per registration.
     */
    public static void initEventLogging(android.content.Context context) {
        pushlog.PushLog.info("event logging off for " + context.getPackageName() + ": no push server here");
    }

    /**
     * Starts the push service after registration so it handles the sync actions queued for it,
     * when a push service is installed.
     */
    public static void runSyncActions(android.content.Context context) {
        DeviceInfo2 client = DeviceInfo2.getInstance(context);
        if (client.isReady()) {
            client.sendServiceIntent(client.createServiceIntent());
        }
    }
}
