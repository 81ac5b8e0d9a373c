package app.utils

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import com.xiaomi.mipush.sdk.au
import com.xiaomi.push.`in`
import com.xiaomi.push.jm
import com.xiaomi.push.jn

/**
 * Stand-in for the Mi Push SDK's client of its push service (the vendor push service cannot run
 * here). It finds the push service, the system one on phones that have it or else the app's own,
 * and starts it with intents. Messages and sync requests need the SDK's own message encoding,
 * which is not part of this build: they are logged and not sent.
 */
class DeviceInfo2 private constructor(@JvmField val context: Context) {

    /** True when the phone has the system push service. */
    fun hasXMMessageService(): Boolean {
        return try {
            context.packageManager.getPackageInfo(SYSTEM_PUSH_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** An intent for the push service this phone uses; callers fill in action and extras. */
    fun createServiceIntent(): Intent {
        val intent = Intent()
        if (hasXMMessageService()) {
            intent.setClassName(SYSTEM_PUSH_PACKAGE, SYSTEM_PUSH_SERVICE)
        } else {
            intent.setClassName(context.packageName, APP_PUSH_SERVICE)
        }
        return intent
    }

    fun sendServiceIntent(intent: Intent) {
        try {
            context.startService(intent)
        } catch (e: Exception) {
            // Starting a service is refused, for example, while the app is in the background.
            Log.w(TAG, "push service not started: $e")
        }
    }

    fun sendMessage(message: jm, type: `in`, fromCache: Boolean, needAck: Boolean, metaInfo: Any?, encrypt: Boolean) {
        Log.w(TAG, "push message $type not sent: the push SDK's encoding is not available")
    }

    fun sendMessage(message: jm, type: `in`, fromCache: Boolean, metaInfo: Any?) {
        sendMessage(message, type, fromCache, true, metaInfo, true)
    }

    /** True when a push service for this phone is installed, so intents to it can start it. */
    fun isReady(): Boolean {
        return context.packageManager.resolveService(createServiceIntent(), 0) != null
    }

    fun register(message: jn, envChanged: Boolean) {
        Log.w(TAG, "push registration of ${message.appId} (env changed: $envChanged) not sent: the push SDK's encoding is not available")
    }

    fun syncSettings(context: Context) {
        Log.w(TAG, "push settings of ${context.packageName} not synced: the push SDK's encoding is not available")
    }

    /** Cancels the app's notification notifyId, or all of them for -1. */
    fun clearNotification(notifyId: Int, type: Int) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notifyId == -1) {
            manager.cancelAll()
        } else {
            manager.cancel(notifyId)
        }
    }

    fun sendSyncRequest(syncId: String?, action: au, enable: Boolean, extras: Map<String, *>?) {
        Log.w(TAG, "push sync $action ($syncId) not sent: the push SDK's encoding is not available")
    }

    companion object {
        private const val TAG = "DeviceInfo2"
        private const val SYSTEM_PUSH_PACKAGE = "com.xiaomi.xmsf"
        private const val SYSTEM_PUSH_SERVICE = "com.xiaomi.xmsf.push.service.XMPushService"
        private const val APP_PUSH_SERVICE = "com.xiaomi.push.service.XMPushService"

        @Volatile
        private var instance: DeviceInfo2? = null

        @JvmStatic
        fun getInstance(context: Context): DeviceInfo2 {
            return instance ?: synchronized(this) {
                instance ?: DeviceInfo2(context.applicationContext).also { instance = it }
            }
        }
    }
}
