package work;

/**
 * Told when the task a caller waits on succeeded, with its result.
 */
public interface SuccessListener {
    void onSuccess(Object result);
}
