package hub;

import com.google.common.base.MultiListener;

/**
 * Camera-screen state shared between views, the command queue and the capture callbacks: whether
 * a recording, a capture mode or the command queue is running, and the settings view's listener.
 */
public final class ListenerHub {

    private static volatile ListenerHub instance;

    /** A recording is running. */
    public volatile boolean recording;

    /** A capture mode that locks resolution and lens (such as time-lapse) is running. */
    public volatile boolean enabled;

    /** The camera command queue is working through commands. */
    public volatile boolean active;

    /** A panorama is being stitched. */
    public volatile boolean isStitching;

    /** A photo request is under way; the shutter ignores clicks until it is cleared. */
    public volatile boolean takingPhoto;

    /** Listener of the settings view; its target is the CameraSettingView that set it. */
    public volatile MultiListener listener;

    private ListenerHub() {
    }

    public static ListenerHub getInstance() {
        if (instance == null) {
            synchronized (ListenerHub.class) {
                if (instance == null) {
                    instance = new ListenerHub();
                }
            }
        }
        return instance;
    }

    public static ListenerHub get() {
        return getInstance();
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isTakingPhoto() {
        return takingPhoto;
    }

    public void setTakingPhoto(boolean takingPhoto) {
        this.takingPhoto = takingPhoto;
    }

    /** Other features must wait while a recording, a locking capture mode or the command queue runs. */
    public boolean isBusy() {
        return recording || enabled || active;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
