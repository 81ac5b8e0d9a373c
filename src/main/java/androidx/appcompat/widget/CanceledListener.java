package androidx.appcompat.widget;

/**
 * Told when the task a caller waits on was cancelled.
 */
public interface CanceledListener {
    void onCanceled();
}
