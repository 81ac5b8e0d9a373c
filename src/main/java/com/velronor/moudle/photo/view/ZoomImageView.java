package com.velronor.moudle.photo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.gesture.GestureListener;

/**
 * Image view that fits its picture on layout and zooms on a double tap (GestureListener kind 3):
 * to 1.5 times at the tap point, and back to the fitted scale on the next double tap.
 */
public class ZoomImageView extends AppCompatImageView {
    /** The scale that fits the picture into the view. */
    public float initScale = 1.0f;
    /** Set while a ZoomRunnable is stepping the scale. */
    public boolean isAutoScale;
    public final Matrix scaleMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private boolean fitted;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureListener(this, 3));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitted = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable drawable = getDrawable();
        if (fitted && !changed || drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // Fit inside the view, centred.
        initScale = Math.min(getWidth() / (float) dw, getHeight() / (float) dh);
        scaleMatrix.reset();
        scaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
        scaleMatrix.postScale(initScale, initScale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(scaleMatrix);
        fitted = true;
    }

    /** The current scale of the picture (1 = its own pixel size). */
    public float getScale() {
        float[] values = new float[9];
        scaleMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture covering the view where it is larger than the view and centres it along an
     * axis where it is smaller, then shows the matrix.
     */
    public void applyScaleMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            scaleMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            int width = getWidth();
            int height = getHeight();
            if (rect.width() >= width) {
                if (rect.left > 0) {
                    dx = -rect.left;
                } else if (rect.right < width) {
                    dx = width - rect.right;
                }
            } else {
                dx = width / 2f - rect.right + rect.width() / 2f;
            }
            if (rect.height() >= height) {
                if (rect.top > 0) {
                    dy = -rect.top;
                } else if (rect.bottom < height) {
                    dy = height - rect.bottom;
                }
            } else {
                dy = height / 2f - rect.bottom + rect.height() / 2f;
            }
            scaleMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(scaleMatrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
