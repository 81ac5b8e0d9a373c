/*
 * Dialog that lists found devices. On creation it binds an adapter over devices, registers a
 * DialogScanListener with the shared instance and starts a scan; DismissHandler kind 0 unregisters
 * that listener when the dialog is dismissed.
 */
package app.ble

import android.app.Dialog
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.BleDeviceListAdapter
import com.velronor.ble.VelronorBleActivity
import com.velronor.moudle.camera.R
import com.calvetec.hohempro.baselib.utils.GlideUtils

class DeviceListDialog(context: VelronorBleActivity) : Dialog(context) {
    val devices = ArrayList<BleDevice>()
    lateinit var myArrayAdapter: BleDeviceListAdapter

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_velronor_ble_list)
        val scanListener = DialogScanListener(this)
        findViewById<TextView>(R.id.dhbl_tv_close).setOnClickListener { super.dismiss() }
        setOnDismissListener(DismissHandler(scanListener, 0))
        // Assigned before the listener is registered, because a found device calls
        // notifyDataSetChanged on this lateinit adapter.
        myArrayAdapter = BleDeviceListAdapter(devices)
        findViewById<ListView>(R.id.dhbl_lv_devices).setAdapter(myArrayAdapter)
        GlideUtils.getSharedInstance().addCallback(scanListener)
        GlideUtils.getSharedInstance().startScan(context)
    }

    override fun show() {
        super.show()
        // Set after show, so touches outside the dialog leave the list open.
        setCanceledOnTouchOutside(false)
    }
}
