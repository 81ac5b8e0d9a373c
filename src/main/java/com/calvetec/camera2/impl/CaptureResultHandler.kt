/*
 * Routes each finished capture file to a handling path on the camera activity. An active
 * same-style shot group gets the first chance at the file; after that, the file type ("video" or
 * "picture") and the activity's pattern type choose the path. Video goes to time-lapse handling,
 * the moment recorder, a panorama sequence, merger save tasks, or deletion when the activity is
 * locked. Pictures go to the bilocation view, a panorama sequence, or an IO save task. Completed
 * paths clear the activity's busy flag, but the early returns leave it unchanged: the same-style
 * shot, locked panorama or single-merger deletion, and the camera-module case.
 */
package com.calvetec.camera2.impl

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Message
import android.util.Log
import app.async.TaskExecutorHolder
import app.camera.queue.PanoramaSequence
import app.camera4.SyncLock
import app.notify.BackgroundTask
import app.util.AppUtil
import com.google.android.material.internal.AppHelpers
import com.velronor.moudle.camera.activity.ActivityTaskRunnable
import com.velronor.moudle.camera.activity.CameraActionRunnable
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.activity.CameraImageSaveTask
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.imp.GestureFaceObjectType
import com.velronor.network.bean.TakeSameStyleShot
import com.calvetec.camera2.bean.PanoramaType
import com.calvetec.camera2.camera.CaptureFile
import hub.ListenerHub
import java.io.File

class CaptureResultHandler(val camera: CameraPresenter) {

    fun onCameraFileResult(captureFile: CaptureFile) {

        // With no view it returns at once and busy is left as it was; the view must be a
        // CameraActivity or the cast throws.
        val activity = (camera.view ?: return) as CameraActivity

        activity.patternType.toString()
        captureFile.toString()
        synchronized(SyncLock::class.java) {}

        val filePath = captureFile.filePath
        val fileType = captureFile.type

        // A locked activity advances SyncLock once here, before any branch; the single-merger
        // camera-module path can step it a second time.
        if (activity.isLocked) {
            SyncLock.step()
        }

        // Routing stops only when the same-style handler reports that it consumed the file;
        // otherwise normal routing continues with the same file.
        if (activity.takeSameStyleShotGroup != null && handleTakeSameStyleShot(activity, captureFile)) {
            return
        }

        val patternType = activity.patternType

        // The type strings are compared with the literal on the left, so a null type falls through
        // to the unknown-type warning instead of throwing.
        if ("video" == fileType) {
            activity.isMomentMode = false
            if (patternType.isNormalPattern) {
                // Both time-lapse patterns hand the whole CaptureFile to the activity. Other
                // normal patterns store the path as the newest thumbnail and pass it to moment.
                if (patternType == PatternType.TIME_LAPSE || patternType == PatternType.TIME_LAPSE_MOVING) {
                    activity.handleCaptureFile(captureFile)
                } else {
                    AppUtil.setStringPref(activity, "NEW_THUMBNAIL", filePath)
                    // Below API 29 the file is announced to the media scanner by broadcast; from
                    // 29 on this step is skipped.
                    if (Build.VERSION.SDK_INT < 29) {
                        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        scanIntent.data = Uri.fromFile(File(filePath))
                        activity.sendBroadcast(scanIntent)
                    }
                    // Both moment and filePath are asserted non-null, so either being null throws
                    // here.
                    activity.moment!!.onFilePath(filePath!!)
                }
            } else if (patternType == PatternType.PANORAMA) {
                if (activity.isLocked) {
                    AppHelpers.deleteCaptureFile(activity.mContext, captureFile)
                    return
                } else {
                    val mergerSequence = activity.gestureTrackController.activeTrack
                    // The file is queued only when the active track is a PanoramaSequence; otherwise this
                    // branch does nothing with it.
                    if (mergerSequence is PanoramaSequence) {
                        // A CameraActionRunnable with code 9 is posted to the UI thread before the
                        // path is queued and the sequence is advanced.
                        activity.runOnUiThread(CameraActionRunnable(9, activity))
                        mergerSequence.submitPhoto(filePath)
                        mergerSequence.processNext()
                    }
                }
            } else if (patternType.isSingleMerger) {
                // Any non-null cameraModule ends handling here, before isLocked is checked.
                if (activity.cameraModule != null) {
                    SyncLock.step()
                    return
                }
                if (activity.isLocked) {
                    AppHelpers.deleteCaptureFile(activity.mContext, captureFile)
                    return
                }
                // Unlocked single-merger video is posted to the activity handler as a save task
                // with third argument 0.
                activity.handler!!.post(CameraImageSaveTask(activity, filePath, 0))
            } else if (activity.patternType.isMultiMerger) {
                // Multi-merger video is always posted; the lock flag is passed into the
                // BackgroundTask instead of the file being deleted here.
                activity.handler!!.post(BackgroundTask(activity.isLocked, activity, captureFile))
            } else if (activity.isLocked) {
                AppHelpers.deleteCaptureFile(activity.mContext, captureFile)
            } else {
                activity.handleCapturedFile(captureFile)
            }
        } else if ("picture" == fileType) {
            // A picture result first drops any pending message 3009 and clears the hub's
            // taking-photo flag, then routes the file.
            activity.handler!!.removeMessages(3009)
            ListenerHub.get().isTakingPhoto = false
            if (activity.patternType == PatternType.BILOCATION) {
                activity.bilocationView.addImage(filePath!!)
            } else if (activity.patternType == PatternType.PANORAMA) {
                // Magic-clone panorama reuses the bilocation view; other panorama types queue the
                // path on the active PanoramaSequence, if there is one.
                if (activity.cameraState.panoramaType == PanoramaType.MAGIC_CLONE) {
                    activity.bilocationView.addImage(filePath!!)
                } else {
                    val mergerSequence = activity.gestureTrackController.activeTrack
                    if (mergerSequence is PanoramaSequence) {
                        mergerSequence.addPhotoPath(filePath)
                        // The size of pendingPaths, read after the add, is what the UI runnable
                        // receives.
                        val totalFrames = mergerSequence.pendingPaths.size
                        activity.runOnUiThread(ActivityTaskRunnable(totalFrames, activity, 1))
                        mergerSequence.processNext()
                    }
                }
            } else {
                // All other patterns save the picture on the shared IO executor, with third
                // argument 1.
                val executor = TaskExecutorHolder.instance
                executor.submitIo(CameraImageSaveTask(activity, filePath, 1))
            }
            // In gesture mode or clip mode, message 3020 is rescheduled. Any pending copy is
            // removed first, so only one message fires 50 ms later, carrying true; then the focus
            // rect is reset.
            if (activity.gestureFaceObjectType == GestureFaceObjectType.GESTURE || activity.isClipMode) {
                activity.handler!!.removeMessages(3020)
                val aiMessage: Message = activity.handler!!.obtainMessage()
                aiMessage.obj = true
                aiMessage.what = 3020
                activity.handler!!.sendMessageDelayed(aiMessage, 50)
                activity.resetFocusRect()
            }
        } else {
            Log.w(activity.tag, "onCameraFileResult: unknown file type")
        }

        // Reached after every branch that does not return, including the unknown-type warning.
        activity.isBusy = false
    }

    // 返回 true 表示文件已作为同款分镜处理完毕
    private fun handleTakeSameStyleShot(activity: CameraActivity, captureFile: CaptureFile): Boolean {
        // A group without storyboards logs whether the group itself is null, then lets normal
        // routing handle the file.
        if (activity.takeSameStyleShotGroup?.storyboards == null) {
            Log.w(activity.tag, "onCameraFileResult: tssShotGroup? " + (activity.takeSameStyleShotGroup == null))
            return false
        }
        // Only an index inside the storyboard list claims the file: the video path is set, the
        // group is saved, and then playback is shown. With 3 storyboards, indices 0 to 2 are
        // consumed and index 3 returns false.
        if (activity.shotGroupIndex < activity.takeSameStyleShotGroup!!.storyboards!!.size) {
            val shot: TakeSameStyleShot = activity.takeSameStyleShotGroup!!.storyboards!![activity.shotGroupIndex]
            shot.videoPath = captureFile.filePath
            activity.takeSameStyleShotGroup?.saveToLocal()
            activity.showTakeSameStylePlayback()
            return true
        }
        activity.takeSameStyleShotGroup!!.storyboards!!.size
        return false
    }
}
