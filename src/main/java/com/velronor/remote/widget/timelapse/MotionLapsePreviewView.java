package com.velronor.remote.widget.timelapse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.velronor.remote.widget.timelapse.bean.TimeLapsePoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Preview of a motion time lapse: the key points drawn by pan (across) and tilt (up), joined in
 * order, and in mode 1 a marker that travels each leg in the leg's duration. The owner runs the
 * timer (TimelapseTemplateView.startPreviewTimer); each tick sets progress for the leg that ends at
 * currentIndex (DispatchTask kind 11), and drawing moves on to the next leg once a leg is done.
 */
public class MotionLapsePreviewView extends View {

    /** Drives progress; set and cancelled by the owner. */
    public Timer timer;
    /** When the current leg started, in System.currentTimeMillis() time. */
    public volatile long startTime;
    /** 1 animates the marker; other modes show the path alone. */
    public int mode;
    /** Share of the current leg travelled, 0 to 1. */
    public volatile float progress;
    /** Index of the point the marker travels to; the leg runs from currentIndex - 1. */
    public volatile int currentIndex;
    /** Seconds per leg, the first entry for the leg from point 0 to point 1; null when unknown. */
    public volatile List<Integer> segmentDurations;

    private final List<TimeLapsePoint> points = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MotionLapsePreviewView(Context context) {
        this(context, null);
    }

    public MotionLapsePreviewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotionLapsePreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f * density);
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(Color.parseColor("#FFFFA000"));
        markerPaint.setStyle(Paint.Style.FILL);
    }

    public void setDurations(@Nullable List<Integer> durations) {
        segmentDurations = durations;
        postInvalidate();
    }

    public void setTimeLapsePointList(@Nullable List<TimeLapsePoint> list) {
        synchronized (points) {
            points.clear();
            if (list != null) {
                points.addAll(list);
            }
        }
        postInvalidate();
    }

    /** Puts the marker on point index and restarts the leg clock. */
    public void setPointIndex(int index) {
        currentIndex = index;
        progress = 0f;
        startTime = System.currentTimeMillis();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<TimeLapsePoint> snapshot;
        synchronized (points) {
            snapshot = new ArrayList<>(points);
        }
        int n = snapshot.size();
        if (n == 0) {
            return;
        }

        float minPan = Float.MAX_VALUE, maxPan = -Float.MAX_VALUE;
        float minTilt = Float.MAX_VALUE, maxTilt = -Float.MAX_VALUE;
        for (TimeLapsePoint p : snapshot) {
            minPan = Math.min(minPan, p.getPanDegree());
            maxPan = Math.max(maxPan, p.getPanDegree());
            minTilt = Math.min(minTilt, p.getTiltDegree());
            maxTilt = Math.max(maxTilt, p.getTiltDegree());
        }
        float radius = 4f * density;
        float margin = 3f * radius;
        float left = getPaddingLeft() + margin;
        float top = getPaddingTop() + margin;
        float width = Math.max(0f, getWidth() - getPaddingRight() - margin - left);
        float height = Math.max(0f, getHeight() - getPaddingBottom() - margin - top);

        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            TimeLapsePoint p = snapshot.get(i);
            // A span of zero puts every point on the middle line.
            xs[i] = maxPan > minPan
                    ? left + (p.getPanDegree() - minPan) / (maxPan - minPan) * width
                    : left + width / 2f;
            // Tilt grows upwards, screen y downwards.
            ys[i] = maxTilt > minTilt
                    ? top + (maxTilt - p.getTiltDegree()) / (maxTilt - minTilt) * height
                    : top + height / 2f;
        }
        for (int i = 1; i < n; i++) {
            canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], linePaint);
        }
        for (int i = 0; i < n; i++) {
            canvas.drawCircle(xs[i], ys[i], radius, pointPaint);
        }

        if (mode != 1 || n < 2) {
            return;
        }
        // Leg 0 has no length, so the marker starts on the way to point 1. A finished leg hands
        // over to the next one, and the marker rests on the last point at the end.
        if (currentIndex < 1) {
            currentIndex = 1;
            progress = 0f;
            startTime = System.currentTimeMillis();
        } else if (progress >= 1f && currentIndex < n - 1) {
            currentIndex++;
            progress = 0f;
            startTime = System.currentTimeMillis();
        }
        int to = Math.min(currentIndex, n - 1);
        float t = Math.max(0f, Math.min(1f, progress));
        float x = xs[to - 1] + (xs[to] - xs[to - 1]) * t;
        float y = ys[to - 1] + (ys[to] - ys[to - 1]) * t;
        canvas.drawCircle(x, y, 1.5f * radius, markerPaint);
    }
}
