package com.velronor.moudle.camera.activity

import android.graphics.Rect
import com.calvetec.camera2.camera.CameraDefaults
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.OrientationEventListener
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.camera3.CameraHandler
import com.velronor.moudle.camera.R
import shared.camera.module.ui.ZoomController
import shared.camera.module.ui.tasks.CameraGuideListener
import shared.camera.module.ui.tasks.MergeDoneRunnable
import shared.camera.module.ui.tasks.MergeProgressRunnable
import shared.camera.module.ui.fragment.LayoutCallback
import shared.camera.module.ui.fragment.BeginnerGuideFragment
import shared.camera.module.ui.fragment.PanoramicTipState
import shared.camera.module.ui.fragment.MergeTask
import shared.camera.module.ui.listener.ModeChangeListener
import shared.camera.module.ui.media.MediaSaver
import shared.camera.module.ui.state.RecordingState
import app.ui.display.helper.DisplayHelper
import shared.camera.editor.merge.MergeListener
import shared.camera.editor.merge.MergePlaybackFragment
import shared.device.ble.BleCommandBuilder
import camera.model.CameraCallback
import camera.model.CameraSettings
import shared.device.camera.PreviewListener
import shared.device.camera.RecordListener
import shared.device.camera.capture.CaptureCallback
import shared.device.camera.hardware.CameraDeviceListener
import shared.device.camera.hardware.CameraStateListener
import com.calvetec.camera2.impl.CameraPresenter
import app.util.AppUtil
import shared.device.camera.util.DeviceMonitor
import logging.LogUtil
import com.camera.core.util.TouchHelper
import shared.device.gui.helper.popup.PopupHelper
import shared.device.gui.helper.toast.RotatedToast
import logging.Logger
import com.velronor.moudle.camera.bean.CameraSettingsItem
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.bean.ShowTimeInfo
import com.velronor.moudle.camera.bean.SmartHitchcockState
import com.calvetec.camera2.bean.TrackType
import com.velronor.moudle.camera.imp.GestureFaceObjectType
import com.velronor.moudle.camera.receiver.MyBroadcastReceiver
import com.velronor.moudle.camera.view.AiFaceAdjustmentView
import com.velronor.moudle.camera.view.BilocationView
import com.velronor.moudle.camera.view.CameraBottomView
import com.velronor.moudle.camera.view.CameraLeftView
import com.velronor.moudle.camera.view.CameraManualView
import com.velronor.moudle.camera.view.CameraMomentView
import com.velronor.moudle.camera.view.HitchcockView
import com.velronor.moudle.camera.view.MomentPlayView
import com.velronor.moudle.camera.view.RecognitionLayout
import com.velronor.moudle.camera.view.ScreenPhoneLayout
import com.velronor.moudle.camera.view.StatusLayout
import com.velronor.moudle.camera.view.StepCounterView
import com.velronor.moudle.camera.view.TimeShowBar
import com.velronor.moudle.camera.view.ZoomFocusLayout
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView
import com.velronor.settings.VelronorSettingsView
import com.calvetec.bean.BleMessage
import com.calvetec.ble.base.BleServerManager
import com.calvetec.camera2.bean.CameraMode
import com.calvetec.camera2.camera.RecordStatus
import com.calvetec.camera2.view.AICanvasView
import com.calvetec.camera2.view.HFocusView
import com.calvetec.camera2.view.SurfaceContainer
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import com.calvetec.hohempro.baselib.view.BaseRelativeLayout
import com.calvetec.service.BleSocketService
import java.io.File

class CameraActivity : BaseCameraActivity(), View.OnClickListener, CameraStateListener, ModeChangeListener,
    CameraPresenter.Callback, CameraCallback, TimeShowBar.Callback, RecognitionLayout.Callback,
    MyBroadcastReceiver.Callback, BilocationView.Callback, AICanvasView.Callback, PreviewListener,
    TouchHelper.Listener, HFocusView.Callback, RecordListener, DeviceMonitor.Listener, CameraManualView.Callback,
    CameraDeviceListener, CameraLeftView.Callback, PopupHelper.ClickListener, PopupHelper.DismissListener {

    var leftView: CameraLeftView? = null
    var bottomView: CameraBottomView? = null
    var momentView: CameraMomentView? = null
    var dialogLayout: FrameLayout? = null
    var handler: CameraHandler? = null
    var dialogFrame: FrameLayout? = null
    var countdownText: TextView? = null
    var trackType: TrackType? = null
    var zoomFocusLayout: ZoomFocusLayout? = null // 变焦布局
    var timeShowBar: TimeShowBar? = null
    var cameraStateHolder: ZoomController? = null
    var stepCounterView: StepCounterView? = null
    var settingsView: VelronorSettingsView? = null // 设置界面
    var mergeTask: MergeTask? = null
    var statusLayout: StatusLayout? = null
    var recognitionLayout: RecognitionLayout? = null
    var aiFaceAdjustmentView: AiFaceAdjustmentView? = null
    var playbackHolder: MergePlaybackFragment? = null
    var displayHelper: DisplayHelper? = null
    var cameraController: CameraPresenter? = null
    var surfaceContainer: SurfaceContainer? = null
    var momentPlayView: MomentPlayView? = null
    var hitchcockView: HitchcockView? = null // 希区柯克
    var bilocationView: BilocationView? = null
    var alphaPhotoLayout: RelativeLayout? = null
    var screenPhoneLayout: ScreenPhoneLayout? = null
    var baseLayout: BaseRelativeLayout? = null
    var albumListener: MediaSaveListener? = null
    var bottomPanel: RelativeLayout? = null
    var landscapeCloseLayout: RelativeLayout? = null
    var proLayout: RelativeLayout? = null
    var controlPanel: RelativeLayout? = null
    var focusView: HFocusView? = null // 焦点视图
    var aiCanvasView: AICanvasView? = null
    var manualView: CameraManualView? = null
    var broadcastReceiver: MyBroadcastReceiver? = null
    var settingTitle3: String? = null
    var photoPath: String? = null
    var albumPath: String? = null
    var frontCameraName: String? = null
    var intelligenceZoomView: IntelligenceZoomView? = null
    var smartHitchcockAudioPath = "moment_v1/smarthitchcock.aac"
    var previewRect: Rect? = null
    var capturingFlag: Boolean = false
    /**
     * Recording status starts as PREPARE.
     */
    var recordStatus: RecordStatus? = RecordStatus.PREPARE

    val cameraSettings = CameraSettings()

    var cameraGuide: LayoutCallback? = null
    var beginnerGuideFragment: BeginnerGuideFragment? = null // 新手指导
    var panoramicTipState: PanoramicTipState? = null

    /**
     * Written by openGestureDetection, which may run off the main thread, so the flag is volatile
     * to keep reads on other threads current.
     */
    @Volatile
    var gestureOpen = false
    val emptyCallback: CaptureCallback = object : CaptureCallback {}
    var faceObjectType: GestureFaceObjectType = GestureFaceObjectType.NORMAL
    var lastUpdateTime: Long = 0
    /**
     * Stays ORIENTATION_UNKNOWN until an orientation is set.
     */
    var pendingOrientation = OrientationEventListener.ORIENTATION_UNKNOWN
    var recordPortraitScreen = false
    var screenRotation = 0
    var cameraMode = 0
    var patternType: PatternType = PatternType.VIDEO
    var showClosedUi = false
    var previewPlayVideo = true
    var horizonEnabled = false

    var minVolume: Int = 0

    override fun onSessionCreated() {
        LogUtil.d("onSessionCreated: $recordStatus")
    }

    fun openFaceRecognition() {
        LogUtil.d("openFaceRecognition: ")
        // Tracker off first, then face detection on, so the two modes never overlap.
        setObjectTrackerEnabled(false)
        setFaceRecognitionEnabled(true)
        refreshCanvas()
        updateTrackMenu()
        updateRecognitionViews()
    }

    fun openGestureDetection() {
        LogUtil.d("openGestureDetection: ")
        gestureOpen = true
        cameraSettings.openGesture = true
        bottomView!!.setGestureSelected(true)
        val presenter = cameraController!!
        val visionHelper = presenter.visionHelper
        if (visionHelper != null) {
            visionHelper.setOpenGesture(true)
        }
        presenter.refreshVision()
        faceObjectType = GestureFaceObjectType.GESTURE
        // Gesture views are touched directly on the main looper and posted with runOnUiThread from
        // any other thread, because this method is reachable from both.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showGestureViews()
        } else {
            runOnUiThread { this.showGestureViews() }
        }
        updateTrackMenu()
    }

    override fun onSmartHitchcockChanged(enabled: Boolean) {
        Logger.getInstance()
        Log.i("TAG_SMART_HITCHCOCK", "智能希区柯克， $enabled")
    }

    fun openObjectRecognition() {
        // A second call while the tracker is already open returns at once instead of restarting
        // target selection.
        if (cameraSettings.openObjectTracker) {
            return
        }
        LogUtil.d("openObjectRecognition: ")
        // Face detection is turned off before the tracker is turned on, so both are never enabled
        // together; openFaceRecognition does the reverse order.
        setFaceRecognitionEnabled(false)
        setObjectTrackerEnabled(true)
        updateRecognitionViews()
        prepareObjectTracking()
        // Smart Hitchcock mode uses its own target selection; every other pattern uses plain
        // object selection.
        if (patternType == PatternType.MOMENT_SMART_HITCHCOCK) {
            startHitchcockSelection()
        } else {
            startObjectSelection()
        }
        refreshCanvas()
        clearAiCanvas()
        updateTrackMenu()
    }

    override fun onPatternChange(type: PatternType) {
        // Pattern changes may arrive off the main thread, so the work is posted to it.
        runOnUiThread(PatternChangeRunnable(this, type))
    }

    /**
     * Indices 0 to 3 pick the title; any other index returns an unselected, untitled item. Every
     * item gets index 0.
     */
    fun createSettingsItem(i: Int, selected: Boolean): CameraSettingsItem<String> {
        val item = CameraSettingsItem<String>()
        when (i) {
            0 -> {
                item.setSelected(selected)
                item.setTitle(albumPath)
                item.setIndex(0)
            }
            1 -> {
                item.setSelected(selected)
                item.setTitle(frontCameraName)
                item.setIndex(0)
            }
            2 -> {
                item.setSelected(selected)
                item.setTitle(photoPath)
                item.setIndex(0)
            }
            3 -> {
                item.setSelected(selected)
                item.setTitle(settingTitle3)
                item.setIndex(0)
            }
        }
        return item
    }

    fun cancelFocusHide() {
        // Drops the pending hide message so the focus view stays visible while the user is
        // adjusting it.
        handler?.removeMessages(3069)
        showFocusView()
    }

    override fun onFocusProgressChanged(view: HFocusView, progress: Int, fromUser: Boolean) {
        // Only user drags move focus and rearm the hide timer; programmatic progress updates
        // change nothing here.
        if (fromUser) {
            cancelFocusHide()
            val presenter = cameraController
            if (presenter != null) {
                // The focus slider runs opposite to the device value: with maxProgress 100, a
                // slider progress of 30 sends focus 70.
                val focusProgress = focusView!!.maxProgress - progress
                // The device is read and set under the presenter lock; when no device is open the
                // change is dropped, but the hide timer below is still rearmed.
                synchronized(presenter.lock) {
                    val device = presenter.cameraDevice
                    if (device != null) {
                        device.setFocusProgress(focusProgress)
                    }
                }
            }
            // hide the focus view again after three seconds without input
            handler?.apply {
                removeMessages(3069)
                sendEmptyMessageDelayed(3069, 3000L)
            }
        }
    }

    override fun onTimerStop() {
        val bar = timeShowBar!!
        LogUtil.d("stopTimerTask: ")
        // A null timer means it was already stopped, so a repeated stop skips cancelling and only
        // reposts the message.
        if (bar.timer != null) {
            bar.running = false
            bar.timerTask.cancel()
            bar.timer.cancel()
            bar.timer.purge()
            bar.timer = null
            bar.elapsedTime = 0L
        }
        // Removing first means several stops in a row yield one message, sent 10 ms later.
        handler!!.removeMessages(3011)
        handler!!.sendEmptyMessageDelayed(3011, 10L)
    }

    fun replaceBeginnerGuide() {
        LogUtil.d("replaceBeginnerGuide: ")
        dismissPanels()
        releaseMergerView(dialogLayout)
        if (beginnerGuideFragment == null) {
            beginnerGuideFragment = BeginnerGuideFragment(object : BeginnerGuideFragment.Listener {
                override fun onGuideShown() {
                    hideMainControls()
                    // The status period is 10 s while the guide is shown and drops to 1 s once the
                    // picture step begins.
                    statusLayout!!.setPeriod(10000L)
                    statusLayout!!.restart()
                }

                override fun onPictureStep() {
                    // The pattern is reselected only when it differs, so no pattern-change event
                    // fires needlessly.
                    if (patternType !== PatternType.PICTURE) {
                        bottomView!!.selectPattern(PatternType.PICTURE)
                    }
                    updateStatusViews()
                    resetZoomState()
                    showMainControls()
                    statusLayout!!.setPeriod(1000L)
                    statusLayout!!.restart()
                }

                override fun onRecordStep(start: Boolean) {
                    if (patternType === PatternType.VIDEO) {
                        if (start) {
                            toggleRecording()
                        } else {
                            toggleRecording()
                        }
                    }
                }

                override fun onGuideFinish() {
                    try {
                        val supportFragmentManager: FragmentManager = getHostFragmentManager()
                        val beginTransaction = b.m.a.l(supportFragmentManager)
                        beginTransaction?.q(beginnerGuideFragment)
                        beginTransaction?.a()
                        // Clearing the reference makes the next replaceBeginnerGuide build a new
                        // fragment.
                        beginnerGuideFragment = null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    showMainControls()
                    updateStatusViews()
                    updateLeftView()
                    // checkGuideIcon returns true only when the guide icon flag is already stored.
                    if (checkGuideIcon()) {
                        releaseMergerView(dialogLayout)
                    }
                }

                override fun getCameraLeftViewEnd(): Int {
                    LogUtil.d("getCameraLeftViewEnd: $patternType, ${surfaceContainer!!.left}")
                    // In PICTURE pattern the guide aligns with the preview's left edge, otherwise
                    // with the left view's right edge, and 0 if there is no left view.
                    if (patternType === PatternType.PICTURE) {
                        return surfaceContainer!!.left
                    }
                    val layout: RelativeLayout? = leftView
                    if (layout != null) {
                        return layout.right
                    }
                    return 0
                }
            })
        }
        // A failed transaction is only logged; the main controls are hidden regardless.
        try {
            val supportFragmentManager: FragmentManager = getHostFragmentManager()
            val beginTransaction = b.m.a.l(supportFragmentManager)
            beginTransaction?.f(R.id.ac_fl_beginner_guide, beginnerGuideFragment)
            beginTransaction?.a()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        hideMainControls()
    }

    override fun onPatternSwitched(type: PatternType) {
        // The view updates are posted to the UI thread; applyPattern runs before the bottom view
        // reselects the pattern.
        runOnUiThread(object : Runnable {
            override fun run() {
                momentPlayView!!.visibility = View.GONE
                momentView!!.visibility = View.GONE
                updateLeftView()
                zoomFocusLayout!!.setZoomEnabled(true)
                bottomView!!.visibility = View.VISIBLE
                updateStatusViews()
                showClosedUi = false
                applyPattern(type)
                bottomView!!.selectPattern(type)
            }
        })
    }

    override fun onPreparation() {
        Logger.getInstance()
        // The resolution query runs only outside photo mode and while the bilocation view is
        // hidden; any queued query is removed first so only one stays pending.
        if (cameraController!!.mode !== CameraMode.PHOTO && bilocationView!!.visibility == View.GONE) {
            handler!!.removeMessages(3054)
            val message: Message = handler!!.obtainMessage()
            message.what = 3054
            message.obj = CameraDefaults.DEFAULT
            handler!!.sendMessage(message)
            Logger.getInstance()
            Log.i("cameraResolutionLog", " onPreparation== 获取 分辨率 信息 .....")
        }
        // Removing before sending collapses repeated preparations into a single pending message.
        handler!!.removeMessages(3055)
        handler!!.sendEmptyMessageDelayed(3055, 0L)

        // 手动调节 iso 模式 及 参数 重置
        if (cameraController!!.manualMode && manualView != null && manualView!!.visibility == View.VISIBLE) {
            val isoPresenter = cameraController!!
            val isoIndex = manualView!!.isoIndex
            synchronized(isoPresenter.lock) {
                val device = isoPresenter.cameraDevice
                if (device != null) {
                    device.setIso(isoIndex)
                }
            }
            val shutterPresenter = cameraController!!
            val shutterIndex = manualView!!.shutterIndex
            synchronized(shutterPresenter.lock) {
                val device = shutterPresenter.cameraDevice
                if (device != null) {
                    device.setShutter(shutterIndex)
                }
            }
            val whiteBalancePresenter = cameraController!!
            val whiteBalanceIndex = manualView!!.whiteBalanceIndex
            synchronized(whiteBalancePresenter.lock) {
                val device = whiteBalancePresenter.cameraDevice
                if (device != null) {
                    device.setWhiteBalance(whiteBalanceIndex)
                }
            }
        }
    }

    fun replaceMergePlaybackFragment() {
        LogUtil.d("replaceMergePlaybackFragment: ")
        bottomView!!.visibility = View.INVISIBLE
        dismissPanels()
        releaseMergerView(dialogLayout)
        if (playbackHolder == null) {
            playbackHolder = MergePlaybackFragment()
            playbackHolder!!.listener = object : MergeListener {
                override fun onCancel(paths: List<String>?) {
                    restoreAfterMerge(this@CameraActivity)
                    // A multi-merge pattern resumes its merge task and keeps its files; any other
                    // pattern deletes every listed segment file on cancel.
                    if (patternType.isMultiMerger()) {
                        applyPattern(patternType)
                        mergeTask?.resume()
                    } else {
                        applyPattern(patternType)
                        paths?.let { list ->
                            if (list.isNotEmpty()) {
                                for (path in list) {
                                    val file = File(path)
                                    // Missing files are skipped and a failed delete is ignored;
                                    // the loop carries on with the next path.
                                    if (file.exists() && file.delete()) {
                                        "onMergerCancel: delete success, $path"
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onExportFailed() {
                    LogUtil.e("onMergerExportFailed: ")
                    // Failure and success both post the same done task with true, so the UI is
                    // restored either way.
                    handler!!.post(MergeDoneRunnable(this, true))
                }

                override fun onExported(path: String?) {
                    if (!TextUtils.isEmpty(path)) {
                        // The match is case-sensitive on ".mp4" only; every other extension is
                        // saved as an image. A null or empty path skips saving, but the done task
                        // is still posted.
                        if (path!!.endsWith(".mp4")) {
                            MediaSaver.getInstance().saveToAlbum(appContext, path, FilePathUtils.Type.VIDEO, albumListener)
                        } else {
                            MediaSaver.getInstance().saveToAlbum(appContext, path, FilePathUtils.Type.IMAGE, albumListener)
                        }
                    }
                    handler!!.post(MergeDoneRunnable(this, true))
                }

                override fun onExportStart() {
                    releaseMergerView(dialogFrame)
                    val content = getString(R.string.video_synthesis)
                    val tipState = PanoramicTipState()
                    tipState.text = content
                    panoramicTipState = tipState
                    showMergeView(dialogFrame, tipState)
                }

                override fun onProgress(progress: Float) {
                    // A progress of exactly zero is not posted.
                    if (progress != 0f) {
                        handler!!.post(MergeProgressRunnable(this, progress))
                    }
                }
            }
        }
        showMergeView(dialogLayout, playbackHolder)
        hideMainControls()
    }

    override fun getBottomScrollBarWidth(): Int {
        // Returns 0 when there is no bottom view.
        return if (bottomView != null) bottomView!!.getScrollBarWidth() else 0
    }

    fun checkGuideIcon(): Boolean {
        LogUtil.d("checkGuideIcon: ")
        // The flag defaults to false, so the guide is shown until it is stored as true.
        val isCameraGuideFlag = AppUtil.getBooleanPref(appContext, "CAMERA_GUIDE_ICON_FLAG", false)
        if (!isCameraGuideFlag) {
            // The guide callback is created and prepared once, then reused on later calls.
            if (cameraGuide == null) {
                cameraGuide = LayoutCallback(CameraGuideListener(this))
                cameraGuide?.prepare()
            }
            try {
                releaseMergerView(dialogLayout)
                val supportFragmentManager: FragmentManager = getHostFragmentManager()
                val beginTransaction = b.m.a.l(supportFragmentManager)
                beginTransaction?.f(R.id.ac_fl_beginner_guide, cameraGuide!!)
                beginTransaction?.a()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return isCameraGuideFlag
    }

    fun onRotationChanged(rotation: Int) {
        // Rotations 0 and 270 count as portrait recording, which turns the countdown and moment
        // view to 270; 90 or 180 give 0.
        recordPortraitScreen = rotation == 0 || rotation == 270
        val i = if (recordPortraitScreen) 270 else 0
        screenRotation = rotation
        countdownText!!.rotation = i.toFloat()
        momentPlayView!!.setLocation(i)
        val rotatedToast = RotatedToast.getInstance()
        val currentRotation = screenRotation
        // The toast is rotated only while one is actually showing.
        if (RotatedToast.toastView != null && rotatedToast.currentToast != null) {
            rotatedToast.updateRotation(currentRotation)
        }

        Logger.getInstance()
        "isShowClosedUi :$showClosedUi isRecording ${RecordingState.getInstance().isRecording}"
        // Both orientations hide the same four panels.
        if (showClosedUi) {
            if (recordPortraitScreen) {
                //竖屏拍摄
                proLayout!!.visibility = View.GONE
                bottomPanel!!.visibility = View.GONE
                controlPanel!!.visibility = View.GONE
                landscapeCloseLayout!!.visibility = View.GONE
            } else {
                //横屏拍摄
                proLayout!!.visibility = View.GONE
                bottomPanel!!.visibility = View.GONE
                controlPanel!!.visibility = View.GONE
                landscapeCloseLayout!!.visibility = View.GONE
            }
        }
        Logger.getInstance()
        " isPreviewPlayVideo $previewPlayVideo isRecordPortraitScreen$recordPortraitScreen"
    }

    override fun onRecordingStateChanged(visible: Boolean) {
        showClosedUi = false
        Logger.getInstance()
    }

    fun clearAiCanvas() {
        val canvasView = aiCanvasView
        if (canvasView != null) {
            // rectList is guarded by the canvas lock, so it is cleared under that lock.
            synchronized(canvasView.lock) {
                canvasView.rectList.clear()
            }
        }
    }

    fun setFaceRecognitionEnabled(enabled: Boolean) {
        cameraSettings.setOpenFaceDetect(enabled)
        recognitionLayout!!.setFaceDetect(enabled)
        cameraController!!.setFaceDetectOpen(enabled)
    }

    override fun showTimeInfo(info: ShowTimeInfo) {
        timeShowBar?.run {
            // keepHidden keeps the bar invisible while its time info is still updated.
            if (!keepHidden) {
                visibility = View.VISIBLE
            }
            updateTimeInfo(info)
        }
    }

    fun refreshCanvas() {
        aiCanvasView?.refresh()
    }

    fun setObjectTrackerEnabled(enabled: Boolean) {
        cameraSettings.run {
            LogUtil.d("setOpenObjectTracker: $enabled")
            this.openObjectTracker = enabled
            recognitionLayout!!.setObjectTrack(enabled)
            cameraController!!.setObjectTrackOpen(enabled)
        }
    }

    override fun onLensTypeChanged() {
        // The changing flag is cleared at once; storing and displaying the new lens type is posted
        // to the handler.
        RecordingState.getInstance().lensChanging = false
        handler!!.post(object : Runnable {
            override fun run() {
                val type = lensTypeOf(cameraController!!.lensFacing)
                AppUtil.setIntPref(appContext, type, "KEY_CAMERA_LENS_TYPE")
                settingsView!!.setCameraLensSelect(type)
            }
        })
    }

    override fun onTrackCloseClick() {
        LogUtil.d("onTrackCloseClick: ")
        cameraController?.stopTracking()
        aiCanvasView!!.refresh()
        aiCanvasView!!.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        // Outside recording, closing the track in Smart Hitchcock mode returns the zoom view to
        // target selection.
        if (patternType == PatternType.MOMENT_SMART_HITCHCOCK && !RecordingState.getInstance().isRecording) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    intelligenceZoomView!!.setState(SmartHitchcockState.START_SELECT_TARGET)
                }
            })
        }
    }

    fun refreshTrackingState() {
        // Whether to send the BLE trace is taken from the settings before the gesture, face and
        // object states are refreshed.
        val trackOpen = cameraSettings.isTrackOpen()
        updateGestureState()
        updateFaceState()
        updateObjectState()
        leftView!!.updateTrackState(cameraSettings)
        if (trackOpen) {
            sendBleTrace()
        }
    }

    fun setStepCounterIndex(index: Int) {
        stepCounterView!!.setCurrentIndex(index)
        val view = stepCounterView!!
        val current = view.current
        val total = view.total
        // Caps the shown count at the total, so with a total of 5 an index past it displays "5/5".
        if (current > total) {
            view.current = total
        }
        view.setText("${view.current}/${view.total}")
    }

    override fun onOtherFeatureClick() {
        // Other features are blocked while recording or capturing, and the refusal toast follows
        // the current screen rotation.
        if (!RecordingState.getInstance().isRecording && !capturingFlag) {
            openMoreFeatures()
        } else {
            RotatedToast.getInstance().show(appContext, R.string.please_recording_first_before_using_other_features, screenRotation)
        }
    }

    fun sendBleTrace() {
        // Nothing is sent without a BLE connection; the socket service is switched to trace
        // messages before the track command is sent.
        if (BleServerManager.getInstance().isConnected()) {
            val service: BleSocketService? = BleServerManager.getInstance().socketService
            service?.setMessageType(BleMessage.Type.TRACE)
            val data: ByteArray = BleCommandBuilder.getInstance().buildTrackCommand(0, 0)
            BleServerManager.getInstance().sendData(data, BleMessage.Type.NORMAL)
        }
    }
}
