/*
 * A TextView drawn rotated about its own centre and measured as a square whose side is its natural
 * width. The angle is read from XML once and can be changed later through setDegrees.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.velronor.moudle.camera.R;

/**
 * @Description: 功能
 * 1.可以在XML中通过设置app:degree=“90”来设置字体基础偏移角度；
 * 方法：setDegrees(int degrees)动态设置角度；
 */
public class RotateTextView extends AppCompatTextView {

    public int degrees;

    public RotateTextView(Context context) {
        this(context, null);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
        // Without the attribute, including the null attrs passed by the one-argument constructor,
        // the angle defaults to 270.
        degrees = typedArray.getInteger(R.styleable.RotateTextView_degree, 270);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // save and restore keep the translate and rotate from leaking into whatever is drawn on
        // the canvas afterwards.
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        canvas.rotate(degrees, getWidth() / 2.0f, getHeight() / 2.0f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = this.getMeasuredWidth();
        // The height is forced to equal the width, e.g. a natural 200x60 becomes 200x200.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    public void setDegrees(int degrees) {
        this.degrees = degrees;
        invalidate();
    }
}
