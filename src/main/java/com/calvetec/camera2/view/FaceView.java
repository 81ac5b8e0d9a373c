/*
 * Draws green face boxes over an image view: a single box from setRect, drawn once and then
 * cleared, and a list of boxes from setRectFList that stays until the next list replaces it. Both
 * setters call postInvalidate, which schedules the redraw on the UI thread, so they can be called
 * from another thread.
 */
package com.calvetec.camera2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.velronor.moudle.camera.view.CameraTaskRunnable;
import com.calvetec.camera2.R;

import java.util.ArrayList;
import java.util.List;

public class FaceView extends androidx.appcompat.widget.AppCompatImageView {

    public Rect faceRect;

    public final Paint boxPaint;

    public final Paint dotPaint;

    public final boolean drawEnabled;

    public final int maxFaceCount;

    public final CameraTaskRunnable updateListener = new CameraTaskRunnable(this, 13);

    /**
     * volatile, so onDraw sees the whole list built by setRectFList; the list is only ever
     * replaced, never edited in place.
     */
    private volatile List<Rect> faceRects;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        new Matrix();
        maxFaceCount = 30;
        drawEnabled = true;
        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setColor(Color.rgb(98, 212, 68));
        boxPaint.setStyle(Paint.Style.STROKE);
        // A 15 px stroke at alpha 180 of 255, about 70% opaque.
        boxPaint.setStrokeWidth(15);
        boxPaint.setAlpha(180);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(5);

        Drawable ic_baseline_gps_fixed_24 = getResources().getDrawable(R.drawable.ic_baseline_gps_fixed_24);
        setDrawingCacheEnabled(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long drawStartTime = System.currentTimeMillis();

        if (faceRect != null && drawEnabled) {
            canvas.drawRect(faceRect, boxPaint);
            // Cleared after drawing, so a single box shows for one frame unless setRect is called
            // again.
            faceRect = null;
        }
        // Reads the volatile field once, so the loop uses one list even if a new one is published
        // meanwhile.
        List<Rect> rects = faceRects;
        if (rects != null && drawEnabled) {
            for (Rect each : rects) {
                canvas.drawRect(each, boxPaint);
            }
        }
    }

    public void setMirror(boolean mirror) {
    }

    public void setRect(Rect rect){
        this.faceRect = rect;
        postInvalidate();
    }

    public void setRectFList(List<RectF> rectFList) {
        List<Rect> result = new ArrayList<>();
        for (RectF each : rectFList) {
            // The casts truncate toward zero, e.g. (10.7, 20.2, 99.9, 50.5) becomes (10, 20, 99,
            // 50); an empty list clears the boxes, and a null list throws NullPointerException.
            result.add(new Rect((int) each.left, (int) each.top, (int) each.right, (int) each.bottom));
        }
        faceRects = result;
        postInvalidate();
    }

    public void setLandmark(float[] data) {
    }
}
