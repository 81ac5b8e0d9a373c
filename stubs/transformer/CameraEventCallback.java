package transformer;

import android.content.Context;
import android.os.Looper;

import androidx.activity.result.e_2;
import androidx.appcompat.app.s_2;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.DebugViewProvider;
import com.google.android.exoplayer2.util.ListenerSet;

import effect.FrameProcessorFactory;
import encoder.ErrorCallbackHolder;
import f4.f1_2;

/**
 * Stand-in for the media transformer (ExoPlayer transformer 2.19.1, not served here; no media
 * engine is rebuilt in its place). start() writes nothing: it reports the export as failed to
 * the listeners that take errors ({@link Listener}), the way the transformer reports a failed
 * export, and no internal export (h) is ever made, so a progress poll finds none.
 */
public final class CameraEventCallback {

    /** A listener of the export that is told when it fails. */
    public interface Listener {
        void onError(Composition composition, Exception exception);
    }

    public final Context context;
    public final e_2.Request request;
    public final ListenerSet<Object> listeners;
    public final AssetLoaderFactory assetLoaderFactory;
    public final FrameProcessorFactory frameProcessorFactory;
    public final ErrorCallbackHolder.Factory encoderFactory;
    public final s_2 muxerFactory;
    /** The application looper: the export is started and reports on this thread. */
    public final Looper e;
    public final DebugViewProvider debugViewProvider;
    public final Clock clock;
    /** The running internal export; null while none runs, which is always the case here. */
    public f1_2 h;

    public CameraEventCallback(Context context, e_2.Request request, ListenerSet<Object> listeners,
            AssetLoaderFactory assetLoaderFactory, FrameProcessorFactory frameProcessorFactory,
            ErrorCallbackHolder.Factory encoderFactory, s_2 muxerFactory, Looper looper,
            DebugViewProvider debugViewProvider, Clock clock) {
        this.context = context;
        this.request = request;
        this.listeners = listeners;
        this.assetLoaderFactory = assetLoaderFactory;
        this.frameProcessorFactory = frameProcessorFactory;
        this.encoderFactory = encoderFactory;
        this.muxerFactory = muxerFactory;
        this.e = looper;
        this.debugViewProvider = debugViewProvider;
        this.clock = clock;
    }

    /** Exports composition to path; here it fails at once, and path is not written. */
    public void start(Composition composition, String path) {
        if (Looper.myLooper() != e) {
            throw new IllegalStateException("Transformer is accessed on the wrong thread.");
        }
        if (h != null) {
            throw new IllegalStateException("There is already an export in progress.");
        }
        Exception error = new UnsupportedOperationException(
                "No media transformer in this build: " + path + " was not written");
        listeners.sendEvent(C.INDEX_UNSET, listener -> {
            if (listener instanceof Listener) {
                ((Listener) listener).onError(composition, error);
            }
        });
    }
}
