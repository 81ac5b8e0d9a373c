// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package c8;

/**
 * A push message processor; kind picks what it handles: 0 handles command results (4105), any
 * other kind handles data messages (4103).
 */
public final class PushMessageProcessor implements PushMessageObserver {

    public final int kind;

    public PushMessageProcessor(int kind) {
        this.kind = kind;
    }
}
