/*
 * Scan listener that ignores every found device; registering it changes nothing.
 */
package app.ble

class NoOpScanListener : ScanListener() {
    override fun onDeviceFound(device: BleDevice) {}
}
