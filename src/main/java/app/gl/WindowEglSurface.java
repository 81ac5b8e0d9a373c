package app.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.view.Surface;

import egl.EglContextHolder;

public final class WindowEglSurface extends EglSurfaceBase {
    public Surface window;
    public boolean releaseWindow;

    /**
     * Associates an EGL surface with the native window surface.
     */
    public WindowEglSurface(EglContextHolder eglCore, Surface surface) {
        super(eglCore);
        // The Surface must be accepted by EGL before it is stored as window.
        createWindowSurface(surface);
        this.window = surface;
        // With this false, releaseSurface leaves the Surface for its owner to release.
        releaseWindow = false;
    }

    /**
     * window stays null, so releaseSurface never releases this SurfaceTexture.
     */
    public WindowEglSurface(EglContextHolder eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        createWindowSurface(surfaceTexture);
    }

    /**
     * 释放表面
     * Releases any resources associated with the EGL surface (and, if configured to do so,
     * with the Surface as well).
     */
    public void releaseSurface() {
        EGL14.eglDestroySurface((EGLDisplay) eglCore.display, eglSurface);
        // Resetting the field lets createWindowSurface be called again on this object.
        eglSurface = EGL14.EGL_NO_SURFACE;
        if (window != null) {
            if (releaseWindow) {
                window.release();
            }
            window = null;
        }
    }
}
