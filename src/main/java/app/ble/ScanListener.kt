package app.ble

/**
 * Told of each gimbal found (or seen again) by a BleManager scan.
 */
abstract class ScanListener {
    abstract fun onDeviceFound(device: BleDevice)
}
