/*
 * Runs MomentCommand objects one at a time through a Handler. Each time, the head command is
 * posted after its own delayMillis, and the camera state is reset once the queue drains. start
 * begins processing only when the queue is not already busy, and processNext holds lock while it
 * drops a finished head and schedules the next command. cancel and resetCamera both clear every
 * pending handler callback and the busy flag. They then restore battery querying and the presenter
 * and recording flags through cameraState's activity. finishCapture ends a capture: it may delete
 * the reference images and, for a panorama track, registers and saves the result.
 */
package app.camera.queue

import android.os.Handler
import app.camera.MediaFileScanner
import app.camera.command.MomentCommand
import app.camera4.SyncLock
import hub.ListenerHub
import app.protocol.PacketBuffer
import app.util.AppUtil
import com.velronor.moudle.camera.activity.CameraActionRunnable
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.velronor.moudle.camera.activity.CameraImageSaveTask
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import java.io.File
import java.util.ArrayDeque
import java.util.Objects

abstract class CameraCommandQueue(@JvmField val handler: Handler) {

    /**
     * Only cancel sets this in the code here, and nothing here clears it again.
     */
    @JvmField
    var cancelled = false
    val lock = Any()
    /**
     * Keeps start from restarting a run that is already going; cancel and resetCamera clear it,
     * but posting a command does not.
     */
    var busy = false
    @JvmField
    val commandQueue: ArrayDeque<MomentCommand> = ArrayDeque()
    @JvmField
    var pendingCount = 0
    /**
     * When this is null, all activity work in cancel, resetCamera, updateState and finishCapture
     * is skipped.
     */
    var cameraState: CameraActivityCallbacks2? = null

    abstract fun execute(pkt: PacketBuffer?)
    abstract fun onCommandDone()
    open fun start() {
        if (!busy) {
            busy = true
            cameraState?.resumeBatteryQuery()
            processNext()
            return
        }
        synchronized(SyncLock::class.java) {}
    }

    /**
     * Only the head is checked, and a finished head is dropped once; whatever is then at the front
     * is posted, even if it is also finished. Example: with [A finished, B delay 500], A is
     * removed and B is posted after 500 ms. With [A finished] alone, A is removed, nothing is left
     * and resetCamera runs. An unfinished head is posted again without being removed.
     */
    open fun processNext() {
        synchronized(lock) {
            var first = commandQueue.peek()
            if (first != null) {
                if (first.isFinished) {
                    commandQueue.remove()
                    first = commandQueue.peek()
                }
                Objects.toString(first)
                SyncLock.trace()
                if (first != null) {
                    // Dispatch the next command once its delay has passed
                    handler.postDelayed(
                        com.google.firebase.concurrent.TargetPayloadRunnable(8, this, first),
                        first.delayMillis.toLong()
                    )
                    return
                }
                resetCamera()
            }
        }
    }

    /**
     * Unlike resetCamera, this marks the queue cancelled, and only while recording does it also
     * reset the record UI and hide the flash UI.
     */
    open fun cancel() {
        cancelled = true
        // A null token removes every callback and message on this handler, so no posted command
        // runs after this point.
        handler.removeCallbacksAndMessages(null)
        busy = false
        if (cameraState != null) {
            synchronized(SyncLock::class.java) {}
            AppUtil.setBooleanPref(cameraState!!.activity!!, "IS_QUERY_BATTERY", true)
            cameraState!!.activity!!.runOnUiThread(CameraActionRunnable(21, cameraState!!.activity!!))
            if (cameraState!!.activity!!.isRecording) {
                cameraState!!.activity!!.isRecording = false
                cameraState!!.activity!!.resetRecordUi()
                cameraState!!.activity!!.hideFlashUi()
            }
            cameraState!!.activity!!.mCameraPresenter.isSequenceRunning = false
            ListenerHub.getInstance().setActive(false)
            cameraState!!.activity!!.runOnUiThread(CameraActionRunnable(21, cameraState!!.activity!!))
        }
    }

    fun resetCamera() {
        handler.removeCallbacksAndMessages(null)
        busy = false
        if (cameraState == null) return
        synchronized(SyncLock::class.java) {}
        AppUtil.setBooleanPref(cameraState!!.activity!!, "IS_QUERY_BATTERY", true)
        cameraState!!.activity!!.mCameraPresenter.isSequenceRunning = false
        ListenerHub.getInstance().setActive(false)
        cameraState!!.activity!!.isRecording = false
        cameraState!!.activity!!.runOnUiThread(CameraActionRunnable(21, cameraState!!.activity!!))
    }

    fun updateState() {
        if (cameraState != null) {
            Objects.toString(cameraState!!.activity!!.mCameraPresenter.recordStatus)
            synchronized(SyncLock::class.java) {}
            cameraState!!.activity!!.runOnUiThread(CameraActionRunnable(23, cameraState!!.activity!!))
        }
    }

    /**
     * Reference images are deleted only when KEY_PANORAMA_REMOVE_RESOURCES is true, which is also
     * the default; missing files and failed deletes are passed over.
     */
    fun finishCapture(path: String?, referenceImg: List<String>) {
        if (cameraState != null) {
            synchronized(SyncLock::class.java) {}
            // Delete saved images if needed
            if (AppUtil.getBooleanPref(
                    cameraState!!.activity!!, "KEY_PANORAMA_REMOVE_RESOURCES", true
                )
            ) {
                for (item in referenceImg) {
                    val deleteFile = File(item)
                    if (deleteFile?.exists() == true) {
                        if (deleteFile.delete()) {
                            SyncLock.trace()
                        }
                    }
                }
            } else {
                SyncLock.trace()
            }


            // A non-null path is scanned and saved only when the active track is a
            // PanoramaSequence; a null path posts action 22 instead.
            if (path != null) {
                if (cameraState!!.activity!!.gestureTrackController.activeTrack is PanoramaSequence) {
                    // Only paths that contain "files" are registered with MediaFileScanner, as an
                    // image.
                    if (path.contains("files")) {
                        MediaFileScanner.getInstance()
                        MediaFileScanner.scanFile(cameraState!!.activity!!.currentActivity, path,
                            FilePathUtils.Type.IMAGE, cameraState!!.activity!!.moment)
                    }

                    cameraState!!.activity!!.runOnUiThread(
                        CameraImageSaveTask(
                            cameraState!!.activity,
                            path,
                            3
                        )
                    )
                }
            } else {
                cameraState!!.activity!!.runOnUiThread(
                    CameraActionRunnable(22, cameraState!!.activity!!)
                )
            }
        }
    }
}
