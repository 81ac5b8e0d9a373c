package app.dialog;

/**
 * Button listener of the time-lapse tip dialog: confirm, cancel, or the close button.
 */
public abstract class TimelapseActions {
    public abstract void onConfirm();

    public abstract void onCancel();

    /** The close button; unless overridden it counts as cancel. */
    public void onClose() {
        onCancel();
    }
}
