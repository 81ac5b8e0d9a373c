package app.animation

import android.view.View

import androidx.appcompat.widget.r2_2

import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.velronor.moment.takesame.TakeSameStyleExportActivity
import app.ble.BleManager

import app.ble.BleDevice
import app.camera4.SyncLock

/**
 * index is the position of the tapped item. Any type other than 0 or 1 takes the export branch.
 */
class MultiClickListener(val index: Int, val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val host = target as PlaybackOptionsAdapter
                val selectedIdx: Int = host.selectedIndex
                val tappedIdx: Int = index
                val data: StyledPlayerControlView = host.controlView
                // Tapping the option that is already selected only closes the menu.
                if (tappedIdx != selectedIdx) {
                    StyledPlayerControlView.I(data, host.options[tappedIdx])
                }
                data.h.dismiss()
            }
            1 -> {
                val holder: r2_2 = target as r2_2
                val idx: Int = index
                val manager = BleManager.instance
                val device: BleDevice = (holder.I as ArrayList<*>).get(idx) as BleDevice
                synchronized(SyncLock::class.java) {}
                // Tapping the device that is already connected reconnects it. Otherwise the
                // previous device's gatt is disconnected and cleared before connectedDevice is
                // switched.
                if (device == manager.connectedDevice) {
                    SyncLock.reconnect()
                } else {
                    val previous = manager.connectedDevice
                    if (previous != null) {
                        val gatt = previous.gatt
                        if (gatt != null) {
                            gatt.disconnect()
                            previous.gatt = null
                        }
                    }
                    manager.connectedDevice = device
                    if (device != null) {
                        throw NullPointerException()
                    }
                }
            }
            else -> {
                val exporter: TakeSameStyleExportActivity = target as TakeSameStyleExportActivity
                // index is passed back as the result code.
                exporter.setResult(index)
                exporter.finish()
            }
        }
    }
}
