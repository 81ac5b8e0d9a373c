package http;

import java.util.HashMap;

import app.http.ResultCallback;

/**
 * Stand-in for the audio SDK's licence request (its checkSdk call with appKey, appValue and
 * checkCode). No licence server can be reached here, so the request is never sent and every run
 * reports a refusal to the callback; the SDK's licence check stays in force.
 */
public final class RequestTask implements Runnable {
    public final String url;
    public final HashMap<String, String> params;
    public final ResultCallback callback;

    public RequestTask(String url, HashMap<String, String> params, ResultCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onError("licence check refused: " + url);
        }
    }
}
