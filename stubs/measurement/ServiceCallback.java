// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package measurement;

import android.util.Log;

import java.io.IOException;
import java.util.Map;

import dispatch.ActionTask;

/**
 * The result of an HTTP request of ActionTask kind 3, posted to the measurement worker: the status,
 * the failure, the body and the headers. Run, it reports the result for the request's app id.
 */
public final class ServiceCallback implements Runnable {

    private final ActionTask request;
    private final int status;
    private final IOException cause;
    private final byte[] body;
    private final Map headers;

    public ServiceCallback(ActionTask request, int status, IOException cause, byte[] body, Map headers) {
        this.request = request;
        this.status = status;
        this.cause = cause;
        this.body = body;
        this.headers = headers;
    }

    @Override
    public void run() {
        Log.d("ServiceCallback", "request for " + request.data + ": status " + status
                + (cause == null ? "" : ", failed: " + cause) + ", " + (body == null ? 0 : body.length)
                + " bytes, headers " + (headers == null ? "none" : headers.keySet()));
    }
}
