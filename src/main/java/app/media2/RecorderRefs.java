package app.media2;

import com.calvetec.hohempro.activity.ServiceCallbackAdapter;

import java.lang.ref.WeakReference;

import app.video.render.EglCore;
import editor.VideoEditTask;

/**
 * What the editor's hardware recording needs to know: output file and size, the edit task told
 * of progress, the GL view that feeds the encoder (weakly held), its EGL core whose context the
 * encoder shares, and the listener holder the encoders report to. The editor fills it before each
 * recording; RecorderConfig.instance is the one instance.
 */
public final class RecorderRefs {
    public String outputPath;
    public int width;
    public int height;
    public int fps;
    public VideoEditTask editTask;
    public WeakReference viewRef;
    public EglCore egl;
    public ListenerHolder listenerHolder;
    /** Adapter whose target is this object; the encoders' listener holder reaches it through activity. */
    public ServiceCallbackAdapter context;
}
