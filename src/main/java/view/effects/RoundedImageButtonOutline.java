/*
 * Gives an ImageFilterButton a rounded-rectangle outline matching its size, reading the stored
 * button rather than the view argument. A nonzero mode takes the absolute radius from getRound,
 * while mode 0 derives it from getRoundPercent and the button's shorter side.
 */
package view.effects;

import static java.lang.Math.min;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterButton;

public final class RoundedImageButtonOutline extends ViewOutlineProvider {
    public final int mode;
    public final ImageFilterButton button;
    @Override
    public final void getOutline(View view, Outline outline) {
        if (mode != 0) {
            outline.setRoundRect(0, 0, button.getWidth(), button.getHeight(), button.getRound());
        } else {
            int width = button.getWidth();
            int height = button.getHeight();
            float round = button.getRoundPercent();
            // For a 120x80 button with percent 0.25, the radius is 80 * 0.25 / 2 = 10; percent 1
            // turns the 80-pixel sides into half-circles.
            float minVal = min(width, height);
            outline.setRoundRect(0, 0, width, height, minVal * round / 2F);
        }
    }
    public RoundedImageButtonOutline(final ImageFilterButton button, int mode) {
        super();
        this.mode = mode;
        this.button = button;
    }
}
