/*
 * Builds a GET request whose URL is the base url with every value in params.urlParamsMap appended
 * as a query parameter.
 */
package app.request;

import app.http2.HttpParams;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** GET with the params as query parameters. */
public final class HttpGetRequest extends HttpRequest {

    public HttpParams params;

    public HttpGetRequest(String url) {
        super(url);
    }

    public final void setParams(HttpParams params) {
        this.params = params;
    }

    @Override
    protected Request build(Request.Builder builder) {
        HttpUrl parsed = HttpUrl.get(url);
        if (params != null && params.urlParamsMap != null) {
            HttpUrl.Builder urlBuilder = parsed.newBuilder();
            // A key with several values gets one query parameter per value, so k mapped to [a, b]
            // gives k=a&k=b; query parameters already in url are kept, and builder.url(parsed)
            // replaces the plain URL that enqueue set.
            for (Map.Entry<String, List<String>> param : params.urlParamsMap.entrySet()) {
                for (String value : param.getValue()) {
                    urlBuilder.addQueryParameter(param.getKey(), value);
                }
            }
            parsed = urlBuilder.build();
        }
        return builder.url(parsed).get().build();
    }
}
