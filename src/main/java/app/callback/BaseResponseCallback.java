package app.callback;

import app.http2.HttpError;

import com.calvetec.hohempro.baselib.utils.TaskQueue;

/**
 * Receives the outcome of an app.request call on the main thread: a 2xx response, any other
 * response, or a transport error. The response object carries the body text and the status line.
 */
public abstract class BaseResponseCallback {

    public abstract void onRequestSucceeded(TaskQueue response);

    public abstract void onRequestFailed(TaskQueue response);

    /** A transport error is reported as a failed response whose message is the error. */
    public void onRequestError(HttpError error) {
        TaskQueue response = new TaskQueue();
        response.message = error;
        onRequestFailed(response);
    }
}
