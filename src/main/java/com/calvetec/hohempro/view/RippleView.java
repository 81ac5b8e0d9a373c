package com.calvetec.hohempro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.gesture.GestureListener;

import com.velronor.moudle.camera.view.CameraTaskRunnable;

/**
 * View that draws a fading ripple circle growing from the point last touched. A touch-down
 * (GestureListener kind 5) records the point and starts the ripple; each frame is redrawn by
 * CameraTaskRunnable kind 24, posted again from onDraw until the ripple covers the view.
 */
public class RippleView extends View {

    private static final long FRAME_MS = 16L;
    private static final int STEPS = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private final Runnable frame = new CameraTaskRunnable(this, 24);
    private float touchX;
    private float touchY;
    private int step;
    private boolean rippling;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        detector = new GestureDetector(context, new GestureListener(this, 5));
    }

    /** Remembers where the ripple starts. */
    public void recordTouch(MotionEvent e) {
        touchX = e.getX();
        touchY = e.getY();
    }

    /** Starts the ripple from the recorded point, or clears it. */
    public void showRipple(boolean show) {
        removeCallbacks(frame);
        rippling = show;
        step = 0;
        if (show) {
            post(frame);
        } else {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!rippling) {
            return;
        }
        float maxRadius = (float) Math.hypot(getWidth(), getHeight());
        float fraction = (float) step / STEPS;
        // The circle grows to cover the view while its alpha falls from 96 to 0.
        paint.setAlpha((int) (96 * (1f - fraction)));
        canvas.drawCircle(touchX, touchY, maxRadius * fraction, paint);
        if (step < STEPS) {
            step++;
            postDelayed(frame, FRAME_MS);
        } else {
            rippling = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }
}
