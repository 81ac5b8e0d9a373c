package analytics;

import android.content.Context;

import java.util.function.LongSupplier;

import measurement.ServiceContext;
import measurement.TaskExecutor;

/**
 * Stand-in for the analytics SDK's measurement runtime (the SDK reports to its vendor's servers,
 * which cannot be reached here). It holds the parts the copied SDK code reaches through it: the
 * context, the log, the worker, the event front end and the clock. Collection is never enabled,
 * so nothing is measured or uploaded. The static checks fail like the SDK's when a part is used
 * before it was created.
 */
public final class MeasurementManager {

    public final Context context;
    public final Logger2 logger = new Logger2();
    public final TaskExecutor executor = new TaskExecutor();
    public final ServiceContext service = new ServiceContext(this);
    public final measurement.UploadQueue uploadQueue = new measurement.UploadQueue(this);
    private final measurement.EventManager eventManager = new measurement.EventManager(this);
    /** Wall-clock time in milliseconds. */
    public final LongSupplier clock = System::currentTimeMillis;
    public final MeasurementConfig config = new MeasurementConfig();
    /** Session state, kept in the measurement preferences file. */
    public final SessionSettings settings;

    public MeasurementManager(Context context) {
        this.context = context;
        this.settings = new SessionSettings(new PrefsStore(this, context));
    }

    /** The per-session state a new session may reset: the event front end's automatic user properties. */
    public ServiceContext getSessionStore() {
        return service;
    }

    /** The connection to the measurement service. */
    public measurement.EventManager getEventManager() {
        return eventManager;
    }

    /** Whether measurement collection runs: never, as the SDK's service is absent. */
    public boolean isEnabled() {
        return false;
    }

    public static void checkSettings(Object settings) {
        requireCreated(settings);
    }

    public static void checkLogger(Object logger) {
        requireCreated(logger);
    }

    public static void checkService(Object service) {
        requireCreated(service);
    }

    public static void checkInitialized(Object component) {
        requireCreated(component);
    }

    public static void ensureActive(Object component) {
        requireCreated(component);
    }

    public static void ensureInitialized(Object component) {
        requireCreated(component);
    }

    private static void requireCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
