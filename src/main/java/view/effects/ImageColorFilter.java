/*
 * Builds one colour matrix from four adjustments (saturation, brightness, warmth and contrast) and
 * applies it to an ImageView as a ColorMatrixColorFilter. The steps run in that fixed order, each
 * post-concatenated onto the running matrix, and a value of exactly 1 skips its step. If all four
 * are 1, the view's filter is cleared instead. The scratch array and both ColorMatrix objects are
 * reused across calls, so every call on one instance shares that state.
 */
package view.effects;

import static java.lang.Math.log;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.pow;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

public final class ImageColorFilter {
    /**
     * Scratch in ColorMatrix layout: four rows (R, G, B, A), each of four channel coefficients
     * plus an additive offset.
     */
    public final float[] matrixValues = new float[20];
    public final ColorMatrix colorMatrix = new ColorMatrix();
    /**
     * Holds each later step's matrix before it is post-concatenated onto colorMatrix.
     */
    public final ColorMatrix tempMatrix = new ColorMatrix();
    public float contrast = 1.0F;
    public float saturation = 1.0F;
    public float brightness = 1.0F;
    public float warmth = 1.0F;

    public final void apply(final ImageView imageView) {
        ColorMatrix result = colorMatrix;
        float[] matrix = matrixValues;
        boolean changed = false;
        // Reset to identity so nothing from a previous call carries over.
        result.reset();
        float saturate = saturation;
        // Each output channel mixes in luminance weights scaled by 1 - saturate. At 0 every row is
        // the grey weights, at 1 it is identity, and at 0.5 matrix[0] = 0.5 + 0.14995 = 0.64995.
        if (saturate != 1F) {
            changed = true;
            float inverse = 1F - saturate;
            float R = 0.2999F * inverse;
            float G = 0.587F * inverse;
            float B = inverse * 0.114F;
            matrix[0] = saturate + R;
            matrix[1] = G;
            matrix[2] = B;
            matrix[3] = 0F;
            matrix[4] = 0F;
            matrix[5] = R;
            matrix[6] = saturate + G;
            matrix[7] = B;
            matrix[8] = 0F;
            matrix[9] = 0F;
            matrix[10] = R;
            matrix[11] = G;
            matrix[12] = saturate + B;
            matrix[13] = 0F;
            matrix[14] = 0F;
            matrix[15] = 0F;
            matrix[16] = 0F;
            matrix[17] = 0F;
            matrix[18] = 1F;
            matrix[19] = 0F;
            // A plain set is enough here because result is still identity at this point.
            result.set(matrix);
        }
        float light = brightness;
        ColorMatrix filter = tempMatrix;
        if (light != 1F) {
            changed = true;
            // Multiplies RGB by light with alpha left at 1; for example, 1.2 raises each channel
            // by 20%.
            filter.setScale(light, light, light, 1F);
            result.postConcat(filter);
        }
        float tone = warmth;
        if (tone != 1F) {
            changed = true;
            // temp = 50 / tone, so tone 1 gives 50, tone 2 gives 25 and tone 0.5 gives 100; a tone
            // at or below 0 is treated as 0.01, giving 5000. At exactly 66, R and G take the
            // logarithm branch but B takes 255.
            float temp = (5000F / (tone <= 0F ? 0.01F : tone)) / 100F, R, G, B;
            if (temp > 66F) {
                R = 329.69873F * (float) pow(temp - 60F, -0.13320475816726685D);
                G = 288.12216F * (float) pow(temp - 60F, 0.07551484555006027D);
            } else {
                G = (99.4708F * (float) log(temp)) - 161.11957F;
                R = 255F;
            }
            if (temp < 66F) {
                B = temp <= 19F ? 0F : (138.51773F * (float) log(temp - 10F)) - 305.0448F;
            } else {
                B = 255F;
            }
            // Clamping to 0..255 keeps every gain between 0 and 255 divided by its reference
            // value.
            R = min(255F, max(R, 0F));
            G = min(255F, max(G, 0F));
            B = min(255F, max(B, 0F));
            // Reference white used to normalise the channel gains
            float r6500 = min(255F, max(255F, 0F));
            float g6500 = min(255F, max((99.4708F * (float) log(50F)) - 161.11957F, 0F));
            float b6500 = min(255F, max((138.51773F * (float) log(40F)) - 305.0448F, 0F));
            // Worked example for tone 2: R is 255, G ≈ 159.06 and B ≈ 70.07, so the gains are 1,
            // ≈0.698 and ≈0.340, which warms the image.
            float scaleR = R / r6500;
            float scaleG = G / g6500;
            float scaleB = B / b6500;
            matrix[0] = scaleR;
            matrix[1] = 0F;
            matrix[2] = 0F;
            matrix[3] = 0F;
            matrix[4] = 0F;
            matrix[5] = 0F;
            matrix[6] = scaleG;
            matrix[7] = 0F;
            matrix[8] = 0F;
            matrix[9] = 0F;
            matrix[10] = 0F;
            matrix[11] = 0F;
            matrix[12] = scaleB;
            matrix[13] = 0F;
            matrix[14] = 0F;
            matrix[15] = 0F;
            matrix[16] = 0F;
            matrix[17] = 0F;
            matrix[18] = 1F;
            matrix[19] = 0F;
            filter.set(matrix);
            result.postConcat(filter);
        }
        float contrastRatio = this.contrast;
        if (contrastRatio != 1F) {
            changed = true;
            // Scales RGB by the ratio with zero offsets, the same matrix form as the brightness
            // step.
            matrix[0] = contrastRatio;
            matrix[1] = 0F;
            matrix[2] = 0F;
            matrix[3] = 0F;
            matrix[4] = 0F;
            matrix[5] = 0F;
            matrix[6] = contrastRatio;
            matrix[7] = 0F;
            matrix[8] = 0F;
            matrix[9] = 0F;
            matrix[10] = 0F;
            matrix[11] = 0F;
            matrix[12] = contrastRatio;
            matrix[13] = 0F;
            matrix[14] = 0F;
            matrix[15] = 0F;
            matrix[16] = 0F;
            matrix[17] = 0F;
            matrix[18] = 1F;
            matrix[19] = 0F;
            filter.set(matrix);
            result.postConcat(filter);
        } else if (!changed) {
            imageView.clearColorFilter();
            return;
        }
        imageView.setColorFilter(new ColorMatrixColorFilter(result));
    }
}
