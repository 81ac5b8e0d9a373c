package request;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP GET of one file download.
 */
public final class DownloadRequest {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public final String url;

    public DownloadRequest(String url) {
        this.url = url;
    }

    /** Sends the request; the caller closes the response. */
    public Response execute() throws IOException {
        return client.newCall(new Request.Builder().url(url).get().build()).execute();
    }
}
