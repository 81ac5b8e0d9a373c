package work;

/**
 * Told when the task a caller waits on failed, with the exception it failed with.
 */
public interface FailureListener {
    void onFailure(Exception exception);
}
