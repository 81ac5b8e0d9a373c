/*
 * Paints a white speech bubble: a rounded rectangle covering the lower three quarters of the
 * stored size, plus a triangular arrow pointing up from the top edge. The constructor captures the
 * bubble view's current width and height. For BOTTOM only, it also computes arrowOffset so the
 * arrow's tip lines up with another view's horizontal center. draw then works from these stored
 * fields rather than from the drawable's bounds.
 */
package com.velronor.remote.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public  class BubbleDrawable extends Drawable {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int viewHeight;
    public int viewWidth;
    public int cornerRadius;
    public enum SIDE {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /*
     * X offset of the triangle arrow from the left edge of the bubble
     */
    public int arrowOffset;

    /*
     * Triangle arrow width
     */
    public int arrowWidth = 150;

    /*
     * The height of the triangle arrow
     */
    public int arrowY = 120;
    /**
     * Sizes are read at construction, so the views must already be laid out, and zero sizes give
     * an empty bubble. For BOTTOM, layoutOffsetView must carry RelativeLayout params and
     * bubbleView ConstraintLayout params, or the casts throw ClassCastException.
     */
    public BubbleDrawable(View bubbleView, View layoutOffsetView, SIDE side, int _cornerRadius) {
        viewWidth = bubbleView.getWidth();
        viewHeight = bubbleView.getHeight();
        cornerRadius = _cornerRadius;
        if (side.ordinal() == SIDE.BOTTOM.ordinal()) {
            RelativeLayout.LayoutParams targetRl = (RelativeLayout.LayoutParams) layoutOffsetView.getLayoutParams();
            int targetRightMargin = targetRl.rightMargin;
            // Both positions are distances from the right edge of each view's parent. Example:
            // target margin 40 and width 100 gives 90, and bubble margin 20 and width 600 gives
            // 620. Then arrowOffset = 620 - 90 - 75 = 455, placing the tip at x=530, which is 90
            // from the parent's right edge.
            int offsetViewRight = targetRightMargin + (layoutOffsetView.getWidth() / 2);
            ConstraintLayout.LayoutParams bllp = (ConstraintLayout.LayoutParams) bubbleView.getLayoutParams();
            int selfRightMargin = bllp.rightMargin;
            int selfRight = selfRightMargin + bubbleView.getWidth();
            arrowOffset = selfRight - offsetViewRight - (arrowWidth / 2);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        /*
         * Draw bubble
         */

        float topLeft = cornerRadius;
        float topRight = cornerRadius;
        float bottomRight = cornerRadius;
        float bottomLeft = cornerRadius;

        //draw round rect path
        RectF rect = new RectF(0, viewHeight / 4, viewWidth, viewHeight);
        Path path = new Path();
        if (topLeft < 0) {
            topLeft = 0;
        }
        if (topRight < 0) {
            topRight = 0;
        }
        if (bottomLeft < 0) {
            bottomLeft = 0;
        }
        if (bottomRight < 0) {
            bottomRight = 0;
        }
        path.moveTo(rect.left + topLeft / 2, rect.top);
        path.lineTo(rect.right - topRight / 2, rect.top);
        path.quadTo(rect.right, rect.top, rect.right, rect.top + topRight / 2);
        path.lineTo(rect.right, rect.bottom - bottomRight / 2);
        path.quadTo(rect.right, rect.bottom, rect.right - bottomRight / 2, rect.bottom);
        path.lineTo(rect.left + bottomLeft / 2, rect.bottom);
        path.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - bottomLeft / 2);
        path.lineTo(rect.left, rect.top + topLeft / 2);
        path.quadTo(rect.left, rect.top, rect.left + topLeft / 2, rect.top);
        path.close();
        canvas.drawPath(path,paint);

        /*
         * Draw a triangle
         */
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        //Width and height
        int width = arrowWidth;
        int height = arrowY;
        //Deviation
        int offset = arrowOffset;

        //draw triangle path
        Path pathTri = new Path();
        // The base runs from arrowOffset to arrowOffset + arrowWidth at y = arrowY, with the tip
        // above its center at y=0. With the defaults and an offset of 455, that is a base from 455
        // to 605 at y=120 and a tip at (530, 0).
        Point startPoint = new Point(offset, height);
        Point endPoint = new Point(width + offset, height);
        Point topPoint = new Point(offset + width / 2, 0);

        pathTri.setFillType(Path.FillType.EVEN_ODD);
        pathTri.moveTo(startPoint.x, startPoint.y);
        pathTri.lineTo(startPoint.x, startPoint.y);
        pathTri.lineTo(endPoint.x, endPoint.y);
        pathTri.lineTo(topPoint.x, topPoint.y);
        pathTri.close();
        canvas.drawPath(pathTri,paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Reported as translucent since the bubble does not cover its whole area.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
