/*
 * Stand-in for com.github.chrisbanes:PhotoView, which Maven Central does not serve. It keeps the
 * part the app uses: an ImageView whose picture fits the view and can be zoomed with two fingers
 * or a double tap, and dragged while zoomed.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setScaleType is not overridden, so a later call goes straight to ImageView and replaces
        // MATRIX, which stops zooming; the library's PhotoView keeps MATRIX and fits the picture
        // by the chosen type instead.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1f) {
                    zoomMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getScale() > 1f) {
                    zoomMatrix.reset();
                    applyMatrix();
                } else {
                    // The library's PhotoView steps a double tap through its medium (1.75) and
                    // maximum (3) scales before going back to 1, while this stub only toggles
                    // between 2 and 1.
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** The current zoom: 1 when the picture just fits the view. */
    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomMatrix == null) {
            // Called by the ImageView constructor before this view's fields exist.
            return;
        }
        zoomMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /** Fits the picture into the view, centred, keeping its proportions. */
    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps a zoomed picture from being dragged away from the view's edges. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0f;
            float dy = 0f;
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
        }
        setImageMatrix(drawMatrix);
    }
}
