/*
 * Converts a touch position into a joystick vector clamped to -500..500 on each axis. The center
 * is half of each passed value, and when doClamp is set, touches within a dead zone of 20% of
 * centerY return (0, 0). Offsets are scaled against a range of 85% of centerX minus that radius,
 * boosted 1.5x on X and 2x on Y, and then flipped or swapped by rotation and input style.
 */
package app.camera;

import android.graphics.Point;

import androidx.core.math.MathUtils;

public abstract class JoystickMath {
    static {
        System.currentTimeMillis();
    }

    /**
     * The inputs are halved again, so halfScreenX 1080 gives centerX 540.
     */
    public static Point computeJoystickPoint(int halfScreenX, int halfScreenY, int touchX, int touchY, int rotation, boolean useAlternateInput, boolean doClamp) {
        int centerX = halfScreenX >> 1;
        int centerY = halfScreenY >> 1;
        // For example, centerY 960 gives a dead-zone radius of 192.
        int radius = (int) (centerY * 0.2f);
        int dx = touchX - centerX;
        int dy = touchY - centerY;
        double dxSquared = Math.pow(dx, 2.0);
        double distSq = Math.pow(dy, 2.0) + dxSquared;
        // Without doClamp the threshold is 0, so only a touch exactly at the center returns (0,
        // 0).
        if (Math.sqrt(distSq) > (doClamp ? radius : 0)) {
            // With centerX 540 and radius 192, maxRange = 459 - 192 = 267. Then dx 100 gives 187,
            // which becomes 280 after the 1.5x boost.
            int maxRange = ((int) (centerX * 0.85d)) - radius;
            int normX1 = (int) ((dx / ((float) maxRange)) * 500.0f);
            int normY1 = (int) ((dy / ((float) maxRange)) * 500.0f);
            int normX = (int) (normX1 * 1.5f);
            int normY = (int) (normY1 * 2.0f);
            int swap;
            // Flip and swap the axes so they follow the screen rotation
            if (useAlternateInput) {
                if (rotation == 0) {
                    normY *= -1;
                    swap = normX;
                    normX = normY;
                    normY = swap;
                } else if (rotation == 90) {
                    normX *= -1;
                    normY *= -1;
                } else if (rotation == 180) {
                    normX *= -1;
                    swap = normX;
                    normX = normY;
                    normY = swap;
                }
            } else if (rotation != 0) {
                if (rotation != 90) {
                    if (rotation == 180) {
                        normY *= -1;
                        swap = normX;
                        normX = normY;
                        normY = swap;
                    } else {
                        normX *= -1;
                        normY *= -1;
                    }
                }
            } else {
                normX *= -1;
                swap = normX;
                normX = normY;
                normY = swap;
            }
            // The boosts can push values past ±500, so both axes are clamped here.
            int clampedX = MathUtils.clamp(normX, -500, 500);
            int clampedY = MathUtils.clamp(normY, -500, 500);
            System.currentTimeMillis();
            return new Point(clampedX, clampedY);
        }
        return new Point(0, 0);
    }
}
