/*
 * Draws a TextView's text turned a quarter turn, reporting width and height swapped so the text
 * runs along the view's long side. The constructor picks the direction from the XML gravity:
 * bottom vertical gravity means counter-clockwise, and that gravity is then replaced by top.
 */
package com.velronor.moudle.camera.view.bilocation;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {
    //上->下
    public final boolean rotateClockwise;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int gravity = getGravity();
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            rotateClockwise = false;
        } else {
            rotateClockwise = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        final TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        canvas.save();

        // Clockwise moves the origin to the top-right corner and turns 90 degrees, otherwise it
        // moves to the bottom-left and turns -90, so the text stays inside the view either way.
        if (rotateClockwise) {
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }

        // Paddings are applied after the turn, so they are measured along the text's own axes.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure like a normal TextView then swap width and height
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
