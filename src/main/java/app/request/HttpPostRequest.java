/*
 * Builds a POST request whose body is either the JSON text of json or a URL-encoded form built
 * from params.
 */
package app.request;

import app.http2.HttpParams;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/** POST with either form params (setParams) or a JSON object (setJson) as the body. */
public final class HttpPostRequest extends HttpRequest {

    public HttpParams params;
    public JSONObject json;

    public HttpPostRequest(String url) {
        super(url);
    }

    public final void setParams(HttpParams params) {
        this.params = params;
    }

    public final void setJson(JSONObject json) {
        this.json = json;
    }

    @Override
    protected Request build(Request.Builder builder) {
        RequestBody body;
        // json takes precedence: when both setJson and setParams were called, the form params are
        // not sent at all.
        if (json != null) {
            body = RequestBody.create(json.toString(), HttpParams.JSON_TYPE);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            // Each value of a key becomes its own form field, so k mapped to [a, b] is sent as
            // k=a&k=b; with no params an empty form is sent, since OkHttp's post needs a non-null
            // body.
            if (params != null && params.urlParamsMap != null) {
                for (Map.Entry<String, List<String>> param : params.urlParamsMap.entrySet()) {
                    for (String value : param.getValue()) {
                        form.add(param.getKey(), value);
                    }
                }
            }
            body = form.build();
        }
        return builder.post(body).build();
    }
}
