/*
 * Runs one of three background jobs chosen by kind: draining a task queue, configuring the
 * notification delegate, or finishing a camera capture. target and payload are cast to the types
 * that kind expects, and flag changes how each job behaves. The secondary constructor builds the
 * capture job.
 */
package app.notify

import android.app.NotificationManager
import android.content.Context
import android.os.Binder
import android.util.Log
import app.camera4.SyncLock
import app.work.NotificationCallback
import com.google.android.material.internal.AppHelpers
import com.google.firebase.messaging.AndroidQCalls
import com.velronor.moudle.camera.activity.CameraActivity
import com.calvetec.camera2.camera.CaptureFile
import com.calvetec.hohempro.baselib.utils.TaskQueue
import java.util.ArrayDeque

class BackgroundTask(val kind: Int, val target: Any, val payload: Any, val flag: Boolean) : Runnable {
    /**
     * Always builds kind 2, the capture-finishing job.
     */
    constructor(flag: Boolean, activity: CameraActivity, captureFile: CaptureFile): this(2, activity, captureFile, flag)

    override fun run() {
        when (this.kind) {
            0 -> {
                // TaskQueue.
                val queue = this.target as TaskQueue
                val task = this.payload as Runnable
                try {
                    synchronized(queue.lock) {
                        // A closed queue runs nothing unless flag is set.
                        if (queue.closed && !this.flag) {
                            return
                        }
                    }
                    // Tasks already queued run first in poll order and the given task runs last,
                    // and the lock is held only while polling, not while a task runs.
                    while (true) {
                        val nextQueuedTask = synchronized(queue.lock) {
                            (queue.queue as ArrayDeque<*>).poll() as Runnable?
                        }
                        if (nextQueuedTask == null) {
                            task.run()
                            return
                        }
                        nextQueuedTask.run()
                    }
                } catch (e: Exception) {
                    // Any exception stops the drain and goes to the queue's error reporting.
                    queue.reportError(e)
                }




            }
            1 -> {
                // FirebaseMessaging.
                val context = this.target as Context
                val delegate = this.payload as NotificationCallback
                try {
                    // Only a caller with the app's own uid may change the delegate, and the
                    // finally block still completes the callback.
                    if (Binder.getCallingUid() != context.applicationInfo.uid) {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package ${context.packageName}")
                        return
                    }
                    val applicationContext = context.applicationContext ?: context
                    val prefs = applicationContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                    val edit = prefs.edit()
                    edit.putBoolean("proxy_notification_initialized", true)
                    edit.apply()
                    val manager = context.getSystemService(NotificationManager::class.java)
                    // flag sets the delegate; otherwise it is cleared only when it currently names
                    // that package.
                    if (this.flag) {
                        AndroidQCalls.setGmsNotificationDelegate(manager)
                    } else if ("com.google.android.gms" == manager.getNotificationDelegate()) {
                        AndroidQCalls.clearNotificationDelegate(manager)
                    }
                } finally {
                    // Runs on every path, including the early return and any exception.
                    delegate.onComplete(null)
                }
            }
            else -> {
                val cameraActivity = this.target as CameraActivity
                val file = this.payload as CaptureFile
                CameraActivity.DEFAULT_CAMERA_REQUEST_CODE
                // The empty block only waits until no other thread holds this class's monitor.
                synchronized(SyncLock::class.java) {
                }
                // With flag set, the file goes to AppHelpers.deleteCaptureFile and progress resets to 0.
                // Otherwise the file is added as a video.
                if (this.flag) {
                    val activity = cameraActivity.mContext
                    AppHelpers.deleteCaptureFile(activity, file)
                    cameraActivity.capturePanel?.updateProgress(0L)
                } else {
                    cameraActivity.capturePanel?.addVideo(file)
                }
                // Released after either branch.
                SyncLock.release()
            }
        }
    }
}
