/*
 * Draws a progress ring with centred text and recomputes its geometry on every onDraw from the
 * current size, padding and stroke widths. Each setter clamps or replaces its input and then calls
 * invalidate, so the next draw picks up the change. Progress and max value are floats, so
 * fractional progress is kept.
 */
package com.calvetec.hohempro.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to the max value, with a text
 * in its centre made of prefix, text and suffix (e.g. "" + "42" + "%"). The progress ring and its
 * background track each have their own stroke width in pixels.
 */
public class CircleProgressBar2 extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float maxValue = 100f;
    private float progress;
    private String text = "";
    private String prefix = "";
    private String suffix = "";

    public CircleProgressBar2(Context context) {
        this(context, null);
    }

    public CircleProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default strokes of 6 dp and text of 18 dp are scaled by screen density, e.g. a 6 dp
        // stroke at density 3 is 18 px.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6f * density);
        trackPaint.setColor(0xFFE6E6E6);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6f * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF3D8EF0);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18f * density);
        textPaint.setColor(0xFF333333);
    }

    /** Clamped to 0..max value. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, maxValue));
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        // Max stays at least 1 so the sweep division in onDraw is never by zero; setMaxValue(0)
        // stores 1.
        this.maxValue = Math.max(1, maxValue);
        invalidate();
    }

    /** Stroke width of the progress ring. */
    public void setStrokeWidthDimension(float width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Stroke width of the background track. */
    public void setBackgroundWidth(float width) {
        trackPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setText(String text) {
        // Null becomes "" so that the concatenation in onDraw does not print the word null.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        invalidate();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half of the wider stroke is inset so the thicker ring stays inside the square, e.g.
        // strokes of 18 and 12 px give an inset of 9 px.
        float inset = Math.max(trackPaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The ring fits the smaller side of the padded area and is centred along the longer one:
        // 300×200 px with no padding gives a 200 px square whose left edge is at 50.
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint);
        // The sweep starts at -90°, the top, and grows clockwise: progress 25 of 100 sweeps 90°.
        canvas.drawArc(bounds, -90f, 360f * progress / maxValue, false, progressPaint);
        // Subtracting half of descent plus ascent centres the glyphs' height on the ring's centre
        // instead of putting the baseline there.
        float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(prefix + text + suffix, bounds.centerX(), baseline, textPaint);
    }
}
