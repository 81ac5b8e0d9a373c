/*
 * Formats millisecond values as clock-style text; the lazily created singleton adds nothing, since
 * formatTime is static and the class has only static fields.
 */
package com.calvetec.hohempro.baselib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class TimeUtils {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat();
    public static volatile TimeUtils instance = null;

    public static TimeUtils getInstance() {
        if (instance == null) {
            synchronized (TimeUtils.class) {
                if (instance == null) {
                    instance = new TimeUtils();
                }
            }
        }
        return instance;
    }

    // Formats a millisecond value as HH:mm:ss in GMT, so it reads as a duration
    public static String formatTime(long time) {
        // A new formatter per call, so concurrent calls share no formatter state.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // 3,723,000 ms gives 01:02:03; 24 hours or more wrap, so 90,000,000 ms (25 h) gives
        // 01:00:00.
        String t = sdf.format(new Date(time));
        return t;
    }

}
