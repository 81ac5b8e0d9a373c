/*
 * Creates an off-screen EGL pbuffer surface of the given width and height, using the display and
 * config held by the EglContextHolder. The surface is stored in the base class's eglSurface field.
 */
package app.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import app.gl.EglSurfaceBase;
import egl.EglContextHolder;

public final class PbufferSurface extends EglSurfaceBase {

    public PbufferSurface(EglContextHolder holder, int width, int height) {
        super(holder);
        // The base constructor must leave eglSurface unset; finding a surface here means it would
        // be replaced.
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }

        // Key/value pairs ended by EGL_NONE, as EGL attribute lists require.
        int[] surfaceAttribs = {
                EGL14.EGL_WIDTH, width,
                EGL14.EGL_HEIGHT, height,
                EGL14.EGL_NONE
        };

        EGLSurface __surface = EGL14.eglCreatePbufferSurface((EGLDisplay) eglCore.display, (EGLConfig) eglCore.eglConfig, surfaceAttribs, 0);
        EglContextHolder.checkEglError("eglCreatePbufferSurface");
        if (__surface == null) {
            throw new RuntimeException("surface was null");
        } else {
            eglSurface = __surface;
        }
    }

}
