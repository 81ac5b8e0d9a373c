package c0;

/**
 * Hears how a firmware update ended: onUpdateResult(true) on success, onUpdateResult(false) on
 * failure.
 */
public interface UpdateResultListener {

    void onUpdateResult(boolean success);
}
