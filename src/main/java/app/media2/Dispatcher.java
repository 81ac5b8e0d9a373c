package app.media2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import app.gl.WindowEglSurface;
import app.gl.filter.GlFilter;
import egl.EglContextHolder;
import gl.GlUtils;

/**
 * GL thread of the editor's hardware recording, made once and kept in SharedState.owner. Messages
 * to handler: 6 opens the muxer for SharedState.path (prepare), 0 creates the video encoder with
 * width arg1, height arg2 and the RecorderListener obj (start; the listener then posts the
 * SwitchTask that makes the encoder surface current and starts recording), 1 tells the encoder a
 * frame is coming, 2 draws the texture arg1 into the encoder surface (windowSurface, on an EGL
 * context shared with the render thread). 1 and 2 are dropped while not recording.
 */
public final class Dispatcher extends Thread implements Handler.Callback {
    private static final String TAG = "HardwareEncoder";

    public final SharedState state;
    public final Object lock = new Object();
    public Handler handler;
    public MuxerWrapper muxer;
    public EglContextHolder eglCore;
    public WindowEglSurface windowSurface;
    public GlFilter screenFilter;
    public boolean recording;
    private boolean ready;

    public Dispatcher(SharedState state) {
        super(TAG);
        this.state = state;
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (lock) {
            handler = new Handler(Looper.myLooper(), this);
            ready = true;
            lock.notifyAll();
        }
        Looper.loop();
    }

    /** Blocks until run has made handler. */
    public void waitUntilReady() {
        synchronized (lock) {
            while (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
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
            switch (msg.what) {
                case 6:
                    try {
                        muxer = new MuxerWrapper(state.path);
                    } catch (IOException e) {
                        Log.e(TAG, "prepare: " + state.path, e);
                        muxer = null;
                    }
                    return true;
                case 0:
                    if (muxer == null) {
                        return true;
                    }
                    try {
                        new VideoEncoder(0, muxer, (RecorderListener) msg.obj, msg.arg1, msg.arg2,
                                SharedState.frameRate).prepare();
                    } catch (IOException e) {
                        Log.e(TAG, "start", e);
                    }
                    return true;
                case 1:
                    if (recording) {
                        muxer.videoEncoder.notifyFrame();
                    }
                    return true;
                case 2:
                    if (recording) {
                        screenFilter.render(msg.arg1, GlUtils.vertexCoords, GlUtils.texCoords);
                        windowSurface.setPresentationTime(System.nanoTime());
                        windowSurface.swapBuffers();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
