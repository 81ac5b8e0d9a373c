/*
 * Receives a request's outcome: parsed data on success, message text otherwise.
 */
package app.http;

public interface ResultCallback {
    void onSuccess(Object data);

    void onError(String errorMsg);
}
