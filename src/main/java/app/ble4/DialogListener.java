package app.ble4;

/**
 * The device-list dialog as its adapter holds it; a tapped row hands the dialog back to
 * DeviceClickListener, which uses it as the BleDeviceDialog it is.
 */
public interface DialogListener {
}
