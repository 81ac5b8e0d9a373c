package animation;

/**
 * Linear interpolation of whole values for animators: the value at fraction between start (0)
 * and end (1), rounded.
 */
public final class Interpolator2 {

    private Interpolator2() {
    }

    public static int interpolate(int start, float fraction, int end) {
        return Math.round(start + fraction * (end - start));
    }

    public static int lerp(int start, float fraction, int end) {
        return interpolate(start, fraction, end);
    }
}
