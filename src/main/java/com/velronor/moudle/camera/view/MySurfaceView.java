/*
 * A SurfaceView that clips its drawing to a rounded rectangle and takes its measured size directly
 * from its parent's measure specs. The SurfaceHolder callbacks are empty, so the creation,
 * resizing and destruction of the surface trigger no action here.
 */
package com.velronor.moudle.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import debug.DebugLog;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public MySurfaceView(Context context) {
        super(context);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void draw(Canvas canvas) {
        DebugLog.getInstance();
        Path path = new Path();
        // The rounded path is rebuilt on each draw from the current size, with 15 px corners. The
        // clip is set before super.draw so that it covers everything drawn afterwards.
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        float radius = 15f;
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        //api28及以上按路径裁剪，否则使用INTERSECT方式裁剪
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.INTERSECT);
        }
        super.draw(canvas);
    }


    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int measuredHeight;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The size is taken from the specs whatever their mode: an AT_MOST spec of 1080 gives
        // 1080, not a smaller content size. The height is also kept in measuredHeight.
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {

    }
}
