package app.core2;

import app.work.NotificationCallback;

/**
 * One queued remote call of a Play services API client: the call to run, the completion its
 * result goes to, and the client's mapper for failures. The client hub runs it once the service
 * is connected.
 */
public final class RequestTask {
    public final ProxyTask call;
    public final NotificationCallback completion;
    public final Object exceptionMapper;

    public RequestTask(ProxyTask call, NotificationCallback completion, Object exceptionMapper) {
        this.call = call;
        this.completion = completion;
        this.exceptionMapper = exceptionMapper;
    }
}
