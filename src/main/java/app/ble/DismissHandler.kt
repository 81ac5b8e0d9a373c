package app.ble

import android.content.DialogInterface
import app.camera4.SyncLock
import com.velronor.pro.activity.HomeProActivity
import com.calvetec.hohempro.activity.OnlineServiceActivity
import com.calvetec.hohempro.baselib.utils.GlideUtils

// Dismiss listener shared by several dialogs; kind selects what happens on dismiss.
class DismissHandler(val target: Any, val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            // Device list dialog: stop delivering scan results to it.
            0 -> {
                val scanListener = target as DialogScanListener
                val manager = GlideUtils.getSharedInstance()
                synchronized(manager) {
                    // Removal locks the manager itself, the same monitor addCallback holds, so an
                    // add and a remove never interleave.
                    if (manager.callbacks.contains(scanListener)) {
                        manager.callbacks.remove(scanListener)
                    }
                }
                GlideUtils.getSharedInstance()
                SyncLock.log("stopScan: ")
                SyncLock.log("stopScan: bt adapter is null!")
            }
            1 -> (target as HomeProActivity).activationDialog = null
            // Clear the reference and record when the popup was closed.
            2 -> {
                val ha = target as HomeProActivity
                dialog.toString()
                ha.popupDialog = null
                ha.lastPopupTime = System.currentTimeMillis()
            }
            else -> {
                // Any kind other than 0, 1 or 2 lands here; the cast throws unless target is an
                // OnlineServiceActivity.
                val oa = target as OnlineServiceActivity
                // A null file chooser result is delivered only while the activity is not paused.
                if (!oa.isPaused) {
                    oa.deliverFileChooserResult(null)
                }
            }
        }
    }
}
