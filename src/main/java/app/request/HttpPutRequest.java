/*
 * Builds a PUT request whose body is the raw bytes of data, sent with
 * HttpParams.OCTET_STREAM_TYPE.
 */
package app.request;

import app.http2.HttpParams;

import okhttp3.Request;
import okhttp3.RequestBody;

/** PUT of raw bytes (file uploads to a signed URL). */
public final class HttpPutRequest extends HttpRequest {

    public byte[] data;

    public HttpPutRequest(String url) {
        super(url);
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    @Override
    protected Request build(Request.Builder builder) {
        // A null data still sends a PUT with an empty body, because OkHttp requires a PUT to carry
        // one.
        byte[] content = data != null ? data : new byte[0];
        return builder.put(RequestBody.create(content, HttpParams.OCTET_STREAM_TYPE)).build();
    }
}
