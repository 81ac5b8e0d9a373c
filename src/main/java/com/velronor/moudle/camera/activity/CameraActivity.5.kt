package com.velronor.moudle.camera.activity

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.appcompat.app.AlertDialog

import com.velronor.moudle.camera.bean.PatternType
import com.calvetec.camera2.bean.TrackType
import com.velronor.moudle.camera.imp.GestureFaceObjectType
import com.velronor.moudle.camera.receiver.MyBroadcastReceiver
import com.velronor.moudle.camera.view.BeautifulFaceView
import com.velronor.moudle.camera.view.BilocationView
import com.velronor.moudle.camera.view.CameraBottomView
import com.velronor.moudle.camera.view.CameraLeftView
import com.velronor.moudle.camera.view.CameraManualView
import com.velronor.moudle.camera.view.CameraMomentView
import com.velronor.moudle.camera.view.ExampleVideoProLayout
import com.velronor.moudle.camera.view.MomentPlayView
import com.velronor.moudle.camera.view.RecognitionLayout
import com.velronor.moudle.camera.view.ScreenPhoneLayout
import com.velronor.moudle.camera.view.StatusLayout
import com.velronor.moudle.camera.view.TimeShowBar
import com.velronor.moudle.camera.view.ZoomFocusLayout
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView
import com.velronor.remote.remoteactivity.RemoteActivity
import com.calvetec.bean.BleBaseDevice
import com.calvetec.bean.PhoneState
import com.calvetec.ble.base.BleServerManager
import com.calvetec.camera2.bean.CameraMode
import com.calvetec.camera2.camera.RecordStatus
import com.calvetec.camera2.view.AICanvasView
import com.calvetec.camera2.view.HFocusView
import com.calvetec.camera2.view.SurfaceContainer
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import core.audio.mic.device.MicManager
import core.hw.base.helper.dialog.BatteryDialog
import core.hw.base.helper.page.ActivityRouter
import core.hw.base.helper.page.MicHelper
import app.ui.display.helper.DisplayHelper
import core.hw.base.helper.util.HintHelper
import core.hw.base.helper.util.ToastUtils
import core.hw.device.CameraState
import core.hw.device.CaptureListener
import core.hw.device.GimbalListener
import core.hw.device.RecordListener
import camera.model.CameraCallback
import core.hw.device.session.CameraController
import core.hw.device.state.CameraStateListener
import core.hw.device.state.CameraStatus
import core.hw.device.state.PreviewListener
import core.hw.device.utils.DeviceEvent
import logging.LogUtil
import core.hw.device.utils.OrientationDetector
import prefs.PrefUtils
import core.hw.info.log.track.EventTracker
import app.camera3.CameraHandler
import com.velronor.moudle.camera.R
import core.ui.camera.module.capture.CountdownCapture
import core.ui.camera.module.dialog.BeginnerGuideDialog
import core.ui.camera.module.dialog.ClipVideoDialog
import core.ui.camera.module.dialog.ClipVideoDialogListener
import core.ui.camera.module.dialog.ComposingTipDialog
import core.ui.camera.module.listener.CameraUiListener
import core.ui.camera.module.record.AutoZoomController
import core.ui.camera.module.record.VideoSaveHelper
import core.ui.camera.module.state.CaptureState
import core.ui.camera.module.task.RecordStopTask
import core.ui.camera.module.task.ZoomResetTask
import core.ui.common.events.RemoteOpenEvent
import core.ui.remote.kit.RemoteFormatter
import core.ui.remote.media.RemoteHelper
import org.greenrobot.eventbus.EventBus

open class CameraActivity : BaseCameraActivity(), View.OnClickListener, CameraStateListener, CameraUiListener,
    CameraController.Callback, CaptureListener, TimeShowBar.Listener, RecognitionLayout.Listener,
    MyBroadcastReceiver.Listener, BilocationView.Listener, AICanvasView.Listener, GimbalListener,
    DeviceEvent.Listener, HFocusView.Listener, RecordListener, OrientationDetector.Listener,
    CameraManualView.Listener, PreviewListener, CameraLeftView.Listener, MicHelper.ConnectListener,
    MicHelper.StateListener {
    var bleIcon: ImageView? = null
    var remoteHelper: RemoteHelper? = null
    var mCameraController: CameraController? = null
    var mFormatter: RemoteFormatter? = null
    var mSurfaceContainer: SurfaceContainer? = null
    var momentPlayView: MomentPlayView? = null
    var dialogLayout: FrameLayout? = null
    var clipDialogLayout: FrameLayout? = null
    var screenPhoneLayout: ScreenPhoneLayout? = null
    var mAlbumListener: AlbumSaveListener? = null
    var focusView: HFocusView? = null
    var batteryWarningDialog: BatteryDialog? = null
    var captureController: CountdownCapture? = null
    var handler: CameraHandler? = null
    var momentView: CameraMomentView? = null
    var broadcastReceiver: MyBroadcastReceiver? = null
    var audioManager: AudioManager? = null
    var trackType: TrackType? = null
    var mPhotoPath: String? = null
    var mAlbumPath: String? = null
    var intelligenceZoomView: IntelligenceZoomView? = null
    var exampleVideoLayout: ExampleVideoProLayout? = null
    var statusLayout: StatusLayout? = null
    var recognitionLayout: RecognitionLayout? = null
    var autoZoomController: AutoZoomController? = null
    var mDelayTime = 0L
    var isCaptureing = false

    /**
     * 录制状态
     */
    var recordState = RecordStatus.PREPARE

    /**
     * 摄像头信息
     */
    val mCameraState = CameraState()

    var mBeginnerGuideFragment: BeginnerGuideDialog? = null

    var bottomView: CameraBottomView? = null
    var leftView: CameraLeftView? = null
    var zoomFocusLayout: ZoomFocusLayout? = null

    var mPanoramicState: ComposingTipDialog? = null

    /**
     * 裁剪视频弹窗状态
     */
    var mClipVideoDialogState: ClipVideoDialog? = null

    var orientationType = OrientationType.LANDSCAPE

    var mBeautifulFaceView: BeautifulFaceView? = null

    var timeShowBar: TimeShowBar? = null

    val copyEmptyCallback = object : CameraCallback() {}

    var faceObjectType =
        GestureFaceObjectType.NORMAL
    var phoneType = -1
    var isOffsetDrag = false
    var mPopWindow: PopupWindow? = null
    var toastType = 0
    var bleDevices: MutableList<BleBaseDevice> = ArrayList()
    var phoneState: PhoneState = PhoneState.ON
    var tipDuration = 5000
    var mPatternType: PatternType? = PatternType.VIDEO
    var lastActionTime = 0L
    var isVideoStarting = false
    var isFirstRecord = true
    var isRecording = false
    var bleClick = false
    var isRopeManual = false

    companion object {
        @JvmField
        val DEFAULT_CAMERA_REQUEST_CODE: Int
    }

    /**
     * 停止视频录制
     */
    override fun stopVideoRecord() {
        // Order matters here: the screen-on hold and the pattern scroll lock are released first,
        // so the UI is usable again even if a later step throws.
        LogUtil.d("stopVideoRecord: 结束录制 : mPatternType = $mPatternType")
        DisplayHelper.getInstance().releaseScreenOn()
        bottomView!!.patternScrollView.setDisableScroll(false)
        restoreRecordUi()
        // Only plain video goes through finishVideoRecord; the other patterns rely on the shared
        // steps below.
        if (mPatternType == PatternType.VIDEO) {
            finishVideoRecord()
        }
        isVideoStarting = false
        // After the first video or slow-motion recording, isFirstRecord stays false for the rest
        // of this activity's life.
        if (mPatternType == PatternType.VIDEO || mPatternType == PatternType.SLOW_MOTION) {
            isFirstRecord = false
        }

        mCameraController!!.stopRecord()
        isCaptureing = false
        mCameraState.recording = false
        mCameraState.paused = false
        CaptureState.getInstance().setRecording(false)
        // In gesture mode or manual rope mode, message 3020 (obj = true) is re-armed 2.5 s after
        // stopping. Any pending 3020 is removed first, so repeated stops never queue more than
        // one.
        if (faceObjectType == GestureFaceObjectType.GESTURE || isRopeManual) {
            handler!!.removeMessages(3020)
            val message = handler!!.obtainMessage()
            message.obj = true
            message.what = 3020
            handler!!.sendMessageDelayed(message, 2500L)
        }
        isCaptureing = false
        CaptureState.getInstance().setRecording(false)

        bottomView!!.recording = false
        // -1 is used as the "no delay pending" value, distinct from the initial 0.
        mDelayTime = -1L
        // For these patterns, the connected mic gets its bitrate set again from MicHelper. This
        // happens only when the IS_USE_MIC preference is true, which is the default when it is
        // unset.
        if (mPatternType == PatternType.PANORAMIC || mPatternType == PatternType.FANTASY_ROTATE || mPatternType == PatternType.VIDEO
            || mPatternType == PatternType.MOMENT_HITCHCOCK || mPatternType == PatternType.MOMENT_INCEPTION) {
            val micHelper = MicHelper.getInstance()
            val useMic = PrefUtils.getBoolean(mContext, "IS_USE_MIC", true)
            if (micHelper.isConnected() && useMic) {
                val micManager = MicManager.INSTANCE
                val bitrate = micHelper.audioBitrate
                if (PrefUtils.isNotNull(micManager.device)) {
                    micManager.device.setAudioBitrate(bitrate)
                }
            }
        }
        // 停止自动变焦并恢复缩放比例
        val controller = autoZoomController!!
        // The controller is locked so a zoom tick running on its timer cannot interleave with this
        // teardown.
        synchronized(controller) {
            if (controller.isRunning) {
                controller.isRunning = false
                controller.target = null
                // With no listener, the controller is only marked stopped: the timer, task and
                // zoom ratio are left as they are.
                if (controller.listener != null) {
                    if (controller.zoomTask != null) {
                        // The timer is cancelled before the task, so it cannot fire the task again
                        // while the task is being cancelled.
                        val timer = controller.timer
                        if (timer != null) {
                            timer.cancel()
                            controller.timer = null
                        }
                        controller.zoomTask!!.cancel()
                        controller.zoomTask = null
                    }
                    // The ratio goes back to 1.0 (no zoom). The camera-side reset follows 300 ms
                    // later through ZoomResetTask.
                    controller.zoomRatio = 1.0f
                    resetZoomUi()
                    handler!!.postDelayed(ZoomResetTask(this), 300L)
                }
            }
        }
        // Any pending 3068 is dropped before RecordStopTask is queued, so it cannot run after the
        // stop handling.
        handler!!.removeMessages(3068)
        handler!!.post(RecordStopTask(this))
        updateUiAfterRecord()
        LogUtil.d("stopVideoRecord: 结束录制 end ")
    }

    /**
     * 隐藏左侧边栏
     */
    fun hideCameraLeftView() {
        leftView!!.visibility = View.INVISIBLE
    }

    /**
     * 展示裁剪视频弹窗
     */
    fun showClipVideoDialog(currentRecordState: Boolean, pattern: PatternType?) {
        // Nothing is shown when dialogLayout is null, even though the dialog itself is placed in
        // clipDialogLayout.
        if (dialogLayout != null) {
            // The dialog is built once and reused. Only its orientation is refreshed on each show.
            if (mClipVideoDialogState == null) {
                val newDialog = ClipVideoDialog()
                newDialog.title = getString(R.string.dialog_title)
                newDialog.message = getString(R.string.clip_video_tips)
                mClipVideoDialogState = newDialog

                val dialogCallback =
                    object : ClipVideoDialogListener() {}

                newDialog.cancelListener = dialogCallback
            }

            mClipVideoDialogState!!.orientation = orientationType
            showDialogFragment(clipDialogLayout, mClipVideoDialogState)
            showDialogLayout(clipDialogLayout)
        }
    }

    /**
     * 隐藏电量对话框
     */
    open fun dismissBatteryDialog() {
        // This is a no-op when no dialog is held. Otherwise battery querying resumes with a 1000L
        // interval, and both the preference and the paused flag are set to show querying is
        // active.
        if (batteryWarningDialog != null) {
            if (batteryWarningDialog!!.isShowing()) {
                batteryWarningDialog!!.dismiss()
            }
            batteryWarningDialog = null
            BleServerManager.getInstance().startBatteryQuery(1000L)
            PrefUtils.putBoolean(mContext, "IS_QUERY_BATTERY", true)
            BleServerManager.getInstance().isBatteryQueryPaused = false
        }
    }

    /**
     * 展示对焦View
     */
    open fun showFocusView() {
        if (focusView != null && focusView!!.visibility != View.VISIBLE) {
            focusView!!.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏示例视频
     */
    fun hideExampleVideoLayout() {
        // Playback is stopped before hiding, so a GONE layout never keeps playing.
        if (exampleVideoLayout != null && exampleVideoLayout!!.visibility == View.VISIBLE) {
            exampleVideoLayout!!.stopPlay()
            exampleVideoLayout!!.visibility = View.GONE
            leftView!!.setExampleVideoSelected(false)
        }
    }

    /**
     * 显示手势拍照提示信息
     */
    fun showVHandGestureHint() {
        // If showing the hint fails, the error is only logged.
        try {
            if (mCameraController!!.cameraMode == CameraMode.PHOTO) {
                HintHelper.getInstance().show(this, R.string.photo_mode_show_v_hand_gesture_hint, toastType)
            } else {
                HintHelper.getInstance().show(this, R.string.video_mode_show_v_hand_gesture_hint, toastType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐藏对焦View
     */
    open fun hideFocusView() {
        if (focusView != null) {
            focusView!!.visibility = View.GONE
        }
    }

    var lowStorageDialog: AlertDialog? = null

    /**
     * 显示低存储空间提示
     */
    fun showLowStorageDialog() {
        // At most one low-storage dialog exists at a time. The field is cleared on OK and on any
        // dismiss, so a later call can show it again.
        if (lowStorageDialog != null) {
            return
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.low_storage_available_size)
            .setMessage(R.string.low_storage_available_size_tips)
            .setPositiveButton(
                R.string.ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        dialog: DialogInterface,
                        which: Int,
                    ) {
                        lowStorageDialog = null
                        dialog.dismiss()
                    }
                },
            ).setOnDismissListener {
                lowStorageDialog = null
            }.create()
        dialog.show()
        lowStorageDialog = dialog
    }

    override fun onVideoSaved(videoPath: String?) {
        LogUtil.d("saveVideoCallBack: $videoPath")
        VideoSaveHelper.getInstance().save(mContext, videoPath, FilePathUtils.Type.VIDEO, mAlbumListener)
    }

    /**
     * 隐藏识别页面
     */
    fun hideRecognitionLayout() {
        if (recognitionLayout != null) {
            recognitionLayout!!.visibility = View.GONE
        }
    }

    /**
     * 全景图合成提示
     */
    fun showPanoramicComposing() {
        // Any previous composing tip is removed first, so only one is in the dialog layout.
        removeDialogFragment(mPanoramicState)
        val text = getString(R.string.panoramic_photo_composing)
        val tipDialog = ComposingTipDialog()
        tipDialog.text = text
        mPanoramicState = tipDialog
        showDialogFragment(dialogLayout, tipDialog)
        showDialogLayout(dialogLayout)
    }

    override fun onTimeLapseStart() {
        momentPlayView!!.visibility = View.GONE
        switchPattern(PatternType.TIME_LAPSE)
    }

    /**
     * 隐藏左右侧边栏
     */
    fun hideSideViews() {
        if (screenPhoneLayout != null) {
            screenPhoneLayout!!.visibility = View.GONE
        }
        if (leftView != null) {
            leftView!!.setScreenPhoneSelected(false)
        }
    }

    /**
     * 更新状态事件
     */
    fun updateStatusLayout() {
        if (statusLayout != null) {
            // A failed attach is only logged; visibility is still evaluated below.
            try {
                statusLayout!!.attachTo(leftView, bottomView, mSurfaceContainer)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This only ever shows the layout, and only once a photo or video has been counted. It
            // never hides it.
            var isShow = statusLayout!!.photoCount > 0 || statusLayout!!.videoCount > 0
            if (isShow) {
                statusLayout!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 相机缩放
     * @param zoom
     */
    override fun onZoomChanged(zoom: Float) {
        mCameraController!!.setZoom(zoom)
    }

    /**
     * 重置相机状态
     */
    override fun onCameraStateReset() {
        CameraStatus.isSwitching = false
    }

    /**
     * 隐藏状态栏
     */
    fun hideStatusLayout() {
        statusLayout!!.visibility = View.GONE
    }

    /**
     * 展示变焦调节弹窗
     */
    fun showZoomFocusLayout() {
        // The zoom panel stays hidden while the beginner guide is open.
        if (mBeginnerGuideFragment != null) {
            return
        }
        zoomFocusLayout!!.visibility = View.VISIBLE
    }

    /**
     * 拍照
     */
    override fun onPhotographButtonClick() {
        // The photographing flag is set even when the request is rejected below as a duplicate.
        mCameraState.photographing = true
        // The taking-photo flag blocks re-entry until it is cleared elsewhere.
        if (!CaptureState.getInstance().isTakingPhoto) {
            CaptureState.getInstance().isTakingPhoto = true
            hideBeautyPopup()
            // The countdown timer is read from preferences and defaults to 0 (no countdown). It
            // applies only in PICTURE mode.
            val totalTime = PrefUtils.getInt(mContext, "TIMER_PHOTO_GRAPH_TIME", 0)
            if (mPatternType == PatternType.PICTURE) {
                if (totalTime > 0) {
                    captureController!!.startCountdown(mPatternType, totalTime)
                } else {
                    takePicture()
                }
            } else {
                // From any other pattern, the camera switches to photo mode and shoots at once,
                // with no countdown. Message 3009 is re-armed to fire 2 s later.
                handler!!.removeMessages(3009)
                handler!!.sendEmptyMessageDelayed(3009, 2000L)
                mCameraController!!.switchMode(CameraMode.PHOTO, true)
                takePicture()
            }
        } else {
            Log.w(TAG, "onClickBtnPhotograph: takeing!!!")
        }
    }

    /**
     * 隐藏美颜和侧边状态栏
     */
    override fun hideBeautyAndSideViews() {
        if (mBeautifulFaceView!!.visibility == View.VISIBLE) {
            mBeautifulFaceView!!.visibility = View.GONE
        }
        hideSideViews()
        if (recognitionLayout != null && recognitionLayout!!.visibility == View.VISIBLE) {
            hideRecognitionLayout()
        }
    }

    /**
     * 隐藏变焦调节弹窗
     */
    fun hideZoomFocusLayout() {
        zoomFocusLayout!!.visibility = View.GONE
    }

    /**
     * 三击快门处理
     */
    fun handleShutterTripleClick() {
        LogUtil.d("shutterTripleClick: $mPatternType, $isCaptureing")
        // Switching lenses is refused while a recording is in progress.
        if (isCaptureing) {
            HintHelper.getInstance().show(mContext, R.string.please_recording_first_before_using_other_features, toastType)
        } else {
            mCameraController!!.switchLens()
        }
    }

    override fun resetTimeShowBar() {
        timeShowBar!!.reset()
    }

    /**
     * 双击相机处理
     */
    fun handleDoubleClick() {
        LogUtil.d("doubleOnClick: $mPatternType, $isCaptureing")
        if (isCaptureing) {
            HintHelper.getInstance().show(mContext, R.string.please_recording_first_before_using_other_features, toastType)
            return
        }
        // A null pattern is treated as VIDEO.
        mPatternType = mPatternType ?: PatternType.VIDEO
        if (momentPlayView!!.visibility == View.VISIBLE || momentView!!.visibility == View.VISIBLE) {
            return
        }
        if (CaptureState.getInstance().isBusy) {
            HintHelper.getInstance().show(mContext, R.string.please_recording_first_before_using_other_features, toastType)
            return
        }
        // A double click toggles VIDEO to PICTURE. PICTURE, SLOW_MOTION and TIME_LAPSE go back to
        // VIDEO. Other patterns are left unchanged.
        if (mPatternType === PatternType.VIDEO) { // 没开始录制视频,点击切换图片模式
            mPatternType = PatternType.PICTURE
            bottomView!!.setCurrentPattern(mPatternType)
            bottomView!!.refreshPattern()
            bottomView?.selectPattern(mPatternType)
        } else if (mPatternType === PatternType.PICTURE || mPatternType === PatternType.SLOW_MOTION) {
            mPatternType = PatternType.VIDEO
            bottomView!!.setCurrentPattern(mPatternType)
            bottomView!!.refreshPattern()
            bottomView?.selectPattern(mPatternType)
        } else if (mPatternType === PatternType.TIME_LAPSE) {
            mPatternType = PatternType.VIDEO
            bottomView!!.setCurrentPattern(mPatternType)
            bottomView!!.refreshPattern()
            bottomView?.selectPattern(mPatternType)
        }
    }

    /**
     * 单击相机处理
     */
    fun handleSingleClick() {
        LogUtil.d("singleOnClick: $mPatternType, $isCaptureing")

        // bleClick is set whenever an AudioManager exists, before any of the early returns.
        if (audioManager != null) {
            bleClick = true
        }

        mPatternType = mPatternType ?: PatternType.VIDEO

        if (momentView!!.visibility == View.VISIBLE) {
            return
        }
        // PICTURE is switched to before shooting. The video-type patterns go through the bottom
        // view's shutter, so its own start/stop logic applies.
        if (mPatternType === PatternType.PICTURE) {
            bottomView!!.setCurrentPattern(mPatternType)
            switchPattern(mPatternType)
            onPhotographButtonClick()
        } else if (mPatternType === PatternType.VIDEO || mPatternType === PatternType.SLOW_MOTION) {
            EventTracker.getInstance()
            bottomView!!.setCurrentPattern(mPatternType)
            bottomView!!.clickShutter()
        } else if (mPatternType === PatternType.TIME_LAPSE) {
            EventTracker.getInstance()
            bottomView!!.setCurrentPattern(mPatternType)
            bottomView!!.clickShutter()
        } else {
            startCurrentPattern()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onClick(view: View) {
        // Both close buttons end moment playback. Any other view only acts when it is the BLE
        // icon.
        if (view.id != R.id.rl_lan_close && view.id != R.id.rl_pro_close) {
            if (view === bleIcon) {
                if (isCaptureing) {
                    HintHelper.getInstance().show(mContext, R.string.please_recording_first_before_using_other_features, toastType)
                    return
                }
                // The open event is posted before RemoteActivity starts. The extra tells that
                // screen it was opened from the camera.
                EventBus.getDefault().post(RemoteOpenEvent())
                val intent = Intent(this, RemoteActivity::class.java)
                intent.putExtra("CURRENT_ACTIVITY", "CAMERA")
                ActivityRouter.getInstance().startActivity(this, intent)
            }
        } else {
            momentPlayView!!.closePlay()
            EventTracker.getInstance()
        }
    }

    /**
     * 美颜按钮点击处理
     */
    override fun onClickBtnBeauty(view: View) {
        // Beauty cannot be opened while busy or capturing.
        if (CaptureState.getInstance().isBusy || isCaptureing) {
            HintHelper.getInstance().show(mContext, R.string.please_recording_first_before_using_other_features, toastType)
            return
        }
        // The popup is created lazily on first use and then toggled.
        if (mPopWindow == null) {
            initBeautyPopupWindow()
        }

        if (isBeautyPopupShowing()) {
            hideBeautyPopup()
        } else {
            val customSize = mCameraController!!.getVideoSize()
            LogUtil.d("onClickBtnBeauty: $customSize")
            // Outside photo mode, beauty needs a known video size of at most 1080 lines and 30
            // fps. For example, 1920x1080 at 60 fps or any 2160-line size is refused.
            if (mCameraController!!.cameraMode != CameraMode.PHOTO && (customSize == null || customSize.height > 1080 || customSize.upperFps > 30)) {
                val context = mContext
                if (context != null) {
                    ToastUtils.show(context, R.string.beauty_is_not_available_in_4k_hint)
                }
                return
            }
            // The popup is shifted 50 dp to the left of the anchor, which is 150 px on a 3x
            // density screen.
            val offsetWidth = DisplayHelper.getInstance().dp2px(mContext, 50)

            // 展示美颜弹窗
            EventTracker.getInstance()
            EventTracker.getInstance()
            mPopWindow!!.showAsDropDown(view, -offsetWidth, 0, Gravity.RIGHT)
            mPopWindow!!.update()

            hideSideViews()
            bottomView!!.setRlCameraBeautyState(true)
            momentPlayView!!.setRlCameraBeautyState(true)
            intelligenceZoomView!!.setRlCameraBeautyState(true)
            mBeautifulFaceView!!.visibility = View.VISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
