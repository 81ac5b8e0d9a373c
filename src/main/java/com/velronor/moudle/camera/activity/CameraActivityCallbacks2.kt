/*
 * Forwards callbacks from many view, guide, merger, gesture, gimbal and zoom listeners to the
 * owning CameraActivity and its presenter, so one object can be registered wherever the activity
 * must react. Most methods read the activity's current pattern type and camera state, then change
 * views, post messages or runnables to the activity's UI handler, or call the presenter. Tracking
 * callbacks share the activity's lock when they update the preview rectangle. The composing dialog
 * stored by onSave is the one that onDiscard later removes, so the two must run in that order.
 */
package com.velronor.moudle.camera.activity

import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import android.view.View
import com.velronor.moment.takesame.TakeSameMarker
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.bean.SmartHitchcockState
import com.velronor.moudle.camera.imp.GestureFaceObjectType
import com.velronor.moudle.camera.view.GestureSelectionListener
import com.velronor.moudle.camera.view.ItemEventListener
import com.velronor.moudle.camera.view.LayoutCallback
import com.calvetec.camera2.bean.TrackType
import com.calvetec.camera2.camera.SensorValues
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import control.CameraControlListener
import debug.DebugLog
import app.beginner.BeginnerGuideBridge
import app.beginner.GuideIconBridge
import gimbal.GimbalMessage
import hub.ListenerHub
import logging.Logger
import app.camera.MediaFileScanner
import merger.MergerEditorListener
import app.camera3.CountdownTicker
import moment.MomentViewListener
import app.camera2.OtaSession
import app.settings.CameraSettingBridge
import camera.model.ObjectRect
import app.util.AppUtil
import java.io.File

/**
 * Interface implementations that forward view, dialog and camera callbacks to CameraActivity.
 */
class CameraActivityCallbacks2(val activity: CameraActivity) : CameraSettingBridge, CameraControlListener,
    MomentViewListener, LayoutCallback, ItemEventListener,
    BeginnerGuideBridge, GuideIconBridge,
    MergerEditorListener, GestureSelectionListener,
    TakeSameMarker, zoom.ZoomStateCallback {

    override fun onItemClicked(position: Int) {
        // The manual panel's ISO picker: the index into the sensor's ISO ladder.
        activity.mCameraPresenter.applyIso(position)
    }

    /**
     * Sets the lens focus distance under the presenter lock, then maps the position onto the focus
     * bar. For example, with min 0, max 10, step 1 and position 5, progress is 5 / 11 ≈ 0.45, and
     * the bar shows (1 − 0.45) × 100 = 54, so the bar runs opposite to the distance.
     */
    override fun onItemScrolled(position: Int) {
        synchronized(activity.mCameraPresenter.lock) {
            activity.mCameraPresenter.cameraController?.setFocusDistance(position.toFloat())
        }
        // Update focus progress bar using current values from presenter
        val range = activity.mCameraPresenter.getFocusRange()
        val step = range.step
        var progress = 0.0f
        // A step of zero or below leaves progress at 0, so the bar is set to 100 and no division
        // by the step happens.
        if (!(step <= 0.0f)) {
            val max = range.max
            val min = range.min
            progress = (position - min) / step / ((max - min) / step + 1)
        }
        activity.focusView?.setProgress(((1 - progress) * 100).toInt())
    }

    /**
     * Makes the bottom container visible before the composing tip is added into it. The tip is
     * kept in composingDialogHelper so that onDiscard can remove it.
     */
    override fun onSave() {
        val bottomContainer = activity.bottomContainer
        if (bottomContainer != null && bottomContainer.visibility != View.VISIBLE) {
            bottomContainer.visibility = View.VISIBLE
        }
        val text = activity.getString(R.string.video_synthesis)
        val dialog = PanoramicTipState()
        dialog.text = text
        activity.composingDialogHelper = dialog
        activity.addFragmentTo(dialog, activity.bottomContainer)
    }

    /**
     * Removes the composing tip, then returns to pattern selection. Multi-merger patterns keep the
     * clips and resume playback. Any other pattern deletes each listed file that still exists, and
     * an empty list deletes nothing.
     */
    override fun onDiscard(pathList: List<String>) {
        activity.removeFragment(activity.composingDialogHelper)
        activity.composingDialogHelper = null
        if (activity.patternType.isMultiMerger()) {
            activity.showPatternSelect(activity.patternType)
            if (activity.capturePanel != null) {
                activity.capturePanel!!.resumePlayback()
            }
        } else {
            activity.showPatternSelect(activity.patternType)
            if (pathList.size > 0) {
                for (path in pathList) {
                    val file = File(path)
                    if (file.exists()) {
                        file.delete()
                    }
                }
            }
        }
    }

    /**
     * Logs a failure and posts the same deferred UI task that onTemplateSelected posts after a
     * template is chosen.
     */
    override fun onReset() {
        Logger.error("onMergerExportFailed: ")
        activity.mUiHandler!!.post(DeferredUiTask(activity, true, 2))
    }

    /**
     * Clears the stored battery-query preference, marks the presenter's query as stopped, then
     * runs action 24 on the UI thread.
     */
    override fun resumeBatteryQuery() {
        AppUtil.setBooleanPref(activity, "IS_QUERY_BATTERY", false)
        activity.mCameraPresenter.batteryQueryStopped = true
        activity.runOnUiThread(CameraActionRunnable(24, activity))
    }

    /**
     * If cameraGuide is null, the !! throws inside the try and the exception is caught, so the
     * status layout and left view are still shown. The field is cleared only when the commit
     * succeeds.
     */
    override fun dismissMergerFragment() {
        try {
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.remove(activity.cameraGuide!!)
            transaction.commit()
            activity.cameraGuide = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        activity.showStatusLayout()
        activity.showCameraLeftView()
        // checkGuideIcon shows the guide icons until they were seen once; after that the
        // controls come back.
        if (activity.checkGuideIcon()) {
            activity.showMainControls()
        }
    }

    /**
     * The guide flag is saved before the fragment is removed, so it persists even if the removal
     * throws. The main controls are shown in every case.
     */
    override fun onGuideFinished() {
        AppUtil.setBooleanPref(activity.currentActivity, "CAMERA_GUIDE_ICON_FLAG", true)
        if (activity.beginnerGuideFragment != null) {
            try {
                val transaction = activity.supportFragmentManager.beginTransaction()
                transaction.remove(activity.beginnerGuideFragment!!)
                transaction.commit()
                activity.beginnerGuideFragment = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        activity.showMainControls()
    }

    /**
     * Picture mode measures from the preview surface's left edge; every other pattern measures
     * from the right edge of the left-hand camera panel.
     */
    override fun getPatternEdgeX(): Int {
        if (activity.patternType == PatternType.PICTURE) {
            return activity.surfaceContainer!!.left
        }
        return activity.mCameraLeftView.right
    }

    /**
     * Removing 3022 before sending it leaves a single pending copy even when hints arrive quickly.
     * The same pattern is used in onObjectDetected.
     */
    override fun showFaceObjectHint() {
        activity.mUiHandler!!.sendEmptyMessage(3029)
        if (activity.gestureFaceObjectType == GestureFaceObjectType.FACE) {
            activity.mUiHandler!!.removeMessages(3022)
            activity.mUiHandler!!.sendEmptyMessage(3022)
        }
    }

    override fun onObjectDetected() {
        activity.mUiHandler!!.sendEmptyMessage(3032)
        if (activity.gestureFaceObjectType == GestureFaceObjectType.OBJECT) {
            activity.mUiHandler!!.removeMessages(3022)
            activity.mUiHandler!!.sendEmptyMessage(3022)
        }
        val cameraState = activity.cameraState
        if (cameraState.trackEnabled && cameraState.objectTrackEnabled) {
            activity.clearFocusRect()
        }
    }

    /**
     * Converts the x, y, width and height of the tracked object into edge coordinates. For
     * example, x 10, y 20, width 100 and height 50 become Rect(10, 20, 110, 70). The preview box
     * is updated only while tracking and object tracking are both on; otherwise it is cleared.
     */
    override fun onObjectRectChanged(objectRectInfo: ObjectRect) {
        synchronized(activity.lock) {
            val cameraState = activity.cameraState
            if (cameraState.trackEnabled && cameraState.objectTrackEnabled) {
                activity.updatePreviewRect(Rect(objectRectInfo.rectX,
                    objectRectInfo.rectY,
                    objectRectInfo.rectWidth + objectRectInfo.rectX,
                    objectRectInfo.rectHeight + objectRectInfo.rectY))
            } else {
                activity.clearFocusRect()
            }
        }
        activity.mCameraPresenter.getCurrentZoom()
        // The Hitchcock manager receives the same edges as floats whether or not the preview box
        // was drawn.
        activity.hitchcockManager!!.updateObjectRectF(RectF(objectRectInfo.rectX.toFloat(),
            objectRectInfo.rectY.toFloat(),
            (objectRectInfo.rectX + objectRectInfo.rectWidth).toFloat(),
            (objectRectInfo.rectY + objectRectInfo.rectHeight).toFloat()))
    }

    /**
     * Sends UI message 3026 and sets the presenter's zoom speed to 0.
     */
    override fun resetZoomOnTrackLost() {
        activity.mUiHandler!!.sendEmptyMessage(3026)
        activity.mCameraPresenter.setZoomSpeed(0.0f)
    }

    /**
     * Called when the object selection is finished.
     */
    override fun finishObjectSelect() {
        // The selection time is always recorded, but the zoom view runnable starts only in smart
        // Hitchcock mode and only while no stitching is in progress.
        val currentTimeMillis = System.currentTimeMillis()
        activity.objectSelectTime = currentTimeMillis
        DebugLog.getInstance().log("TAG_SMART_HITCHCOCK", " finishObjectSelect...", true)
        if (activity.patternType == PatternType.MOMENT_SMART_HITCHCOCK) {
            val isStitching = ListenerHub.getInstance().isStitching
            if (!isStitching) {
                activity.runOnUiThread(ZoomViewRunnable(1, activity))
            }
        }
    }

    /**
     * The selected rectangle is drawn only when face detection is enabled; otherwise any focus box
     * is cleared.
     */
    override fun onRectSelected(selectRect: Rect) {
        if (activity.cameraState.faceDetectEnabled) {
            synchronized(activity.lock) {
                activity.updatePreviewRect(selectRect)
            }
        } else {
            activity.clearFocusRect()
        }
    }

    /**
     * A percent of exactly 0 is dropped, so no zoom runnable is posted for it.
     */
    override fun onProgress(percent: Float) {
        if (percent != 0.0f) {
            activity.mUiHandler!!.post(ZoomPercentRunnable(percent, activity))
        }
    }

    override fun onVideoRecordingToggled(isActive: Boolean) {
        if (activity.patternType == PatternType.VIDEO) {
            // The shutter's single entry point starts or stops the recording.
            if (isActive) {
                activity.onCaptureButtonClick()
            } else {
                activity.onCaptureButtonClick()
            }
        }
    }

    /**
     * Stores the start delay, then picks the moving or static time-lapse pattern from isActive and
     * copies it to the moment play view.
     */
    override fun startTimeLapse(startDelay: Long, intervalMillis: Long, isActive: Boolean) {
        activity.delayTimeMs = startDelay
        if (isActive) {
            activity.patternType = PatternType.TIME_LAPSE_MOVING
        } else {
            activity.patternType = PatternType.TIME_LAPSE
        }
        val momentPlayView = activity.momentPlayView!!
        momentPlayView.patternType = activity.patternType
        // Create the time lapse task on first use
        if (momentPlayView.timeLapseController == null) {
            val timerCallback = momentPlayView.cleverModeViewListener
            val momentListener = momentPlayView.messageHandler
            val controller = OtaSession()
            controller.running = false
            controller.path = OtaSession::class.java.simpleName
            controller.countdownTimer = CountdownTicker(12, 3000L, 1000L, controller)
            controller.messenger = momentListener
            controller.patternHandler = timerCallback
            momentPlayView.timeLapseController = controller
        }
        val timeLapseController = momentPlayView.timeLapseController!!
        timeLapseController.startDelay = startDelay
        timeLapseController.delay = intervalMillis
        timeLapseController.ready = isActive
        DebugLog.getInstance()
        // The running flag guards the countdown, so a second call only updates the delays and the
        // ready flag without restarting the ticker.
        if (!timeLapseController.running) {
            timeLapseController.running = true
            timeLapseController.countdownTimer.start()
        }
        momentPlayView.isPatternRunning = true

        // Hides the side panels, settings and beauty panels, then marks the activity as recording
        // so the bottom view shows the time-lapse pattern in its recording state.
        activity.hideCameraLeftView()
        activity.hideSettingsView()
        activity.momentView.visibility = View.GONE
        activity.dismissBeautyPanels()
        activity.resetResolutionFps()
        activity.isRecording = true
        activity.mBottomView.setPattern(activity.patternType, activity.isRecording)
    }

    /**
     * Switches between manual and automatic camera parameters.
     *
     * @param isActive whether manual mode is on
     */
    override fun onMovingChanged(isActive: Boolean) {
        activity.cameraState.stabilizationEnabled = isActive
        activity.mCameraPresenter.isManualMode = isActive
        if (!isActive) {
            activity.mCameraPresenter.cameraController?.cancelAutoFocus()
        } else {
            activity.mCameraPresenter.cameraController?.pausePreview()
        }

        // Default sensor values are used when there is no camera controller. In manual mode, a
        // missing ISO shows as 100 and a missing exposure as 33333333 ns. Automatic mode sets both
        // ISO and shutter to 0.
        val aeState = activity.cameraManualView2
        aeState.setEv(activity.mCameraPresenter.currentEv())
        aeState.setWb(activity.mCameraPresenter.currentWb())
        val sensorValues = if (activity.mCameraPresenter.cameraController != null)
            activity.mCameraPresenter.cameraController!!.sensorValues!!
        else
            SensorValues()
        activity.cameraParametersView.setManualMode(isActive)
        if (isActive) {
            aeState.setIso(sensorValues.iso ?: 100)
            val exposureNS = sensorValues.exposureTime ?: 33333333L
            // Exposure above one second is shown in seconds, otherwise as the 1/x denominator
            aeState.setShutterSpeed((if (exposureNS > 1000000000L)
                (exposureNS / 1000000000L).toFloat()
            else
                1.0E9f / exposureNS + 0.5f).toDouble().toInt())
        } else {
            aeState.setIso(0)
            aeState.setShutterSpeed(0)
        }
    }

    /**
     * Only the video and picture patterns react. The post is made while holding this callbacks
     * object's monitor, and it is skipped when the handler is null.
     */
    override fun onPatternTapped(type: Int) {
        val patternType = activity.patternType
        if (patternType == PatternType.VIDEO || patternType == PatternType.PICTURE) {
            synchronized(this) {
                val handler = activity.mUiHandler
                if (handler != null) {
                    handler.post(androidx.profileinstaller.ShowStatusLayoutTask(this, type, activity, 5))
                }
            }
        }
    }

    override fun onItemSelected(index: Int) {
        // The manual panel's shutter picker: the index into the shutter speeds.
        activity.mCameraPresenter.applyShutter(index)
    }

    /**
     * The suffix check is case-sensitive, so "clip.MP4" is scanned as an image. An empty path
     * skips the scan, but the deferred UI task is still posted.
     */
    override fun onTemplateSelected(videoPath: String) {
        if (!TextUtils.isEmpty(videoPath)) {
            if (videoPath.endsWith(".mp4")) {
                MediaFileScanner.scanFile(activity.currentActivity,
                    videoPath,
                    FilePathUtils.Type.VIDEO,
                    activity.moment)
            } else {
                MediaFileScanner.scanFile(activity.currentActivity,
                    videoPath,
                    FilePathUtils.Type.IMAGE,
                    activity.moment)
            }
        }
        activity.mUiHandler!!.post(DeferredUiTask(activity, true, 2))
    }

    /**
     * The long variant hides the left panel and sets the status layout's timer period to 10000 ms;
     * the short variant uses 1000 ms.
     */
    override fun showStatusLayoutLong() {
        activity.hideCameraLeftView()
        activity.statusLayout!!.setPeriod(10000L)
        activity.statusLayout!!.startTimerTask()
    }

    override fun showStatusLayoutShort() {
        // Switches the bottom view to the non-recording picture pattern unless picture mode is
        // already active.
        if (activity.patternType != PatternType.PICTURE) {
            // Accessing the bottom view fails early if it is not initialized yet
            activity.mBottomView.setPattern(PatternType.PICTURE, false)
        }
        activity.showCameraLeftView()
        activity.showStatusLayout()
        activity.statusLayout!!.setPeriod(1000L)
        activity.statusLayout!!.startTimerTask()
    }

    /**
     * Index 0 maps to the pattern background, 1 and 2 to the method bar's left and right buttons,
     * and 3 and 4 to the left panel's items 10 and 3. Any other index returns null.
     */
    override fun getTargetView(index: Int): View? {
        var view: View? = null

        if (index == 0) {
            view = activity.mCameraPatternViewBgView
        } else if (index == 1) {
            view = activity.methodBarBinding.leftButton
        } else if (index == 2) {
            view = activity.methodBarBinding.rightButton
        } else if (index == 3) {
            view = activity.mCameraLeftView.findItemView(10)
        } else if (index == 4) {
            view = activity.mCameraLeftView.findItemView(3)
        }

        return view
    }

    /**
     * Clears the track visuals and state first, then stops tracking in the presenter. The vision
     * helper is called only when the track mode is not already 1.
     */
    override fun onCancelTracking() {
        activity.clearTrackBox()
        activity.hideCameraTip()
        activity.clearFocusRect()
        activity.cameraState.trackEnabled = false
        activity.mCameraPresenter.stopObjectTracking()
        val presenter = activity.mCameraPresenter
        if (presenter.trackMode != 1) {
            presenter.trackMode = 1
            presenter.visionHelper.setTrackMode(1)
        }
        activity.updateTrackState()
    }

    /**
     * The slider value is truncated toward zero before it is sent, so 2.7 is sent as 2 and −0.5 as
     * 0.
     */
    override fun onSliderChanged(value: Float) {
        val message = activity.mUiHandler!!.obtainMessage(200)
        message.obj = value.toInt()
        activity.mUiHandler!!.sendMessage(message)
    }

    /**
     * The zoom is applied to the presenter before the UI handler is told the new value through
     * message 3074.
     */
    override fun onZoomChanged(zoom: Float) {
        activity.mCameraPresenter.setZoom(zoom, false)
        activity.mUiHandler!!.obtainMessage(3074, zoom).sendToTarget()
    }

    override fun onSmartHitchcockStateChanged(smartHitchcockState: SmartHitchcockState) {
        activity.runOnUiThread(com.google.firebase.concurrent.TargetPayloadRunnable(7, activity, smartHitchcockState))
    }

    /**
     * Command codes not listed are ignored. Code 16 sets the zoom at once to message.value. Codes
     * 17 and 18 are handled the same way: they animate from the current zoom to message.value,
     * with message.param passed as the third argument.
     */
    override fun onGimbalMessage(message: GimbalMessage) {
        when (message.cmd) {
            1 -> {
                Logger.debug()
            }
            3 -> {
                Logger.debug()
                activity.runOnUiThread(CameraActionRunnable(25, activity))
            }
            144 -> {
                // The parameter is the key action code, run as a key frame of the gimbal is.
                activity.handleGimbalKeyAction(message.param)
            }
            16 -> {
                Logger.debug()
                activity.mCameraPresenter.setZoom(message.value, false)
            }
            17 -> {
                Logger.debug()
                activity.mCameraPresenter.animateZoom(activity.mCameraPresenter.getCurrentZoom(),
                    message.value, message.param)
            }
            18 -> {
                Logger.debug()
                activity.mCameraPresenter.animateZoom(activity.mCameraPresenter.getCurrentZoom(),
                    message.value, message.param)
            }
        }
    }

    /**
     * Removes any pending 3068 messages so none can act on the closed view. The zoom view is
     * hidden, the layout is recomputed, and the activity returns to the moment pattern selection.
     */
    override fun onIntelligenceZoomClosed() {
        activity.resetZoomUi()
        activity.mUiHandler!!.removeMessages(3068)
        activity.intelligenceZoomView!!.updateRecordingIcon(false)
        activity.intelligenceZoomView!!.visibility = View.GONE
        activity.updateLayoutLocation()
        activity.bottomView.visibility = View.VISIBLE
        activity.dismissBeautyPanels()
        activity.hideCameraLeftView()
        activity.hideCameraTip()
        activity.showPatternSelect(PatternType.MOMENT)
    }

    /**
     * The track type is saved only when it changes. It is stored by ordinal, so reordering
     * TrackType's entries would change the meaning of values already saved.
     */
    override fun onTrackTypeChanged(trackType: TrackType) {
        val cameraState = activity.cameraState
        if (cameraState.trackType != trackType) {
            cameraState.trackType = trackType
            AppUtil.setIntPref(activity, trackType.ordinal, "KEY_GESTURE_TYPE")
        }
    }
}
