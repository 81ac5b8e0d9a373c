package touch;

/**
 * Cancel callback of a capture dialog or view: told when the user backs out.
 */
public interface CameraTouchCallback {
    void onCancel();
}
