package com.velronor.moudle.camera.activity

import android.graphics.Point
import com.calvetec.camera2.camera.CameraDefaults
import android.graphics.Rect
import android.os.CountDownTimer
import android.os.Message
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.SeekBar
import app.common.util.DeviceUtil
import camera.model.CameraSettings
import app.core.camera.ExposureListener
import app.core.camera.GestureListener
import app.core.camera.RecordingStateMonitor
import app.core.camera.device.PreviewListener
import app.core.camera.device.RecordListener
import app.core.camera.device.ZoomListener
import com.calvetec.camera2.impl.CameraPresenter
import app.core.camera.presenter.TrackingInitTask
import app.util.AppUtil
import app.core.camera.util.FaceTracker
import logging.LogUtil
import logging.Logger
import com.camera.core.util.TouchHelper
import app.core.ui.helper.common.LogLevelHolder
import app.core.ui.helper.common.ScreenUtil
import app.core.ui.helper.permission.PermissionManager
import app.camera3.CameraHandler
import com.velronor.moudle.camera.R
import app.feature.camera.main.ZoomController
import app.feature.camera.main.callback.BeautyPopupClickListener
import app.feature.camera.main.callback.RecordStartCallback
import app.feature.camera.main.control.CountdownHolder
import app.feature.camera.main.control.DeviceController
import app.feature.camera.main.listener.CameraUiListener
import app.feature.camera.main.merge.MergeTask
import app.feature.camera.main.state.RecordState
import app.camera.SmartHitchcockManager
import app.feature.media.audio.AudioPlayer
import runner.TaskRunner
import com.velronor.moudle.camera.bean.MagicStickInfo
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.bean.SmartHitchcockState
import com.velronor.moudle.camera.receiver.MyBroadcastReceiver
import com.velronor.moudle.camera.view.BeautifulFaceView
import com.velronor.moudle.camera.view.BilocationView
import com.velronor.moudle.camera.view.CameraBottomView
import com.velronor.moudle.camera.view.CameraLeftView
import com.velronor.moudle.camera.view.CameraManualView
import com.velronor.moudle.camera.view.ExampleVideoProLayout
import com.velronor.moudle.camera.view.MomentPlayView
import com.velronor.moudle.camera.view.RecognitionLayout
import com.velronor.moudle.camera.view.StepCounterView
import com.velronor.moudle.camera.view.TimeShowBar
import com.velronor.moudle.camera.view.ZoomFocusLayout
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView
import com.velronor.settings.VelronorSettingsView
import com.velronor.settings.type.CameraSettingType
import com.calvetec.bean.BleBaseDevice
import com.calvetec.camera2.bean.CameraMode
import com.calvetec.camera2.bean.CustomSize
import com.calvetec.camera2.camera.FlashMode
import com.calvetec.camera2.camera.LensFacing
import com.calvetec.camera2.camera.RecordStatus
import com.calvetec.camera2.view.AICanvasView
import com.calvetec.camera2.view.HFocusView
import com.calvetec.hohempro.baselib.view.BaseRelativeLayout
import com.calvetec.image_native.core.TrackerInfo
import com.calvetec.image_native.custom.VisionHelper
import java.util.ArrayList
import java.util.Timer

class CameraActivity : BaseCameraActivity(), View.OnClickListener, PreviewListener,
        CameraUiListener, CameraPresenter.Callback, RecordingStateMonitor, TimeShowBar.Listener,
        RecognitionLayout.Listener, MyBroadcastReceiver.Listener, BilocationView.Listener, AICanvasView.Listener, GestureListener,
        TouchHelper.TouchListener, HFocusView.Listener, ExposureListener, FaceTracker.Listener,
        CameraManualView.Listener, ZoomListener, CameraLeftView.Listener, PermissionManager.PermissionListener,
        PermissionManager.PermissionCallback {
    var mCameraLeftView: CameraLeftView? = null
    var bottomView: CameraBottomView? = null
    var handler: CameraHandler? = null
    var mTimer: Timer? = null
    var mLongFocusView: ZoomFocusLayout? = null
    var mBeautyAdjustPanel: BeautifulFaceView? = null
    var timeShowBar: TimeShowBar? = null
    var mZoomHelper: ZoomController? = null
    var mCountStepView: StepCounterView? = null
    var settingsView: VelronorSettingsView? = null
    var albumSaver: SmartHitchcockManager? = null
    var mMergeTask: MergeTask? = null
    var cameraController: CameraPresenter? = null
    var displayHelper: AudioPlayer? = null
    var momentPlayView: MomentPlayView? = null
    var mCameraContainer: BaseRelativeLayout? = null
    var mCameraRlSetting: RelativeLayout? = null
    var mRlShutterAndIv: RelativeLayout? = null
    var mRefreshTask: TrackTimerTask? = null
    var mRectPreviewFocusRange: Rect? = null
    var mFocusView: HFocusView? = null
    var aiCanvasView: AICanvasView? = null
    var lastRotation: Int = 0
    var captureController: DeviceController? = null
    var broadcastReceiver: MyBroadcastReceiver? = null
    var cameraState: CountdownHolder? = null
    var albumPath: String? = null
    var recordStatus = RecordStatus.PREPARE
    var isAiEnabled: Boolean = false
    val cameraAttrs = CameraSettings()
    var isInitCachePathUI: Boolean = false
    var popupWindow: PopupWindow? = null
    var toastDuration: Int = 0
    var bleDevices: MutableList<BleBaseDevice> = arrayListOf()
    var threshold: Int = 50
    var patternType: PatternType = PatternType.VIDEO
    var isRecordActive: Boolean = false
    var isRecordReady: Boolean = true
    var isRecordingInterrupted: Boolean = false
    var isTrackTimerRunning: Boolean = false
    var isLensSwitched: Boolean = false
    var intelligenceZoomView: IntelligenceZoomView? = null
    var faceTracker: FaceTracker? = null
    var exampleVideoLayout: ExampleVideoProLayout? = null
    /**
     * Sets the recording flags, starts the Hitchcock zoom animation if needed, starts recording,
     * then starts background music for merge patterns.
     */
    override fun startVideoRecordOperation() {
        LogUtil.log("setRecordingInterrupt: false")
        isRecordingInterrupted = false
        LogUtil.log("startVideoRecordOperation: ")
        bottomView!!.setCameraOperationClickable(true)

        RecordState.getInstance().setLocked(true)
        if (momentPlayView!!.visibility == View.VISIBLE) {
            momentPlayView!!.showSingle(true)
        }
        cameraController!!.isSpecialPattern = !patternType.isNormalPattern()
        if (patternType == PatternType.MOMENT_SMART_HITCHCOCK) {
            Logger.getInstance()
            Log.i("TAG_SMART_HITCHCOCK", " 智能希区柯克开始录制....")
            intelligenceZoomView!!.updateState(SmartHitchcockState.START_RECORD)
            // Starts the zoom timer at most once until the manager is stopped.
            albumSaver!!.start()
        }
        if (patternType === PatternType.TIME_LAPSE_MOVING || patternType === PatternType.TIME_LAPSE) {
            bottomView!!.showRecordPanel(false, true)
            bottomView!!.setSupportVideoPause(cameraController!!.isVideoPauseSupported())
        }
        // isStartingRecord is cleared again in onVideoRecordStart.
        cameraAttrs.isStartingRecord = true
        isRecordingInterrupted = false
        isAiEnabled = false
        isRecordReady = true
        isRecordActive = true
        dismissBeautyPanels()

        RecordState.getInstance().setLocked(true)
        Logger.getInstance()
        cameraController!!.startRecord(RecordStartCallback(this))

        if ((patternType.isSingleMerger() || patternType.isMultiMerger())
                && AppUtil.getBooleanPref(this, "SOUND_STATE", true)) { // 合拍，需要播放背景音乐
            val musicPath: String?
            musicPath = when (patternType) {
                PatternType.MOMENT_CLASSIC_MOVIE -> DeviceUtil.getMusicPath("RetroStyleFilmVideo.mp3")
                PatternType.MOMENT_NIGHT_RAIN -> DeviceUtil.getMusicPath("RainyNightVideo.mp3")
                PatternType.MOMENT_TRAVEL -> DeviceUtil.getMusicPath("TravelVideo.mp3")
                PatternType.MOMENT_SEASIDE -> DeviceUtil.getMusicPath("SeasideRelaxationVideo.mp3")
                else -> null
            }

            if (null != musicPath) {
                if (displayHelper == null) {
                    displayHelper = AudioPlayer(this@CameraActivity)
                }
                // Any exception here, including a null segment, only prints a trace, and the music
                // is not started.
                try {
                    if (mMergeTask != null) {
                        val segments = mMergeTask!!.segmentList
                        val segmentCount = mMergeTask!!.segmentCount
                        // Sums the first segmentCount durations; for durations 3 and 4 the start
                        // position becomes 7 * 1000 = 7000.
                        var timeStamp = 0
                        for (i in 0 until segmentCount) {
                            timeStamp += segments[i]!!.duration.toInt()
                        }
                        displayHelper!!.startPosition = timeStamp * 1000
                        LogUtil.log("playBackgroundMusic: seek to " + displayHelper!!.startPosition)
                    }
                    displayHelper!!.setDataSource(musicPath)

                    // Preparation is asynchronous, so the player is not ready when this call
                    // returns.
                    displayHelper!!.mediaPlayer!!.prepareAsync()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }

    }

    fun hideStepCounter() {
        mCountStepView!!.visibility = View.GONE
    }

    fun clearAiCanvasIfIdle() { // 当不处于拍摄状态时才清除AiCanvas
        // The canvas is left as it is while shooting or processing, so tracking overlays stay
        // visible during capture.
        if (!cameraAttrs.isShooting && !cameraAttrs.isProcessing) {
            val canvas = aiCanvasView
            if (canvas != null) {
                // Locks the canvas monitor before canvas.lock; keep that order wherever both are
                // taken, or two threads can deadlock.
                synchronized(canvas) {
                    // Removes only the callbacks and messages whose token is this canvas.
                    canvas.animHandler.removeCallbacksAndMessages(canvas)
                    canvas.isAnimating = false
                    canvas.resetDrawState()
                    synchronized(canvas.lock) {
                        canvas.trackRects.clear()
                    }
                    canvas.resetFocus()
                    canvas.postInvalidate()
                }
            }
        }
    }

    /**
     * Starts recording with the given listener and disables pattern scrolling while recording.
     */
    override fun onVideoRecordStart(listener: RecordListener) {
        LogUtil.log("startVideoRecord: ")
        bottomView!!.patternScroller!!.setDisableScroll(true)
        bottomView!!.setCameraOperationClickable(true)

        RecordState.getInstance().setLocked(true)
        cameraAttrs.isStartingRecord = false
        isRecordingInterrupted = false
        cameraController!!.isSpecialPattern = !patternType.isNormalPattern()

        // These patterns always switch the moment view to single display, whether or not it is
        // visible.
        if (patternType === PatternType.FANTASY_ROTATE || patternType === PatternType.MOMENT_INCEPTION
                || patternType === PatternType.PANORAMIC || patternType === PatternType.MOBILE_DELAY) {
            momentPlayView!!.showSingle(true)
        }

        cameraController!!.startRecord(listener)

        isRecordReady = true
        isRecordActive = true

        dismissBeautyPanels()

    }

    fun resetTimeShowBarVisibility() {
        if (timeShowBar != null) {
            timeShowBar!!.visibility = View.GONE
            // Requires currentInfo to be non-null; available size is reset to the full total
            // before redrawing.
            timeShowBar!!.currentInfo!!.availableSize = timeShowBar!!.totalSize
            timeShowBar!!.update(timeShowBar!!.currentInfo)
        }
    }

    @Synchronized
    fun cancelCountdown() {
        val holder = cameraState
        if (holder != null) {
            val timer: CountDownTimer? = holder.countDownTimer
            if (timer != null) {
                timer.cancel()
                holder.countDownTimer = null
                // Removing pending 800 messages first leaves exactly one queued.
                holder.handler.removeMessages(800)
                holder.handler.sendEmptyMessage(800)
            }
            // Reset even when no timer was running, so the holder is always dropped.
            holder.isCounting = false
            cameraState = null
        }
    }

    override fun onTrackSelect(point: Point?, point1: Point?, isSelected: Boolean) {
        // Called first with (0, 0) so any touch handling runs before the tracking state changes.
        onSurfaceTouch(0f, 0f)
        if (cameraController != null) {
            var rect: Rect? = null
            if (cameraController!!.trackConfig.isTrackEnabled) {
                var minX = 0
                var minY = 0
                var maxX = 0
                var maxY = 0
                // Taking min and max lets the drag go in any direction; if either point is null
                // all four stay 0, so a selection is rejected as too small.
                if (point != null && point1 != null) {
                    minX = Math.min(point.x, point1.x)
                    minY = Math.min(point.y, point1.y)
                    maxX = Math.max(point.x, point1.x)
                    maxY = Math.max(point.y, point1.y)
                }
                val w = maxX - minX
                val h = maxY - minY
                // A box narrower or shorter than 40 px still reports onTrackSelected, but no
                // tracking starts and rect stays null.
                if (isSelected && (w < 40 || h < 40)) {
                    // selection too small to track
                    (cameraController!!.trackCallback as ObjectTrackCallback)
                            .onTrackSelected()
                } else {
                    if (isSelected) {
                        val trackerInfo = TrackerInfo()
                        val size: Size = cameraController!!.cameraSession
                                .getPreviewSize()
                        // Points are divided by the preview size, so they must be in preview
                        // pixels; on a 1920x1080 preview, minX 480 gives x1 = 0.25.
                        trackerInfo.x1 = minX.toFloat() / size.width
                        trackerInfo.y1 = minY.toFloat() / size.height
                        trackerInfo.x2 = maxX.toFloat() / size.width
                        trackerInfo.y2 = maxY.toFloat() / size.height
                        trackerInfo.status = 0
                        cameraController!!.visionHelper.initTrack(cameraController!!.trackerHandle, trackerInfo)
                        LogUtil.logFormat("ObjectSelect: %s", trackerInfo)
                        // The flag is written under the presenter's monitor, which other readers
                        // of isObjectTracking are expected to hold.
                        synchronized(cameraController!!) { cameraController!!.isObjectTracking = true }
                        (cameraController!!.trackCallback as ObjectTrackCallback)
                                .onTrackSelected()
                    } else {
                        cameraController!!.clearTrack()
                        synchronized(cameraController!!) { cameraController!!.isObjectTracking = false }
                    }
                    // Set for both selection and deselection; when tracking is off or the box is
                    // too small, a null rect clears the focus box.
                    rect = Rect(minX, minY, maxX, maxY)
                }
            }
            val canvas = aiCanvasView
            if (canvas != null) {
                synchronized(canvas.lock) {
                    canvas.focusRect = rect
                    // Restarting the frame count makes the new focus box draw from its first
                    // frame.
                    canvas.focusFrameCount = 0
                }
            }
        }
    }

    fun initCameraUiInfo() {
        mLongFocusView!!.setZoomValues(cameraController!!.getZoomValues())
        Logger.getInstance()
        cameraController!!.getZoomValues()

        // Stays 1 when there is no camera session, which marks zoom as unsupported below.
        var maxZoom = 1f
        synchronized(cameraController!!.lock) {
            if (cameraController!!.cameraSession != null) {
                maxZoom = cameraController!!.cameraSession
                        .getMaxZoom()
            }
        }
        momentPlayView!!.maxZoom = maxZoom
        val seekBar: SeekBar? = mLongFocusView!!.seekBar
        if (seekBar != null) {
            seekBar.progress = 0
        }
        mLongFocusView!!.setSupportZoom(maxZoom > 1)

        if (!isInitCachePathUI && cameraController != null) {
            val cameraSettingsItemList = ArrayList<CameraSettingsItem>()
            val listVideoChooseLens = ArrayList<Int>()
            val lensFacing = cameraController!!.lensFacing
            // Indexes 0 to 3 stand for BACK, FRONT, WIDE and TELE, and the same index is stored in
            // listVideoChooseLens.
            for (i in 0..3) {
                when (i) {
                    0 -> {
                        val lensStatus = cameraController!!.hasLens(LensFacing.BACK)
                        // Compared with true so that a null result counts as an absent lens.
                        if (lensStatus == true) {
                            listVideoChooseLens.add(i)
                            cameraSettingsItemList.add(createSettingsItem(i, lensFacing == LensFacing.BACK))
                        }
                    }

                    1 -> {
                        val lensStatus = cameraController!!.hasLens(LensFacing.FRONT)
                        if (lensStatus == true) {
                            listVideoChooseLens.add(i)
                            cameraSettingsItemList.add(createSettingsItem(i, lensFacing == LensFacing.FRONT))
                        }
                    }
                    2 -> {
                        val lensStatus = cameraController!!.hasLens(LensFacing.WIDE)
                        if (lensStatus == true) {
                            listVideoChooseLens.add(i)
                            cameraSettingsItemList.add(createSettingsItem(i, lensFacing == LensFacing.WIDE))
                        }
                    }
                    3 -> {
                        val lensStatus = cameraController!!.hasLens(LensFacing.TELE)
                        if (lensStatus == true) {
                            listVideoChooseLens.add(i)
                            cameraSettingsItemList.add(createSettingsItem(i, lensFacing == LensFacing.TELE))
                        }
                    }
                }
            }
            settingsView!!.setLensingList(listVideoChooseLens)
            val lensView = settingsView!!
            // Throws if the presenter has no lens facing yet.
            val lensIndex = getLensFacingIndex(lensFacing!!)
            lensView.initItems()
            for (item in lensView.items) {
                if (item.type == CameraSettingType.CHOOSE_LENS) {
                    item.summary = DeviceUtil.getLensLabel(lensView.context, lensIndex)
                    break
                }
            }
            // Marked done only when at least one lens was found, so with none the lens list is
            // rebuilt on the next call.
            if (cameraSettingsItemList.size > 0) {
                LogUtil.log("initCameraUiInfo: init listVideoChooseLens$cameraSettingsItemList")
                isInitCachePathUI = true
            }
        }

        if (mFocusView != null) {
            var supportExposure: Boolean
            synchronized(cameraController!!.lock) {
                supportExposure = if (null != cameraController!!.cameraSession) cameraController!!.cameraSession
                        .isExposureSupported()
                else
                    false
            }
            mFocusView!!.setSupportExposure(supportExposure)

        }

        if (cameraController != null) {
            val support: Boolean
            synchronized(cameraController!!.lock) {
                support =
                        if (null != cameraController!!.cameraSession) cameraController!!.cameraSession
                                .isManualModeSupported() else false
            }
            val supportSlowMotion = cameraController!!.isSlowMotionSupported(null)
            if (settingsView != null) {
                // Pro mode is selectable only when the presenter allows it and the session
                // supports manual mode; disabled tracks the session support alone.
                val canSelect = (cameraController!!.isProModeAvailable) and support

                val view = settingsView!!
                view.initItems()
                for (i in 0 until view.items.size) {
                    val item = view.items[i]
                    if (item.type == CameraSettingType.PROFESS_MODE) {
                        item.disabled = !support
                        item.selectable = canSelect
                        view.notifyItemChanged(i)
                        break
                    }
                }
            }
            if (settingsView != null) {
                settingsView!!.setSupportSlowMotion(supportSlowMotion)
            }


        }

        if (cameraController != null) {
            if (mCameraLeftView != null) {
                val size: CustomSize = cameraController!!.getVideoSize()
                mCameraLeftView!!.updateVideoSize(size)
                val flash: FlashMode = cameraController!!.getFlashMode()
                mCameraLeftView!!.updateFlashMode(flash)
            }
            if (bottomView != null) {
                bottomView!!.setSupportVideoPause(cameraController!!.isVideoPauseSupported())

                // Refreshed only while the bottom bar is visible; a failure is printed and the
                // rest of the UI setup goes on.
                if (bottomView!!.visibility == View.VISIBLE) {
                    try {
                        bottomView!!.refreshSlowMotion(cameraController!!.isSlowMotionSupported(null))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Stop track timer if necessary.
     */
    fun stopTrackTimer() {
        Logger.getInstance()
        // A running timer implies a non-null mRefreshTask; purge drops the cancelled tasks from
        // the timer's queue.
        if (mTimer != null) {
            isTrackTimerRunning = false
            mRefreshTask!!.cancel()
            mTimer!!.cancel()
            mTimer!!.purge()
            mTimer = null
        }
    }

    override fun onCameraReady() {

        // Switches back to VIDEO pattern on the UI thread each time the camera becomes ready.
        runOnUiThread { this@CameraActivity.runOnUiThread(PatternSwitchTask(this@CameraActivity, PatternType.VIDEO)) }
    }

    fun setupTracking() {
        if (cameraController != null) {
            // Listeners are attached only once per presenter; the tracking setup then runs on the
            // task runner, off the UI thread.
            if (!cameraController!!.isTrackListenerSet) {
                cameraController!!.visionHelper.setOnFaceDetectListener(cameraController)
                cameraController!!.visionHelper.setOnObjectTrackListener(cameraController)
                cameraController!!.visionHelper.setOnGestureDetectListener(cameraController)
                cameraController!!.isTrackListenerSet = true

                TaskRunner.Holder.instance.execute(TrackingInitTask(cameraController!!, this))
            }
        }
    }

    fun stopZoomTimer() {
        LogUtil.log("stopZoomTimer: $patternType")
        mZoomHelper!!.stopTimer()
    }

    override fun onDialogDismiss() {
        PermissionManager.getInstance().checkPermissions(mContext)
    }

    fun initPopupBeautifulFaceWindow() {
        LogUtil.log("initPopupBeautifulFaceWindow: ")
        val screenWidth = ScreenUtil.getInstance().getScreenWidth(mContext)
        // For a screen 1080 px wide this gives 1080 / 4.5 = 240.
        lastRotation = (screenWidth / 4.5).toInt()

        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_beautiful_face, null)
        contentView.setOnClickListener(BeautyPopupClickListener(this))

        mBeautyAdjustPanel = contentView.findViewById<View>(R.id.beautifulFaceView) as BeautifulFaceView

        popupWindow = PopupWindow(contentView)
        mBeautyAdjustPanel!!.setBeautifulFaceViewListener(object : BeautifulFaceView.Listener {
            override fun onMagicStickChanged(i: Int, obj: MagicStickInfo) {
                Logger.getInstance()
                obj.toString()
                // Pending 3044 messages are removed so only the latest stick value is queued.
                handler!!.removeMessages(3044)
                val message: Message = handler!!.obtainMessage()
                message.obj = obj
                message.what = 3044
                handler!!.sendMessage(message)
            }
        })
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
                bottomView!!.setRlCameraBeautyState(false)
                momentPlayView!!.setRlCameraBeautyState(false)
                intelligenceZoomView!!.setRlCameraBeautyState(false)
            }
            // The popup is square, with each side equal to the screen width.
            popupWindow!!.setWidth(screenWidth)
            popupWindow!!.height = screenWidth
        }
    }

    fun onCameraSwitchClick() {
        // While recording is locked only a toast is shown, but the canvas is still cleared and
        // refreshed at the end.
        if (RecordState.getInstance().isLocked) {
            LogLevelHolder.getInstance().show(mContext, R.string.please_recording_first_before_using_other_features, toastDuration)
        } else {
            // In slow motion the lens changes only when the front lens lacks slow motion support:
            // the mode falls back to VIDEO and the camera reopens on the front lens. If the front
            // lens supports it, nothing is switched.
            if (patternType === PatternType.SLOW_MOTION) {
                val facing = LensFacing.FRONT
                if (!cameraController!!.isSlowMotionSupported(facing)) {
                    cameraController!!.setCameraMode(CameraMode.VIDEO, true)
                    val view = bottomView!!
                    view.patternType = PatternType.VIDEO
                    view.updatePatternUi()
                    view.resetViews()
                    view.listener.onPatternTypeChanged(view.patternType)
                    view.listener.onPatternUiRefresh()
                    val presenter = cameraController!!
                    val helper: VisionHelper? = presenter.visionHelper
                    if (helper != null) {
                        helper.stopTrack()
                    }
                    val callback = presenter.trackCallback
                    if (callback != null) {
                        (callback as ObjectTrackCallback).onTrackStopped()
                    }
                    // Close, facing change and reopen run under the presenter's lock and only with
                    // an open session; CameraDefaults.defaultLensFacing is kept equal to the presenter's
                    // facing.
                    synchronized(presenter.lock) {
                        if (presenter.cameraSession != null) {
                            presenter.closeCamera()
                            presenter.lensFacing = facing
                            CameraDefaults.defaultLensFacing = facing
                            presenter.openCamera()
                        }
                    }
                    // Index 1 is the front lens, matching the order built in initCameraUiInfo.
                    settingsView!!.setCameraLensSelect(1)
                }
            } else {
                if (patternType === PatternType.PICTURE) {
                    // In picture mode the settings lens selection is not updated after the switch.
                    isLensSwitched = cameraController!!.switchCamera()
                    captureController!!.onCameraSwitched()
                } else {
                    isLensSwitched = cameraController!!.switchCamera()
                    // The settings selection changes only when the switch succeeded.
                    if (isLensSwitched) {
                        val cameraPosition = getLensFacingIndex(cameraController!!.lensFacing)
                        settingsView!!.setCameraLensSelect(cameraPosition)
                    }
                    captureController!!.onCameraSwitched()
                }
            }
        }


        clearAiCanvas()
        refreshCanvas()
    }

}
