package fe;

/**
 * Completion of a task run in the background: I gets its result, l the exception it threw.
 */
public interface c_2 {

    void I(Object result);

    void l(Exception exception);
}
