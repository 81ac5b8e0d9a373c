package fe;

/**
 * Completion of a task run in the background: onSuccess gets its result, onFailure the exception
 * it threw.
 */
public interface c_2 {

    void onSuccess(Object result);

    void onFailure(Exception exception);
}
