/*
 * Transparent SurfaceView layered above the window, with a worker HandlerThread whose life follows
 * the surface: surfaceCreated starts a fresh thread and Handler, and surfaceDestroyed drops queued
 * work and stops the thread. Both callbacks hold lock while touching those fields. Every
 * constructor runs initOverlay, which registers the callbacks and prepares a green, 10-pixel,
 * anti-aliased stroke paint.
 */
package com.calvetec.camera2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GPUOverlayView extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder surfaceHolder;
    public final Object lock = new Object();
    public HandlerThread handlerThread;
    public Handler handler;
    public Paint paint;

    public void initOverlay(){
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // TRANSLUCENT format lets pixels left unpainted show the views beneath.
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        // Places the surface above the window itself, so it draws over the preview.
        setZOrderOnTop(true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(10f);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (lock){
            // A new thread is made on each surface creation, since the destroy callback quits the
            // previous one.
            handlerThread = new HandlerThread(GPUOverlayView.class.getSimpleName());
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (lock){
            // Passing null removes every pending callback and message before the looper is told to
            // stop.
            if (handler != null) handler.removeCallbacksAndMessages(null);
            if (handlerThread != null){
                // quitSafely still delivers messages already due, then ends the thread.
                handlerThread.quitSafely();
                handlerThread = null;
            }
        }
    }

    public GPUOverlayView(Context context) {
        super(context);
        initOverlay();
    }

    public GPUOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverlay();
    }

    public GPUOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOverlay();
    }
}
