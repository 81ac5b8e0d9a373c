package color;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;

/**
 * Colour helpers of the elevation overlay and the drawer scrim: theme colours and alpha blending.
 */
public final class ColorHelper {

    private ColorHelper() {
    }

    /** The theme colour of the attribute, or defaultColor when the theme does not set it. */
    public static int resolveColor(Context context, int attr, int defaultColor) {
        return MaterialColors.getColor(context, attr, defaultColor);
    }

    /**
     * overlay laid over base at fraction of the overlay's own alpha: 0 leaves base, 1 puts the
     * overlay on top at its full alpha.
     */
    public static int blendARGB(int base, float fraction, int overlay) {
        int alpha = Math.round(Color.alpha(overlay) * fraction);
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, alpha), base);
    }

    /** The colour with its alpha replaced (0 to 255). */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
