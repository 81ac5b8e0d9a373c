package app.capture;

/**
 * The gimbal status round of a capture mode: MomentPlayController.updateRecordState starts it when
 * it asks the gimbal for its status (command -124), and the camera handler ends it 1.5 s later
 * (message 3003).
 */
public final class CaptureSession {
    private static volatile CaptureSession instance;

    /** A status round is under way. */
    private volatile boolean running;

    private CaptureSession() {
    }

    public static CaptureSession getInstance() {
        if (instance == null) {
            synchronized (CaptureSession.class) {
                if (instance == null) {
                    instance = new CaptureSession();
                }
            }
        }
        return instance;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
