package com.calvetec.hohempro.activity.videoeditor.egl;

import android.content.Context;
import android.util.AttributeSet;

import app.media2.ListenerHolder;
import app.video.render.FilterRenderer;

/**
 * 视频播放渲染
 */
public class MyGLSurfaceView extends EGLSurfaceView {
    /**
     * 渲染器
     */
    public FilterRenderer renderer;

    public MyGLSurfaceView(Context context) {
        super(context);
        initRenderer(context);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer(context);
    }

    public FilterRenderer getRenderer() {
        return renderer;
    }

    /**
     * Both constructors go through here, so every instance starts with the same renderer state.
     */
    public final void initRenderer(Context context) {
        renderer = new FilterRenderer();
        renderer.viewWidth = 1920;
        renderer.outHeight = 1080;
        // The output width is twice viewWidth while the heights match.
        renderer.outputWidth = 3840;
        renderer.outputHeight = 1080;
        renderer.scaledHeight = 0;
        // Both arrays hold four ints.
        renderer.texIds = new int[4];
        renderer.fboIds = new int[4];
        renderer.stateFlag = false;
        renderer.modeFlag = false;
        renderer.extraFlag = false;
        renderer.dirty = true;
        renderer.flipped = false;
        renderer.lock = new Object();
        renderer.context = context;
        setRender(renderer);
        setRenderMode(0);
    }

    public void setHardwareRecorder(ListenerHolder cameraFilter) {
        FilterRenderer r = renderer;
        // This locks the renderer instance itself, not its lock field. Code that reads
        // cacheFilter has to synchronize on the same object.
        synchronized (r) {
            r.cacheFilter = cameraFilter;
        }

    }
}
