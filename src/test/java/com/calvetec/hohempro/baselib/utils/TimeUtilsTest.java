/*
 * Checks that TimeUtils.formatTime reads its argument as an elapsed time, not as a clock time.
 */
package com.calvetec.hohempro.baselib.utils;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import org.junit.Test;

/** Play and record times shown as HH:mm:ss. */
public class TimeUtilsTest {

    @Test
    public void formatsMillisecondsAsElapsedTimeInAnyZone() {
        TimeZone saved = TimeZone.getDefault();
        // A zone off UTC makes any shift show: 0 ms read as a clock time here would give 08:00:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            assertEquals("00:00:00", TimeUtils.formatTime(0));
            assertEquals("01:02:03", TimeUtils.formatTime(3_723_000L));
            // part seconds are cut, not rounded
            assertEquals("00:00:59", TimeUtils.formatTime(59_999L));
        } finally {
            // Restores the default zone for the tests that run after this one.
            TimeZone.setDefault(saved);
        }
    }
}
