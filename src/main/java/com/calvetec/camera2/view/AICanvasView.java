/*
 * Draws tracking overlays over the preview: boxes from the rects list with four corner icons, one
 * tracked target from setTrack whose color and fill follow its state together with a close icon,
 * and a focus box that lasts a set number of frames. Setters write, and onDraw reads, the shared
 * drawing fields under lock, but the setters do not invalidate; redraws come from the run() loop,
 * which invalidates every 16 ms while running is true. A down touch near the close icon's corner
 * calls the close listener.
 */
package com.calvetec.camera2.view;

import ac.ZoomStateCallback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.calvetec.camera2.R;

import java.util.ArrayList;

/**
 * @ClassName AICanvasView
 * @Description 用来记录目标点
 */
public class AICanvasView extends View implements Runnable {
    /**
     * Bound to the looper of the thread that constructs the view; it carries the redraw loop in
     * run(), which calls invalidate().
     */
    public final Handler handler = new Handler();
    /**
     * Guarded by the view's own monitor, not by lock; startAnimating sets it, and run() keeps
     * reposting itself while it is true.
     */
    public boolean running = false;
    /**
     * Read only by onTouchEvent; while it is null, every touch goes to View's default handling.
     */
    public ZoomStateCallback closeClickListener;
    /**
     * Guards rects, trackRect, state, the icons and the focus fields between setter threads and
     * onDraw; Java monitors are reentrant, so onDraw can call loadIcons while already holding it.
     */
    public final Object lock = new Object();

    /**
     * Shared by every drawing path, so each path sets color and style before it draws; the stroke
     * width is iconOffset, which is also the round-rect corner radius in drawTrackRect.
     */
    public final Paint paint = new Paint();

    /**
     * Color.parseColor reads #AARRGGBB, so alpha 0x20 is 32 of 255, about 12.5% opaque; the
     * six-digit green is fully opaque.
     */
    public final int translucentGreen = Color.parseColor("#2000FF00");
    public final int green = Color.parseColor("#00FF00");
    public final int translucentRed = Color.parseColor("#20FF0000");

    /**
     * Boxes drawn with all four corner icons; read and cleared under lock.
     */
    public final ArrayList<Rect> rects = new ArrayList<>();
    // 缓存一个帧位置，逐次去移动
    public final Rect lastRect = new Rect();
    /**
     * -1 after clearTrack; 0 or 1 draws the target as a translucent green outline, and any other
     * non-negative value draws it as a translucent red fill.
     */
    public int state = 0;
    /**
     * Stored by reference from setTrack; besides being drawn, it is the hit area for the close
     * icon in onTouchEvent.
     */
    public Rect trackRect;
    /**
     * Half of the dp_4 size, e.g. 4 px when dp_4 is 8 px; it is both the stroke width and how far
     * corner icons are pushed past the box edges. Field initializers run after the View
     * constructor, so getResources() already works here.
     */
    public final int iconOffset = getResources().getDimensionPixelSize(R.dimen.dp_4) >> 1;
    /**
     * Half of dp_40; a touch hits the close corner when both its x and its y distance are below
     * this, a square dp_40 wide.
     */
    public final int touchRadius = getResources().getDimensionPixelSize(R.dimen.dp_40) >> 1;
    /**
     * Corner icons are loaded lazily by loadIcons and dropped by releaseIcons; an icon that is
     * null is simply not drawn.
     */
    public Drawable leftBottomIcon;
    public Drawable leftTopIcon;
    public Drawable rightBottomIcon;
    public Drawable rightTopIcon;
    public Drawable closeIcon;
    //0 为默认方向；1 为旋转90方向
    public int rotation;
    /** Detection region the screen set, with its type; written together under lock. */
    public Rect region;
    public int regionType;
    /**
     * Focus box of a tap or a selected subject; null clears it. focusFrameCount counts the frames
     * it has been drawn, and the box shows for FOCUS_FRAMES frames.
     */
    public Rect focusRect;
    public int focusFrameCount;
    /**
     * At the 16 ms redraw interval of run(), 60 frames last about 0.96 s.
     */
    public static final int FOCUS_FRAMES = 60;

    public AICanvasView(Context context) {
        this(context, null);
    }

    public AICanvasView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AICanvasView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(iconOffset);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_16));
    }

    public void setOnCloseClickListener(ZoomStateCallback listener) {
        this.closeClickListener = listener;
    }

    /**
     * 0 keeps the close icon at the target's top-right corner; any other value moves the icon, and
     * its touch area, to the top-left. Written without lock.
     */
    public void setViewRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * 设置目标和区域
     */
    public final void setTrack(int state, Rect rect) {
        // The rect is kept, not copied, and nothing is invalidated here; the change shows at the
        // next draw, such as one from the run() loop.
        synchronized (lock) {
            this.trackRect = rect;
            this.state = state;
        }
    }

    /**
     * 清楚多目标显示
     */
    public final void clearRects() {
        synchronized (lock) {
            rects.clear();
        }
    }

    /**
     * 清除单目标显示
     */
    public final void clearTrack() {
        synchronized (lock) {
            // Nulling trackRect also turns off the close-icon touch test in onTouchEvent.
            this.trackRect = null;
            this.state = -1;
        }
    }

    /**
     * Loads only the icons that are still null, so the calls from onDraw on every frame load
     * resources just once; getDrawable gets a null theme.
     */
    public final void loadIcons() {
        synchronized (lock) {
            if (leftTopIcon == null)
                leftTopIcon = getResources().getDrawable(R.drawable.ic_track_left_top, null);
            if (leftBottomIcon == null)
                leftBottomIcon = getResources().getDrawable(R.drawable.ic_track_left_bottom, null);
            if (rightTopIcon == null)
                rightTopIcon = getResources().getDrawable(R.drawable.ic_track_right_top, null);
            if (rightBottomIcon == null)
                rightBottomIcon = getResources().getDrawable(R.drawable.ic_track_right_bottom, null);
            if (closeIcon == null)
                closeIcon = getResources().getDrawable(R.drawable.ic_track_close_right_top, null);
        }
    }

    /**
     * Detaches each icon's callback and drops it; because onDraw calls loadIcons, the next draw
     * loads the icons again.
     */
    public final void releaseIcons() {
        synchronized (lock) {
            if (leftTopIcon != null) {
                leftTopIcon.setCallback(null);
                leftTopIcon = null;
            }
            if (leftBottomIcon != null) {
                leftBottomIcon.setCallback(null);
                leftBottomIcon = null;
            }
            if (rightBottomIcon != null) {
                rightBottomIcon.setCallback(null);
                rightBottomIcon = null;
            }
            if (rightTopIcon != null) {
                rightTopIcon.setCallback(null);
                rightTopIcon = null;
            }
            if (closeIcon != null) {
                closeIcon.setCallback(null);
                closeIcon = null;
            }
        }
    }

    public final void drawTrackRect(Canvas canvas, Rect rect) {
        // Normalizes the rect in place so that left <= right and top <= bottom, e.g. left 300 and
        // right 100 become left 100 and right 300; the caller's Rect, an element of rects or
        // lastRect, changes too.
        if (rect.right < rect.left) {
            int left = rect.right;
            rect.right = rect.left;
            rect.left = left;
        }
        if (rect.bottom < rect.top) {
            int top = rect.bottom;
            rect.bottom = rect.top;
            rect.top = top;
        }

        paint.setColor(green);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom,
                paint.getStrokeWidth(), paint.getStrokeWidth(), paint);

        drawCornerIcons(canvas, rect, 0);

    }

    /**
     * mode = 0 为所有跟踪模式；mode =1 为单目标跟踪模式
     * rotation = 0 为默认屏幕状态；rotation = 1 为旋转90度屏幕状态
     */
    public final void drawCornerIcons(Canvas canvas, Rect rect, int mode) {
        // Each icon keeps its intrinsic size and sits at its corner, pushed iconOffset outward.
        // Example: left 100, bottom 400, a 24x24 icon and iconOffset 4 give bounds (96, 380, 120,
        // 404).
        if (leftBottomIcon != null) {
            int left = rect.left - iconOffset;
            int top = rect.bottom - leftBottomIcon.getIntrinsicHeight() + iconOffset;
            int right = rect.left + leftBottomIcon.getIntrinsicWidth() - iconOffset;
            int bottom = rect.bottom + iconOffset;
            leftBottomIcon.setBounds(left, top, right, bottom);
            leftBottomIcon.draw(canvas);
        }
        if (rightBottomIcon != null) {
            int left = rect.right - rightBottomIcon.getIntrinsicWidth() + iconOffset;
            int top = rect.bottom - rightBottomIcon.getIntrinsicHeight() + iconOffset;
            int right = rect.right + iconOffset;
            int bottom = rect.bottom + iconOffset;
            rightBottomIcon.setBounds(left, top, right, bottom);
            rightBottomIcon.draw(canvas);
        }

        // Mode 0 puts an icon on all four corners; mode 1, used for the single target, gives one
        // top corner to the close icon.
        if (mode == 0) {
            if (leftTopIcon != null) {
                int left = rect.left - iconOffset;
                int top = rect.top - iconOffset;
                int right = rect.left + leftTopIcon.getIntrinsicWidth() - iconOffset;
                int bottom = rect.top + leftTopIcon.getIntrinsicHeight() - iconOffset;
                leftTopIcon.setBounds(left, top, right, bottom);
                leftTopIcon.draw(canvas);
            }
            if (rightTopIcon != null) {
                int left = rect.right - rightTopIcon.getIntrinsicWidth() + iconOffset;
                int top = rect.top - iconOffset;
                int right = rect.right + iconOffset;
                int bottom = rect.top + rightTopIcon.getIntrinsicHeight() - iconOffset;
                rightTopIcon.setBounds(left, top, right, bottom);
                rightTopIcon.draw(canvas);
            }
        } else if (mode == 1) {
            if (rotation == 0) {
                if (leftTopIcon != null) {
                    int left = rect.left - iconOffset;
                    int top = rect.top - iconOffset;
                    int right = rect.left + leftTopIcon.getIntrinsicWidth() - iconOffset;
                    int bottom = rect.top + leftTopIcon.getIntrinsicHeight() - iconOffset;
                    leftTopIcon.setBounds(left, top, right, bottom);
                    leftTopIcon.draw(canvas);
                }
                if (closeIcon != null) {
                    // Half sizes center the close icon on the target's top-right corner, e.g. a
                    // 48x48 icon at (500, 100) gets bounds (476, 76, 524, 124). This reads
                    // trackRect, which onDraw passes as rect, and it matches the touch test in
                    // onTouchEvent.
                    int width = closeIcon.getIntrinsicWidth() >> 1;
                    int height = closeIcon.getIntrinsicHeight() >> 1;
                    int left = trackRect.right - width;
                    int top = trackRect.top - height;
                    int right = trackRect.right + width;
                    int bottom = trackRect.top + height;
                    closeIcon.setBounds(left, top, right, bottom);
                    closeIcon.draw(canvas);
                }
            } else {
                if (closeIcon != null) {
                    int width = closeIcon.getIntrinsicWidth();
                    int height = closeIcon.getIntrinsicHeight();
                    // When rotation is not 0, the close icon takes the top-left corner and is
                    // placed like leftTopIcon, which matches the left/top touch test.
                    int left = rect.left - iconOffset;
                    int top = rect.top - iconOffset;
                    int right = rect.left + closeIcon.getIntrinsicWidth() - iconOffset;
                    int bottom = rect.top + closeIcon.getIntrinsicHeight() - iconOffset;
                    closeIcon.setBounds(left, top, right, bottom);
                    closeIcon.draw(canvas);
                }
                if (rightTopIcon != null) {
                    int left = rect.right - rightTopIcon.getIntrinsicWidth() + iconOffset;
                    int top = rect.top - iconOffset;
                    int right = rect.right + iconOffset;
                    int bottom = rect.top + rightTopIcon.getIntrinsicHeight() - iconOffset;
                    rightTopIcon.setBounds(left, top, right, bottom);
                    rightTopIcon.draw(canvas);
                }
            }

        }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Three separate lock sections draw the boxes, the focus box and the target, in that
        // order; the early return in the last section skips only the target.
        super.onDraw(canvas);

        synchronized (lock) {
            if (rects == null || paint == null)
                return;
            loadIcons();
            for (int i = 0; i < rects.size(); i++) {
                Rect rect = rects.get(i);
                if (rect == null)
                    continue;
                // Jitter filter: a box moves only if its top-left shifted by more than 9 px
                // (squared distance > 81). A shift of (6,6) gives 72, so the cached box is drawn.
                // lastRect is shared, so the filter applies only while a single box is shown.
                double distance = Math.pow(rect.left - lastRect.left, 2);
                double distance2 = Math.pow(rect.top - lastRect.top, 2);
                // isEmpty() is true while lastRect has no width or height, as at start, so the
                // first box is always drawn and cached.
                if (rects.size() > 1 || lastRect.isEmpty() || distance + distance2 > 81) {
                    drawTrackRect(canvas, rect);
                    // set() copies the coordinates, already normalized by drawTrackRect, so later
                    // edits to rect do not move the cache.
                    lastRect.set(rect);
                } else {
                    drawTrackRect(canvas, lastRect);
                }
            }

        }

        synchronized (lock) {
            // Each draw of the focus box counts one frame; the box is not drawn while
            // focusFrameCount is at or above FOCUS_FRAMES. It uses the shared stroke width,
            // iconOffset.
            if (focusRect != null && focusFrameCount < FOCUS_FRAMES) {
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(focusRect, paint);
                focusFrameCount++;
            }
        }

        synchronized (lock) {
            if (trackRect == null || paint == null)
                return;
            loadIcons();
            // A negative state hides the target even while trackRect is set.
            if (state >= 0) {
                Rect rect = trackRect;
                Paint paint = this.paint;
                if (state == 0 || state == 1) {
                    paint.setColor(translucentGreen);
                    paint.setStyle(Paint.Style.STROKE);
                } else {
                    paint.setColor(translucentRed);
                    paint.setStyle(Paint.Style.FILL);
                }
                canvas.drawRect(rect, paint);
                drawCornerIcons(canvas, rect, 1);
            }

        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        synchronized (lock) {
            if (event == null || trackRect == null || closeClickListener == null)
                return super.onTouchEvent(event);
            // Only ACTION_DOWN is tested, against the same corner where drawCornerIcons puts the
            // close icon. Example: with touchRadius 40 and the corner at (500, 100), a touch at
            // (520, 130) is 20 and 30 away, so it is reported and consumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (rotation == 0) {
                    if (Math.abs(trackRect.right - x) < touchRadius
                            && Math.abs(trackRect.top - y) < touchRadius) {
                        // The listener runs on the UI thread while lock is held; reentrancy lets
                        // it call setTrack or clearTrack on this view.
                        closeClickListener.onCloseClick();
                        return true;
                    }
                } else {
                    if (Math.abs(trackRect.left - x) < touchRadius
                            && Math.abs(trackRect.top - y) < touchRadius) {
                        closeClickListener.onCloseClick();
                        return true;
                    }
                }
            }
            return super.onTouchEvent(event);
        }
    }

    @Override
    public final void run() {
        synchronized (this) {
            // Runs on the handler's thread; invalidate() schedules onDraw, and reposting every 16
            // ms gives about 60 redraws a second while running is true.
            invalidate();
            if (running)
                handler.postDelayed(this, 16);
        }
    }

    public final synchronized void startAnimating() {
        // Does nothing when already running, so repeated calls never start a second loop.
        if (!running) {
            handler.removeCallbacksAndMessages(this);
            running = true;
            handler.post(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        synchronized (this) {
            if (running) {
                // Removing before posting leaves one pending callback, so reattaching does not
                // double the loop rate.
                handler.removeCallbacks(this);
                handler.post(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        synchronized (this) {
            // Stops pending redraws but leaves running true, so onAttachedToWindow resumes the
            // loop.
            handler.removeCallbacks(this);
        }
        super.onDetachedFromWindow();
    }
}
