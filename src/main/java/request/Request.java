package request;

/**
 * A queued job; running it does the work. A RequestDispatcher hands it on to be run.
 */
public interface Request extends Runnable {
}
