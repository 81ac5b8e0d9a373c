package app.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

import debug.DebugLog;
import egl.EglContextHolder;

/**
 * 表面类
 * Common base class for EGL surfaces.
 */
public abstract class EglSurfaceBase {
    /**
     * Supplies the display, config and context that every EGL call here casts and uses.
     */
    public final EglContextHolder eglCore;
    /**
     * Starts as EGL_NO_SURFACE, and createWindowSurface refuses to run unless it still is.
     */
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public EglSurfaceBase(EglContextHolder eglHolder) {
        eglCore = eglHolder;
    }

    /**
     * Makes our EGL context and surface current.
     */
    public final void makeCurrent() {
        EGLDisplay display = (EGLDisplay) eglCore.display;
        if (display == EGL14.EGL_NO_DISPLAY) {
            DebugLog.getInstance();
        }
        // Binds this surface for both drawing and reading; a failure is only logged, never thrown.
        if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, (EGLContext) eglCore.eglContext)) {
            Log.e("EGLCore", "makeCurrent: eglMakeCurrent failed");
        }
    }

    /**
     * Calls eglSwapBuffers.  Use this to "publish" the current frame.
     */
    public final void swapBuffers() {
        boolean result = EGL14.eglSwapBuffers((EGLDisplay) eglCore.display, eglSurface);
        if (!result) {
            DebugLog.getInstance();
        }
    }

    /**
     * Create EGL surface for the specified surface.
     *
     * @param surface May be a Surface or SurfaceTexture.
     */
    public final void createWindowSurface(Object surface) {
        // Each instance creates one surface only, so a second call throws until releaseSurface
        // resets the field.
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        if (!(surface instanceof Surface) && !(surface instanceof SurfaceTexture)) {
            throw new RuntimeException("invalid surface: " + surface);
        }
        // EGL_NONE alone ends the attribute list, so every surface attribute keeps its default.
        int[] surfaceAttribs = {EGL14.EGL_NONE};
        EGLSurface created = EGL14.eglCreateWindowSurface((EGLDisplay) eglCore.display,
                (EGLConfig) eglCore.eglConfig, surface, surfaceAttribs, 0);
        EglContextHolder.checkEglError("eglCreateWindowSurface");
        if (created == null) {
            throw new RuntimeException("surface was null");
        }
        eglSurface = created;
    }

    /**
     * Sends the presentation time stamp to EGL.  Time is expressed in nanoseconds.
     * 时间线
     */
    public final void setPresentationTime(long nsecs) {
        // Attaches this timestamp, in nanoseconds, to the next frame that swapBuffers publishes on
        // this surface.
        EGLExt.eglPresentationTimeANDROID((EGLDisplay) eglCore.display, eglSurface, nsecs);
    }

}
