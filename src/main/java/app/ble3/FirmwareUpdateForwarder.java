package app.ble3;

/**
 * Firmware update listener that forwards the outcome to the screen's callback (a c0.UpdateResultListener).
 */
public final class FirmwareUpdateForwarder implements mb.FirmwareUpdateListener {

    public final Object callback;

    public FirmwareUpdateForwarder(Object callback) {
        this.callback = callback;
    }
}
