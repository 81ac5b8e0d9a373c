/*
 * One outline provider for three kinds of source, chosen by kind. Kind 0 copies a chip drawable's
 * outline, kind 1 builds a rounded rectangle from a PatternAdapter's bounds and corner radius, and
 * any other value uses a PatternItem's path. Both kind and source are fixed at construction and
 * must agree, because source is cast according to kind.
 */
package chip;

import android.graphics.Outline;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

import app.media.PatternAdapter;
import app.media.PatternItem;

public final class ChipOutlineProvider
        extends ViewOutlineProvider {

    /**
     * 0 means Chip, 1 means PatternAdapter, and anything else means PatternItem. A mismatched
     * source throws ClassCastException in getOutline.
     */
    public final int kind;
    public final Object source;

    public ChipOutlineProvider(Object object, int n2) {
        this.kind = n2;
        this.source = object;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int n2 = this.kind;

        Object object = this.source;

        switch (n2) {
            case 0: {
                Chip chip = (Chip) object;
                Drawable chipDrawable = chip.getChipDrawable();
                if (chipDrawable != null) {
                    chipDrawable.getOutline(outline);
                } else {
                    // When there is no drawable, alpha 0 makes the outline fully transparent, so
                    // no shadow is cast.
                    float f2 = 0.0f;
                    outline.setAlpha(f2);
                }
                break;
            }

            case 1: {
                PatternAdapter adapter = (PatternAdapter) object;
                // If there is no shape or the bounds are empty, the outline is left untouched.
                if (adapter.shape != null && !adapter.bounds.isEmpty()) {
                    RectF rectF = adapter.bounds;
                    // The casts truncate toward zero, so bounds (10.7, 4.2, 100.9, 50.5) become
                    // the rectangle (10, 4, 100, 50).
                    int n3 = (int) rectF.left;
                    int n4 = (int) rectF.top;
                    int n5 = (int) rectF.right;
                    int n6 = (int) rectF.bottom;
                    float f3 = adapter.cornerRadius;
                    outline.setRoundRect(n3, n4, n5, n6, f3);
                }
                break;
            }

            default: {
                PatternItem item = (PatternItem) object;
                // An empty path is skipped, leaving the outline unchanged.
                if (!item.path.isEmpty()) {
                    outline.setPath(item.path);
                }
            }
        }
    }
}
