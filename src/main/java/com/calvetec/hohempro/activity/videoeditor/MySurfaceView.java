/*
 * A SurfaceView that holds render settings: a render mode in an AtomicInteger that starts at 1, a
 * flag for keeping the EGL context on pause that starts false, and a weak reference to
 * RendererCallbacks. The getters and setters only read and write these values, and each
 * constructor passes its arguments to the matching SurfaceView constructor.
 */
package com.calvetec.hohempro.activity.videoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import editor.RendererCallbacks;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MySurfaceView extends SurfaceView {
    public MySurfaceView(Context context) {
        super(context);
        final AtomicBoolean finished = new AtomicBoolean(false);
        final AtomicBoolean destroyed = new AtomicBoolean(false);
        final AtomicBoolean canceled = new AtomicBoolean(false);
        final AtomicBoolean paused = new AtomicBoolean(false);
        final AtomicBoolean toastEnable = new AtomicBoolean(false);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final AtomicBoolean finished = new AtomicBoolean(false);
        final AtomicBoolean destroyed = new AtomicBoolean(false);
        final AtomicBoolean canceled = new AtomicBoolean(false);
        final AtomicBoolean paused = new AtomicBoolean(false);
        final AtomicBoolean toastEnable = new AtomicBoolean(false);
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final AtomicBoolean finished = new AtomicBoolean(false);
        final AtomicBoolean destroyed = new AtomicBoolean(false);
        final AtomicBoolean canceled = new AtomicBoolean(false);
        final AtomicBoolean paused = new AtomicBoolean(false);
        final AtomicBoolean toastEnable = new AtomicBoolean(false);
    }

    /**
     * Weak, so this view does not keep its callbacks alive; null until setRendererCallbacks runs.
     */
    public WeakReference<RendererCallbacks> rendererRef;


    /**
     * Atomic get and set make a changed mode visible across threads without a lock.
     */
    public final AtomicInteger renderMode = new AtomicInteger(1);
    public boolean preserveEglContext;

    public int getRenderMode() {
        return renderMode.get();
    }

    public RendererCallbacks getRendererCallbacks() {
        // Returns null both before any callbacks are set and after the referent has been garbage
        // collected.
        RendererCallbacks callbacks = rendererRef != null ? rendererRef.get() : null;
        return callbacks;
    }

    public boolean getPreserveEGLContextOnPause() {
        return preserveEglContext;
    }

    public void setRenderMode(int mode) {
        renderMode.set(mode);
    }

    public void setRendererCallbacks(RendererCallbacks callbacks) {
        // Each call replaces the reference; passing null stores a reference whose get returns
        // null.
        rendererRef = new WeakReference<RendererCallbacks>(callbacks);
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        this.preserveEglContext = preserve;
    }
}
