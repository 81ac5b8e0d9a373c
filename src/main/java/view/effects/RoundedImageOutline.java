/*
 * Gives an ImageFilterView a rounded-rectangle outline sized to that view, ignoring the view
 * passed to getOutline. Any mode other than 0 uses getRound directly as the corner radius. Mode 0
 * scales getRoundPercent by half the shorter side, so the percentage is relative rather than in
 * pixels.
 */
package view.effects;

import static java.lang.Math.min;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterView;

public final class RoundedImageOutline extends ViewOutlineProvider {
    public final int mode;
    public final ImageFilterView view;
    @Override
    public final void getOutline(View view, Outline outline) {
        if (mode != 0) {
            outline.setRoundRect(0, 0, this.view.getWidth(), this.view.getHeight(), this.view.getRound());
        } else {
            int width = this.view.getWidth();
            int height = this.view.getHeight();
            float round = this.view.getRoundPercent();
            // For a 300x300 view at percent 1, the radius is 300 / 2 = 150, which yields a circle;
            // percent 0 gives square corners.
            float minVal = min(width, height);
            outline.setRoundRect(0, 0, width, height, minVal * round / 2F);
        }
    }
    public RoundedImageOutline(final ImageFilterView view, int mode) {
        super();
        this.mode = mode;
        this.view = view;
    }
}
