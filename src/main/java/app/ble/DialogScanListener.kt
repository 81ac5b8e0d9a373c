package app.ble

// Adds each newly found device to the dialog's list and refreshes the list view.
class DialogScanListener(val dialog: DeviceListDialog) : ScanListener() {
    override fun onDeviceFound(device: BleDevice) {
        // BleDevice.equals compares only device names, so a repeated name is skipped.
        if (!dialog.devices.contains(device)) {
            dialog.devices.add(device)
            dialog.myArrayAdapter.notifyDataSetChanged()
        }
    }
}
