/*
 * Passes a selected save path to the activity's handler as message 3012, with the path as its obj.
 * Any queued 3012 messages are removed first, so only the latest path is delivered. Every type
 * value sends the same message, and the capture file is not read.
 */
package com.velronor.moudle.camera.activity

import com.calvetec.camera2.camera.CaptureFile
import app.camera2.SavePathListener

class PathSaveCallback(val activity: CameraActivity, val context: CaptureFile, val type:Int) : SavePathListener {
    override fun onPathSelected(path: String) {
        when (type) {
            0 -> {
                activity.handler!!.removeMessages(3012)
                val message = activity.handler!!.obtainMessage()
                message.obj = path
                message.what = 3012
                activity.handler!!.sendMessage(message)
            }

            else -> {
                activity.handler!!.removeMessages(3012)
                val message = activity.handler!!.obtainMessage()
                message.obj = path
                message.what = 3012
                activity.handler!!.sendMessage(message)
            }
        }
    }

}
