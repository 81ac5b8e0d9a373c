/*
 * A ProgressBar drawn on its side. It measures and sizes itself as a horizontal bar with width and
 * height swapped, then turns the canvas -90 degrees so the bar fills from bottom to top.
 */
package com.velronor.moudle.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    public VerticalProgressBar(Context context) {
        super(context);

    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Trace: a point at bar position x, y lands on screen at y, getHeight() - x, so bar
        // position 0 is the bottom edge.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);

        super.onDraw(canvas);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);

        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    /**
     * Sizes are passed swapped so the inherited drawing code sees the horizontal bar's dimensions.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        /* 宽高参数顺序对调 */
        super.onSizeChanged(h, w, oldh, oldw);

    }
}
