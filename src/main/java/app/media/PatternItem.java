package app.media;

import android.graphics.Path;

/**
 * Shape of a view clipped to any path: the path of its shape in view coordinates, empty until a
 * shape is laid out. ChipOutlineProvider turns it into the view's outline, so shadows follow the
 * clipped shape.
 */
public final class PatternItem {

    public final Path path = new Path();
}
