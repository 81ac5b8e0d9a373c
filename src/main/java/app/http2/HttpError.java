package app.http2;

/** A request that got no HTTP response at all (no network, timeout, refused connection). */
public final class HttpError extends Exception {

    public HttpError(String message, Throwable cause) {
        super(message, cause);
    }
}
