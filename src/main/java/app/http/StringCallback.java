/*
 * Callback with only an error path, which receives a message string.
 */
package app.http;

public interface StringCallback {
    void onError(String error);
}
