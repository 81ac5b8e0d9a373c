package com.velronor.moudle.camera.activity

import android.graphics.Rect
import com.calvetec.camera2.camera.CameraDefaults
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.OrientationEventListener
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import app.lib.camera.CameraEventListener
import camera.model.CameraSettings
import app.lib.camera.CameraSwitchListener
import app.lib.camera.GestureListener
import app.lib.camera.params.CaptureListener
import app.lib.camera.params.RecorderListener
import logging.LogUtil
import com.calvetec.camera2.impl.CameraPresenter
import app.util.AppUtil
import app.lib.camera.util.SensorHelper
import logging.Logger
import com.camera.core.util.TouchHelper
import app.lib.device.state.event.DeviceEvents
import app.lib.device.state.event.DeviceState
import app.lib.device.state.model.ProductHelper
import com.velronor.moudle.camera.R
import app.camera3.CameraHandler
import app.ui.camera.main.adapter.MomentAdapter
import app.ui.camera.main.anim.MomentAnimator
import app.ui.camera.main.callback.SegmentCallback
import app.ui.camera.main.device.BleHelper
import app.ui.camera.main.device.CaptureController
import app.ui.camera.main.fragment.BeginnerGuideFragment
import app.ui.camera.main.fragment.SegmentMergeTask
import app.ui.camera.main.listener.PatternListener
import app.camera.SmartHitchcockManager
import app.ui.camera.main.manager.BitmapCache
import app.ui.camera.main.manager.BitmapLoader
import app.ui.camera.main.manager.MomentModuleProvider
import app.ui.camera.main.manager.SegmentedMomentWriter
import app.ui.camera.main.moment.GestureTrackController
import app.ui.camera.main.moment.GestureTrackHelper
import app.ui.camera.main.moment.GimbalMotion
import app.ui.camera.main.moment.model.SegmentClip
import app.ui.camera.main.moment.track.SegmentedMomentHelper
import app.ui.display.helper.DisplayHelper
import com.calvetec.bean.BleBaseDevice
import com.calvetec.bean.BleConnectStatus
import com.calvetec.ble.base.BleServerManager
import com.calvetec.camera2.bean.CameraMode
import com.calvetec.camera2.bean.CustomSize
import com.calvetec.camera2.bean.PanoramaType
import com.calvetec.camera2.view.AICanvasView
import com.calvetec.camera2.view.HFocusView
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.view.BaseRelativeLayout
import com.calvetec.image_native.custom.VisionHelper
import com.velronor.moudle.camera.bean.MomentModuleInfo
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.bean.SmartHitchcockState
import com.calvetec.camera2.bean.TrackType
import com.velronor.moudle.camera.receiver.MyBroadcastReceiver
import com.velronor.moudle.camera.view.BilocationView
import com.velronor.moudle.camera.view.CameraBottomView
import com.velronor.moudle.camera.view.CameraLeftView
import com.velronor.moudle.camera.view.CameraManualView
import com.velronor.moudle.camera.view.CameraMomentView
import com.velronor.moudle.camera.view.MomentPlayView
import com.velronor.moudle.camera.view.RecognitionLayout
import com.velronor.moudle.camera.view.StatusLayout
import com.velronor.moudle.camera.view.TimeShowBar
import com.velronor.moudle.camera.view.ZoomFocusLayout
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView
import com.yarolegovich.discretescrollview.DSVOrientation
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList

open class CameraActivity : BaseCameraActivity(), View.OnClickListener, CaptureListener, PatternListener,
        CameraPresenter.Listener, CameraEventListener, TimeShowBar.Listener, RecognitionLayout.Listener,
        MyBroadcastReceiver.Callback, BilocationView.Listener, AICanvasView.Listener, GestureListener,
        TouchHelper.Listener, HFocusView.Listener, CameraSwitchListener, SensorHelper.Listener,
        CameraManualView.Listener, RecorderListener, CameraLeftView.Listener,
        DeviceEvents.Connection, DeviceEvents.Status {
    @JvmField var hitchcockFlag: Boolean = false
    @JvmField var leftView: CameraLeftView? = null
    @JvmField var bottomView: CameraBottomView? = null
    @JvmField var momentView: CameraMomentView? = null
    @JvmField var dialogLayout: FrameLayout? = null
    @JvmField var handler: CameraHandler? = null
    @JvmField var trackType: TrackType? = null
    @JvmField var zoomFocusLayout: ZoomFocusLayout? = null
    @JvmField var gestureTrackController: GestureTrackController? = null
    @JvmField var albumSaver: SmartHitchcockManager? = null
    @JvmField var mergeTask: SegmentMergeTask? = null
    @JvmField var statusLayout: StatusLayout? = null
    @JvmField var recognitionLayout: RecognitionLayout? = null
    @JvmField var cameraController: CameraPresenter? = null
    @JvmField var displayHelper: DisplayHelper? = null
    @JvmField var momentPlayView: MomentPlayView? = null
    @JvmField var bilocationView: BilocationView? = null
    @JvmField var baseLayout: BaseRelativeLayout? = null
    @JvmField var proLayout: RelativeLayout? = null
    @JvmField var captureController: CaptureController? = null
    @JvmField var albumPath: String? = null
    @JvmField var intelligenceZoomView: IntelligenceZoomView? = null
    @JvmField val lockObject = Any()
    @JvmField var previewRect: Rect? = null
    @JvmField var capturingFlag = false
    @JvmField var isAiEnabled = false
    @JvmField val cameraState = CameraSettings()
    @JvmField var beginnerGuideFragment: BeginnerGuideFragment? = null
    @JvmField var orientationType: OrientationType = OrientationType.LANDSCAPE
    @Volatile @JvmField var gestureActive: Boolean = false
    @JvmField var pendingOrientation = OrientationEventListener.ORIENTATION_UNKNOWN
    @JvmField var popupWindow: PopupWindow? = null
    @JvmField var bleDevices: MutableList<BleBaseDevice> = ArrayList()
    @JvmField var patternType: PatternType = PatternType.VIDEO
    @JvmField var lastClickTime: Long = 0L
    @JvmField var bleHelper: BleHelper? = null
    @JvmField var pendingFlag: Boolean = false
    @JvmField var gestureDetectionOpened: Boolean = false

    open fun clearFocusRect() {
        // previewRect is read and written under lockObject. Here the rect is dropped entirely.
        synchronized(lockObject) {
            previewRect = null
        }
    }

    override fun onZoomProgress(zoomProgress: Int, seekProgress: Int) {
        // Only seekProgress drives the zoom, scaled by 0.0002: a seek value of 5000 gives 1.0f and
        // 2500 gives 0.5f. zoomProgress is not used.
        cameraController!!.setZoom((seekProgress * 0.0002).toFloat())
    }

    /**
     * 关闭手势检测
     */
    open fun closeGestureDetection() {
        LogUtil.log("closedGestureDetection: ")
        gestureDetectionOpened = false
        cameraState.gestureEnabled = false
        bottomView!!.setGestureState(false)
        val presenter: CameraPresenter = cameraController!!
        val visionHelper: VisionHelper? = presenter.visionHelper
        if (visionHelper != null) {
            visionHelper.setOpenGesture(false)
        }
        presenter.resetGesture()
        gestureActive = false
        // Face recognition is closed here only when no tracking is running and the track type is
        // not CAPTURE_ONLY. Otherwise it stays on for the tracker.
        if (!cameraState.trackingActive && this.trackType != TrackType.CAPTURE_ONLY) {
            closeFaceRecognition()
            updateTrackingUi()
        }
        captureController!!.release()
        // The IS_QUERY_BATTERY preference is set to true every time gesture detection is closed.
        AppUtil.setBooleanPref(mContext, "IS_QUERY_BATTERY", true)
        recognitionLayout!!.setRecognitionEnabled(false)
    }

    /**
     * 重置焦点框
     */
    open fun resetFocusRect() {
        // This zeroes the existing rect in place under the lock, giving an empty rect instead of
        // null. A null rect is left as null.
        synchronized(lockObject) {
            previewRect?.apply {
                bottom = 0
                top = 0
                right = 0
                left = 0
            }
        }
    }

    override fun resetRecognitionLayout() {
        val layout = recognitionLayout!!
        layout.getRecognitionType()
        layout.updateRecognition(false, false)
        hideRecognitionLayout()
    }

    /**
     * 关闭人脸识别
     */
    open fun closeFaceRecognition() {
        // This returns early when face recognition is already off, so repeated calls send no
        // messages and change no UI.
        if (!cameraState.faceRecognitionEnabled) {
            return
        }
        setFaceRecognitionEnabled(false)
        clearTrackTarget()
        handler!!.run {
            // The queued 3022 is removed before sending, so exactly one is pending afterwards.
            // 3029 follows one second later.
            removeMessages(3022)
            sendEmptyMessage(3022)
            refreshCanvas()
            clearAiCanvas()
            refreshTrackButton()

            sendEmptyMessageDelayed(3029, 1000)
        }
        updateTrackingUi()
    }

    fun setZoomProgress(progress: Int) {
        showZoomFocusLayout()
        zoomFocusLayout!!.setSeekBarVisible(true)
        zoomFocusLayout!!.getSeekBarZoom().setVerticalSeekBarProgress(progress)
        // The hitchcock dialog mirrors the progress only while the play view is visible in
        // MOMENT_HITCHCOCK.
        if (patternType == PatternType.MOMENT_HITCHCOCK && momentPlayView!!.getVisibility() == View.VISIBLE) {
            momentPlayView!!.setHitchcockDialogProgress(progress)
        }
    }

    /**
     * 关闭物体识别
     */
    open fun closeObjectRecognition() {
        LogUtil.log("closedObjectRecognition: ")
        // This returns early when object tracking is already off, so calling it again is a no-op.
        if (!cameraState.objectRecognitionEnabled) return
        clearFocusRect()
        setObjectTrackerEnabled(false)
        updateTrackingUi()
        cameraController!!.stopObjectTracking()
        cameraController!!.resetTracker()
        refreshCanvas()
        clearTrackTarget()
        resetFocusRect()
        handler!!.run {
            // Removing first keeps a single 3022 in the queue.
            removeMessages(3022)
            sendEmptyMessage(3022)
            refreshTrackButton()
            refreshCanvas()
            clearAiCanvas()
        }
    }

    fun isSv2DeviceConnected(): Boolean {
        // Because of &&, getConnectedDevice() is only called while the link is BLE_CONNECTED. The
        // name test is case-sensitive.
        return BleServerManager.getInstance().connectStatus == BleConnectStatus.BLE_CONNECTED &&
                BleServerManager.getInstance().getConnectedDevice().bleName.startsWith("SV2")
    }

    override fun onNormalTimeDelayInfo(isFunction: Boolean, disappearTime: Long, clickTime: Long, isFlip: Boolean) {
        // This local snapshot shadows the field, so the TIME_LAPSE_MOVING check below uses the
        // pattern as it was on entry.
        val patternType: PatternType? = patternType
        lastClickTime = clickTime
        Logger.getInstance()
        if (isFunction) {
            var realDisappearTime = disappearTime
            if (realDisappearTime == 0L) {
                // A disappear time of 0 is replaced by 86,400,000 ms (24 hours). This keeps the
                // frame count and the delayed 3021 message finite and positive.
                realDisappearTime = 86400000L
            }
            val k = lastClickTime
            Logger.getInstance()
            // Milliseconds are truncated to whole seconds, so 2500 ms becomes 2 s. Every later
            // value is built on this truncated figure.
            val realDisappearTimeS = (realDisappearTime * 0.001).toLong()
            Logger.getInstance()
            val frameCount = CameraDefaults.defaultFps * realDisappearTimeS
            Logger.getInstance()
            val fps = CameraDefaults.defaultFps
            // Worked example at fps 30 with a 60000 ms disappear time and a 2000 ms click time: 60
            // s gives 1800 frames. The divisor is 2 s × 30 = 60 frames per interval, so 1800 / 60
            // = 30 output frames, and 30 × 1000 / 30 = 1000 ms of video. The divisor is truncated
            // to a whole number before the division.
            val viewV = frameCount / (k * 0.001 * fps).toLong() * 1000L / fps
            Logger.getInstance()

            // The click interval is stored in seconds as a float, so 2000 ms becomes 2.0.
            CameraDefaults.timeDelaySpeed = (clickTime * 0.001).toFloat()
            CameraDefaults.timeDelaySeconds = realDisappearTimeS
            // viewV is in milliseconds, so 1000 ms is stored here as 1 second. Anything under 1000
            // ms truncates to 0.
            CameraDefaults.timeDelayVideoSeconds = (viewV * 0.001).toLong()
            refreshTimeDelayInfo()

            // On a flip, the pending 3021 message is left as it is. Otherwise any queued 3021 is
            // always dropped. It is re-posted 500 ms after the disappear time, except for
            // TIME_LAPSE_MOVING, where it is only removed.
            if (!isFlip) {
                handler!!.removeMessages(3021)
                if (patternType != PatternType.TIME_LAPSE_MOVING) {
                    Log.i(TAG, "getNormalTimeDelayDialogInfo: $patternType")
                    handler!!.sendEmptyMessageDelayed(3021, realDisappearTime + 500L)
                }
            }
        }
    }

    fun dismissBeautyPanels() {
        if (isBeautyPanelShowing()) {
            popupWindow!!.dismiss()
            bottomView!!.setRlCameraBeautyState(false)
            momentPlayView!!.setRlCameraBeautyState(false)
            intelligenceZoomView!!.setRlCameraBeautyState(false)
        }
    }

    /**
     * 显示左边板块的view
     */
    fun showLeftPanel() {
        // The left panel stays hidden while the beginner guide is on step 0 or step 9.
        if (beginnerGuideFragment != null && (beginnerGuideFragment!!.currentStep == 0 || beginnerGuideFragment!!.currentStep == 9)) {
            return
        }
        if (isLeftPanelBlocked()) {
            return
        }
        leftView!!.setVisibility(View.VISIBLE)
    }

    /**
     * 选择摄像模式
     */
    override fun setPatternType(type: PatternType) {
        // oldType is captured before the field is overwritten. The camera-mode switch below needs
        // it to detect leaving PANORAMA.
        val oldType: PatternType? = this.patternType
        LogUtil.log("setCurrentPatternType: $oldType -> $type")
        this.patternType = type

        cameraState.isNormalPattern = type.isNormalPattern

        // Panorama is cleared on every switch. Only the PANORAMA and BILOCATION branches turn it
        // back on.
        cameraState.panoramaEnabled = false

        // Any capture flag from the previous pattern is cleared before the new pattern is set up.
        CameraDefaults.isCapturing = false

        if (type.isNormalPattern) {
            momentView!!.visibility = View.GONE
            momentView!!.reset()
            showLeftPanel()
            updateStatusLayout()
            bottomView!!.visibility = View.VISIBLE
            showZoomFocusLayout()
            zoomFocusLayout!!.setSeekBarVisible(false)
            if(intelligenceZoomView!!.visibility == View.VISIBLE){
                intelligenceZoomView!!.setVisibility(View.GONE)
                intelligenceZoomView!!.reset()
            }

        } else if (type == PatternType.PANORAMA) {
            cameraState.panoramaType = leftView!!.getCachePanoramaType()
            cameraState.panoramaEnabled = true
            gestureTrackController!!.switchPattern(type)
        } else if (type == PatternType.PLAYBACK) {
            bottomView!!.visibility = View.GONE
            zoomFocusLayout!!.visibility = View.GONE
            hideCameraLeftView()
            hideStatusLayout()
            if (intelligenceZoomView!!.visibility == View.VISIBLE) {
                intelligenceZoomView!!.visibility = View.GONE
                intelligenceZoomView!!.reset()
            }
        } else {
            /*moment功能相关 */
            LogUtil.log("switchMomentPatternType: " + type)
            if (type == PatternType.MOMENT) {
                hideSideViews()
                momentView!!.visibility = View.VISIBLE
                bottomView!!.visibility = View.VISIBLE
                hideCameraLeftView()
                dismissBeautyPanels()
                hideRecognitionLayout()
                hideSettingsView()
                statusLayout!!.visibility = View.GONE
                bilocationView!!.visibility = View.GONE
                zoomFocusLayout!!.visibility = View.GONE
                hideFocusView()
                momentView!!.visibility = View.VISIBLE
                val view: CameraMomentView = momentView!!
                // 首次进入时创建moment模块列表
                if (view.moduleList.size == 0) {
                    // The provider is created lazily the first time the moment list is built, and
                    // the same instance is reused afterwards.
                    if (MomentModuleProvider.instance == null) {
                        synchronized(MomentModuleProvider::class.java) {
                            MomentModuleProvider.instance = MomentModuleProvider()
                        }
                    }
                    val provider = MomentModuleProvider.instance
                    val context = view.mContext
                    // If the product is none of Pro, Lite or Mini, the default device is selected
                    // before any module info is created.
                    if (!ProductHelper.getInstance().isProDevice() && !ProductHelper.getInstance().isLiteDevice()
                            && !ProductHelper.getInstance().isMiniDevice()) {
                        ProductHelper.getInstance().useDefaultDevice()
                    }
                    val list = ArrayList<MomentModuleInfo>()
                    // The insertion order here is the order the modules appear in the scroll view.
                    list.add(provider.createModuleInfo(PatternType.MOMENT_INCEPTION, context))
                    list.add(provider.createModuleInfo(PatternType.FANTASY_ROTATE, context))
                    list.add(provider.createModuleInfo(PatternType.PANORAMIC, context))
                    list.add(provider.createModuleInfo(PatternType.MOBILE_DELAY, context))
                    list.add(provider.createModuleInfo(PatternType.MOMENT_HITCHCOCK, context))
                    list.add(provider.createModuleInfo(PatternType.MOMENT_NIGHT_RAIN, context))
                    list.add(provider.createModuleInfo(PatternType.MOMENT_CONTROL_RAIN, context))
                    list.add(provider.createModuleInfo(PatternType.MOMENT_CLASSIC_MOVIE, context))
                    list.add(provider.createModuleInfo(PatternType.MOMENT_TRAVEL, context))
                    list.add(provider.createModuleInfo(PatternType.MOMENT_SEASIDE, context))
                    view.moduleList = list
                    view.momentAdapter = MomentAdapter(list)
                    view.momentAdapter.listener = view
                    view.scrollView = view.findViewById<DiscreteScrollView>(R.id.discreteScrollView)
                    view.scrollView.setOrientation(DSVOrientation.VERTICAL)
                    view.scrollView.o.add(view)
                    val momentAdapter = view.momentAdapter
                    // The adapter is wrapped so the vertical list scrolls endlessly in both
                    // directions.
                    val infiniteAdapter = InfiniteScrollAdapter(momentAdapter)
                    view.infiniteAdapter = infiniteAdapter
                    view.scrollView.setAdapter(infiniteAdapter)
                    view.scrollView.setItemTransitionTimeMillis(150)
                    val scrollView = view.scrollView
                    val transformer = c.q.l.b.I()
                    transformer.o = 0.9f
                    transformer.a = 0.100000024f
                    scrollView.setItemTransformer(transformer)
                }
                Logger.getInstance()
                // The animator runs on the main thread 60 ms after the moment view is made
                // visible.
                Handler(Looper.getMainLooper()).postDelayed(MomentAnimator(view), 60L)
                if (intelligenceZoomView!!.visibility == View.VISIBLE) {
                    intelligenceZoomView!!.visibility = View.GONE
                    intelligenceZoomView!!.reset()
                }
                BitmapCache.getInstance().setActive(true)
            } else {
                showLeftPanel()
                dismissBeautyPanels()
                momentPlayView!!.setPatternType(type)
                momentView!!.visibility = View.GONE
                hideSettingsView()
                hideFocusView()
                bottomView!!.visibility = View.VISIBLE
                val view: CameraBottomView = bottomView!!
                if (type == PatternType.MOMENT_CLASSIC_MOVIE) {
                    view.setModeText(view.resources.getString(R.string.moment_classic_movie))
                } else if (type == PatternType.MOMENT_CONTROL_RAIN) {
                    view.setModeText(view.resources.getString(R.string.moment_control_rain))
                } else if (type == PatternType.MOMENT_NIGHT_RAIN) {
                    view.setModeText(view.resources.getString(R.string.moment_night_rain))
                } else if (type == PatternType.MOMENT_SEASIDE) {
                    view.setModeText(view.resources.getString(R.string.moment_seaside))
                } else if (type == PatternType.MOMENT_TRAVEL) {
                    view.setModeText(view.resources.getString(R.string.moment_travel))
                } else {
                    // 其余moment模式按枚举序号取标题
                    val stringArray = view.resources.getStringArray(R.array.moment_titles)
                    // These titles depend on the PatternType declaration order. Ordinal 0 shows
                    // clone_me. Ordinals 8, 11, 13, 14 and 15 index into moment_titles, and 9 and
                    // 16 use string resources. Any other ordinal leaves the mode text unchanged,
                    // and reordering the enum changes which title appears.
                    val ordinal = type.ordinal
                    if (ordinal != 0) {
                        when (ordinal) {
                            8 -> view.setModeText(stringArray[1])
                            9 -> view.setModeText(Integer.valueOf(R.string.smart_dolly_zoom_title))
                            10 -> view.setModeText("\u667a\u80fd\u76d7\u68a6\u7a7a\u95f4")
                            11 -> view.setModeText(stringArray[0])
                            13 -> view.setModeText(stringArray[2])
                            14 -> view.setModeText(stringArray[3])
                            15 -> view.setModeText(stringArray[4])
                            16 -> view.setModeText(Integer.valueOf(R.string.segmented))
                            else -> {
                            }
                        }
                    } else {
                        view.setModeText(Integer.valueOf(R.string.clone_me))
                    }
                }
                if (type == PatternType.BILOCATION) {
                    cameraState.panoramaEnabled = true
                    val previewWidth: Int = cameraController!!.previewWidth
                    val previewHeight: Int = cameraController!!.previewHeight
                    bilocationView!!.setPreviewSize(previewWidth, previewHeight)
                    bilocationView!!.setVisibility(View.VISIBLE)
                    bilocationView!!.captureButton.setClickable(true)
                    bilocationView!!.captureButton.setImageResource(R.drawable.ic_camera_recored)
                    bilocationView!!.bleLayout.setVisibility(View.GONE)
                    bilocationView!!.myLayout.setVisibility(View.VISIBLE)
                    bilocationView!!.affixImage.setImageResource(R.drawable.ic_arrow_right)
                    // Bilocation restarts from scratch each time: the capture count is 0,
                    // selectedIndex -1 means no selection, and there is no previous result. The
                    // timer message is removed before it is sent, so only one update is queued.
                    bilocationView!!.captureCount = 0
                    bilocationView!!.timerHandler.removeMessages(bilocationView!!.updateMessage)
                    bilocationView!!.timerHandler.sendEmptyMessage(bilocationView!!.updateMessage)
                    bilocationView!!.resultLayout.setVisibility(View.GONE)
                    bilocationView!!.guideLayout.setVisibility(View.VISIBLE)
                    bilocationView!!.previewLayout.setVisibility(View.GONE)
                    bilocationView!!.lastResult = null
                    bilocationView!!.selectedIndex = -1
                    bilocationView!!.setDeviceConnected(DeviceState.getInstance().isDeviceConnected)
                } else {
                    if (type == PatternType.FANTASY_ROTATE || type == PatternType.MOMENT_INCEPTION || type == PatternType.PANORAMIC) {
                        momentPlayView!!.showPattern(type)
                    } else {
                        if (type == PatternType.MOBILE_DELAY || type == PatternType.MOMENT_HITCHCOCK) {
                            momentPlayView!!.showPattern(type)
                        } else {
                            if (type == PatternType.MOMENT_SMART_HITCHCOCK) {
                                closeAllRecognition()
                                resetTrackMode()
                                dismissBeautyPanels()
                                hideStatusLayout()
                                hideSettingsView()
                                momentView!!.visibility = View.GONE
                                momentView!!.reset()
                                hideZoomFocusLayout()
                                bilocationView!!.visibility = View.GONE
                                intelligenceZoomView!!.visibility = View.VISIBLE
                                val zoomView: IntelligenceZoomView = intelligenceZoomView!!
                                // The icons are decoded only once and then kept on the view for
                                // later entries.
                                if (zoomView.startIcon == null) {
                                    zoomView.startIcon = BitmapLoader.getInstance().load(zoomView.startIconRes, zoomView.mContext)
                                }
                                if (zoomView.endIcon == null) {
                                    zoomView.endIcon = BitmapLoader.getInstance().load(zoomView.endIconRes, zoomView.mContext)
                                }
                                zoomView.beautyButton.setImageResource(R.drawable.ic_camera_beauty)
                                intelligenceZoomView!!.setMoveIn(false)
                                val isDeviceConnect = DeviceState.getInstance().isDeviceConnected
                                // albumSaver receives 1 when hitchcockFlag is set and 2 otherwise.
                                val state = if (hitchcockFlag) 1 else 2
                                intelligenceZoomView!!.setDeviceConnected(isDeviceConnect)
                                intelligenceZoomView!!.setHitchcockState(SmartHitchcockState.START_SELECT_TARGET)
                                albumSaver!!.setMode(state)
                            } else if (type.isMultiMerger()) {
                                hideZoomFocusLayout()
                                hideStatusLayout()
                                Log.d(TAG, "showSegmentedMomentView: ")
                                if (dialogLayout != null) {
                                    // One merge task is created and kept for reuse. Its
                                    // orientation is only reassigned when it differs from the
                                    // activity's current orientation. Nothing is shown when
                                    // dialogLayout is null.
                                    if (mergeTask == null) {
                                        mergeTask = SegmentMergeTask()
                                        mergeTask!!.callback = SegmentCallback(this)
                                    }
                                    val task: SegmentMergeTask = mergeTask!!
                                    val orientation = orientationType
                                    if (orientation != task.orientationType) {
                                        task.orientationType = orientation
                                    }
                                    showFragment(dialogLayout as FrameLayout, mergeTask)
                                    showFragmentLayout(dialogLayout as FrameLayout)
                                }
                                showLeftPanel()
                                gestureTrackController!!.switchPattern(type)
                                val helper: GestureTrackHelper? = gestureTrackController!!.activeTrack
                                if (helper is SegmentedMomentHelper) {
                                    Log.d("SegmentedMoment", "prepareDefaultDraft: $helper")
                                    val writer = SegmentedMomentWriter(this)
                                    helper.writer = writer
                                    Log.d(writer.tag, "newSegmentedMomentJS: ")
                                    // The draft file name is "SEG_" plus the current formatted
                                    // date plus ".json". The same name is saved under
                                    // KEY_SEGMENTED_MOMENT so it can be found again through
                                    // AppUtil.
                                    writer.draft.fileName = "SEG_" + writer.dateFormat.format(Date()) + ".json"
                                    writer.draft.setClips(LinkedList())
                                    AppUtil.setStringPref(writer.mContext, "KEY_SEGMENTED_MOMENT", writer.draft.fileName)
                                    helper.draft = helper.writer.draft
                                    val list = helper.draft.clips
                                    // The default draft always holds exactly four 5.0f clips,
                                    // indexed 0 to 3. Only clip 0 has the third argument set to
                                    // true. Each GimbalMotion mirrors the one before it: 150/-150
                                    // on the first value, then 120/-120 on the second, each with
                                    // 5000 as the last value.
                                    list.add(SegmentClip(0, 5.0f, true, false, GimbalMotion(150, 0, 0, 5000), null))
                                    list.add(SegmentClip(1, 5.0f, false, false, GimbalMotion(-150, 0, 0, 5000), null))
                                    list.add(SegmentClip(2, 5.0f, false, false, GimbalMotion(0, 120, 0, 5000), null))
                                    list.add(SegmentClip(3, 5.0f, false, false, GimbalMotion(0, -120, 0, 5000), null))
                                    helper.draft.setClips(list)
                                    Log.d("SegmentedMoment", "prepareDefaultDraft: segmentedMomentDraft = " + helper.draft)
                                    val segmentedHelper = gestureTrackController!!.activeTrack as SegmentedMomentHelper
                                    // The first clip is selected. The range check leaves every
                                    // clip unselected if currentIndex falls outside the list.
                                    segmentedHelper.currentIndex = 0
                                    val clips = segmentedHelper.draft.clips
                                    if (clips.size <= 0) {
                                        Log.w("SegmentedMoment", "handleMediaFile: segmented video is not prepared")
                                    } else {
                                        val index = segmentedHelper.currentIndex
                                        if (index > -1 && index < clips.size) {
                                            clips[segmentedHelper.currentIndex].selected = true
                                        }
                                    }
                                }
                                Log.d(TAG, "showSegmentedMomentView: " + gestureTrackController!!.activeTrack)
                            }
                        }
                    }
                }
            }
        }
        // These updates run for every pattern, PLAYBACK included, after the pattern-specific
        // branch.
        hideExampleVideoLayout()

        bottomView!!.updatePattern(this.patternType, capturingFlag)

        leftView!!.updatePattern(this.patternType)
        cameraController!!.isNormalPattern = this.patternType.isNormalPattern

        // PLAYBACK never changes the camera mode. Every other pattern does, with the second
        // argument false for the panorama grid and BILOCATION and true for everything else.
        if (type != PatternType.PLAYBACK) {
            val cameraMode: CameraMode? = toCameraMode(type)
            // Entering or leaving PANORAMA switches the camera mode only when the panorama type is
            // GRID_3X3. panoramaType is assigned only on entry to PANORAMA, so on leaving it still
            // holds the value chosen at entry.
            if (type == PatternType.PANORAMA || oldType == PatternType.PANORAMA) {
                if (cameraState.panoramaType == PanoramaType.GRID_3X3) {
                    cameraController!!.switchCameraMode(cameraMode, false)
                }
            } else if (type == PatternType.BILOCATION) {
                cameraController!!.switchCameraMode(cameraMode, false)
            } else {
                cameraController!!.switchCameraMode(cameraMode, true)
            }

            if (!type.isNormalPattern) {
                val presenter: CameraPresenter = cameraController!!
                if (presenter.isNormalPattern != true || presenter.cameraMode == CameraMode.PHOTO) {
                    return
                }
                val size: CustomSize? = presenter.getVideoSize()
                val sizes: List<CustomSize>? = presenter.getSupportedVideoSizes(null)
                if (sizes == null || size == null) {
                    return
                }
                val NEW_SIZE = CustomSize(1920, 1080, 30)
                val NEW_SIZE2 = CustomSize(1280, 720, 30)
                if (sizes.contains(NEW_SIZE) && NEW_SIZE == size) {
                    presenter.setVideoSize(NEW_SIZE)
                } else if (sizes.contains(NEW_SIZE2) && NEW_SIZE2 == size) {
                    presenter.setVideoSize(NEW_SIZE2)
                }
            }
        }
    }
}
