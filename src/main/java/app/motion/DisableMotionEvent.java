package app.motion;

/**
 * EventBus message telling the sensor speed page to switch motion off and stop polling.
 */
public final class DisableMotionEvent {
}
