/*
 * Makes its EGL surface current for both drawing and reading, using the EglCore's display and
 * context on the calling thread; a failure is only logged, so callers get no exception.
 */
package app.video.render;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

public final class WindowSurface {
    public EGLSurface eglSurface;
    public EglCore eglCore;

    public final void makeCurrent() {
        EglCore core = eglCore;
        EGLSurface surface = eglSurface;
        EGLDisplay display = core.display;
        EGLDisplay noDisplay = EGL14.EGL_NO_DISPLAY;
        if (!EGL14.eglMakeCurrent(display, surface, surface, core.context)) {
            Log.e("EGLCore", "makeCurrent: eglMakeCurrent failed");
        }
    }
}
