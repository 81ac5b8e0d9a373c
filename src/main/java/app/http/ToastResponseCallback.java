/*
 * Reports the result of PUT and upload requests without reading the response body. Success sends a
 * localized success text to onSuccess, so that callback receives a String, not parsed data. A
 * server failure or a transport error sends the same localized failure text to onError. The
 * callback passed in is called once for each outcome.
 */
package app.http;

import app.callback.BaseResponseCallback;
import app.http2.HttpError;
import debug.DebugLog;

import com.calvetec.hohempro.baselib.utils.TaskQueue;

import java.util.Objects;

public final class ToastResponseCallback extends BaseResponseCallback {

    public final ResultCallback callback;

    public ToastResponseCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onRequestSucceeded(TaskQueue response) {
        String message = ApiClient.appContext.getResources().getString(com.calvetec.hohempro.baselib.R.string.operation_successful);
        callback.onSuccess(message);
    }

    @Override
    public final void onRequestFailed(TaskQueue response) {
        Object message = response.message;
        callback.onError(ApiClient.appContext.getResources().getString(com.calvetec.hohempro.baselib.R.string.server_response_fail));
    }

    @Override
    public final void onRequestError(HttpError error) {
        // Transport errors are reported to the caller as a localized failure text.
        DebugLog.getInstance();

        // The shared client and the error's string form are read here but not used, so the caller
        // sees only the fixed failure text.
        ApiClient instance = ApiClient.instance;
        Objects.toString(error);
        callback.onError(ApiClient.appContext.getResources().getString(com.calvetec.hohempro.baselib.R.string.server_response_fail));
    }
}
