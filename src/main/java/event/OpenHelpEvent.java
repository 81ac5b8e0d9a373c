package event;

/**
 * EventBus event posted when the user asks for connection help from a camera-screen dialog; the
 * screen that shows the help subscribes to it.
 */
public final class OpenHelpEvent {
}
