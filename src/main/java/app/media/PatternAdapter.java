package app.media;

import android.graphics.RectF;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * Shape of a view clipped to a rounded rectangle: the shape it was given (null until one is set),
 * the bounds it is clipped to and the corner radius. ChipOutlineProvider turns it into the view's
 * outline, so shadows follow the clipped shape.
 */
public final class PatternAdapter {

    public ShapeAppearanceModel shape;
    public final RectF bounds = new RectF();
    public float cornerRadius;
}
