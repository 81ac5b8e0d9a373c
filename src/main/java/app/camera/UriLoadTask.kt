/*
 * Inserts the file at path into the media store in the background, as an image when type is IMAGE
 * and otherwise as a video. When a listener is set and a uri comes back, the uri is posted to the
 * camera activity's UI handler as message 3056. type, context, path and listener must be set
 * before the task executes. SyncLock.release runs at the end of every call that does not throw.
 */
package app.camera

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import app.camera4.SyncLock
import com.google.android.material.internal.AppHelpers
import com.velronor.moment.takesame.FilePathCallback
import com.velronor.moudle.camera.activity.CameraActivity
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import java.util.Objects

class UriLoadTask : AsyncTask<Void, Void, Void>() {
    var type: FilePathUtils.Type? = null
    var listener: FilePathListener? = null
    var path: String? = null
    var context: Context? = null

    override fun doInBackground(vararg params: Void?): Void? {
        System.currentTimeMillis()
        // Any type other than IMAGE, including null, goes through insertVideo.
        val uri: Uri? = if (type === FilePathUtils.Type.IMAGE) {
            AppHelpers.insertImage(context, path, "")
        } else {
            AppHelpers.insertVideo(context, path, "")
        }
        if (listener != null && uri != null) {
            // A non-null listener must be a FilePathCallback, and for kinds other than 0 its owner
            // must be a CameraActivity; otherwise these casts throw.
            val callback = listener as FilePathCallback
            when (callback.kind) {
                // Kind 0 posts nothing; the uri is dropped.
                0 -> {}
                else -> {
                    Objects.toString(uri)
                    synchronized(SyncLock::class.java) {}
                    // Hand the generated uri to the camera screen's handler
                    val activity = callback.host as CameraActivity
                    // Removing pending 3056 messages first leaves only the newest uri queued.
                    activity.mUiHandler!!.removeMessages(3056)
                    val message = activity.mUiHandler!!.obtainMessage()
                    message.obj = uri
                    message.what = 3056
                    activity.mUiHandler!!.sendMessage(message)
                }
            }
        }
        System.currentTimeMillis()
        SyncLock.release()
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
    }

}
