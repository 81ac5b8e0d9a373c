package sytatia

import android.view.View
import app.ble2.BleServerHolder

/**
 * Click handler of the two text links under the shown device: kind 0 "not mine" moves on to the
 * next found device, or searches again when there is none; kind 1 connects to the shown device.
 */
class TextClickListener(private val dialog: SytaTiaDialog, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val devices = dialog.devices
        val current = dialog.viewPager.currentItem
        when (kind) {
            0 -> {
                if (current < devices.size - 1) {
                    dialog.viewPager.currentItem = current + 1
                } else {
                    dialog.showSearching()
                    BleServerHolder.server.startScanning()
                }
            }
            1 -> {
                if (current in devices.indices) {
                    dialog.startConnecting(devices[current])
                }
            }
        }
    }
}
