package app.http;

import app.callback.BaseResponseCallback;
import app.http2.HttpError;
import debug.DebugLog;

import com.calvetec.hohempro.baselib.utils.TaskQueue;

import java.util.Objects;

/**
 * Used for PUT uploads. It reports only a localized success or failure text, never the response
 * body.
 */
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
        // Neither callback method is called here, so the caller is not notified of transport
        // errors.
        DebugLog.getInstance();

        ApiClient instance = ApiClient.instance;
        Objects.toString(error);

    }
}
