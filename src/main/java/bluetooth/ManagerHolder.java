/*
 * Wraps a single ErrorSink reference in an immutable holder object.
 */
package bluetooth;

public final class ManagerHolder {
    public final ErrorSink manager;

    public ManagerHolder(ErrorSink manager) {
        this.manager = manager;
    }
}
