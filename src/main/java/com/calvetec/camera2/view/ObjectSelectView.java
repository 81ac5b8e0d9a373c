/*
 * Image view that outlines a rectangle, userRect, on top of its image: green while the target is
 * tracked, red once setLost(true) marks it lost. The rectangle is drawn only when it has positive
 * width. Drawing holds the view's own monitor, so an update to userRect made under the same lock
 * is never seen half-done.
 */
package com.calvetec.camera2.view;

import callback.TagAdapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ObjectSelectView extends androidx.appcompat.widget.AppCompatImageView {
    public final Paint mPaint;
    public final Paint mPaintError;
    public final Context mContext;
    public boolean canDraw;
    /**
     * Created empty, so nothing is outlined until its bounds are set.
     */
    public final Rect userRect;
    public boolean isLost = false;

    public ObjectSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        //选框画笔
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);//空心
        // Both paints draw 10-pixel outlines centred on userRect's edges, so half of the stroke
        // falls outside the rectangle.
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.GREEN);

        //丢失目标时的画笔
        mPaintError = new Paint();
        mPaintError.setStyle(Paint.Style.STROKE);//空心
        mPaintError.setStrokeWidth(10);
        mPaintError.setColor(Color.RED);

        //初始化矩形
        userRect = new Rect();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this) {
            // width() is right minus left, so an empty or inverted rectangle is not drawn.
            if (userRect != null && userRect.width() > 0) {
                canvas.drawRect(userRect, isLost ? mPaintError : mPaint);
            }
        }
    }

    public void setLost(boolean lost) {
        // postInvalidate lets the lost state be changed from any thread, with the colour switching
        // on the next frame.
        isLost = lost;
        postInvalidate();
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }
    public void setOnSelectListener(TagAdapter listener){

    }

    @Override
    public final String toString() {
        return "ObjectSelectView{" +
                "mPaint=" + mPaint +
                ", mPaintError=" + mPaintError +
                ", mContext=" + mContext +
                ", mRect=null" +
                ", startPoint=null" +
                ", endPoint=null" +
                ", canDraw=" + canDraw +
                ", userDraw=false" +
                ", userRect=" + userRect +
                ", isLost=" + isLost +
                ", screenWidth=0" +
                ", screenHeight=0" +
                ", onSelectListener=null" +
                '}';
    }
}
