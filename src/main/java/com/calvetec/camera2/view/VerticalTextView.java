/*
 * TextView that lays out with width and height swapped and draws its text turned a quarter turn.
 * The constructor fixes the direction once: bottom vertical gravity is changed to top and the text
 * turns counterclockwise, otherwise it turns clockwise. onDraw paints the text Layout straight
 * onto the rotated canvas instead of calling the superclass draw.
 */
package com.calvetec.camera2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {

    public final boolean rotateClockwise;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int gravity = getGravity();
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            rotateClockwise = false;
        } else {
            rotateClockwise = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();
        canvas.save();
        if (rotateClockwise) {
            // Shift by the width, then turn 90 degrees, so the text starts at the top-right corner
            // and runs downward.
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            // Shift by the height, then turn -90 degrees, so the text starts at the bottom-left
            // corner and runs upward.
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }
        // Padding is applied in the rotated frame, so it offsets along the text's own axes.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are passed swapped so the text is laid out against the view's height, and the
        // result is swapped back into place.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
