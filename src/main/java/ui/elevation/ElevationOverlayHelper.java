/*
 * Computes an elevation-dependent tint for surface colours from theme attributes that are read
 * once, in the constructor. applyOverlay returns a colour unchanged unless overlays are enabled
 * and the colour, ignoring alpha, equals colorSurface. calculateOverlay blends the colour toward
 * the overlay colour by a fraction that grows logarithmically with elevation in dp.
 */
package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.internal.AppHelpers;

import color.ColorHelper;

public final class ElevationOverlayHelper {

    /**
     * 255 × 0.02 = 5.1, which rounds to an alpha of 5.
     */
    public static final int ELEVATION_STEP = (int) Math.round(255 * 0.02d);

    public final boolean enabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayHelper(Context context) {
        this.enabled = AppHelpers.getBooleanAttr(context,
                R.attr.elevationOverlayEnabled, false);
        this.accentColor = ColorHelper.
                resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.overlayColor = ColorHelper.
                resolveColor(context, R.attr.elevationOverlayColor, 0);
        this.surfaceColor = ColorHelper.
                resolveColor(context, R.attr.colorSurface, 0);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public final int applyOverlay(float elevation, int color) {
        if (enabled && ColorUtils.setAlphaComponent(color, 255) == surfaceColor) {
            return calculateOverlay(elevation, color);
        }
        return color;
    }

    public final int calculateOverlay(float elevation, int color) {
        float f = 0.0F;
        // A zero or negative density or elevation leaves the fraction at 0. Example: elevation 8
        // px at density 2 is 4 dp; log1p(4) ≈ 1.609, so the fraction is (1.609 × 4.5 + 2) / 100 ≈
        // 0.092.
        if (!(density <= 0) && !(elevation <= 0)) {
            float elevationDp = elevation / density;
            float ratio = ((float) Math.log1p(elevationDp) * 4.5F + 2.0F) / 100.0F;
            f = Math.min(ratio, 1.0F);
        }
        // The input alpha is saved here and restored at the end, so the blending works on the
        // opaque colour and the result keeps the caller's transparency.
        int surfaceAlpha = Color.alpha(color);
        color = ColorHelper.blendARGB(
                ColorUtils.setAlphaComponent(color, 255), f, overlayColor);
        // The faint accent layer is added only when some overlay was applied and an accent colour
        // is set.
        if (f > 0 && accentColor != 0) {
            color = ColorUtils.compositeColors(
                    ColorUtils.setAlphaComponent(accentColor, ELEVATION_STEP), color);
        }
        return ColorUtils.setAlphaComponent(color, surfaceAlpha);
    }
}
