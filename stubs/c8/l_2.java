// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package c8;

/**
 * A push message processor; kind picks what it handles: 0 handles command results (4105), any
 * other kind handles data messages (4103).
 */
public final class l_2 implements PushMessageObserver {

    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }
}
