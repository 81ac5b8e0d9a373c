package anim;

import android.view.animation.Interpolator;

/**
 * Curves for scrolling while an item is dragged past the list's edge. Kind 2 shapes the time held
 * at the edge (t^5: slow start, then fast); kind 3 caps the scroll by how far the item is out of
 * bounds ((t-1)^5 + 1: fast start, then levelling off).
 */
public final class DragInterpolator implements Interpolator {

    private final int kind;

    public DragInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public float getInterpolation(float t) {
        if (kind == 2) {
            return t * t * t * t * t;
        }
        float u = t - 1.0f;
        return u * u * u * u * u + 1.0f;
    }
}
