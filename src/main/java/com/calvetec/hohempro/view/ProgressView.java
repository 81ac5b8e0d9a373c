/*
 * A rounded bar drawn in three layers: a filled rounded shape, a track section and a rounded
 * outline, all sized from the bounds recorded in onSizeChanged. Each constructor sets up three
 * paints through initPaints, using a 2-dp stroke and a 19-dp corner radius. onDraw paints fill,
 * then track, then outline, so later layers cover earlier ones. The ratio in the track rectangle
 * is fixed at 0 of 100, so the track always starts one corner radius in from the left edge.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import androidx.core.content.ContextCompat;

public class ProgressView extends View {
    public Paint trackPaint;//轨迹画笔
    public Paint fillPaint;//轨迹填充画笔
    public Paint progressPaint;//进度画笔
    public float strokeWidth;//画笔的宽度
    public float roundRadius;//圆角值
    public float width;//控制的宽度
    public float height;//控制的高度

    public final Context context;

    public ProgressView(Context context) {
        super(context);
        this.context = context;
        // This is 1 dp in pixels; initPaints overwrites it with 2 dp right after.
        strokeWidth = getContext().getResources().getDisplayMetrics().density;
        initPaints();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        strokeWidth = getContext().getResources().getDisplayMetrics().density;
        // Only the attribute-set constructor makes the view focusable, including in touch mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
        initPaints();
    }

    public final void initPaints() {
        // Both values are converted from dp to pixels, so the shape scales with screen density.
        strokeWidth = AudioDisplayUtils.getInstance().dipToPx(getContext(), 2);
        roundRadius = AudioDisplayUtils.getInstance().dipToPx(getContext(), 19);

        /**
         * 进度条画笔配置
         */
        progressPaint = new Paint();
        // Progress and fill share one color; the track uses another.
        progressPaint.setColor(ContextCompat.getColor(context, 2131099775));
        // STROKE draws only the outline, while the other two paints fill their shapes.
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);//抗锯齿
        progressPaint.setDither(true);//防抖动，优化绘制效果
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);

        /**
         * 进度条填充画笔配置
         */
        fillPaint = new Paint();
        fillPaint.setColor(ContextCompat.getColor(context, 2131099775));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);

        /**
         * 轨迹画笔配置
         */
        trackPaint = new Paint();
        trackPaint.setColor(ContextCompat.getColor(context, 2131099686));
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A 1-dp inset keeps the 2-dp outline inside the view, because half of a stroke is drawn
        // outside the shape's edge.
        float strokeW = AudioDisplayUtils.getInstance().dipToPx(getContext(), 1);
        float left = strokeW;
        float top = strokeW;
        // width and height come from onSizeChanged; a 300x40 view at density 2 gives a rectangle
        // from 2 to 298 across and 2 to 38 down.
        float right = width - strokeW;
        float bottom = height - strokeW;

        // Together with the plain rectangle below, this fills from the left edge to one radius
        // short of the right edge, rounded only on the left, because the rectangle covers the
        // right-hand corners.
        RectF roundedRect = new RectF(left, top, right - roundRadius, bottom);
        canvas.drawRoundRect(roundedRect, roundRadius, roundRadius, fillPaint);

        RectF roundedRect1 = new RectF(left + roundRadius, top, right - roundRadius, bottom);
        canvas.drawRect(roundedRect1, fillPaint);

        // With the ratio at 0 the track starts at left + roundRadius; at density 2, left is 2 and
        // the radius is 38, which gives x = 40.
        RectF roundedRect2 = new RectF(left + roundRadius + ((width - roundRadius * 2 - strokeW * 2) * (0 * 1.0f / 100)), top, right - roundRadius, bottom);
        // The corner radii differ by axis: roundRadius + strokeW horizontally and strokeW
        // vertically.
        canvas.drawRoundRect(roundedRect2, roundRadius + strokeW, strokeW, trackPaint);

        // The outline spans the full inset width, so its rounded right end extends past the filled
        // area.
        RectF rectF2 = new RectF(left, top, (right), bottom);
        canvas.drawRoundRect(rectF2, roundRadius, roundRadius, progressPaint);
    }



    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //设置绘制范围
        width = this.getWidth();
        height = this.getHeight();
    }
}
