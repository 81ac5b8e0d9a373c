package app.camera;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import org.junit.Test;

/**
 * The offset of a tracked target from the frame centre as a gimbal speed in -500..500.
 * Half-screen 2000 x 1000 gives centre (1000, 500), dead zone 100 and full range 850 - 100 = 750.
 */
public class JoystickMathTest {

    private static Point at(int touchX, int touchY, int rotation, boolean alternate, boolean clamp) {
        return JoystickMath.computeJoystickPoint(2000, 1000, touchX, touchY, rotation, alternate, clamp);
    }

    @Test
    public void offsetScalesByHalfRangeTimesOneAndAHalf() {
        // dx 375 is half the range: 250, times 1.5 = 375; rotation 90 keeps the axes
        assertEquals(new Point(375, 0), at(1375, 500, 90, false, true));
    }

    @Test
    public void rotationTurnsAndMirrorsTheAxes() {
        assertEquals(new Point(0, -375), at(1375, 500, 0, false, true));
        assertEquals(new Point(0, 375), at(1375, 500, 0, true, true));
    }

    @Test
    public void deadZoneOnlyWithClampAndSpeedCappedAt500() {
        assertEquals(new Point(0, 0), at(1050, 500, 90, false, true));
        // dx 50: 50 / 750 * 500 = 33, times 1.5 = 49
        assertEquals(new Point(49, 0), at(1050, 500, 90, false, false));
        assertEquals(new Point(0, 0), at(1000, 500, 90, false, false));
        // dy 750: 500, times 2 = 1000, capped
        assertEquals(new Point(0, 500), at(1000, 1250, 90, false, true));
    }
}
