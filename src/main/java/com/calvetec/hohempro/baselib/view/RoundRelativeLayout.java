/*
 * RelativeLayout that always clips itself and its children to a rounded rectangle with separate
 * horizontal and vertical corner radii. The constructor prepares the paints, reads the radii from
 * the radius_x and radius_y attributes and makes the background transparent. onLayout keeps bounds
 * at the view's size. draw composites the children through an SRC_IN mask over a white rounded
 * shape, so pixels outside the corners are dropped.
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
import android.widget.RelativeLayout;

import com.calvetec.hohempro.baselib.R;

public class RoundRelativeLayout extends RelativeLayout {

    public final RectF bounds = new RectF();
    public final Paint maskPaint = new Paint();
    public final Paint shapePaint = new Paint();

    public float radiusX = 8;
    public float radiusY = 8;

    public RoundRelativeLayout(Context context) {
        this(context, null);
        initPaints(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);

    }

    public RoundRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        initPaints(context);

        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.RoundRelativeLayout, defStyleAttr, 0);
        // Radii come back in pixels; a missing attribute gives 10 px, replacing the field's
        // initial 8 in every constructor path.
        radiusX = ta.getDimension(R.styleable.RoundRelativeLayout_radius_x, 10f);
        radiusY = ta.getDimension(R.styleable.RoundRelativeLayout_radius_y, 10f);
        Log.d("RoundRelativeLayout", "RoundRelativeLayout:  radiusX " + radiusX + " radiusY  " + radiusY);
        ta.recycle();
        // 设置圆角
        float x = radiusX;
        float y = radiusY;
        radiusX = x;
        radiusY = y;
        invalidate();
        // A transparent background leaves the clipped corners empty instead of filling them with a
        // color.
        setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void draw(Canvas canvas) {

        // Clipping runs on every draw whatever the radii; the white rounded rectangle drawn in
        // this outer layer decides which pixels are kept.
        canvas.saveLayer(bounds, shapePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radiusX, radiusY, shapePaint);
        // Children drawn into this layer are composited with SRC_IN when it is restored, keeping
        // only pixels inside the rounded shape.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();

    }

    /**
     * Called from the constructors; because it is final, a subclass cannot override it and run
     * code before its own fields are initialized.
     */
    public final void initPaints(Context context) {

        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        shapePaint.setAntiAlias(true);
        shapePaint.setColor(0xFFFFFFFF);

    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // bounds is empty until the first layout and follows each later one, so the clip matches
        // the current size.
        bounds.set(0, 0, w, h);
    }
}
