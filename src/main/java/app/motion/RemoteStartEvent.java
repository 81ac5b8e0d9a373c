package app.motion;

/**
 * EventBus message posted when the remote-control screen starts; the home screen switches the
 * remote to remote mode on it.
 */
public final class RemoteStartEvent {
}
