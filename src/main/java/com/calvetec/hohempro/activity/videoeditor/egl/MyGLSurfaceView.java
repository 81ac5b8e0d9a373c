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
        renderer.UI_WIDTH = 1920;
        renderer.UI_HEIGHT = 1080;
        // The output width is twice UI_WIDTH while the heights match.
        renderer.OUT_WIDTH = 3840;
        renderer.OUT_HEIGHT = 1080;
        renderer.SURFACE_H = 0;
        // Both arrays hold four ints.
        renderer.img = new int[4];
        renderer.imgwH = new int[4];
        renderer.recording = false;
        renderer.paused = false;
        renderer.snapshotPending = false;
        renderer.sizeChanged = true;
        renderer.released = false;
        renderer.lock = new Object();
        renderer.context = context;
        setRender(renderer);
        setRenderMode(0);
    }

    public void setHardwareRecorder(ListenerHolder cameraFilter) {
        FilterRenderer r = renderer;
        // This locks the renderer instance itself, not its lock field. Code that reads
        // hardwareRecorder has to synchronize on the same object.
        synchronized (r) {
            r.hardwareRecorder = cameraFilter;
        }

    }
}
