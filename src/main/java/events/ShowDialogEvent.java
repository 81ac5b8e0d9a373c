package events;

/**
 * EventBus message asking the home screen to show the device connection dialog again for the
 * current device.
 */
public final class ShowDialogEvent {
}
