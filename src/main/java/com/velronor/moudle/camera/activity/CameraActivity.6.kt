package com.velronor.moudle.camera.activity

import android.content.Intent
import com.calvetec.camera2.camera.CameraDefaults
import android.graphics.Rect
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.OrientationEventListener
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.velronor.moment.bean.SegmentedVideo
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.bean.ResultVideo
import com.velronor.moudle.camera.receiver.MyBroadcastReceiver
import com.velronor.moudle.camera.view.AiFaceAdjustmentView
import com.velronor.moudle.camera.view.BilocationView
import com.velronor.moudle.camera.view.CameraBottomView
import com.velronor.moudle.camera.view.CameraLeftView
import com.velronor.moudle.camera.view.CameraManualView
import com.velronor.moudle.camera.view.CameraMomentView
import com.velronor.moudle.camera.view.CameraTipView
import com.velronor.moudle.camera.view.MomentPlayView
import com.velronor.moudle.camera.view.RecognitionLayout
import com.velronor.moudle.camera.view.StatusLayout
import com.velronor.moudle.camera.view.TimeShowBar
import com.velronor.moudle.camera.view.ZoomFocusLayout
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView
import com.velronor.moudle.photo.ui.GalleryActivity
import com.velronor.settings.VelronorSettingsView
import com.calvetec.bean.BleConnectStatus
import com.calvetec.camera2.bean.CameraMode
import com.calvetec.camera2.camera.LensFacing
import com.calvetec.camera2.view.AICanvasView
import com.calvetec.camera2.view.HFocusView
import com.calvetec.hohempro.baselib.view.BaseRelativeLayout
import java.io.File
import java.util.Timer
import java.util.TimerTask
import app.camera3.CameraHandler
import lib.app.camera.module.Drawables
import lib.app.camera.module.Strings
import lib.app.camera.module.ZoomController
import lib.app.camera.module.callback.ModuleCallback
import lib.app.camera.module.gesture.GestureTrackController
import lib.app.camera.module.guide.GuideManager
import lib.app.camera.module.helper.BleStatusHelper
import lib.app.camera.module.helper.DelayTimer
import lib.app.camera.module.helper.DelayTimerHelper
import lib.app.camera.module.helper.DeviceController
import lib.app.camera.module.layout.LayoutCallback
import lib.app.camera.module.layout.SegmentedVideoController
import lib.app.camera.module.view.RefreshRunnable
import merger.MergerPlaybackFragment
import lib.app.media.sound.SoundPlayer
import camera.model.CameraCallback
import lib.sdk.camera.CameraEventListener
import com.calvetec.camera2.impl.CameraListener
import camera.model.CameraSettings
import lib.sdk.camera.device.CameraDeviceCallback
import lib.sdk.camera.device.CameraStateCallback
import logging.LogUtil
import com.calvetec.camera2.impl.CameraPresenter
import app.util.AppUtil
import lib.sdk.camera.util.SpiritLevelHelper
import logging.Logger
import com.camera.core.util.TouchHelper
import lib.sdk.ui.common.manager.Navigator
import lib.sdk.ui.common.manager.OrientationManager
import lib.sdk.ui.common.manager.ScreenOrientation
import lib.sdk.ui.common.tools.MediaManager
import lib.sdk.ui.common.tools.ToastUtil
import logging.LogHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class CameraActivity : BaseCameraActivity(), View.OnClickListener,
    CameraDeviceCallback, ModuleCallback, CameraPresenter.Callback, CameraCallback, TimeShowBar.Callback,
    RecognitionLayout.Callback, MyBroadcastReceiver.Callback, BilocationView.Callback,
    AICanvasView.Callback, CameraListener, TouchHelper.GestureListener, HFocusView.Callback, CameraEventListener,
    SpiritLevelHelper.Listener, CameraManualView.Callback, CameraStateCallback, CameraLeftView.Callback,
    ScreenOrientation.Listener, ScreenOrientation.Callback {

    var currentExampleVideo: ResultVideo? = null
    lateinit var leftView: CameraLeftView
    lateinit var bottomView: CameraBottomView
    lateinit var momentView: CameraMomentView
    lateinit var dialogLayout: FrameLayout
    lateinit var audioManager: AudioManager
    var cameraHandler: CameraHandler? = null
    var timer: Timer? = null
    lateinit var zoomFocusLayout: ZoomFocusLayout
    lateinit var gestureTrackController: GestureTrackController
    lateinit var cameraTipView: CameraTipView
    var cameraStateHolder: ZoomController? = null
    var settingsView: VelronorSettingsView? = null
    var mergeTask: SegmentedVideoController? = null
    lateinit var statusLayout: StatusLayout
    lateinit var recognitionLayout: RecognitionLayout
    lateinit var aiFaceAdjustmentView: AiFaceAdjustmentView
    var playbackHolder: MergerPlaybackFragment? = null
    var cameraController: CameraPresenter? = null
    var soundPlayer: SoundPlayer? = null
    lateinit var momentPlayView: MomentPlayView
    lateinit var bilocationView: BilocationView
    lateinit var baseLayout: BaseRelativeLayout
    lateinit var bottomPanel: RelativeLayout
    var scheduleTask: ScheduleTask? = null
    var focusView: HFocusView? = null
    var aiCanvasView: AICanvasView? = null
    var orientationListener: OrientationEventListener? = null
    var captureController: DeviceController? = null
    lateinit var broadcastReceiver: MyBroadcastReceiver
    var controlSet: DelayTimerHelper? = null
    var photoPath: String? = null
    var albumPath: String? = null
    var videoPath: String? = null
    lateinit var intelligenceZoomView: IntelligenceZoomView
    var faceTracker: SpiritLevelHelper? = null
    var previewRect: Rect? = null
    var capturingFlag = false
    val cameraState = CameraSettings()
    var cameraGuide: LayoutCallback? = null
    var pendingRotation = -1
    var busy = false
    var offsetX = 0
    var offsetY = 0
    var seekProgress = 50
    var currentPattern: PatternType = PatternType.VIDEO
    var bleHelper: BleStatusHelper? = null
    var enabled = true
    var recordingInterrupted = false
    var currentVolume = 8
    var maxVolume = 16
    var minVolume = 0
    var bleClick = false
    var scheduleDelay = 20L
    var timerScheduled = false

    override fun onDestroy() {
        Logger.getInstance()
        Log.i("CameraActivityLifeCycle", "onDestroy")
        cameraStateHolder?.stop()
        cancelCountdown()
        stopScheduleTimer()
        cameraController!!.onActivityDestroy()
        super.onDestroy()
        // Pending handler messages, such as the delayed 3005 and 3069, are dropped so none of them
        // runs after the activity is destroyed.
        cameraHandler?.removeCallbacksAndMessages(null)
        // The receiver and the two EventBus subscribers must be unregistered here to match their
        // registration. Otherwise the destroyed views keep receiving events.
        unregisterReceiver(broadcastReceiver)
        statusLayout.release()
        EventBus.getDefault().unregister(statusLayout)
        EventBus.getDefault().unregister(aiFaceAdjustmentView)
        releaseResources()
        releaseHelpers()
        releaseViews()
        MediaManager.getInstance().stopAll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onGetMessage(event: BleConnectStatus) {
        bleHelper?.refresh()
        // Removing the message before posting it again leaves only one 3005 pending. A burst of
        // connect events fires it once, 2000 ms after the last event.
        if (event === BleConnectStatus.BLE_CONNECTED) {
            cameraHandler!!.removeMessages(3005)
            cameraHandler!!.sendEmptyMessageDelayed(3005, 2000)
        }
        if (event === BleConnectStatus.BLE_DISCONNECT) {
            settingsView?.setDeviceConnected(false)
            onDeviceDisconnected()
        }
        checkDeviceConnected()
        refreshDeviceViews()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cameraGuide != null) {
                AppUtil.setBooleanPref(activityContext, "CAMERA_GUIDE_ICON_FLAG", true)
            }
            finish()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            LogHelper.appendAndLog(
                LogHelper.builder("onKeyDown: increase volume ").append(currentVolume).append(", bleClick = "),
                bleClick
            )
            // A volume key that follows a BLE click is used up once: the level stays the same and
            // the current value is written again.
            if (bleClick) {
                bleClick = false
                // Stream 3 is AudioManager.STREAM_MUSIC.
                audioManager.setStreamVolume(3, currentVolume, 8)
                return true
            }
            // The level stays within minVolume..maxVolume. At 16 with a maximum of 16 it stays 16,
            // but the value is still written.
            if (currentVolume < maxVolume) {
                currentVolume++
            }
            audioManager.setStreamVolume(3, currentVolume, 8)
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            LogHelper.appendAndLog(
                LogHelper.builder("onKeyDown: decrease volume ").append(currentVolume).append(", bleClick = "),
                bleClick
            )
            if (bleClick) {
                bleClick = false
                audioManager.setStreamVolume(3, currentVolume, 8)
                return true
            }
            if (currentVolume > minVolume) {
                currentVolume--
            }
            audioManager.setStreamVolume(3, currentVolume, 8)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        OrientationManager.getInstance().release()
        LogUtil.info("onPause: $isDestroyed")
        cameraStateHolder?.stop()
        // Undoes what onResume set up. A quit HandlerThread cannot be restarted, so onResume
        // builds a new one when the old one is no longer alive.
        faceTracker?.let { tracker ->
            tracker.handler?.removeCallbacksAndMessages(null)
            tracker.handlerThread?.quitSafely()
            tracker.sensorManager?.unregisterListener(tracker)
        }
        if (capturingFlag) {
            if (currentPattern != PatternType.TIME_LAPSE &&
                currentPattern != PatternType.TIME_LAPSE_MOVING &&
                currentPattern.isNormalPattern()
            ) {
                stopRecord()
            } else {
                momentPlayView.stop(currentPattern)
            }
        }
        if (cameraState.gestureEnabled) {
            gestureTrackController.stop()
        }
        gestureTrackController.stop()
        momentPlayView.videoPlayer?.mediaPlayer?.pause()
        orientationListener?.disable()
        Logger.getInstance()
        Log.i("CameraActivityLifeCycle", "onPause...")
        MediaManager.getInstance().stopAll()

        hideAiViews()
        momentView.reset()
        momentView.visibility = View.GONE
        bilocationView.visibility = View.GONE
        bottomView.reset()
        cameraController!!.onActivityPause()
        bottomView.setButtonsEnabled(false)
        recognitionLayout.objectRecognitionView.setImageResource(Drawables.ic_object_recognition_normal)
        recognitionLayout.faceRecognitionView.setImageResource(Drawables.ic_face_recognition_normal)

        resetTrackingState()
        intelligenceZoomView.visibility = View.GONE
        Logger.getInstance()
        "onPause........." + currentPattern
        dismissDialogs()
        dismissPopups()
        cancelPendingTasks()
        stopTimers()
        releaseSoundPlayer()
    }

    override fun onRestart() {
        super.onRestart()
        bottomView.post(RefreshRunnable(bottomView))
        Logger.getInstance()
        Log.i("CameraActivityLifeCycle", "onRestart....")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Logger.getInstance()
        Log.i("CameraActivityLifeCycle", "onRestoreInstanceState")
    }

    override fun onResume() {
        super.onResume()
        LogHelper.appendAndLog(LogHelper.builder("onResume: ").append(currentPattern).append(", "), capturingFlag)
        orientationListener?.enable()
        val instance = OrientationManager.getInstance()
        // The orientation listener is created only when none exists. onPause releases the manager,
        // so it is rebuilt after a pause.
        if (instance.listener == null) {
            instance.listener = OrientationManager.OrientationListener(instance, this)
            instance.listener.enable()
        }
        if (faceTracker == null) {
            faceTracker = SpiritLevelHelper(this).also { it.listener = this }
        }
        val tracker = faceTracker!!
        var showGuide = true
        if (tracker.sensorManager != null) {
            val thread = tracker.handlerThread
            // After onPause has called quitSafely, the old thread is not alive, so every resume
            // after a pause gets a fresh thread.
            if (thread == null || !thread.isAlive) {
                tracker.handlerThread = HandlerThread("SpiritLevelHelper").also { it.start() }
            }
            // The handler is rebuilt on each resume so it is bound to the looper of the current
            // thread, not one that has quit.
            tracker.handler = Handler(tracker.handlerThread.looper)
            val sensorManager = tracker.sensorManager
            // Android sensor type 1 is the accelerometer, 2 the magnetic field sensor and 4 the
            // gyroscope; rate 3 is SENSOR_DELAY_NORMAL. Events are delivered on the tracker's own
            // thread, not the main thread.
            sensorManager.registerListener(tracker, sensorManager.getDefaultSensor(1), 3, tracker.handler)
            sensorManager.registerListener(tracker, sensorManager.getDefaultSensor(2), 3, tracker.handler)
            sensorManager.registerListener(tracker, sensorManager.getDefaultSensor(4), 3, tracker.handler)
        }
        cameraController!!.onActivityResume()
        applyPattern(currentPattern)
        momentPlayView.videoPlayer?.mediaPlayer?.start()
        Logger.getInstance()
        Log.i("CameraActivityLifeCycle", "onResume...")
        if (checkDeviceConnected()) {
            // The beginner tutorial is shown once; when it is shown, the camera guide is skipped
            val tutorialShown: Boolean
            // The flag is cleared before the tutorial is shown, so it appears at most once even if
            // showing it fails.
            if (checkDeviceConnected() && AppUtil.getBooleanPref(this, "isBeginnerTutorialFirstTime", true)) {
                AppUtil.setBooleanPref(this, "isBeginnerTutorialFirstTime", false)
                showBeginnerTutorial()
                tutorialShown = true
            } else {
                tutorialShown = false
            }
            if (tutorialShown) {
                showGuide = false
            }
        }
        if (showGuide) {
            checkCameraGuide()
        }
    }

    override fun onStop() {
        super.onStop()
        val camera = cameraController
        if (camera != null) {
            LogUtil.debug("activity onStop")
            // The device is closed under the same presenter lock that focusAt and lockFocusAt
            // take, so a tap can't reach a device that is closing.
            synchronized(camera.lock) {
                camera.closeCamera()
            }
            val container = camera.previewContainer
            if (container != null) {
                val textureView = camera.textureView
                if (textureView != null) {
                    // The texture view is detached and its reference dropped, so a stopped
                    // activity keeps no preview surface.
                    container.removeView(textureView)
                    camera.textureView = null
                    LogUtil.info("onStop: remove texture view")
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Applied again on every focus gain, because the system can clear the hide-navigation
            // and fullscreen flags while the window is unfocused.
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }

    override fun setCurrentExampleVideo(resultVideo: ResultVideo?) {
        LogUtil.info("setCurrentExampleVideo: $resultVideo")
        currentExampleVideo = resultVideo
        momentPlayView.setResultVideoDemo(resultVideo)
        intelligenceZoomView.setBackResultVideo(resultVideo)
    }

    // Maps the pattern, by its position in PatternType, to the camera mode it records in
    fun getCameraMode(patternType: PatternType): CameraMode {
        val ordinal = patternType.ordinal
        // The mapping depends on declaration order in PatternType, so reordering its constants
        // changes the result. Ordinals 0 and 4 map to PHOTO, 1 and 2 to TIME_LAPSE, 3 to
        // SLOW_MOTION, 14 to TIME_LAPSE and any other ordinal to VIDEO. Ordinal 6 depends on the
        // intelligence zoom mode.
        if (ordinal != 0) {
            if (ordinal == 1 || ordinal == 2) {
                return CameraMode.TIME_LAPSE
            }
            if (ordinal == 3) {
                return CameraMode.SLOW_MOTION
            }
            if (ordinal != 4) {
                if (ordinal == 6) {
                    val zoomOrdinal = cameraState.intelligenceZoomMode.ordinal
                    // Zoom mode ordinals 2, 3 and 4 record video; every other zoom mode takes
                    // photos.
                    if (zoomOrdinal != 2 && zoomOrdinal != 3 && zoomOrdinal != 4) {
                        return CameraMode.PHOTO
                    }
                    return CameraMode.VIDEO
                }
                if (ordinal != 14) {
                    return CameraMode.VIDEO
                }
                return CameraMode.TIME_LAPSE
            }
        }
        return CameraMode.PHOTO
    }

    fun startDecreaseZoomTimer() {
        LogUtil.info(LogHelper.builder("startDecreaseZoomTimer: ").append(currentPattern).toString())
        val zoom = cameraStateHolder!!
        // The direction is set before the running check. If the timer is already running, only the
        // direction changes and no second timer starts.
        zoom.increase = false
        if (!zoom.running) {
            zoom.timer.start()
        } else {
            Logger.getInstance()
        }
        updateZoomViews()
        zoomFocusLayout.setZooming(true)
        resetAutoHideTimer()
    }

    override fun setRecordingInterrupt() {
        LogUtil.info("setRecordingInterrupt: true")
        recordingInterrupted = true
    }

    override fun onModeChanged(isVideo: Boolean) {
        // Each mode change toggles the countdown: a running countdown is cancelled, otherwise one
        // is started.
        hideSubViews()
        if (cameraState.countingDown) {
            cancelCountdown()
        } else
            startCountdown()
        if (!cameraState.isTracking()) {
            GuideManager.getInstance().dismiss()
        }
    }

    fun lensFacingIndex(facing: LensFacing): Int {
        if (facing == LensFacing.BACK) {
            return 0
        }
        if (facing == LensFacing.FRONT) {
            return 1
        }
        if (facing == LensFacing.WIDE) {
            return 2
        }
        if (facing == LensFacing.TELE) {
            return 3
        }
        // A facing not listed here gets index 0, the same as BACK.
        return 0
    }

    fun startDrawAIRect() {
        LogUtil.info("startDrawAIRect: ")
        val canvasView = aiCanvasView
        if (canvasView != null) {
            synchronized(canvasView) {
                // The drawing flag is read and set under the view's monitor, so one start posts
                // the draw runnable once, even with concurrent calls.
                if (!canvasView.drawing) {
                    canvasView.drawHandler.removeCallbacksAndMessages(canvasView)
                    canvasView.drawing = true
                    canvasView.drawHandler.post(canvasView)
                }
            }
        }
    }

    override fun onHGestureClick(x: Int, y: Int) {
        LogUtil.info("onHGestureClick: ")
        if (!isGestureBlocked()) {
            showFocusView()
            // Resets the focus bar to its midpoint. For example, minProgress 0 with progressRange
            // 100 gives 0 + (100 shr 1) = 50.
            focusView?.let { it.setProgress(it.minProgress + (it.progressRange shr 1)) }
            showFocusAt(x, y)
            val camera = cameraController
            if (camera != null) {
                synchronized(camera.lock) {
                    camera.cameraDevice?.focusAt(x, y)
                }
            }
            onFocusChanged()
            if (cameraHandler != null) {
                // The 3069 timeout is pushed back to 3000 ms after each tap.
                cameraHandler!!.removeMessages(3069)
                cameraHandler!!.sendEmptyMessageDelayed(3069, 3000L)
            }
        }
        // Focus is applied before this check. A tap that only closes the side panel still
        // refocuses, but it is not passed on to onPreviewTap.
        if (leftView.isPanelShowing()) {
            leftView.hidePanel()
            return
        }
        onPreviewTap(x.toFloat(), y.toFloat())
    }

    fun openGallery() {
        val intent = Intent()
        intent.setClass(activityContext, GalleryActivity::class.java)
        val camera = cameraController
        if (camera != null) {
            // The gallery opens in video mode for every camera mode except PHOTO. Without a
            // presenter the extra is left out.
            intent.putExtra("KEY_GALLERY_VIDEO_MODE", camera.cameraMode != CameraMode.PHOTO)
        }
        Navigator.getInstance().startActivity(activityContext, intent)
    }

    fun startIncreaseZoomTimer() {
        LogUtil.info(LogHelper.builder("startIncreaseZoomTimer: ").append(currentPattern).toString())
        val zoom = cameraStateHolder!!
        // As in startDecreaseZoomTimer, a running timer only has its direction switched.
        zoom.increase = true
        if (!zoom.running) {
            zoom.timer.start()
        } else {
            Logger.getInstance()
        }
        updateZoomViews()
        zoomFocusLayout.setZooming(true)
        resetAutoHideTimer()
    }

    override fun onHGestureLongPress(x: Int, y: Int) {
        LogUtil.info("onHGestureLongPress: ")
        if (!isGestureBlocked()) {
            val camera = cameraController!!
            synchronized(camera.lock) {
                camera.cameraDevice?.lockFocusAt(x, y)
            }
            showFocusView()
            focusView?.let { it.setProgress(it.minProgress + (it.progressRange shr 1)) }
            showFocusAt(x, y)
            onFocusChanged()
            ToastUtil.show(this, Strings.tips_camera_focus_and_lock)
        }
        if (leftView.isPanelShowing()) {
            leftView.hidePanel()
            return
        }
        onPreviewTap(x.toFloat(), y.toFloat())
    }

    fun hideCameraTip() {
        cameraTipView.visibility = View.GONE
    }

    @Synchronized
    fun startDelayTimer() {
        // The previous helper is stopped before a new one is stored, so one delay timer exists at
        // a time. The method is synchronized so two callers can't both create one.
        stopDelayTimer()
        val helper = DelayTimerHelper(cameraHandler, this)
        controlSet = helper
        if (!helper.started) {
            if (helper.timer == null) {
                // DelayTimer gets a total of 3000 ms with 1000 ms steps.
                helper.timer = DelayTimer(helper, 3000L, 1000L)
                helper.timer.start()
            }
            helper.started = true
        } else {
            Logger.getInstance()
        }
    }

    /**
     * The global face-adjusting flag is cleared before the views are restored and refreshed.
     */
    override fun onFaceAdjustmentFinished() {
        CameraDefaults.faceAdjusting = false
        aiFaceAdjustmentView.visibility = View.GONE
        showMainViews()
        bottomView.visibility = View.VISIBLE
        updateZoomViews()
        updateCameraViews()
    }

    fun releaseMergeTask() {
        val task = mergeTask
        if (task != null) {
            LogUtil.info("release: ")
            val player = task.segmentPlayer
            player.stop()
            // Reset and release are guarded so that a player in a bad state doesn't stop the
            // cleanup of segment files below.
            try {
                player.mediaPlayer.reset()
                player.mediaPlayer.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val segmentedVideos: List<SegmentedVideo>? = task.momentVideo.segmentedVideos
            if (segmentedVideos != null) {
                for (video in segmentedVideos) {
                    // Only segments of type 0 that have a path are deleted from disk; other
                    // segments are left in place.
                    if (!TextUtils.isEmpty(video.videoPath) && video.type == 0) {
                        val file = File(video.videoPath)
                        if (file.exists() && file.delete()) {
                            LogUtil.info(LogHelper.builder("release: remove ").append(video.videoPath).toString())
                        }
                    }
                }
            }
        }
        // Runs even when mergeTask is null, so the dialog layout is always cleared.
        detachMergeTask(mergeTask)
        mergeTask = null
        clearLayout(dialogLayout)
    }

    open fun startScheduleTimer() {
        Logger.getInstance()
        cameraState.isTracking()
        // Only one schedule is active at a time. timerScheduled must be cleared, through
        // stopScheduleTimer, before this can schedule again.
        if (!timerScheduled) {
            if (timer == null) {
                timer = Timer()
            }
            val task: TimerTask? = scheduleTask
            // A java.util.TimerTask can't be scheduled twice, so any old task is cancelled and a
            // new ScheduleTask is made. The Timer itself is reused.
            task?.cancel()
            val newTask = ScheduleTask()
            scheduleTask = newTask
            // The first run comes after scheduleDelay ms (20 by default), then every 60 ms.
            timer!!.schedule(newTask, scheduleDelay, 60L)
            timerScheduled = true
        }
    }

    fun hideSettingsView() {
        settingsView?.visibility = View.GONE
    }

    fun releaseSoundPlayer() {
        val player = soundPlayer
        if (player != null) {
            // stop() is called only while the player is playing; reset and release follow in
            // either case. The field is cleared so a released player is never used again.
            if (player.mediaPlayer.isPlaying) {
                player.mediaPlayer.stop()
            }
            val current = soundPlayer!!
            if (current.mediaPlayer.isPlaying) {
                current.mediaPlayer.stop()
            }
            current.mediaPlayer.reset()
            current.mediaPlayer.release()
            soundPlayer = null
        }
    }

    companion object {
        @JvmField
        val DEFAULT_CAMERA_REQUEST_CODE: Int
    }
}
