package app.animation

import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.BleDeviceListAdapter

import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.velronor.moment.takesame.TakeSameStyleExportActivity
import app.ble.BleManager

import app.ble.BleDevice
import app.camera4.SyncLock

/**
 * index is the position of the tapped item; type 0 targets the StyledPlayerControlView whose speed
 * menu was tapped. Any type other than 0 or 1 takes the export branch.
 */
class MultiClickListener(val index: Int, val type: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // The speed menu's rows and its popup are private to the control view: its rows
                // are these speeds, slowest first, and a touch outside (sent to the popup's root)
                // closes the popup.
                val data = target as StyledPlayerControlView
                val options = floatArrayOf(0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f)
                val tappedIdx: Int = index
                val player = data.player
                // Tapping the option that is already selected only closes the menu; command 13
                // (set speed and pitch) must be available.
                if (player != null && player.isCommandAvailable(13) && tappedIdx in options.indices
                    && player.playbackParameters.speed != options[tappedIdx]) {
                    player.playbackParameters = player.playbackParameters.withSpeed(options[tappedIdx])
                }
                view.rootView.onTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
            }
            1 -> {
                val holder: BleDeviceListAdapter = target as BleDeviceListAdapter
                val idx: Int = index
                val manager = BleManager.instance
                val device: BleDevice = (holder.devices as ArrayList<*>).get(idx) as BleDevice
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
                    if (device == null) {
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
