/*
 * Combines static color-space helpers used by ColorStateListInflater with an abstract callback for
 * font-loading results, which subclasses implement and whose notify methods deliver on the main
 * thread.
 */
package app.dispatch;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.ResultDeliveryRunnable;


import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ColorUtils {

    /**
     * Converts an 8-bit sRGB channel to linear light scaled to 0–100, so 255 gives 100 and 0 gives
     * 0; values at or below 0.04045 after dividing by 255 use the linear segment.
     */
    public static float linearizeChannel(int channel) {
        float c = channel / 255.0f;
        float cl = c <= 0.04045f ? c / 12.92f : (float) Math.pow((c + 0.055f) / 1.055f, 2.4f);
        return cl * 100.0f;
    }
    public static final float[][] sRgbToXyzMatrix = {new float[]{0.401288f, 0.650173f, -0.051461f}, new float[]{-0.250268f, 1.204414f, 0.045854f}, new float[]{-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] xyzToRgbMatrix = {new float[]{1.8620678f, -1.0112547f, 0.14918678f}, new float[]{0.38752654f, 0.62144744f, -0.00897398f}, new float[]{-0.0158415f, -0.03412294f, 1.0499644f}};
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};
    /**
     * Row 1 holds the luminance weights that ColorStateListInflater uses to compute Y from
     * linearized channels.
     */
    public static final float[][] rgbToXyzMatrix = {new float[]{0.41233894f, 0.35762063f, 0.18051042f}, new float[]{0.2126f, 0.7152f, 0.0722f}, new float[]{0.01932141f, 0.11916382f, 0.9503448f}};

    public abstract void onFontRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface);

    
    /**
     * Always returns the Y for L* 50: (66/116)³ × 100 ≈ 18.42.
     */
    public static float lstarToY() {
        return (float) Math.pow((50.0f + 16.0d) / 116.0d, 3.0d) * 100.0f;
    }

    /**
     * Inputs below 1 and above 99 return fixed ARGB values without computation. Otherwise XYZ is
     * built from (L* + 16)/116 cubed and scaled by whitePoint; for L* 50 each factor is about
     * 0.184, giving roughly (17.5, 18.4, 20.0) before argbFromXyz.
     */
    public static int lstarToRgb(float lstar) {
        if (lstar < 1.0f) {
            return -16777216;
        }
        if (lstar > 99.0f) {
            return -1;
        }
        float w_y = (lstar + 16.0f) / 116.0f;
        float w_x = lstar > 8.0f ? w_y * w_y * w_y : lstar / 903.2963f;
        float w_z = w_y * w_y * w_y;
        boolean isLightY = w_z > 0.008856452f;
        float wy = isLightY ? w_z : ((w_y * 116.0f) - 16.0f) / 903.2963f;
        float wz = isLightY ? w_z : ((w_y * 116.0f) - 16.0f) / 903.2963f;
        return com.google.android.material.color.utilities.ColorUtils.argbFromXyz(whitePoint[0] * wy, whitePoint[1] * w_x, whitePoint[2] * wz);
    }

    /**
     * Posts delivery of the typeface to the main looper through ResultDeliveryRunnable, so the
     * caller may be on any thread.
     */
    public void notifyTypefaceSuccess(Typeface typeface) {
        new Handler(Looper.getMainLooper()).post(new ResultDeliveryRunnable(2, this, typeface));
    }

    public void notifyTypefaceFailure(int reason) {
        // Failure is also reported on the main thread, by calling onFontRetrievalFailed with the
        // same reason.
        new Handler(Looper.getMainLooper()).post(() -> onFontRetrievalFailed(reason));
    }

    /**
     * Empty hooks that subclasses may override; the base class does nothing here.
     */
    public void onFabChanged(FloatingActionButton fab) {
    }

    public void onFinished() {
    }
}
