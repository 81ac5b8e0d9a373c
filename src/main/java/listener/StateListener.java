package listener;

/**
 * Told when the state of the Bluetooth connection it registered for changes.
 */
public interface StateListener {
    void onStateChanged();
}
