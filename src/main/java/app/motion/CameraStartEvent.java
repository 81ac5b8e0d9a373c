package app.motion;

/**
 * EventBus message posted when the camera screen starts; the home screen switches the remote to
 * camera mode on it.
 */
public final class CameraStartEvent {
}
