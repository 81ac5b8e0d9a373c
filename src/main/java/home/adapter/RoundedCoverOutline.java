package home.adapter;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners of a product cover: the outline is the view's bounds with an 8 dp corner
 * radius, so the cover is clipped to it once clipToOutline is set.
 */
public final class RoundedCoverOutline extends ViewOutlineProvider {
    private static final float RADIUS_DP = 8f;

    @Override
    public void getOutline(View view, Outline outline) {
        float radius = RADIUS_DP * view.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
