package com.velronor.moment.takesame

import android.os.Message
import androidx.appcompat.app.AppCompatActivity
import com.velronor.moudle.camera.activity.CameraActivity
import app.camera.FilePathListener
import app.camera4.SyncLock

class FilePathCallback(
    val host: AppCompatActivity,
    val kind: Int
) : FilePathListener {

    override fun onFilePath(filePath: String) {
        // Kind 0 requires a TakeSameStyleExportActivity host and any other kind a CameraActivity
        // host, or the cast throws.
        when (kind) {
            0 -> {
                val activity = host as TakeSameStyleExportActivity
                activity.mainHandler.post(com.google.firebase.concurrent.TargetPayloadRunnable(4, filePath, activity))
            }
            else -> {
                synchronized(SyncLock::class.java) {}
                val mainActivity = host as CameraActivity
                val message: Message = mainActivity.handler!!.obtainMessage()
                message.obj = filePath
                // message code handled by the camera activity's handler
                message.what = 3012
                // Pending path messages are dropped first, so only the newest path is delivered.
                mainActivity.handler!!.removeMessages(3012)
                mainActivity.handler!!.sendMessage(message)
            }
        }
    }

}
