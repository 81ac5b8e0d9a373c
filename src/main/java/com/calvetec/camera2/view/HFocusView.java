/*
 * Draws a focus frame over the camera preview and, when exposure is supported, a sun icon on a
 * vertical track along the right edge whose height follows an integer progress between minProgress
 * and maxProgress. onDraw places the icon from progress and records its center. onTouchEvent uses
 * that center to decide whether a press grabs the icon, then turns vertical drags into one-step
 * progress changes. Drag steps and setProgress both report the new value to the listener, cast to
 * CameraActivity, with a flag that is true for drags and false for setProgress, and then request a
 * redraw.
 */
package com.calvetec.camera2.view;

import callback.EglCore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velronor.moudle.camera.activity.CameraActivity;
import com.calvetec.camera2.R;

import app.camera4.SyncLock;

/**
 * 对焦框，自定义
 */
public class HFocusView extends View {

    public Drawable boxDrawable;
    public Drawable sunDrawable;
    /**
     * Drag state: a press on the sun icon sets 1, ACTION_MOVE acts for 1 or 2, and ACTION_UP
     * consumes the event and resets to 0 only for 2.
     */
    public int touchState = 0;//0 ,1, 2

    /**
     * Neither the field nor setProgress is clamped; only drag steps keep progress within
     * [minProgress, maxProgress].
     */
    public int progress = 50;
    public int minProgress = 0;
    public int maxProgress = 100;
    /**
     * Center of the sun icon in view pixels, written by onDraw and read by onTouchEvent; it stays
     * (0, 0) until a frame is drawn with exposure supported.
     */
    public final Point center = new Point(0, 0);
    public boolean exposureSupported = false;

    /**
     * Point where the last progress step was taken; drag distance is measured from here, not from
     * the original press.
     */
    public final Point lastTouch = new Point();
    /**
     * Serves both as the thickness of the track lines and as the drag distance in pixels needed
     * for one progress step.
     */
    public final int lineWidth = getResources().getDimensionPixelSize(R.dimen.dp_2);
    /**
     * Half-size of the square hit area around center in which a press starts a drag.
     */
    public final int touchRadius = getResources().getDimensionPixelSize(R.dimen.dp_40);
    public final Paint paint;

    public HFocusView(Context context) {
        this(context, null);
    }

    public HFocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (boxDrawable == null) {
            boxDrawable = getResources().getDrawable(R.drawable.ic_camera_focus_box_self, null);
        }
        if (sunDrawable == null) {
            sunDrawable = getResources().getDrawable(R.drawable.ic_camera_focus_wb_sun2, null);
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFF100"));
        // The stroke width gives the track lines drawn with drawLine a thickness of lineWidth.
        paint.setStrokeWidth(lineWidth);

    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getMinProgress() {
        return minProgress;
    }

    public int getProgress() {
        return progress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public void setLock(boolean isLock) {
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // m is half the sun icon width; it keeps the icon fully inside the view and is 0 when
        // there is no icon.
        int m = 0;
        int bSize = 0;
        if (sunDrawable != null) {
            bSize = sunDrawable.getIntrinsicWidth();
            m = bSize >> 1;
        }
        if (sunDrawable != null) {
            if (exposureSupported) {

                // Maps progress linearly to y, from the top at min to the bottom at max, then
                // clamps y to [m, h - m]. Example: h = 1000, icon width 80 (m = 40), range 0..100
                // and progress 50 give y = 500. If max equals min, the float division yields NaN
                // or infinity, which the int cast and the clamp turn into m or h - m.
                int y = (int) (h * ((float) (progress - minProgress) / (float) (maxProgress - minProgress)));
                if (y < m) {
                    y = m;
                } else if (y > h - m) {
                    y = h - m;
                }

                // The track runs down the middle of the icon column at the right edge, at x = w -
                // 40 in the example.
                int x1 = w - (bSize >> 1);

                int y0 = 0;
                int y1 = 0;
                int y2 = 0;
                int y3 = 0;

                // The track is split into a segment above the icon (m to y - m) and one below (y +
                // m to h - m), leaving a gap for the icon; with the example numbers the segments
                // are 40..460 and 540..960.
                y0 = m;
                y1 = y - m;
                y2 = y + m;
                y3 = h - m;

                //上
                if (y0 < y1) {
                    // Each segment is drawn only when non-empty; when the icon reaches an end of
                    // the track, that segment disappears.
                    canvas.drawLine(x1, y0, x1, y1, paint);
                }

                //下
                if (y2 < y3) {
                    canvas.drawLine(x1, y2, x1, y3, paint);
                }

                int l = w - bSize;
                int t = y1;
                int r = w;
                int b = y2;

                // Insets the icon by lineWidth on every side within its square slot; the center is
                // then the icon's middle, (w - 40, 500) in the example.
                l += lineWidth;
                t += lineWidth;
                r -= lineWidth;
                b -= lineWidth;

                center.set((l + r) >> 1, (t + b) >> 1);

                sunDrawable.setBounds(l, t, r, b);
                sunDrawable.draw(canvas);
            }
        }
        if (boxDrawable != null) {
            // The box is inset by the icon width on all sides so it clears the track. With no sun
            // drawable, bSize is 0 and the box fills the view. The box is drawn whether or not
            // exposure is supported.
            boxDrawable.setBounds(bSize, bSize, w - bSize, h - bSize);
            boxDrawable.draw(canvas);
        }
    }



    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only a visible view with exposure support handles touches; everything else falls through
        // to View's default handling.
        if (getVisibility() == View.VISIBLE && exposureSupported) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A press counts only inside a square of ±touchRadius around the icon center; a
                // press outside it is not consumed here.
                if (Math.abs(x - center.x) < touchRadius && Math.abs(y - center.y) < touchRadius) {
                    lastTouch.set(x, y);
                    touchState = 1;
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (touchState == 1 || touchState == 2) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Screen y grows downward, so dragging down more than lineWidth since the last
                    // step raises progress by one, which onDraw draws lower; dragging up lowers
                    // it. Each MOVE event changes progress by at most one. lastTouch moves only
                    // when a step is taken, so slow drags accumulate, and at the range ends no
                    // step happens.
                    if (y - lastTouch.y > lineWidth) {
                        if (progress < maxProgress) {
                            ++progress;
                            lastTouch.set(x, y);
                            // listener must be a CameraActivity at runtime, or this cast throws.
                            // Here the last argument is true; setProgress passes false.
                            if (listener != null) {
                                ((CameraActivity) listener).onFocusProgressChanged(this, progress, true);
                            }
                            invalidate();
                        }
                    } else if (y - lastTouch.y < -lineWidth) {
                        if (progress > minProgress) {
                            --progress;
                            lastTouch.set(x, y);
                            if (listener != null) {
                                ((CameraActivity) listener).onFocusProgressChanged(this, progress, true);
                            }
                            invalidate();
                        }
                    }
                    // MOVE events are consumed during a drag even when no step is taken.
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (touchState == 2) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    touchState = 0;
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }


    public void setProgress(int progress) {
        // 仅获取并释放 SyncLock 的锁
        synchronized (SyncLock.class) {}
        // The value is stored without range checks and reported with the false flag;
        // postInvalidate lets this be called from a thread other than the UI thread.
        this.progress = progress;
        if (listener != null) {
            ((CameraActivity) listener).onFocusProgressChanged(this, progress, false);
        }
        postInvalidate();
    }

    /**
     * When null, progress changes are redrawn but not reported.
     */
    public EglCore listener;

    public void setOnHFocusViewListener(EglCore listener) {
        this.listener = listener;
    }

    /** The focus view covers the preview: it takes the preview's size. */
    public void setPreviewSize(int width, int height) {
        // Layout params are null before the view has been given any, in which case the size
        // request is dropped; setLayoutParams triggers a new layout pass.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Also gates touch handling in onTouchEvent; changing it does not redraw by itself, so the
     * icon appears or disappears on the next invalidate.
     */
    public void setSupportExposure(boolean supported) {
        this.exposureSupported = supported;
    }

}
