/*
 * Fills a tab-shaped outline in customColor, with rounded top corners and bottom corners that
 * flare outward. Each of the four radii is set separately, for example by a parent copying its
 * own. The paint and path are created on the first draw and reused afterwards. setCustomColor
 * redraws only when the color changes, and the radius setters do not redraw.
 */
package com.calvetec.hohempro.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calvetec.hohempro.baselib.R;

public class ComplicateBGView extends View {
    public Paint paint;
    public Path path;
    public int leftTopRadius = 0;
    public int leftBottomRadius = 0;
    public int rightTopRadius = 0;
    public int rightBottomRadius = 0;
    /**
     * Starts from a color resource in the constructor and is changed through setCustomColor.
     */
    public int customColor = -1;

    /**
     * Sets all four corners but does not call invalidate, so the new shape appears only on the
     * next redraw.
     */
    public void setRadius(int radius) {
        leftTopRadius = radius;
        leftBottomRadius = radius;
        rightTopRadius = radius;
        rightBottomRadius = radius;
    }

    public int getLeftTopRadius() {
        return leftTopRadius;
    }

    public int getLeftBottomRadius() {
        return leftBottomRadius;
    }

    public int getRightTopRadius() {
        return rightTopRadius;
    }

    public int getRightBottomRadius() {
        return rightBottomRadius;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("TAG", "onDraw: ");
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(this.customColor);
        if (path == null) {
            path = new Path();
        }
        // The path is reset and rebuilt on each draw, so size and radius changes take effect.
        path.reset();
        int w = getWidth();
        int h = getHeight();

        // Example with w 100, h 40 and all radii 8: start at (0,40) and curve to (8,32), rise to
        // (8,8), curve to (16,0), run to (84,0), curve to (92,8), drop to (92,32), curve to
        // (100,40), and close back along the bottom.
        path.moveTo(0, h);
        path.quadTo(leftBottomRadius, h, leftBottomRadius, h - leftBottomRadius);
        this.path.lineTo(leftTopRadius, leftTopRadius);
        // The top-left curve ends at twice leftTopRadius, and the top-right one starts at w minus
        // twice rightTopRadius, so each top corner spans two radii horizontally.
        this.path.quadTo(leftTopRadius, 0.0f, (float) (leftTopRadius * 2), 0.0f);
        this.path.lineTo((float) (w - (rightTopRadius * 2)), 0.0f);
        this.path.quadTo((float) (w - rightTopRadius), 0.0f, (float) (w - rightTopRadius), (float) rightTopRadius);
        this.path.lineTo((float) (w - rightBottomRadius), (float) (h - rightBottomRadius));
        this.path.quadTo((float) (w - rightBottomRadius), (float) h, (float) w, (float) h);
        this.path.lineTo(0.0f, (float) h);

        canvas.drawPath(this.path, this.paint);

    }

    @Override
    public final void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
    }

    public ComplicateBGView(Context context) {
        this(context, null);
    }

    public void setCustomColor(int customColor) {
        if (this.customColor != customColor) {
            this.customColor = customColor;
            invalidate();
        }
    }

    public ComplicateBGView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ComplicateBGView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i, 0);
        this.leftTopRadius = 0;
        this.leftBottomRadius = 0;
        this.rightTopRadius = 0;
        this.rightBottomRadius = 0;
        this.customColor = getResources().getColor(R.color.color_FFFFFF);
    }
}
