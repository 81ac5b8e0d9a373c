/*
 * Draws a progress ring and recomputes its geometry on every onDraw from the view size, padding
 * and one stroke width shared by the track and the ring. Each setter clamps or stores its input
 * and then calls invalidate to schedule a redraw. Unlike CircleProgressBar2, progress is an int
 * and no text is drawn.
 */
package com.calvetec.hohempro.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max. The ring's track takes
 * the colour given to setBackgroundColor; setCircleWidth sets the ring's thickness in pixels.
 */
public class CircularProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 6f * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(0xFFE6E6E6);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF3D8EF0);
    }

    public void setMax(int max) {
        // Max stays at least 1 so the division in onDraw is never by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    /** Clamped to 0..max. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setCircleWidth(float width) {
        // Track and ring always get the same width, so onDraw can take its inset from the track
        // paint alone.
        trackPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Colours the ring's track; the view itself stays transparent. */
    @Override
    public void setBackgroundColor(int color) {
        trackPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // The padded area is centred on its longer side: a 300×200 view without padding gives size
        // 200 and left 50, and with a 6 px stroke (inset 3) the bounds run from 53 to 247 across
        // and from 3 to 197 down.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint);
        // 360f * progress is a float before the division by the int max, so the sweep keeps
        // fractions: progress 1 of 3 sweeps 120°, and 1 of 7 sweeps about 51.4°.
        canvas.drawArc(bounds, -90f, 360f * progress / max, false, progressPaint);
    }
}
