/*
 * Gives a MotionLabel a rounded-rectangle outline covering the label, with dimensions read from
 * the stored label rather than the view argument. Mode 0 treats getRoundPercent as a fraction of
 * half the shorter side; every other mode uses getRound as a fixed radius.
 */
package view.effects;

import static java.lang.Math.min;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionLabel;

public final class RoundedLabelOutline extends ViewOutlineProvider {
    public final int mode;
    public final MotionLabel label;
    @Override
    public final void getOutline(View view, Outline outline) {
        if (mode != 0) {
            outline.setRoundRect(0, 0, label.getWidth(), label.getHeight(), label.getRound());
        } else {
            int width = label.getWidth();
            int height = label.getHeight();
            float round = label.getRoundPercent();
            // With a 160x40 label at percent 0.5, the radius is 40 * 0.5 / 2 = 10; the longer side
            // never affects the radius.
            float minVal = min(width, height);
            outline.setRoundRect(0, 0, width, height, minVal * round / 2F);
        }
    }
    public RoundedLabelOutline(final MotionLabel label, int mode) {
        super();
        this.mode = mode;
        this.label = label;
    }
}
