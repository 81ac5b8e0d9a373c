package catalog;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds a catalog card: the outline is the view's bounds with the given corner radius in pixels,
 * so the card's children are clipped to it once clipToOutline is set.
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final int radius;

    public RoundOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
