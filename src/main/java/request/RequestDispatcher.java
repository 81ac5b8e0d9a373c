package request;

/**
 * Hands a queued request on to be run.
 */
public interface RequestDispatcher {
    void dispatch(Request request);
}
