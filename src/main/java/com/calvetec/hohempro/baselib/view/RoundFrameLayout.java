/*
 * FrameLayout that clips itself and its children to a rounded rectangle when the corner radius is
 * positive. The radius is read once from the roundedRadius attribute in the constructor. onLayout
 * keeps bounds at the view's full size. draw uses bounds with two paints: an opaque white shape
 * layer and an SRC_IN mask layer that keeps only the pixels inside the rounded shape. With a
 * radius of zero or less it draws like a plain FrameLayout.
 */
package com.calvetec.hohempro.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.calvetec.hohempro.baselib.R;

public class RoundFrameLayout extends FrameLayout {

    public final RectF bounds = new RectF();
    public final Paint maskPaint = new Paint();
    public final Paint shapePaint = new Paint();

    public float cornerRadius = 0;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        // The radius comes back in pixels and defaults to 0, which turns clipping off.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.RoundFrameLayout, defStyleAttr, 0);
        cornerRadius = ta.getDimension(R.styleable.RoundFrameLayout_roundedRadius, 0f);
        ta.recycle();
        Log.d("RoundFrameLayout", "RoundFrameLayout: radius = " + cornerRadius);
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        shapePaint.setAntiAlias(true);
        shapePaint.setColor(0xFFFFFFFF);
        // Layouts are flagged to skip their own drawing, and the framework can then call
        // dispatchDraw directly and bypass the overridden draw; clearing the flag keeps draw in
        // the path.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (cornerRadius > 0) {
            // The outer layer gets an opaque white rounded rectangle filling bounds, which is the
            // shape the content is clipped against.
            canvas.saveLayer(bounds, shapePaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shapePaint);
            // Content drawn into this second layer is composited onto the shape with SRC_IN when
            // it is restored, so only pixels inside the rounded rectangle remain and the corners
            // become transparent.
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // bounds starts empty and changes only here, so draw clips to the size from the latest
        // layout; after laying out at 300x200 the rounded rectangle spans 0,0 to 300,200.
        bounds.set(0, 0, getWidth(), getHeight());
    }

}
