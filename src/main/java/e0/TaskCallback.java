package e0;

/**
 * A callback that a background task's result is posted back to.
 */
public interface TaskCallback {
}
