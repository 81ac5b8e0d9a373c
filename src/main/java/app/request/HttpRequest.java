/*
 * Sends one HTTP request asynchronously on a client that every request shares, with 30-second
 * connect, read and write timeouts. enqueue puts the URL, tag and headers on a builder, lets the
 * subclass's build add the method and body, and hands the call to OkHttp. The outcome comes back
 * through BaseResponseCallback on the main thread: onRequestError for a network or body-read
 * failure, onRequestSucceeded for a 2xx response and onRequestFailed for any other status.
 */
package app.request;

import android.os.Handler;
import android.os.Looper;

import app.callback.BaseResponseCallback;
import app.http2.HttpError;
import app.http2.HttpHeaders;

import com.calvetec.hohempro.baselib.utils.TaskQueue;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request on the shared OkHttp client: set the tag and headers (setHeaders), the body in
 * the subclass, then enqueue(callback) sends it and reports back on the main thread.
 */
public abstract class HttpRequest {

    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Every callback is posted through this main-looper handler, so none runs on OkHttp's worker
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final String url;
    /** Tag of the request (the object that sent it). */
    public Object tag;
    public HttpHeaders headers;

    protected HttpRequest(String url) {
        this.url = url;
    }

    public final void setHeaders(HttpHeaders headers) {
        this.headers = headers;
    }

    /** The request with method and body; the URL and headers are already set on the builder. */
    protected abstract Request build(Request.Builder builder);

    public final void enqueue(final BaseResponseCallback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null) {
            // header() replaces any earlier value of the same name rather than adding a second
            // one.
            for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(build(builder)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final HttpError error = new HttpError(e.getMessage(), e);
                mainHandler.post(() -> callback.onRequestError(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final TaskQueue result = new TaskQueue();
                // isSuccessful is true only for status codes 200 to 299.
                final boolean ok = response.isSuccessful();
                result.message = response.message();
                // The body is read in full here on OkHttp's thread and closed by
                // try-with-resources; when the read fails, only onRequestError is called and
                // neither the success nor the failure callback follows.
                try (ResponseBody body = response.body()) {
                    result.body = body != null ? body.string() : null;
                } catch (IOException e) {
                    final HttpError error = new HttpError(e.getMessage(), e);
                    mainHandler.post(() -> callback.onRequestError(error));
                    return;
                }
                mainHandler.post(() -> {
                    if (ok) {
                        callback.onRequestSucceeded(result);
                    } else {
                        callback.onRequestFailed(result);
                    }
                });
            }
        });
    }
}
