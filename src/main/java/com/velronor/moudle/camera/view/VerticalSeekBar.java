/*
 * SeekBar that is drawn and driven vertically. Measuring and sizing swap width and height, so the
 * horizontal base class works on transposed dimensions. The canvas is rotated so the track runs
 * bottom to top, and touches map Y to progress with the top at max. touching records whether a
 * finger is down; setTouch lets callers override it.
 */
package com.velronor.moudle.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final synchronized void onDraw(final Canvas canvas) {
        // Rotating by -90 and then shifting by -height brings the rotated drawing back inside the
        // view's bounds.
        canvas.rotate(-90.0f);
        canvas.translate((float) (-this.getHeight()), 0.0f);
        super.onDraw(canvas);
    }

    @Override
    public final synchronized void onMeasure(final int n, final int n2) {
        // Measures with the specs swapped, then swaps the result so the view comes out tall rather
        // than wide.
        super.onMeasure(n2, n);
        this.setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredWidth());
    }

    @Override
    public final void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        // Gives the base class swapped sizes so it lays the track along the height.
        super.onSizeChanged(n2, n, n4, n3);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        if (!this.isEnabled()) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case 0:
            case 2:
                // MotionEvent actions 0, 2 and 1 are DOWN, MOVE and UP. Example: max 100, height
                // 400 and Y 100 give 100 - 25 = 75. Calling onSizeChanged again lays the thumb out
                // for the new progress.
                this.setProgress(this.getMax() - (int) (this.getMax() * motionEvent.getY() / this.getHeight()));
                this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
                touching = true;
                break;

            case 1:
                this.setProgress(this.getMax() - (int) (this.getMax() * motionEvent.getY() / this.getHeight()));
                this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
                touching = false;
                break;
        }
        // Consumes every event while enabled, including actions not handled above.
        return true;
    }

    /**
     * Sets progress from code with the same thumb refresh a touch gets.
     */
    public void setVerticalSeekBarProgress( int progress){

        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public boolean touching;

    public void setTouch(boolean touch){
        touching = touch;
    }
}
