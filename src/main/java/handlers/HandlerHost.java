package handlers;

/**
 * An owner of a handler that a broadcast receiver posts its work to.
 */
public final class HandlerHost {
    public final Object handler;

    public HandlerHost(Object handler) {
        this.handler = handler;
    }
}
