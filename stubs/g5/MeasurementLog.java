// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.util.Log;

/**
 * The measurement log: error, warn and serviceWarn, info and verbose messages.
 */
public final class MeasurementLog {

    public final LevelLogger error = new LevelLogger(Log.ERROR);
    public final LevelLogger warn = new LevelLogger(Log.WARN);
    public final LevelLogger serviceWarn = new LevelLogger(Log.WARN);
    public final LevelLogger info = new LevelLogger(Log.INFO);
    public final LevelLogger verbose = new LevelLogger(Log.VERBOSE);

    /** appId wrapped for a log line; null stays null. */
    public static LoggedAppId wrapAppId(String appId) {
        return appId == null ? null : new LoggedAppId(appId);
    }
}
