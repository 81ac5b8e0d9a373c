package app.ble

import android.view.View
import app.util.AppUtil
import com.calvetec.hohempro.baselib.utils.GlideUtils

/**
 * Click listener of buttons that need nothing from their screen; index picks the action:
 * 0 resets the devices of the BLE test page (the connected one is disconnected and the scanned
 * list is emptied, so it fills again from new scan results), 1 takes the tap of the export
 * screen's template picture so it does not reach the player under it, and any other index logs
 * the user out (the stored token and phone number are cleared, as on an expired session).
 */
class IndexedClickListener(private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                val manager = GlideUtils.getSharedInstance()
                synchronized(manager.lock) {
                    manager.connectedDevice?.let { device ->
                        device.gatt?.disconnect()
                        device.gatt = null
                    }
                    manager.connectedDevice = null
                    manager.devicesByName.clear()
                }
            }
            1 -> {
                // The picture is only shown; taking the tap here is all it does.
            }
            else -> {
                AppUtil.setStringPref(v.context, "USER_TOKEN", "")
                AppUtil.setStringPref(v.context, "PHONE_NUMBER", "")
            }
        }
    }
}
