package fe;

/**
 * Completion of a task run in the background: onSuccess gets its result, onFailure the exception
 * it threw.
 */
public interface CompletionCallback {

    void onSuccess(Object result);

    void onFailure(Exception exception);
}
