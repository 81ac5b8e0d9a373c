package app.utils

import android.util.Log
import com.xiaomi.push.ir

/**
 * Stand-in for the vendor push SDK's tiny-data uploader that the wake-up handshake reports
 * through. The vendor push service is not part of this build, so an item is logged and dropped.
 */
class CameraListScreen private constructor() {

    fun upload(item: ir) {
        Log.w(TAG, "push service unavailable, dropping upload item $item")
    }

    companion object {
        private const val TAG = "CameraListScreen"

        @Volatile
        private var instance: CameraListScreen? = null

        @JvmStatic
        fun getInstance(): CameraListScreen {
            return instance ?: synchronized(CameraListScreen::class.java) {
                instance ?: CameraListScreen().also { instance = it }
            }
        }
    }
}
