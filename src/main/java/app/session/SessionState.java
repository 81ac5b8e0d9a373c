package app.session;

import app.core.AppController;

/**
 * One firmware version request: connected is set while the request is out and cleared when its
 * answer (or error) arrives; session holds the activity (second) and device info (first) it is for.
 */
public final class SessionState {
    public boolean connected;
    public AppController session;
}
