// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package g5;

import android.util.Log;

/**
 * The measurement log: c errors, f and h warnings, i info and k verbose messages.
 */
public final class e3_2 {

    public final c3_2 c = new c3_2(Log.ERROR);
    public final c3_2 f = new c3_2(Log.WARN);
    public final c3_2 h = new c3_2(Log.WARN);
    public final c3_2 i = new c3_2(Log.INFO);
    public final c3_2 k = new c3_2(Log.VERBOSE);

    /** appId wrapped for a log line; null stays null. */
    public static d3_2 s(String appId) {
        return appId == null ? null : new d3_2(appId);
    }
}
