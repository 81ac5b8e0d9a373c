package androidx.appcompat.widget;

/**
 * Told when the task a caller waits on was cancelled.
 */
public interface i1_2 {
    void onCanceled();
}
