/*
 * Stand-in for the app's HTTP back end (not part of the app): a refused request of the server that
 * BackendServer runs on this machine.
 */
package backend;

/**
 * A request the server refuses: the envelope code (202 refused, 210 no more data, 1003 token
 * invalid) and the message the app shows.
 */
final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
