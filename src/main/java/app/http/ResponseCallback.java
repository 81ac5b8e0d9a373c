/*
 * Adapts the outcome of a POST, JSON POST or GET request to a ResultCallback. On success, the
 * response body is cast to String and passed to ApiClient.handleResponse, which parses it and
 * calls the callback. On failure, the caller gets a localized server-failure text, not the
 * server's message. requestType records the request kind that ApiClient.request passed in, but
 * every branch behaves the same. A body that is not a String throws ClassCastException.
 */
package app.http;

import android.content.Context;

import app.callback.BaseResponseCallback;

import com.calvetec.hohempro.baselib.utils.TaskQueue;

public final class ResponseCallback extends BaseResponseCallback {

    public final int requestType;

    public final ResultCallback callback;
    public final ApiClient apiClient;

    /**
     * 处理 请求结果.
     *
     * @param ApiClient    :
     * @param appContext   :
     * @param callback     :
     * @param method       0：post、1：post json、2：get
     */
    public ResponseCallback(ApiClient ApiClient, Context appContext, ResultCallback callback, int method) {
        requestType = method;
        this.apiClient = ApiClient;
        this.callback = callback;
    }

    @Override
    public final void onRequestSucceeded(TaskQueue response) {
        // All three branches do the same work, so adding a request kind needs no new case unless
        // its handling differs.
        switch (requestType) {
            case 0: //"post"
                String data2 = (String) response.body;
                ApiClient.handleResponse(apiClient, data2, callback);
                break;
            case 1:// "post json"
                String data3 = (String) response.body;

                ApiClient.handleResponse(apiClient, data3, callback);
                break;
            default://get
                String data = (String) response.body;
                ApiClient.handleResponse(apiClient, data, callback);
                break;
        }
    }

    @Override
    public final void onRequestFailed(TaskQueue response) {
        Object errorMsg;
        switch (requestType) {
            case 1:
                // The response message is read but not forwarded to the caller.
                errorMsg = response.message;
                callback.onError(ApiClient.appContext.getResources().getString(com.calvetec.hohempro.baselib.R.string.server_response_fail));
                break;
            case 0:
            case 2:
            default:
                errorMsg = response.message;
                callback.onError(ApiClient.appContext.getResources().getString(com.calvetec.hohempro.baselib.R.string.server_response_fail));
                break;
        }

    }
}
