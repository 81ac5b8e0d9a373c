package common.app.camera.control.manager;

/**
 * Whether the camera screen is tracking (face or object tracking on), kept for the whole app.
 * The screen sets it synchronously whenever its tracking changes.
 */
public final class TrackStateManager {

    private static volatile TrackStateManager instance;

    /** Face or object tracking is on. */
    public volatile boolean tracking;

    private TrackStateManager() {
    }

    public static TrackStateManager getInstance() {
        if (instance == null) {
            synchronized (TrackStateManager.class) {
                if (instance == null) {
                    instance = new TrackStateManager();
                }
            }
        }
        return instance;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }
}
