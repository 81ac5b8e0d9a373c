package com.velronor.moudle.camera.activity

import android.graphics.Rect
import com.calvetec.camera2.camera.CameraDefaults
import android.media.AudioManager
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.camera3.CameraHandler
import common.app.camera.control.ZoomController
import common.app.camera.control.device.BleHelper
import common.app.camera.control.device.DeviceController
import common.app.camera.control.device.DeviceMonitor
import common.app.camera.control.gesture.GestureTrackController
import common.app.camera.control.listener.ControlListener
import app.camera.FilePathListener
import common.app.camera.control.manager.SmartHitchcockManager
import common.app.camera.control.manager.TrackStateManager
import common.app.camera.control.manager.WorkModeManager
import common.app.camera.control.overlay.ClipVideoOverlay
import common.app.camera.control.overlay.GuideOverlay
import common.app.camera.control.overlay.HintOverlay
import common.app.camera.control.overlay.LayoutCallback
import common.app.camera.control.overlay.NoticeOverlay
import common.app.camera.control.overlay.TipOverlay
import common.app.camera.control.state.HitchcockTipState
import common.app.camera.control.tasks.DeviceDialogListener
import common.app.camera.control.tasks.HitchcockSelectTask
import common.app.camera.control.tasks.HitchcockStateTask
import common.app.camera.control.tasks.HitchcockZoomTask
import common.app.camera.control.tasks.TrackStateTask
import merger.MergerPlaybackFragment
import common.app.playback.preview.PreviewPlayer
import logging.Logger
import camera.model.CameraSettings
import common.kit.camera.CameraStatusCallback
import common.kit.camera.FaceDetectCallback
import app.gl.filter.FrameCallback
import common.kit.camera.PreviewCallback
import common.kit.camera.RecordCallback
import common.kit.camera.callback.ObjectSelectCallback
import common.kit.camera.callback.ObjectTrackCallback
import common.kit.camera.controller.CameraOpenListener
import common.kit.camera.controller.CameraStateListener
import com.calvetec.camera2.impl.CameraPresenter
import common.kit.camera.tracking.MotionTracker
import logging.LogUtil
import app.util.AppUtil
import common.kit.camera.util.MotionDetector
import com.velronor.moudle.camera.R
import com.camera.core.util.TouchHelper
import common.kit.ui.home.dialog.ConfirmDialog
import common.kit.ui.home.dialog.DeviceListDialog
import common.kit.ui.home.media.MediaHelper
import common.kit.ui.home.popup.ModePopup
import com.velronor.moudle.camera.bean.MagicStickInfo
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.bean.ResultVideo
import com.velronor.moudle.camera.bean.SmartHitchcockState
import com.calvetec.camera2.bean.TrackType
import com.velronor.moudle.camera.imp.GestureFaceObjectType
import com.velronor.moudle.camera.receiver.MyBroadcastReceiver
import com.velronor.moudle.camera.view.AiFaceAdjustmentView
import com.velronor.moudle.camera.view.BeautifulFaceView
import com.velronor.moudle.camera.view.BilocationView
import com.velronor.moudle.camera.view.CameraBottomView
import com.velronor.moudle.camera.view.CameraLeftView
import com.velronor.moudle.camera.view.CameraManualView
import com.velronor.moudle.camera.view.CameraMomentView
import com.velronor.moudle.camera.view.CameraTipView
import com.velronor.moudle.camera.view.ExampleVideoProLayout
import com.velronor.moudle.camera.view.GridLineLayout
import com.velronor.moudle.camera.view.HitchcockView
import com.velronor.moudle.camera.view.MobileDelayTimeShowBar
import com.velronor.moudle.camera.view.MomentPlayView
import com.velronor.moudle.camera.view.RecognitionLayout
import com.velronor.moudle.camera.view.ScreenPhoneLayout
import com.velronor.moudle.camera.view.StatusLayout
import com.velronor.moudle.camera.view.StepCounterView
import com.velronor.moudle.camera.view.TimeShowBar
import com.velronor.moudle.camera.view.ZoomFocusLayout
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView
import com.velronor.settings.VelronorSettingsView
import com.calvetec.bean.BleBaseDevice
import com.calvetec.bean.PhoneState
import com.calvetec.ble.base.BleServerManager
import com.calvetec.camera2.camera.RecordStatus
import com.calvetec.camera2.camera.TimeLapse
import com.calvetec.camera2.view.AICanvasView
import com.calvetec.camera2.view.HFocusView
import com.calvetec.camera2.view.PictureAreaView
import com.calvetec.camera2.view.SurfaceContainer
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.view.BaseRelativeLayout
import java.util.Timer

class CameraActivity : BaseCameraActivity(), View.OnClickListener, CameraStateListener, ControlListener,
        CameraPresenter.Callback, PreviewCallback, TimeShowBar.Callback, RecognitionLayout.Callback,
        MyBroadcastReceiver.Callback, BilocationView.Callback, AICanvasView.Callback, FrameCallback,
        TouchHelper.Callback, HFocusView.Callback, RecordCallback, MotionDetector.Listener,
        CameraManualView.Callback, CameraOpenListener, CameraLeftView.Callback,
        ModePopup.OnItemSelectListener, ModePopup.OnDismissListener {

    companion object {

        const val DEFAULT_CAMERA_REQUEST_CODE = 0

        @JvmStatic
        fun releaseMergerView(activity: CameraActivity) {
            val holder = activity.playbackHolder
            // Everything below runs only when a playback holder exists.
            if (holder != null) {
                activity.dismissPlaybackHolder(holder)
                val playbackView = activity.playbackHolder!!.playbackView
                if (playbackView != null) {
                    val player = playbackView.player
                    if (player != null) {
                        // The player is released and its field nulled, so a later call finds
                        // nothing to release twice.
                        player.release()
                        playbackView.player = null
                    }
                }
                // The holder is cleared before the dialog layout is removed, so this runs once per
                // holder.
                activity.playbackHolder = null
                activity.removeDialogLayout(activity.dialogLayout)
            }
        }

        @JvmStatic
        fun releaseOverlayView(activity: CameraActivity) {
            // The clip overlay is dismissed and dropped first. The frame is hidden only when it is
            // currently visible.
            activity.dismissPlaybackHolder(activity.clipVideoDialogHolder)
            activity.clipVideoDialogHolder = null
            with(activity.dialogFrame) {
                if (this != null && visibility == View.VISIBLE) {
                    visibility = View.GONE
                }
            }
        }
    }

    inner class AlbumUpdateCallback : FilePathListener {
        override fun onFilePath(obj: String) {
            val logText = "UpdateBroadcastAlbum: success $obj"
            val message = handler!!.obtainMessage()
            message.obj = obj
            message.what = 3012
            // Pending 3012 messages are removed before sending, so a burst of album updates leaves
            // only the latest path queued.
            handler!!.removeMessages(3012)
            handler!!.sendMessage(message)
        }
    }

    var hitchcockFlag: Boolean = false
    var currentExampleVideo: ResultVideo? = null
    var leftView: CameraLeftView? = null
    var bottomView: CameraBottomView? = null
    var momentView: CameraMomentView? = null
    var dialogLayout: FrameLayout? = null
    var audioManager: AudioManager? = null
    var handler: CameraHandler? = null
    var dialogFrame: FrameLayout? = null
    var tipText: TextView? = null
    var viewHelper: b.I.h.a_2? = null
    var trackType: TrackType? = null
    var recordingTimer: Timer? = null
    var zoomFocusLayout: ZoomFocusLayout? = null
    var gestureTrackController: GestureTrackController? = null
    var beautifulFaceView: BeautifulFaceView? = null
    var timeShowBar: TimeShowBar? = null
    var cameraTipView: CameraTipView? = null
    var cameraStateHolder: ZoomController? = null
    var stepCounterView: StepCounterView? = null
    var mobileDelayTimeShowBar: MobileDelayTimeShowBar? = null
    var settingsView: VelronorSettingsView? = null
    var hitchcockManager: SmartHitchcockManager? = null
    var gridLineLayout: GridLineLayout? = null
    var controlSet: LayoutCallback? = null
    var statusLayout: StatusLayout? = null
    var confirmDialog: ConfirmDialog? = null
    var recognitionLayout: RecognitionLayout? = null
    var noticeDialog: ConfirmDialog? = null
    var aiFaceAdjustmentView: AiFaceAdjustmentView? = null
    var bleIcon: ImageView? = null
    var playbackHolder: MergerPlaybackFragment? = null
    var cameraPresenter: CameraPresenter? = null
    var previewPlayer: PreviewPlayer? = null
    var surfaceContainer: SurfaceContainer? = null
    var momentPlayView: MomentPlayView? = null
    var hitchcockView: HitchcockView? = null
    var bilocationView: BilocationView? = null
    var topLayout: RelativeLayout? = null
    var alphaPhotoLayout: RelativeLayout? = null
    var screenPhoneLayout: ScreenPhoneLayout? = null
    var baseLayout: BaseRelativeLayout? = null
    var albumListener: AlbumUpdateCallback? = null
    var proLayout: RelativeLayout? = null
    var controlPanel: RelativeLayout? = null
    var trackTimerTask: TrackTimerTask? = null
    var bottomPanel: RelativeLayout? = null
    var landscapeCloseLayout: RelativeLayout? = null
    var hFocusView: HFocusView? = null
    var touchHelper: TouchHelper? = null
    var aiCanvasView: AICanvasView? = null
    var rotationDegree: Int = 0
    var manualView: CameraManualView? = null
    var pictureAreaView: PictureAreaView? = null
    var deviceListDialog: DeviceListDialog? = null
    var orientationListener: OrientationEventListener? = null
    var deviceMonitor: DeviceMonitor? = null
    var broadcastReceiver: MyBroadcastReceiver? = null
    var captureController: DeviceController? = null
    var photoPath: String? = null
    var albumPath: String? = null
    var videoPath: String? = null
    var thumbPath: String? = null
    var intelligenceZoomView: IntelligenceZoomView? = null
    var motionDetector: MotionDetector? = null
    var exampleVideoLayout: ExampleVideoProLayout? = null
    var hitchcockAudioPath: String = "moment_v1/smarthitchcock.aac"
    val lock = Any()
    var focusRect: Rect? = null
    var lastClickTime: Long = 0L
    var capturingFlag = false
    var recordStatus: RecordStatus = RecordStatus.PREPARE
    var isRecording = false
    val cameraState: CameraSettings = CameraSettings()
    var tipOverlay: TipOverlay? = null
    var noticeOverlay: NoticeOverlay? = null
    var guideOverlay: GuideOverlay? = null
    var clipVideoDialogHolder: ClipVideoOverlay? = null
    var hintOverlay: HintOverlay? = null
    var orientationType: OrientationType = OrientationType.LANDSCAPE
    var isResumed = false
    var cameraStatusCallback: CameraStatusCallback = object : CameraStatusCallback {}

    @Volatile
    var frameProcessing: Boolean = false
    val objectTrackCallback: ObjectTrackCallback = object : ObjectTrackCallback {}
    var objectFaceType: GestureFaceObjectType = GestureFaceObjectType.NORMAL
    var objectSelectCallback: ObjectSelectCallback = object : ObjectSelectCallback {
        override fun onSelectFinished() {
            // The select time is recorded on every call, even when no task is posted.
            objectSelectTime = System.currentTimeMillis()
            Logger.getInstance()
            Log.i("TAG_SMART_HITCHCOCK", " finishObjectSelect...")
            // The select task runs only in the smart hitchcock pattern and only while the
            // hitchcock tip has not been shown.
            if (patternType == PatternType.MOMENT_SMART_HITCHCOCK && !HitchcockTipState.getInstance().isShown) {
                runOnUiThread(HitchcockSelectTask(this))
            }
        }

        override fun onObjectDetected() {
            handler!!.sendEmptyMessage(3032)
            if (objectFaceType == GestureFaceObjectType.OBJECT) {
                // Removing 3022 before resending means the face and object callbacks share one
                // queued 3022. It is sent only when the detected kind matches objectFaceType.
                handler!!.removeMessages(3022)
                handler!!.sendEmptyMessage(3022)
            }
            val settings = cameraState
            // Object tracking is stopped only when both trackEnabled and objectTrackEnabled are
            // set.
            if (settings.trackEnabled && settings.objectTrackEnabled) {
                stopObjectTrack()
            }
        }
    }
    var objectSelectTime: Long = 0L
    var faceDetectCallback: FaceDetectCallback = object : FaceDetectCallback {
        override fun onFaceDetected() {
            handler!!.sendEmptyMessage(3029)
            if (objectFaceType == GestureFaceObjectType.FACE) {
                // Shares the single queued 3022 with onObjectDetected, sent only when
                // objectFaceType is FACE.
                handler!!.removeMessages(3022)
                handler!!.sendEmptyMessage(3022)
            }
        }
    }
    var lastRotation = -1
    var isRotating = false
    var popupWindow: PopupWindow? = null
    var motionTracker: MotionTracker = MotionTracker()
    var deviceCount = 0
    var bleDevices: MutableList<BleBaseDevice> = mutableListOf()
    var phoneState: PhoneState = PhoneState.ON
    /**
     * 5 * 1000 = 5000 ms.
     */
    var defaultDelayMs = 5 * 1000
    var retryCount = 0
    var clickCount = 0
    var threshold = 50
    var patternType: PatternType = PatternType.VIDEO
    var lastSwitchTime: Long = 0L
    var bleHelper: BleHelper? = null
    var switchFlag = false
    /**
     * 15 * 1000 = 15000 ms by default. onTimeLapseSet overwrites it with the chosen interval.
     */
    var delayDuration: Int = 15 * 1000
    var magicStickInfo: MagicStickInfo? = null
    var recordEnabled: Boolean = true
    var isFirstLoad: Boolean = false
    var minLevel = 8
    var maxLevel = 16
    var level = 0
    var isBusy: Boolean = false
    var delayMillis: Long = 20
    var isLocked: Boolean = false
    var isWaiting: Boolean = false
    var previewReady: Boolean = true
    var pendingResize: Boolean = false
    val hitchcockListener: SmartHitchcockManager.Listener = object : SmartHitchcockManager.Listener {
        override fun onZoomChanged(ratio: Float) {
            // The zoom ratio reaches the presenter on the callback's thread, and only the view
            // update is posted to the UI thread.
            cameraPresenter!!.setZoomRatio(ratio)
            runOnUiThread(HitchcockZoomTask(this, ratio))
        }

        override fun onFinished(code: Int) {
            // The zoom is stopped and reset before tracking is disabled, and the track box and UI
            // are refreshed last.
            stopHitchcockZoom()
            hideHitchcockView()
            resetZoom()
            cameraState.trackEnabled = false
            cameraPresenter!!.resetTrack()
            val presenter = cameraPresenter!!
            // Back to the default track mode once the hitchcock shot is over
            if (presenter.trackMode != 1) {
                val visionHelper = presenter.visionHelper
                if (visionHelper != null) {
                    presenter.trackMode = 1
                    visionHelper.setTrackMode(1)
                }
            }
            clearTrackBox()
            updateTrackUi()
        }

        override fun onStateChanged(state: SmartHitchcockState) {
            runOnUiThread(HitchcockStateTask(this, state))
        }
    }
    var lastTime: Long = System.currentTimeMillis()
    var mode = 1

    fun syncBleSettings() {
        // Settings are written only while the status layout exists and BLE is connected. The
        // status is refreshed after the work mode is stored.
        if (statusLayout != null && BleServerManager.getInstance().isConnected()) {
            val deviceInfo = BleServerManager.getInstance().deviceInfo
            AppUtil.setIntPref(this, deviceInfo.workMode, "WORK_MODE")
            statusLayout!!.refreshStatus()
            AppUtil.setIntPref(this, deviceInfo.steadyStyle, "STEADY_STYLE")
        }
    }

    fun playPhotoAnimation() {
        alphaPhotoLayout!!.visibility = View.VISIBLE
        // The layout fades from opaque to 10% over 500 ms. Message 3042 is delayed by the same 500
        // ms so it arrives as the fade ends.
        val animation = AlphaAnimation(1.0f, 0.1f)
        animation.duration = 500L
        alphaPhotoLayout!!.startAnimation(animation)
        handler!!.sendEmptyMessageDelayed(3042, 500L)
        Logger.getInstance()
        val modeText = " CameraMode   " + cameraPresenter!!.cameraMode
        val presenter = cameraPresenter!!
        // The current preview scale is reapplied to the device controller only when one exists.
        val scale = CameraDefaults.previewScale
        val controller = presenter.deviceController
        if (controller != null) {
            controller.setPreviewScale(scale, null)
        }
        val typeText = " mGestureFaceObjectType  $objectFaceType"
        MediaHelper.getInstance()
        val playContext = context
        // A failure to play the shutter sound is caught here, so it cannot break the capture flow.
        try {
            MediaHelper.getInstance().playAsset("beep/camera_photograph.wav", playContext)
        } catch (e: Exception) {
            Logger.getInstance()
            e.toString()
        }
    }

    fun isPopupShowing(): Boolean {
        val popup = popupWindow
        return popup != null && popup.isShowing
    }

    fun updateBleIconVisibility() {
        bleIcon?.let { icon ->
            if (BleServerManager.getInstance().isConnected() && BleServerManager.getInstance().deviceInfo.isAccessorySupported()) {
                icon.visibility = View.VISIBLE
            } else {
                icon.visibility = View.GONE
            }
        }
    }

    override fun onCaptureStopped() {
        bottomView!!.setRecordState(false, false)
        resetRecordUi()
        // Recording stays disabled after a stop until something sets recordEnabled again.
        recordEnabled = false
    }

    override fun onShowDeviceList() {
        val dialog = DeviceListDialog(context, DeviceDialogListener(this))
        deviceListDialog = dialog
        dialog.show()
        val state = phoneState
        val devices = bleDevices
        // When the phone state is OFF, the dialog shows the not-connected empty state and its
        // device list is cleared. Otherwise it shows bleDevices.
        if (state == PhoneState.OFF) {
            dialog.statusText.setText(dialog.appContext.resources.getString(R.string.current_ble_un_connect))
            dialog.statusText.setTextColor(dialog.appContext.resources.getColor(R.color.color_666666))
            dialog.deviceListView.visibility = View.GONE
            dialog.emptyView.visibility = View.VISIBLE
            dialog.loadingView.visibility = View.GONE
            dialog.devices.clear()
            dialog.adapter.notifyDataSetChanged()
            dialog.refreshView.visibility = View.GONE
        } else {
            dialog.showDevices(devices)
        }
        // scanRequested is set and battery querying is turned off before the scan starts. The scan
        // runs in both branches.
        BleServerManager.getInstance().scanRequested = true
        AppUtil.setBooleanPref(context, "IS_QUERY_BATTERY", false)
        BleServerManager.getInstance().startScan()
    }

    fun isEnoughStorageSize(): Boolean {
        LogUtil.log("isEnoughStorageSize: " + AppUtil.getAvailableStorageKb())
        // The available size must be strictly greater than 307200 in the units AppUtil
        // reports, so exactly 307200 counts as not enough.
        return AppUtil.getAvailableStorageKb() > 307200L
    }

    fun updateLayoutLocation() {
        val left = leftView
        if (left != null) {
            val bottom = bottomView
            if (bottom != null) {
                val container = surfaceContainer
                if (container != null) {
                    statusLayout!!.alignTo(left, bottom, container)
                    val bar = timeShowBar!!
                    val leftLayout: RelativeLayout = leftView!!
                    val previewLayout: RelativeLayout = surfaceContainer!!
                    // Whichever edge lies further right: the preview's left or the left panel's right
                    val location = if (previewLayout.left >= leftLayout.right) {
                        previewLayout.left
                    } else {
                        leftLayout.right
                    }
                    val locationText = "setLayoutLocation: $location"
                    val layoutParams = bar.spaceView.layoutParams
                    // -1 is MATCH_PARENT. The spacer's height, not its width, takes the edge
                    // position.
                    layoutParams.width = -1
                    layoutParams.height = location
                    bar.spaceView.layoutParams = layoutParams
                    val previewLeft = surfaceContainer!!.left
                    val panelRight = leftView!!.right
                    // The margin is the gap between the preview and the panel and never goes
                    // negative. For example, 120 - 96 = 24, and an overlap gives 0.
                    if (previewLeft > panelRight) {
                        zoomFocusLayout!!.setMarginPreviewLeft(previewLeft - panelRight)
                    } else {
                        zoomFocusLayout!!.setMarginPreviewLeft(0)
                    }
                }
            }
        }
    }

    override fun onTimeLapseSet(interval: Int, speed: Int, duration: Int) {
        delayDuration = interval
        Logger.getInstance()
        val lapse = TimeLapse.MOVING
        // The lapse mode is always MOVING here. The interval fills delayDuration, lapseSpeed and
        // lapseInterval alike.
        CameraDefaults.timeLapseMode = lapse
        Logger.getInstance()
        val modeText = "${cameraPresenter!!.cameraMode} "
        CameraDefaults.lapseSpeed = interval.toFloat()
        CameraDefaults.lapseInterval = interval.toLong()
        CameraDefaults.lapseDuration = duration.toLong()
        Logger.getInstance()
        val speedValue = CameraDefaults.lapseSpeed
        Logger.getInstance()
        val durationValue = CameraDefaults.lapseDuration
        Logger.getInstance()
        val intervalValue = CameraDefaults.lapseInterval
        // This flag lets stopPendingCapture trigger the capture button later.
        capturingFlag = true
        bottomView!!.updatePattern(patternType, true)
    }

    fun isOverlayShowing(): Boolean {
        // An overlay counts as showing if settings, the popup, the screen phone layout or the left
        // panel is visible. leftView must be non-null when the first checks fail.
        if (!isSettingsShowing() && !isPopupShowing()) {
            val layout: RelativeLayout? = screenPhoneLayout
            if ((layout == null || layout.visibility != View.VISIBLE) && !leftView!!.isPanelShowing()) {
                return false
            }
        }
        return true
    }

    fun refreshLeftView() {
        val view = leftView
        if (view != null) {
            view.updateSettings(cameraState)
        }
    }

    override fun onPreviewStarted() {
        Logger.getInstance()
        previewReady = true
        val size = cameraPresenter!!.getPreviewSize()
        // With a null size, the width, height and fps from the previous preview stay in
        // cameraState.
        if (size != null) {
            val settings = cameraState
            val width = size.width
            val height = size.height
            val upperFps = size.upperFps
            settings.width = width
            settings.height = height
            settings.fps = upperFps
        }
        // pendingResize is cleared after every preview start whether it was set or not, so each
        // request yields at most one 3052.
        if (pendingResize) {
            handler!!.sendEmptyMessage(3052)
        }
        pendingResize = false
    }

    fun isSettingsShowing(): Boolean {
        val layout: FrameLayout? = settingsView
        return layout != null && layout.visibility == View.VISIBLE
    }

    fun showFocusAt(x: Int, y: Int) {
        val focusView = hFocusView
        if (focusView != null) {
            focusView.showFocus(x, y)
            // The focus view is made fully opaque again only if it had faded. postInvalidate
            // allows the redraw to be requested from any thread.
            if (hFocusView!!.alpha != 1.0f) {
                hFocusView!!.alpha = 1.0f
                hFocusView!!.postInvalidate()
            }
        }
    }

    override fun onPreparation() {
        // Any earlier 3054 is dropped first, so repeated calls within 50 ms produce one delayed
        // message carrying the preview size list current at the last call.
        handler!!.removeMessages(3054)
        val message = handler!!.obtainMessage()
        message.what = 3054
        message.obj = CameraDefaults.previewSizes
        handler!!.sendMessageDelayed(message, 50L)
        Logger.getInstance()
        Log.i("cameraResolutionLog", " onPreparation== \u83b7\u53d6 \u5206\u8fa8\u7387 \u4fe1\u606f .....")
    }

    fun updateTrackState() {
        val settings = cameraState
        val tracking: Boolean
        // Tracking counts as on when either face or object tracking is enabled.
        if (!settings.faceTrackEnabled && !settings.objectTrackEnabled) {
            tracking = false
        } else {
            tracking = true
        }
        handler!!.post(TrackStateTask(this, tracking))
        // The manager is updated synchronously, while TrackStateTask runs later from the handler
        // queue, so the manager changes state first.
        TrackStateManager.getInstance().setTracking(tracking)
        if (tracking) {
            startTrackTimer()
        } else {
            // Turning tracking off also hides the track view and clears its data, not just the
            // timer.
            stopTrackTimer()
            hideTrackView()
            clearTrackData()
        }
    }

    override fun restoreWorkMode() {
        if (MediaHelper.getInstance().isDeviceReady()) {
            // Mode 0 is MODE_PRIVATE, and work mode 0 is used when nothing is cached. Nothing is
            // applied until the device is ready.
            val workMode = context.getSharedPreferences("velronor_joy", 0).getInt("WORK_MODE_CACHE", 0)
            WorkModeManager.applyWorkMode(context, workMode)
        }
    }

    override fun onHitchcockSelected(reverse: Boolean, enabled: Boolean) {
        // The reverse choice is stored before the pattern switch, so it is already set when the
        // switch runs.
        hitchcockFlag = reverse
        switchPattern(PatternType.MOMENT_SMART_HITCHCOCK)
    }

    fun stopPendingCapture() {
        // Only triggers when a time lapse was set since capturingFlag was raised. The flag is not
        // cleared here.
        if (capturingFlag) {
            bottomView!!.triggerCapture()
        }
    }
}
