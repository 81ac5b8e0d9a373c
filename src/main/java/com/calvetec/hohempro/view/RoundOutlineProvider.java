package com.calvetec.hohempro.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline of the view's bounds with rounded corners of {@link #radius} pixels; the view is clipped
 * to it once clipToOutline is set.
 */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    /** Corner radius in pixels. */
    public float radius;

    public RoundOutlineProvider() {
    }

    public RoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
