// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.content.Context;

/**
 * The measurement runtime: the parts every measurement component reaches through it: the
 * preferences, the logger, the worker, the value helpers (utils), the log name formatter and the
 * front end's state. checkComponentCreated (preferences, utils), checkStateCreated (front-end state)
 * and checkServiceCreated (logger, worker) check that a part was created before it is used.
 */
public final class MeasurementRuntime {

    public final MeasurementPreferences preferences;
    public final MeasurementLog logger;
    public final MeasurementWorker worker;
    public final MeasurementUtils utils;
    public final NameFormatter nameFormatter;
    public final MeasurementFrontendState frontendState;

    public MeasurementRuntime(Context context) {
        logger = new MeasurementLog();
        preferences = new MeasurementPreferences(context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE));
        worker = new MeasurementWorker();
        utils = new MeasurementUtils(logger);
        nameFormatter = new NameFormatter();
        frontendState = new MeasurementFrontendState();
    }

    public static void checkComponentCreated(Object component) {
        checkCreated(component);
    }

    public static void checkStateCreated(Object component) {
        checkCreated(component);
    }

    public static void checkServiceCreated(Object component) {
        checkCreated(component);
    }

    private static void checkCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
