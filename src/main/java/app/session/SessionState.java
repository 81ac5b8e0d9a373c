package app.session;

import app.core.AppController;

/**
 * State of one firmware-version request: the in-flight flag, set when the request goes out and
 * cleared by the response handler, and the checker (an AppController holding the activity and the
 * device info) that the response is handed to.
 */
public final class SessionState {
    public boolean loading;
    public AppController checker;
}
