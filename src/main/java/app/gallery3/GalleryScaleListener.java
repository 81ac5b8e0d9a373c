package app.gallery3;

import android.view.ScaleGestureDetector;

import app.dragselect.ScaleListener;

/**
 * Pinch listener of a photo view. When the pinch ends, its scale factor is handed to the view's
 * handler, which switches the view type: kind 1 the year view, kind 2 a month or day view.
 */
public final class GalleryScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final Object owner;
    public final int kind;
    public float scale = 1f;

    public GalleryScaleListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        scale = 1f;
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        scale *= detector.getScaleFactor();
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        switch (kind) {
            case 1: {
                ScaleListener handler = ((YearViewHolder) owner).selectionHandler;
                if (handler != null) {
                    handler.onScaleChanged(scale);
                }
                break;
            }
            case 2: {
                ScaleListener handler = ((holder.GroupedViewHolder) owner).listener;
                if (handler != null) {
                    handler.onScaleChanged(scale);
                }
                break;
            }
            default:
                throw new IllegalStateException("GalleryScaleListener kind " + kind);
        }
    }
}
