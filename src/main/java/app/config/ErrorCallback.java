/*
 * Extends StringCallback with an error callback carrying an int code and a message.
 */
package app.config;

import app.http.StringCallback;

public interface ErrorCallback extends StringCallback {
    void onError(int i, String str);
}
