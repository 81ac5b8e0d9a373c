package app.media2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.gl.WindowEglSurface;
import app.gl.filter.GlFilter;
import egl.EglContextHolder;
import gl.GlUtils;

/**
 * Owns the GL thread of the editor's hardware recording. The render thread posts message 1 when
 * a frame is on its way and message 2 with the composed texture as arg1; while recording, the
 * texture is drawn into the video encoder's input surface (windowSurface, on an EGL context shared
 * with the render thread) and the encoder is told to drain.
 */
public final class Dispatcher implements Handler.Callback {
    public final Object lock = new Object();
    public final Handler handler;
    public MuxerWrapper muxer;
    public EglContextHolder eglCore;
    public WindowEglSurface windowSurface;
    public GlFilter screenFilter;
    public boolean recording;

    public Dispatcher(MuxerWrapper muxer) {
        this.muxer = muxer;
        HandlerThread thread = new HandlerThread("HardwareEncoder");
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
    }

    /**
     * Builds the filter that copies frames into the encoder surface at the encoder's size. The
     * window surface must be current.
     */
    public void setupRenderer() {
        VideoEncoder encoder = (VideoEncoder) muxer.videoEncoder;
        screenFilter = new GlFilter(null);
        screenFilter.initIfNeeded();
        screenFilter.setViewport(encoder.width, encoder.height);
    }

    @Override
    public boolean handleMessage(Message msg) {
        synchronized (lock) {
            if (!recording) {
                return true;
            }
            switch (msg.what) {
                case 1:
                    muxer.videoEncoder.notifyFrame();
                    return true;
                case 2:
                    screenFilter.render(msg.arg1, GlUtils.vertexCoords, GlUtils.texCoords);
                    windowSurface.setPresentationTime(System.nanoTime());
                    windowSurface.swapBuffers();
                    return true;
                default:
                    return false;
            }
        }
    }
}
