package com.calvetec.hohempro.activity.videoeditor.egl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

import app.video.render.DeviceRegistry;
import app.video.render.RenderThread;

/**
 * SurfaceView drawn by its own RenderThread with its own EGL context. The thread starts when the
 * surface is created, is told the size on every change and stops when the surface goes away.
 * Render mode 0 draws on requestRender only, mode 1 draws continuously.
 */
public class EGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public Surface surface;
    public DeviceRegistry renderer;
    public int renderMode = 1;
    public RenderThread renderThread;

    public EGLSurfaceView(Context context) {
        this(context, null);
    }

    public EGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setRender(DeviceRegistry renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /** Wakes the render thread for one frame in render mode 0. */
    public void requestRender() {
        RenderThread thread = this.renderThread;
        if (thread != null) {
            thread.wakeUp();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surface = holder.getSurface();
        RenderThread thread = new RenderThread(this, new WeakReference(this));
        // The filters are built on the render thread before its first frame.
        thread.needsSetup = true;
        this.renderThread = thread;
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        RenderThread thread = this.renderThread;
        if (thread != null) {
            thread.viewWidth = width;
            thread.viewHeight = height;
            thread.needsSizeUpdate = true;
            thread.wakeUp();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        RenderThread thread = this.renderThread;
        if (thread != null) {
            thread.stopRequested = true;
            thread.wakeUp();
            this.renderThread = null;
        }
        this.surface = null;
    }
}
