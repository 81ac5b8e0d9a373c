/*
 * Carries out one of a fixed set of camera-screen actions, chosen by an integer id, against a
 * CameraActivity. A caller creates an instance with an id and hands it to a thread or to
 * runOnUiThread. run then branches on the id and reads or changes the activity's views, presenter,
 * handler and state directly, so those activity fields are the state this class shares. Most
 * branches touch views and so belong on the UI thread. Branch 1 blocks its thread for ten seconds
 * and then posts branch 8 back through runOnUiThread.
 */
package com.velronor.moudle.camera.activity

import android.os.Message
import android.view.View
import android.widget.Toast
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.bean.SmartHitchcockState
import com.calvetec.camera2.bean.CameraMode
import com.calvetec.camera2.bean.PanoramaType
import com.calvetec.hohempro.baselib.utils.ToastHelper
import app.camera.queue.CameraCommandQueue
import app.camera.queue.PanoramaSequence
import app.util.AppUtil

/**
 * actionId is fixed when the instance is built, so an instance always runs the same branch, and a
 * different action needs a new instance.
 */
class CameraActionRunnable(
    val actionId: Int,
    val activity: CameraActivity,
) : Runnable {
    override fun run() {
        when (actionId) {
            0 -> activity.intelligenceZoomView!!.updateState(SmartHitchcockState.START_SELECT_TARGET)
            1 -> {
                try {
                    // Wait before checking whether any device has been found.
                    Thread.sleep(10000L)
                    // The check runs only if the dialog exists. If its device list is still empty
                    // after the wait, a new instance with id 8 shows the not-found state on the UI
                    // thread. An interrupted sleep or any exception in the check ends the branch
                    // silently.
                    if (activity.batteryWarningDialog != null && activity.batteryWarningDialog!!
                            .devices.size <= 0
                    ) {
                        activity.runOnUiThread(CameraActionRunnable(8, activity))
                    }
                } catch (e: Exception) {
                }
            }
            2 -> activity.adjustParametersRotation()
            // Simulates a touch at the centre of the preview touch area, so a 1080 by 1440 area
            // gives a touch at (540.0, 720.0). Nothing happens while the surface container is null
            // or while either size is still zero, before layout.
            3 -> if (activity.surfaceContainer != null) {
                val width: Int =
                    activity.previewTouchArea.width
                val height: Int = activity.previewTouchArea
                    .getHeight()
                if (width > 0 && height > 0) {
                    activity.onSurfaceTouch(
                        width / 2.0f,
                        height / 2.0f
                    )
                }
            }
            4 -> {
                val presenter = activity.cameraPresenter
                // The closed check and the capture happen under the presenter lock, so the camera cannot
                // be closed between them.
                synchronized(presenter.lock) {
                    val camera = presenter.cameraController
                    // With no controller, or one that is not open, no picture is taken and nothing
                    // is reported.
                    if (camera != null && camera.isOpened()) {
                        camera.takePicture()
                    }
                }
            }
            5 -> activity.bottomView.setPattern(
                activity.patternType,
                activity.isRecording
            )
            6 -> {
                activity.hideCircleZoomView()
                activity.zoomValueView.visibility = View.VISIBLE
            }
            7 -> {
                activity.cameraPresenter.setZoom(1.0f, false)
                activity.clearAiCanvas()
            }
            // Any failure here is swallowed, including a null batteryWarningDialog.
            8 -> try {
                activity.batteryWarningDialog!!.showNotFound()
            } catch (e: Exception) {
            }
            9 -> {
                activity.cameraTipView!!.visibility = View.GONE
                activity.stepCounterView!!.visibility = View.GONE
                activity.showPanoramicComposing()
                activity.cameraState.geoTagEnabled = false
            }
            10 -> ToastHelper.getInstance()
                .showWithRotation(
                    activity.currentActivity,
                    R.string.video_recording_failed,
                    activity.messageOffset
                )
            11 -> {
                activity.showStatusLayout()
                activity.timeShowBar?.visibility = View.VISIBLE
                activity.timeShowBar?.startTimer()
            }
            12 -> {
                // obtainMessage takes a Message from the handler's pool. What message 3028 with a
                // true payload does is decided by the handler's own code.
                val message: Message = activity.handler!!.obtainMessage()
                message.obj = true
                message.what = 3028
                activity.handler!!.sendMessage(message)
            }
            13 -> {
                activity.fadeOutPreviewOcclusion()
                activity.cameraPatternView.setPatternType(activity.patternType)
            }
            14 -> Toast.makeText(
                activity.applicationContext,
                R.string.HH_Camera_FailedToOpenLens,
                Toast.LENGTH_SHORT
            ).show()
            15 -> {
                // The index derived from the current lens facing is saved under the preference key
                // first and then pushed to the settings view and the zoom views, so the stored
                // value and the on-screen selector hold the same index.
                val lensType: Int = activity.lensFacingIndex(activity.cameraPresenter.currentLensFacing)
                AppUtil.setIntPref(
                    activity.currentActivity,
                    lensType,
                    "KEY_CAMERA_LENS_TYPE"
                )
                activity.settingsView!!.setCameraLensSelect(lensType)
                activity.updateZoomViews()
            }
            16 -> activity.switchPattern(PatternType.VIDEO)
            // Runs only while recording is still active; if recording has already ended when this
            // executes, nothing is shown.
            17 -> if (activity.isRecording) {
                activity.bottomView.scheduleLayoutUpdate()
                activity.showLowStorageDialog()
            }
            18 -> ToastHelper.getInstance()
                .showWithRotation(
                    activity.currentActivity,
                    R.string.panoramic_photo_composing_failed,
                    activity.messageOffset
                )
            19 -> activity.startTrackTimer()
            20 -> {
                // Starts a 3000 ms countdown, then replaces any pending 3071 message with one
                // carrying false, delivered after 4000 ms, one second past the countdown length.
                // Removing first keeps at most one such message queued, so repeated triggers do
                // not stack.
                activity.captureController!!.startCountdown(
                    activity.patternType,
                    3000
                )
                activity.handler!!.removeMessages(3071)
                val message2: Message = activity.handler!!.obtainMessage(3071, false)
                activity.handler!!.sendMessageDelayed(message2, 4000L)
            }
            21 -> {
                // In panorama pattern the tip and step counter are hidden before the bottom bar is
                // reset.
                if (activity.patternType === PatternType.PANORAMA) {
                    activity.cameraTipView!!.visibility = View.GONE
                    activity.stepCounterView!!.visibility = View.GONE
                }
                activity.bottomView.setPattern(activity.patternType, activity.isRecording)
            }
            22 -> {
                activity.releasePanoramaController()
                ToastHelper.getInstance()
                    .showWithRotation(
                        activity.currentActivity,
                        R.string.panoramic_photo_composing_failed,
                        activity.messageOffset
                    )
            }
            // Order matters here: photo mode wins even when panorama is enabled, and only the
            // other modes look at the panorama flag. Both non-photo paths then call processNext on
            // the gesture track controller.
            23 -> if (activity.cameraPresenter.cameraMode == CameraMode.PHOTO) {
                activity.playPhotoAnimation()
            } else if (activity.cameraState.panoramaEnabled) {
                activity.hideFlashUi()
                activity.gestureTrackController.processNext()
            } else {
                activity.onRecordingStopped()
                activity.gestureTrackController.processNext()
            }
            24 -> {
                if (activity.patternType === PatternType.PANORAMA) {
                    // The cast accepts null. Only a PanoramaSequence as the active track updates
                    // the tip and counter, and any other track, or none, goes straight to
                    // setPattern.
                    val command = activity.gestureTrackController.activeTrack as CameraCommandQueue?
                    if (command is PanoramaSequence) {
                        val panoramicTip: Int = R.string.panorama_running_tip
                        activity.cameraTipView!!.setContent(panoramicTip)
                        activity.cameraTipView!!.visibility = View.VISIBLE
                        val panoramic: Int = command.pendingCount
                        val panoramic2: Int
                        // The step count comes from pendingCount: A360's value gives 18 steps,
                        // A240's gives 12, and any other value, including A180's, gives 9. For
                        // example, a pendingCount equal to PanoramaType.A240.value sets maxIndex
                        // to 12, and the counter restarts at 0.
                        panoramic2 = if (panoramic == PanoramaType.A360.value) {
                            18
                        } else if (panoramic == PanoramaType.A240.value) {
                            12
                        } else {
                            PanoramaType.A180.value
                            9
                        }
                        activity.stepCounterView!!.maxIndex = panoramic2
                        activity.setStepCounterIndex(0)
                        activity.stepCounterView!!.visibility = View.VISIBLE
                    }
                }
                activity.bottomView.setPattern(activity.patternType, activity.isRecording)
            }
            // With panorama enabled, the flash UI is hidden and the composing view is shown.
            // Otherwise recording is finished and the time bar stays visible.
            25 -> if (activity.cameraState.panoramaEnabled) {
                activity.hideFlashUi()
                activity.showPanoramicComposing()
            } else {
                activity.onRecordingStopped()
                activity.timeShowBar?.visibility = View.VISIBLE
            }
            26 -> activity.startTrackTimer()
            27 -> activity.startTrackTimer()
            28 -> activity.showSaveDialog()
            else -> {
                activity.bottomView.setPattern(activity.patternType, activity.isRecording)
                activity.showSaveDialog()
            }
        }
    }
}
