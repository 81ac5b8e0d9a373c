package app.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.xiaomi.push.ir

/**
 * Stand-in for the vendor push SDK's tiny-data uploader that the wake-up handshake reports
 * through. Items uploaded before init, or while the push service is unavailable, wait in a
 * pending list that the pending-init action flushes. The vendor push service is not part of this
 * build, so a flushed or uploaded item is logged and dropped.
 */
class CameraListScreen private constructor() {

    @JvmField
    var context: Context? = null

    @JvmField
    var available: Boolean = false

    private val pending = ArrayList<ir>()

    @Synchronized
    fun upload(item: ir) {
        if (context == null || !available) {
            pending.add(item)
            Log.w(TAG, "push service not ready, keeping upload item $item")
            return
        }
        Log.w(TAG, "push service unavailable, dropping upload item $item")
    }

    /** The pending-init action sends the items kept before init, once the service is available. */
    @Synchronized
    fun handleAction(action: String) {
        if (action != ACTION_PENDING_INIT || context == null || !available) {
            return
        }
        val items = ArrayList(pending)
        pending.clear()
        for (item in items) {
            upload(item)
        }
    }

    companion object {
        private const val TAG = "CameraListScreen"
        private const val ACTION_PENDING_INIT = "com.xiaomi.xmpushsdk.tinydataPending.init"
        private const val PUSH_SERVICE = "com.xiaomi.push.service.XMPushService"

        @Volatile
        private var instance: CameraListScreen? = null

        @JvmStatic
        fun getInstance(): CameraListScreen {
            return instance ?: synchronized(CameraListScreen::class.java) {
                instance ?: CameraListScreen().also { instance = it }
            }
        }

        /** The push service is available when the app declares the SDK's push service. */
        @JvmStatic
        fun checkAvailable(context: Context): Boolean {
            return try {
                context.packageManager.getServiceInfo(ComponentName(context.packageName, PUSH_SERVICE), 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }
}
