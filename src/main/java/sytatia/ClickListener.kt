package sytatia

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.calvetec.hohempro.view.PermissionManager

/**
 * Click handler of the search dialog's buttons; kind tells which one:
 * 0 open camera, 1 close, 2 help button, 3 permission tip (app settings), 4 settings link of the
 * failure panel (Bluetooth settings), 5 help link of the failure panel, 6 previous device,
 * 7 next device.
 */
class ClickListener(private val dialog: SytaTiaDialog, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context = dialog.getContext()
        when (kind) {
            0 -> {
                // The camera opens without a gimbal once its permissions are granted.
                dialog.dismiss()
                PermissionManager.requestCameraPermission(context)
            }
            1 -> dialog.dismiss()
            2, 5 -> dialog.bleScanner?.onActionTriggered()
            3 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", context.packageName, null)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            4 -> {
                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            6 -> {
                val current = dialog.viewPager.currentItem
                if (current > 0) {
                    dialog.viewPager.currentItem = current - 1
                }
            }
            7 -> {
                val current = dialog.viewPager.currentItem
                if (current < dialog.devices.size - 1) {
                    dialog.viewPager.currentItem = current + 1
                }
            }
        }
    }
}
