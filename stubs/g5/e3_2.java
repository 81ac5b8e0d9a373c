// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.util.Log;

/**
 * The measurement log: error, warn and serviceWarn, info and verbose messages.
 */
public final class e3_2 {

    public final c3_2 error = new c3_2(Log.ERROR);
    public final c3_2 warn = new c3_2(Log.WARN);
    public final c3_2 serviceWarn = new c3_2(Log.WARN);
    public final c3_2 info = new c3_2(Log.INFO);
    public final c3_2 verbose = new c3_2(Log.VERBOSE);

    /** appId wrapped for a log line; null stays null. */
    public static d3_2 wrapAppId(String appId) {
        return appId == null ? null : new d3_2(appId);
    }
}
