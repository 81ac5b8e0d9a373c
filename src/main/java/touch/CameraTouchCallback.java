package touch;

/**
 * Touch actions of the moment capture views: picking the near mode, starting a capture and
 * cancelling.
 */
public interface CameraTouchCallback {
    void onNearModeSelected();

    void onStartCapture();

    void onCancel();
}
