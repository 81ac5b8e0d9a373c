/*
 * Draws a filled centre circle with rings that spread outward and fade, animating by redrawing
 * itself every interval milliseconds. radii and alphas are parallel lists with one entry per ring.
 * Each frame draws every ring at maxRadius plus its offset, then grows the offset and lowers the
 * alpha by speed. New rings are appended under the maxCount check in onDraw, and the oldest is
 * dropped once eight exist. Sizes, speed and colours come from the SpreadView styleable
 * attributes.
 */
package com.calvetec.hohempro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.internal.measurement.SharedHelpers;
import com.calvetec.hohempro.R;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class RaisedView extends View {
    public Context context;
    public float centerX;
    public float centerY;

    //    起始半径（中心圆半径）
    public int maxRadius = 150;
    //    每帧扩散的距离与透明度递减量
    public int speed = 5;
    //    最外圈扩散超过该距离后添加新圆环
    public int maxCount = 80;

    //    刷新间隔（毫秒）
    public final int interval = 33;
    //    中心圆的画笔
    public final Paint paint;
    //    扩散圆环的画笔
    public final Paint textPaint;
    /**
     * Parallel lists of boxed ints: entry i of radii is ring i's offset beyond maxRadius and entry
     * i of alphas its alpha, so both must always change together.
     */
    public final ArrayList radii = new ArrayList<>();
    public final ArrayList alphas = new ArrayList<>();

    public RaisedView(Context context) {
        this(context, null);
        this.context = context;
    }

    public RaisedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public RaisedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.SpreadView, defStyleAttr, 0);
        maxRadius = ta.getInt(4, 150);
        maxCount = ta.getInt(3, 80);
        int paintColor = ta.getColor(0, ContextCompat.getColor(context, R.color.colorRingDynamic1));
        int textColor = ta.getColor(5, ContextCompat.getColor(context, R.color.colorText1));
        int textHintColor = ta.getColor(6, ContextCompat.getColor(context, R.color.colorText3));
        speed = ta.getInt(2, 5);
        ta.recycle();
        //初始化Paint，完成颜色与画笔的初始化
        paint = new Paint();
        paint.setColor(paintColor);
        //　关闭抗锯齿
        paint.setAntiAlias(false);
        // One ring is seeded at offset 0 and full alpha so the lists are not empty when onDraw
        // first reads them.
        alphas.add(255);
        radii.add(0);
        textPaint = new Paint();
        textPaint.setAntiAlias(false);
        textPaint.setColor(textColor);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Scales against a 720 by 1080 reference using the smaller ratio: a 1080 by 2340 display
        // gives min(1.5, 2.1667) = 1.5 and a text size of round(37.5) = 38.
        float density = Math.min(dm.widthPixels / 720f, dm.heightPixels / 1080f);
        int textSize1 = Math.round(25 * density);
        Paint mOriginPaint = new Paint();
        mOriginPaint.setColor(textHintColor);
        mOriginPaint.setTextSize(textSize1);
        textPaint.setTextSize(textSize1);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // w / 2 is integer division before widening, so an odd width of 301 gives 150.0.
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint circlePaint = new Paint();
        circlePaint.setColor(context.getResources().getColor(R.color.colorRingDynamic2));

        for (int i = 0; i < radii.size(); i++) {
            int alpha = (int) alphas.get(i);
            int radius = (int) radii.get(i);
            textPaint.setAlpha(alpha);
            // Rings are drawn with textPaint, whose alpha is reset for each ring before drawing.
            canvas.drawCircle(centerX, centerY, maxRadius + radius, textPaint);

            // With speed 5, a ring's alpha falls from 255 to 0 after 51 frames and is clamped to
            // 1, which keeps it above 0; it goes on growing until its offset reaches 300 at frame
            // 60 and then stays frozen at alpha 1.
            if (alpha > 0 && radius < 300) {
                alpha -= speed;
                if (alpha <= 0) {
                    alpha = 1;
                }
                alphas.set(i, alpha);
                radius += speed;
                radii.set(i, radius);
            }
        }
        // A new ring is appended at radius 0 and alpha 255 when the value SharedHelpers.fromEnd returns for radii
        // exceeds maxCount.
        if ((int) SharedHelpers.fromEnd(radii, 1) > maxCount) {
            //添加新的圆环
            radii.add(0);
            alphas.add(255);
        }
        // Once eight rings exist, the oldest at index 0 is dropped from both lists together so
        // they stay aligned.
        if (radii.size() >= 8) {
            alphas.remove(0);
            radii.remove(0);
        }
        //　画圆
        canvas.drawCircle(centerX, centerY, maxRadius, paint);

        BitmapFactory.decodeResource(getResources(), 2131755091);

        // Scheduling the next invalidate from onDraw keeps the animation going at about 30 frames
        // per second while the view is drawn.
        postInvalidateDelayed(interval);
    }
}
