/*
 * Draws a focus icon scaled to focusRect while holding the focusPoint monitor; onDraw returns
 * early while visible is true, so the icon shows only when visible is false. In the layout editor
 * the constructor clears visible and sets a sample rectangle, so the preview shows the icon.
 * setOrientation and setLock schedule a redraw, and getRect and getViewRectF return the live
 * rectangles, not copies.
 */
package com.calvetec.camera2.view;

import ac.FocusViewCallback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calvetec.camera2.R;

import debug.DebugLog;

/**
 * @ClassName FocusView
 * @Description 焦点显示
 */
public class FocusView extends androidx.appcompat.widget.AppCompatImageView {

    public boolean visible = true;
    public final PointF focusPoint = new PointF();
    public final RectF focusRect = new RectF();
    /**
     * 默认的焦点图标
     */
    public Drawable focusDrawable = null;
    /**
     * 屏幕方向，默认为0；
     */
    public int orientation = 0;
    /**
     * 焦点跟随的View
     */
    public final RectF viewRect = new RectF();

    public final int maxProgress = 100;
    public final int progressValue = 50;

    public final Paint redPaint = new Paint();
    public final Paint greenPaint = new Paint();

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        redPaint.setColor(Color.RED);
        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setStrokeWidth(10);

        greenPaint.setColor(Color.GREEN);
        greenPaint.setStyle(Paint.Style.FILL);

        // onDraw dereferences this drawable with no null check, so it has to load here.
        focusDrawable = getResources().getDrawable(R.mipmap.ic_torch_frous, null);

        if (isInEditMode()) {
            visible = false;
            focusRect.set(860, 440, 1060, 640);
        }
    }

    public void setFocusViewCallback(FocusViewCallback callback) {
    }

    public FocusViewCallback getFocusViewCallback() {
        return null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (focusPoint) {
            if (visible) return;
            // Bounds are rounded to whole pixels, e.g. a left edge of 860.4 becomes 860.
            focusDrawable.setBounds(Math.round(focusRect.left), Math.round(focusRect.top), Math.round(focusRect.right),
                    Math.round(focusRect.bottom));
            focusDrawable.draw(canvas);
        }
    }

    /**
     * Returns progressValue over maxProgress, 50 / 100 = 0.5; multiplying by 1.0f first makes the
     * division floating point, where int division would give 0.
     */
    public final float getPercent() {
        if (maxProgress == 0) {
            return 1.0f;
        }
        return 1.0f * progressValue / maxProgress;
    }

    public void setLock(boolean lock) {
        DebugLog.log();
        postInvalidate();
    }

    public void setOrientation(int orientation) {
        // Invalidates only on a real change, so setting the same orientation again costs no
        // redraw.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            postInvalidate();
        }
    }

    /**
     * The live RectF is returned; changing it moves the drawn icon at the next draw.
     */
    public RectF getRect() {
        return focusRect;
    }

    /**
     * 焦点跟随的View
     */
    public RectF getViewRectF() {
        return viewRect;
    }
}
