package app.work;

/**
 * Holder of a "working" flag that a request in progress sets when it completes and clears when
 * it fails.
 */
public interface WorkingCallback {
    void setWorking(boolean working);
}
