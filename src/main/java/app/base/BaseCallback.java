package app.base;

import android.util.Log;

/**
 * Common root of the legacy HTTP client's result listeners (screens and views). ResponseHandler
 * reports a failed request through onError; listeners that show nothing for it keep the default,
 * which logs the message.
 */
public interface BaseCallback {

    default void onError(String message) {
        Log.w("BaseCallback", getClass().getSimpleName() + ": request failed: " + message);
    }

    /**
     * A message for the user about a request; screens that show it override this, the default
     * logs it.
     */
    default void showMessage(String message) {
        Log.i("BaseCallback", getClass().getSimpleName() + ": " + message);
    }
}
