/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package app.error;

/**
 * 状态类异常
 */
public final class StateException extends Exception {

    private static final long serialVersionUID = 845628123701073013L;

    public StateException(String message) {
        super(message);
    }
}
