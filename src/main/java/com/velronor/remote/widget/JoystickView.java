package com.velronor.remote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The remote screen's joystick: a round pad with a knob that follows the finger inside the pad and
 * springs back to the centre on release. While dragged it reports the knob's offset as h (right
 * positive) and v (up positive), each within -1..1 of the pad radius, and the heading in degrees
 * (atan2 of v over h, so 0 is right, 90 up, ±180 left).
 */
public class JoystickView extends View {

    /** Receives the drag of the knob. */
    public interface TrackEventListener {
        void onTrackStart();

        void onTrack(float h, float v, float heading);

        void onTrackStop();
    }

    private final Paint padPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TrackEventListener trackEventListener;
    private float knobX;
    private float knobY;
    private boolean tracking;

    public JoystickView(Context context) {
        this(context, null);
    }

    public JoystickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoystickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padPaint.setColor(Color.argb(0x55, 0xFF, 0xFF, 0xFF));
        knobPaint.setColor(Color.WHITE);
    }

    public void setTrackEventListener(TrackEventListener listener) {
        this.trackEventListener = listener;
    }

    private float padRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float knobRadius() {
        return padRadius() / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, padRadius(), padPaint);
        canvas.drawCircle(cx + knobX, cy + knobY, knobRadius(), knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                if (trackEventListener != null) {
                    trackEventListener.onTrackStart();
                }
                moveKnob(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    moveKnob(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    knobX = 0f;
                    knobY = 0f;
                    invalidate();
                    if (trackEventListener != null) {
                        trackEventListener.onTrackStop();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Keeps the knob within the pad (less the knob's own radius) and reports the new offset. */
    private void moveKnob(float x, float y) {
        float range = padRadius() - knobRadius();
        if (range <= 0f) {
            return;
        }
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        if (distance > range) {
            dx = dx * range / distance;
            dy = dy * range / distance;
        }
        knobX = dx;
        knobY = dy;
        invalidate();
        float h = dx / range;
        float v = -dy / range;
        float heading = (float) Math.toDegrees(Math.atan2(v, h));
        if (trackEventListener != null) {
            trackEventListener.onTrack(h, v, heading);
        }
    }
}
