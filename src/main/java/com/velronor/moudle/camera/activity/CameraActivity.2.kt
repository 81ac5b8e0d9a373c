package com.velronor.moudle.camera.activity

import android.graphics.Rect
import com.calvetec.camera2.camera.CameraDefaults
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.app.camera.module.BilocationController
import com.velronor.moudle.camera.R
import app.camera3.CameraHandler
import com.app.camera.module.callback.PatternCallback
import com.app.camera.module.dialog.BeginnerGuideFragment
import com.app.camera.module.dialog.ClipProgressDialog
import com.app.camera.module.dialog.MergeTipsView
import com.app.camera.module.gesture.GestureTrackController
import com.app.camera.module.listener.PanoramaTimeRunnable
import com.app.camera.module.listener.RecordStoppedRunnable
import com.app.camera.module.listener.SmartHitchcockListener
import com.app.camera.module.listener.TimeLapseDialogListener
import com.app.camera.module.state.RecordStateManager
import com.app.camera.module.widget.TimeLapseDialog
import merger.MergerPlaybackFragment
import com.lib.base.ui.mic.MicManager
import com.lib.base.ui.toast.ToastUtil
import com.calvetec.camera2.impl.CameraListener
import camera.model.CameraSettings
import com.lib.camera.PreviewCallback
import com.lib.camera.RecordCallback
import camera.model.CameraCallback
import com.lib.camera.config.CaptureCallback
import logging.LogUtil
import com.calvetec.camera2.impl.CameraPresenter
import app.util.AppUtil
import com.lib.camera.util.TimerHelper
import logging.Logger
import com.camera.core.util.TouchHelper
import com.velronor.moudle.camera.bean.MagicStickInfo
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.bean.ShowTimeInfo
import com.velronor.moudle.camera.bean.SmartHitchcockState
import com.calvetec.camera2.bean.TrackType
import com.velronor.moudle.camera.receiver.MyBroadcastReceiver
import com.velronor.moudle.camera.view.AiFaceAdjustmentView
import com.velronor.moudle.camera.view.BilocationView
import com.velronor.moudle.camera.view.CameraBottomView
import com.velronor.moudle.camera.view.CameraLeftView
import com.velronor.moudle.camera.view.CameraManualView
import com.velronor.moudle.camera.view.CameraMomentView
import com.velronor.moudle.camera.view.CameraTipView
import com.velronor.moudle.camera.view.GridLineLayout
import com.velronor.moudle.camera.view.MobileDelayTimeShowBar
import com.velronor.moudle.camera.view.MomentPlayView
import com.velronor.moudle.camera.view.RecognitionLayout
import com.velronor.moudle.camera.view.StatusLayout
import com.velronor.moudle.camera.view.TimeShowBar
import com.velronor.moudle.camera.view.ZoomFocusLayout
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView
import com.velronor.moudle.camera.view.intelligencezoom.SmartHitchcockParentProView
import com.velronor.settings.type.GridType
import com.calvetec.bean.BleConnectStatus
import com.calvetec.ble.base.BleServerManager
import com.calvetec.camera2.view.AICanvasView
import com.calvetec.camera2.view.HFocusView
import com.calvetec.hohempro.baselib.bean.MicStateConnect
import java.util.Locale
import logging.LogHelper

open class CameraActivity : BaseCameraActivity(),
        View.OnClickListener, CameraCallback, PatternCallback, CameraPresenter.Callback,
        CameraListener, TimeShowBar.Listener,
        RecognitionLayout.Listener, MyBroadcastReceiver.Listener,
        BilocationView.Listener, AICanvasView.Listener,
        PreviewCallback, TouchHelper.Callback, HFocusView.Listener, RecordCallback, TimerHelper.Listener,
        CameraManualView.Listener, CaptureCallback, CameraLeftView.Listener, MicManager.ButtonListener,
        MicManager.StateListener {
    lateinit var bottomView: CameraBottomView
    lateinit var momentView: CameraMomentView
    lateinit var handler: CameraHandler
    lateinit var trackType: TrackType
    lateinit var zoomFocusLayout: ZoomFocusLayout
    lateinit var gestureTrackController: GestureTrackController
    lateinit var timeShowBar: TimeShowBar
    lateinit var cameraTipView: CameraTipView
    lateinit var mobileDelayTimeShowBar: MobileDelayTimeShowBar
    lateinit var gridLineLayout: GridLineLayout
    var mergeTask: MergeTipsView? = null
    lateinit var statusLayout: StatusLayout
    lateinit var recognitionLayout: RecognitionLayout
    lateinit var faceAdjustmentView: AiFaceAdjustmentView
    var playbackHolder: MergerPlaybackFragment? = null
    lateinit var cameraController: CameraPresenter
    lateinit var momentPlayView: MomentPlayView
    lateinit var bilocationView: BilocationView
    var aiCanvasView: AICanvasView? = null
    lateinit var broadcastReceiver: MyBroadcastReceiver
    var albumPath: String? = null
    lateinit var intelligenceZoomView: IntelligenceZoomView
    var previewRect: Rect? = null
    var delayTimeMs: Long = 0
    var capturingFlag: Boolean = false
    var isAiEnabled: Boolean = false
    val cameraSettings: CameraSettings = CameraSettings()
    var beginnerGuideFragment: BeginnerGuideFragment? = null
    var clipVideoDialogState: ClipProgressDialog? = null
    var pendingOrientation: Int = -1
    var isBusy = false
    var toastDuration = 0
    var defaultDelayMs = 5000
    var patternType: PatternType = PatternType.VIDEO
    var lastClickTime = 0L
    var timeLapseDialog: TimeLapseDialog? = null
    var isPending = false
    var delayDuration = 15000
    var magicStickInfo: MagicStickInfo? = null
    var isSwitching = false
    var checkVideoFirst = false


    /**
     * Single entry point for the shutter button. It branches on patternType and toggles
     * capturingFlag between start and stop. Several branches return early and so skip the closing
     * updateCaptureState call.
     */
    override fun onCaptureButtonClick() {
        LogHelper.logWithBoolean(LogHelper.newBuilder("onClickBtnCapture: ").append(patternType).append(", "), capturingFlag)
        // The storage check is skipped for PICTURE and while already capturing, so low storage
        // never blocks stopping a recording.
        if (patternType != PatternType.PICTURE && !isEnoughStorage() && !capturingFlag) {
            showLowStorageDialog()
            return
        }
        hideExampleVideoLayout()
        // When a capture starts in a normal or panorama pattern with settings open, the panel is
        // closed and the usual overlays are restored first.
        if ((patternType.isNormalPattern() || patternType == PatternType.PANORAMA) && !capturingFlag && isSettingsShowing()) {
            hideSettingsView()
            showLeftPanel()
            showZoomFocusLayout()
            updateStatusLayout()
        }
        when (patternType) {
            PatternType.PICTURE -> {
                onPhotographButtonClick()
            }
            PatternType.VIDEO -> {
                if (!capturingFlag) {
                    run {
                        if (patternType == PatternType.VIDEO || patternType == PatternType.MOMENT_SMART_HITCHCOCK) {
                            val useMicrophone = AppUtil.getBooleanPref(activityContext,
                                    "IS_USE_MIC", true)
                            // With a connected mic and IS_USE_MIC set (true when the pref is
                            // unset), recording goes through MicManager plus a countdown.
                            // Otherwise the recorder starts directly.
                            if (MicManager.getInstance().micState == MicStateConnect.CONNECT && useMicrophone) {
                                MicManager.getInstance().startRecording(activityContext)
                                startCountdownTimer()
                            } else {
                                startVideoRecord()
                            }
                            hideSideViews()
                        }
                        hideSettingsView()
                        // This flag is set on start and cleared on stop. onMicCfButtonPress reads
                        // it to refuse opening the moment view during a recording.
                        RecordStateManager.getInstance().setRecording(true)
                    }
                    capturingFlag = true
                } else {
                    resetToDefaultPattern()
                    RecordStateManager.getInstance().setRecording(false)
                    capturingFlag = false
                }
            }
            // A second press while capturing opens the clip dialog and returns with capturingFlag
            // unchanged. Starting needs the BLE link in BLE_CONNECTED, otherwise only a tip is
            // shown.
            PatternType.PANORAMA -> {
                if (capturingFlag) {
                    showClipVideoDialog(true, PatternType.PANORAMA)
                    return
                }
                if (BleServerManager.getInstance().connectStatus != BleConnectStatus.BLE_CONNECTED) {
                    momentView.showBleTip()
                    return
                }
                capturingFlag = true
                cameraSettings.isCapturing = true
                gestureTrackController.start(patternType)
            }
            PatternType.MOMENT -> {
                LogUtil.info("onClickBtnMoment: ")
                switchPattern(PatternType.MOMENT)
                recognitionLayout.getRecognitionType()
                recognitionLayout.updateState(false, false)
                hideRecognitionLayout()
            }
            // Starting does not set capturingFlag here; it only shows the dialog. The dialog is
            // created on first use and reused afterwards.
            PatternType.TIME_LAPSE, PatternType.TIME_LAPSE_MOVING -> {
                if (capturingFlag) {
                    resetToDefaultPattern()
                    RecordStateManager.getInstance().setRecording(false)
                    capturingFlag = false
                } else {
                    LogUtil.info("onClickBtnTimeLapse: true")
                    Logger.mark()
                    hideSettingsView()
                    if (timeLapseDialog == null) {
                        timeLapseDialog = TimeLapseDialog(this, this,
                                TimeLapseDialogListener(this))
                    }
                    if (!timeLapseDialog!!.isShowing) {
                        timeLapseDialog!!.show()
                    }
                }
            }
            PatternType.SLOW_MOTION -> {
                if (!capturingFlag) {
                    run {
                        hideSettingsView()
                        Logger.mark()
                        val slowMotionText = "慢动作: ${cameraController.slowMotionRate}"
                        startVideoRecord()
                        RecordStateManager.getInstance().setRecording(true)
                    }
                    capturingFlag = true
                } else {
                    resetToDefaultPattern()
                    RecordStateManager.getInstance().setRecording(false)
                    capturingFlag = false
                }
            }
            // capturingFlag is cleared only when stopRecord reports success, so the button stays
            // in capturing state if the stop fails.
            PatternType.BILOCATION -> {
                if (capturingFlag) {
                    if (bilocationView.stopRecord()) {
                        capturingFlag = false
                    }
                } else {
                    val view = bilocationView
                    // Create the capture controller once and schedule its first shot
                    if (view.controller == null) {
                        view.frames.clear()
                        val controller = BilocationController(view.previewView)
                        view.controller = controller
                        // Width and height are read at press time, so the delayed first shot uses
                        // these values even if the view's size changes within the 1000 ms delay.
                        val width = view.captureWidth
                        val height = view.captureHeight
                        controller.configure(400, 50)
                        val controllerHandler: Handler = controller.handler
                        controllerHandler.postDelayed({ controller.start(true, width, height) }, 1000L)
                        view.messageHandler.sendEmptyMessage(view.updateMessage)
                    }
                    capturingFlag = true
                }
            }
            // This branch always returns before the shared updateCaptureState, so the start path
            // calls it itself.
            PatternType.MOMENT_SMART_HITCHCOCK -> {
                if (capturingFlag) {
                    stopCountdownTimer()
                    intelligenceZoomView.setRunning(false)
                    stopVideoRecord()
                    intelligenceZoomView.setVisibility(View.GONE)
                } else {
                    val zoomView = intelligenceZoomView
                    // A press before the zoom view is ready is ignored and capturingFlag stays
                    // false.
                    if (!zoomView.isReady) {
                        return
                    }
                    capturingFlag = true
                    val listener = zoomView.listener
                    if (listener != null) {
                        (listener as SmartHitchcockListener).activity.startCountdownTimer()
                        zoomView.setState(SmartHitchcockState.START_COUNT)
                    }
                    bottomView.updateCaptureState(patternType, capturingFlag)
                }
                return
            }
            // Here a press can only stop. When not capturing it just calls prepare and leaves
            // capturingFlag false.
            PatternType.MOBILE_DELAY, PatternType.MOMENT_HITCHCOCK -> {
                momentPlayView.prepare()
                if (capturingFlag && momentPlayView.stopRecord()) {
                    capturingFlag = false
                }
            }
            else -> {
                // Merger patterns stop through the clip dialog. All other patterns toggle
                // recording on momentPlayView directly.
                if (!patternType.isSingleMerger() && !patternType.isMultiMerger()) {
                    momentPlayView.prepare()
                    if (capturingFlag) {
                        if (momentPlayView.stopRecord()) {
                            capturingFlag = false
                        }
                    } else {
                        momentPlayView.startRecord(patternType)
                        capturingFlag = true
                    }
                } else {
                    LogHelper.logWithBoolean(LogHelper.newBuilder("onClickBtnCapture: ").append(patternType).append(", "), capturingFlag)
                    momentPlayView.prepare()
                    if (capturingFlag) {
                        // Only one clip dialog at a time: presses while it is open are ignored.
                        if (clipVideoDialogState != null) {
                            return
                        }
                        showClipVideoDialog(false, null)
                    } else {
                        // No new capture starts while a playback is held.
                        if (playbackHolder != null) {
                            LogUtil.debug("onClickBtnCapture: previewing !!!")
                            return
                        }
                        // A press while the merge tips are visible only dismisses them. The next
                        // press starts the capture.
                        if (mergeTask?.tipsLayout?.visibility == View.VISIBLE) {
                            mergeTask?.hide()
                        } else {
                            capturingFlag = true
                            run {
                                // MOMENT_CONTROL_RAIN captures through gesture tracking instead of
                                // the video recorder and timer.
                                if (patternType === PatternType.MOMENT_CONTROL_RAIN) {
                                    cameraSettings.isCapturing = true
                                    gestureTrackController.prepare(patternType)
                                    gestureTrackController.start(patternType)
                                } else {
                                    startVideoRecord()
                                    timeShowBar.startTimer()
                                }
                            }
                        }
                    }
                }
            }
        }

        bottomView.updateCaptureState(patternType, capturingFlag)
    }

    fun toggleTracking() {
        if (cameraSettings.faceTrackEnabled) {
            cameraSettings.trackRequested = false
            closeFaceRecognition()
        } else {
            cameraSettings.trackRequested = true
            openFaceRecognition()
        }
    }

    fun toggleObjectTrack() {
        LogHelper.logWithBoolean(LogHelper.newBuilder("onClickBtnObjectTrack: "), cameraSettings.objectTrackEnabled)
        if (cameraSettings.objectTrackEnabled) {
            cameraSettings.trackRequested = false
            closeObjectRecognition()
        } else {
            cameraSettings.trackRequested = true
            openObjectRecognition()
        }
        LogHelper.logWithBoolean(LogHelper.newBuilder("onClickBtnObjectTrack: "), cameraSettings.objectTrackEnabled)
    }

    /**
     * Stops the recorder and clears CameraDefaults.isRecording. The intelligence zoom view is hidden
     * only if it is currently visible.
     */
    fun resetToDefaultPattern() {
        this.patternType = this.patternType ?: PatternType.VIDEO
        val visibility: Int = this.intelligenceZoomView.getVisibility()
        val i: Int = View.GONE
        // 0 is View.VISIBLE.
        if (visibility == 0) {
            this.intelligenceZoomView.setVisibility(i)
        }
        stopVideoRecord()
        CameraDefaults.isRecording = false
    }

    override fun showFaceAdjustment() {
        this.momentView.setVisibility(View.GONE)
        hideSettingsView()
        hideCameraLeftView()
        this.bottomView.setVisibility(View.GONE)
        this.statusLayout.setVisibility(View.GONE)
        this.zoomFocusLayout.setVisibility(View.GONE)
        this.faceAdjustmentView.setVisibility(View.VISIBLE)
        val aiFaceAdjustmentView = this.faceAdjustmentView
        // Removing the pending 100 message before posting again leaves a single message, due 400
        // ms after the latest call.
        aiFaceAdjustmentView.messageHandler.removeMessages(100)
        aiFaceAdjustmentView.messageHandler.sendEmptyMessageDelayed(100, 400L)
        aiFaceAdjustmentView.selectedIndex = -1
        aiFaceAdjustmentView.select(aiFaceAdjustmentView.currentIndex)
        hideRecognitionLayout()
    }

    /**
     * 1 maps to single click and 2 to double click. 3 opens the moment view unless a recording is
     * running; any other count is only logged.
     */
    fun onMicCfButtonPress(i: Int) {
        LogHelper.logWithInt("onMicCFButtonPress: ", i)
        if (i == 1) {
            handleSingleClick()
        } else if (i == 2) {
            handleDoubleClick()
        } else if (i != 3) {
            LogHelper.logWithInt("onMicCFButtonPress: unknow count ", i)
        } else {
            // The pattern is only guarded here; the moment view opens with patternType unchanged.
            this.patternType = patternType ?: PatternType.VIDEO
            if (RecordStateManager.getInstance().isRecording) {
                ToastUtil.getInstance().show(activityContext,
                        R.string.please_recording_first_before_using_other_features, this.toastDuration)
            } else if (this.momentView.getVisibility() != View.VISIBLE) {
                showMomentView()
            }
        }
    }

    fun onMicMfButtonPress(i: Int) {
        if (i == 1) {
            LogUtil.info("onMicMFButtonPress: open tracker")
        } else if (i != 2) {
            LogHelper.logWithInt("onMicMFButtonPress: unknow count ", i)
        } else {
            LogUtil.info("onMicMFButtonPress: goto center")
        }
    }

    /**
     * Single-merger patterns are ignored. checkVideoFirst only changes the order of the checks, so
     * a given patternType reaches the same action either way. Patterns other than VIDEO and
     * PICTURE do nothing.
     */
    override fun onPatternChanged(type: PatternType) {
        if (type.isSingleMerger()) {
            return
        }
        if (checkVideoFirst) {
            if (patternType == PatternType.VIDEO) {
                bottomView.setCurrentPattern(type)
                bottomView.performCaptureClick()
            } else if (patternType == PatternType.PICTURE) {
                bottomView.setCurrentPattern(type)
                playShutterEffect()
            }
        } else {
            if (patternType == PatternType.PICTURE) {
                bottomView.setCurrentPattern(type)
                playShutterEffect()
            } else if (patternType == PatternType.VIDEO) {
                bottomView.setCurrentPattern(type)
                bottomView.performCaptureClick()
            }
        }
    }

    /**
     * Region and type are written together under canvasView.lock, so a reader holding that lock
     * sees a matching pair. With no canvas view this does nothing.
     */
    fun setCanvasRegion(rect: Rect?, i: Int) {
        val canvasView = aiCanvasView
        if (canvasView != null) {
            synchronized(canvasView.lock) {
                canvasView.region = rect
                canvasView.regionType = i
            }
        }
    }

    /**
     * w and h are used only for the grid. The other views are sized from the controller's preview
     * width and height.
     */
    fun onPreviewSizeChanged(w: Int, h: Int) {
        LogUtil.infoFormat("onPreviewAreaChanged: %d, %d", w, h)

        if (gridLineLayout.visibility == View.VISIBLE) {
            val type = AppUtil.getIntPref(activityContext, 0, "GRID_TYPE_INDEX")
            val gridType: GridType = gridLineLayout.getGridType(type)
            gridLineLayout.showGrid(gridType, w, h)
        }
        timeShowBar.previewWidth = cameraController.previewWidth
        timeShowBar.previewHeight = cameraController.previewHeight
        momentView.setPreviewSize(cameraController.previewWidth, cameraController.previewHeight)
        val proView: SmartHitchcockParentProView = intelligenceZoomView.parentProView
        val layoutParams: ViewGroup.LayoutParams = proView.contentView.layoutParams
        layoutParams.width = cameraController.previewWidth
        layoutParams.height = cameraController.previewHeight
        proView.contentView.layoutParams = layoutParams
        bilocationView
                .setPreviewSize(cameraController.previewWidth, cameraController.previewHeight)

        // Removing before re-sending coalesces bursts of size changes into one 3070 message, 80 ms
        // after the last change.
        handler.removeMessages(3070)
        handler.sendEmptyMessageDelayed(3070, 80L)

        // When previewSize is known, this overrides the earlier bilocation size with height and
        // width swapped. For example, 1920x1080 becomes setPreviewSize(1080, 1920).
        val previewSize: Size? = cameraController.previewSize
        if (previewSize != null) {
            bilocationView.setPreviewSize(previewSize.getHeight(), previewSize.getWidth())
        }

        // The guide tips move only while the fragment is visible. With an anchor offset of 100 px
        // and dp16 = 32 px, the first container gets marginStart 132 and the portrait one 196
        // (offset + 3 * dp16).
        beginnerGuideFragment?.takeIf { it.isVisible }?.run {
            val faceAdjustViewMarginStart = anchorView.getOffset()
            val dp16 = resources.getDimensionPixelSize(R.dimen.dp_16)

            val params = clVideoTipsContainer.layoutParams as FrameLayout.LayoutParams
            params.marginStart = faceAdjustViewMarginStart + dp16
            clVideoTipsContainer.layoutParams = params

            val portraitParams = clVideoTipsContainerPortrait.layoutParams as FrameLayout.LayoutParams
            portraitParams.marginStart = dp16 * 3 + faceAdjustViewMarginStart
            clVideoTipsContainerPortrait.layoutParams = portraitParams
        }
    }

    /**
     * The stop callback may arrive off the main thread, so the UI handling is posted with
     * runOnUiThread.
     */
    override fun onRecordStopped() {
        Logger.mark()
        runOnUiThread(RecordStoppedRunnable(this))
    }

    fun onSurfaceTouch(x: Float, y: Float) {
        LogUtil.infoFormat("onSurfaceContainerOnTouch: %f, %f", x, y)
        AppUtil.setBooleanPref(activityContext, "IS_QUERY_BATTERY", true)
        hideSettingsView()
        // No further handling while the intelligence zoom view is visible. In multi-merger
        // patterns a touch only hides settings.
        if (momentPlayView.visibility == View.VISIBLE) {
            dismissBeautyPanels()
        } else if (intelligenceZoomView.visibility != View.VISIBLE) {
            // While face adjustment is shown, a touch hides all other chrome, including the zoom
            // layout and bottom bar.
            if (faceAdjustmentView.visibility == View.VISIBLE) {
                hideSettingsView()
                hideCameraLeftView()
                hideRecognitionLayout()
                showZoomFocusLayout()
                zoomFocusLayout.visibility = View.GONE
                hideSideViews()
                dismissBeautyPanels()
                bottomView.visibility = View.GONE
            } else if (!patternType.isMultiMerger()) {
                if (momentView.visibility != View.VISIBLE && bilocationView.visibility != View.VISIBLE) {
                    updateStatusLayout()
                    hideRecognitionLayout()
                    hideSideViews()
                    showLeftPanel()
                    showZoomFocusLayout()
                    dismissBeautyPanels()
                    bottomView.setRlCameraBeautyState(false)
                    showZoomFocusLayout()
                    zoomFocusLayout.show(true)
                } else {
                    LogUtil.info("ontSurfaceContainerOnTouch: ")
                }
            }
        }
    }

    /**
     * Here isAiEnabled is the pause flag: true means paused. It is flipped after either branch
     * whether or not the recorder call succeeded, and the bottom bar is updated to match.
     */
    override fun togglePauseRecord() {
        val sdk = Build.VERSION.SDK_INT
        if (isAiEnabled) {
            if (!capturingFlag) {
                LogUtil.error("resumeVideoRecord: error, video did not start recording")
            } else if (!isAiEnabled) {
                LogUtil.error("resumeVideoRecord: error, video did not pause")
            } else {
                val presenter = cameraController
                LogUtil.info("resumeRecord: ")
                // MediaRecorder.resume and pause exist only from API 24. Below that only the
                // timer's state changes.
                if (presenter.isRecording && sdk >= 24) {
                    try {
                        presenter.mediaRecorder.resume()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
                val bar = timeShowBar
                LogUtil.info("resumeTimerTask: ")
                if (bar.isStarted && bar.timerTask != null) {
                    // isPaused is written while holding the bar's monitor.
                    synchronized(bar) {
                        bar.isPaused = false
                    }
                    // Resume re-shows the time layout; pause leaves its visibility unchanged.
                    bar.timeLayout.visibility = View.VISIBLE
                }
            }
            isAiEnabled = false
        } else {
            if (!capturingFlag) {
                LogUtil.error("pauseVideoRecord: error, video did not start recording")
            } else if (isAiEnabled) {
                LogUtil.error("pauseVideoRecord: error, video paused!")
            } else {
                val presenter = cameraController
                LogUtil.info("pauseRecord: ")
                if (presenter.isRecording && sdk >= 24) {
                    try {
                        presenter.mediaRecorder.pause()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
                val bar = timeShowBar
                LogUtil.info("pauseTimerTask: ")
                if (bar.isStarted && bar.timerTask != null) {
                    synchronized(bar) {
                        bar.isPaused = true
                    }
                }
            }
            isAiEnabled = true
        }
        bottomView.setVideoPauseRecording(isAiEnabled)
    }

    /**
     * Updates the record time display and enforces length limits. Single-merger patterns stop at
     * 15000 ms and multi-merger patterns at 5000 ms.
     */
    fun onRecordTimeUpdate(normalTime: String?, time: Long, availableSize: String?) {
        val showTimeInfo: ShowTimeInfo
        if (patternType == PatternType.PANORAMA) {
            // Panorama posts a UI update only on whole seconds. A time of 3000 posts one and 3040
            // does not.
            if (time % 1000L == 0L) {
                runOnUiThread(PanoramaTimeRunnable(this,
                        time))
            }
        } else {
            showTimeInfo = ShowTimeInfo()
            showTimeInfo.normalTime = normalTime
            showTimeInfo.availableSize = availableSize
            // Empty unless the pattern is mobile delay or time-lapse, which fill it below.
            showTimeInfo.delayTime = ""
            if (patternType == PatternType.MOBILE_DELAY) {
                showTimeInfo.delayTime = timeShowBar.formatMobileDelayTime(time,
                        delayDuration)
            } else if (patternType === PatternType.TIME_LAPSE || patternType === PatternType.TIME_LAPSE_MOVING) {
                if (delayTimeMs >= 0) {
                    delayTimeMs / 1000
                    showTimeInfo.delayTime = timeShowBar.formatTimeLapseTime(time,
                            lastClickTime)
                }
            }
            // The display update goes through the handler as message 3010 carrying showTimeInfo.
            val message: Message =
                    handler.obtainMessage(3010, showTimeInfo)
            handler.sendMessage(message)
            if (patternType.isSingleMerger()) {
                if (time >= 15 * 1000) {
                    CameraDefaults.isRecording = false
                    stopVideoRecord()
                }
            } else if (patternType.isMultiMerger() && time >= (5 * 1000)) {
                CameraDefaults.isRecording = false
                stopVideoRecord()
            }
        }
        // Low storage during a normal pattern is logged every tick. While capturing, a stop is
        // also posted.
        if (!isEnoughStorage() && patternType.isNormalPattern()) {
            val args = arrayOf<Any>(AppUtil.getAvailableStorageKb())
            synchronized(LogUtil::class.java) {
                Log.e(LogUtil.getTag(),
                        String.format(Locale.ENGLISH, "Low available size %d", *args))
            }
            if (capturingFlag) {
                handler.post(object : Runnable {
                    override fun run() {
                        // capturingFlag is checked again because it may have changed before the
                        // posted runnable runs. The isInitialized guard avoids touching bottomView
                        // before it is assigned.
                        if (capturingFlag) {
                            if (this@CameraActivity::bottomView.isInitialized) {
                                bottomView.performCaptureClick()
                                showLowStorageDialog()
                            }
                        }
                    }
                })
            }
        }
    }

}
