/*
 * Draws a white two-pixel guide over its own bounds, chosen by gridType: a thirds grid, a centre
 * cross, or corner-to-corner diagonals. setGridType stores the type and schedules the redraw that
 * onDraw turns into lines.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.velronor.settings.type.GridType;

public class MyGridLineView extends View {

    public Paint paint = null;

    /**
     * GRIDLINE by default; a type matched by none of onDraw's three branches draws nothing.
     */
    public GridType gridType = GridType.GRIDLINE;


    public MyGridLineView(Context context) {
        super(context);
        initPaint();
    }

    public void setGridType(GridType type){
        this.gridType = type;
        // The new type is not drawn immediately. The view is asked to redraw 30 ms
        // later instead.
        postDelayed(this::invalidate,30);
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(gridType == GridType.GRIDLINE){
            // A zero width or height skips drawing, here and in the other two branches.
            if (getWidth() > 0 && getHeight() > 0){
                // Integer division puts the thirds on whole pixels; e.g. a 1080x1920 view gives
                // 360 and 640, so lines fall at y=640 and 1280 and at x=360 and 720.
                int totalWidth = getWidth()/3;
                int totalHeight = getHeight()/3;
                canvas.drawLine(0, totalHeight, getWidth(), totalHeight, paint);
                canvas.drawLine(0, 2 * totalHeight, getWidth(), 2 * totalHeight, paint);
                canvas.drawLine(totalWidth, 0, totalWidth, getHeight(), paint);
                canvas.drawLine(2 * totalWidth, 0, 2 * totalWidth, getHeight(), paint);

            }
        } else if(gridType == GridType.CROSS){
            if(getWidth() > 0 && getHeight() > 0){
                // Shifting right by one halves the size, e.g. width 1080 puts the vertical line at
                // x=540.
                int centerX = getWidth() >> 1;
                int centerY = getHeight() >> 1;
                canvas.drawLine(0,centerY,getWidth(),centerY,paint);
                canvas.drawLine(centerX,0,centerX,getHeight(),paint);
            }
        } else if(gridType == GridType.CROSSWIRE){
            if(getWidth() > 0 && getHeight() > 0){
                // The two diagonals join opposite corners and cross at the centre.
                canvas.drawLine( 0, 0, getWidth(), getHeight(), paint);
                canvas.drawLine( 0, getHeight(), getWidth(), 0, paint);
            }
        }
    }

    public MyGridLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyGridLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
