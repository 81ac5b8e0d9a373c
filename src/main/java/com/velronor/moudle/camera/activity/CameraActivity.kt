/*
 * Runs the camera screen. It binds the preview, bars, panels and overlays in onCreate, builds the
 * CameraPresenter on the preview container, and routes shutter presses, gimbal packets, volume
 * keys and preview touches to what the current PatternType needs. Most methods share two pieces of
 * state: patternType and capturingFlag. setPatternType rearranges the views and switches the
 * presenter's CameraMode, onCaptureButtonClick starts or stops the capture that pattern stands
 * for, and stopVideoRecord undoes a recording. The face, object and gesture flags live in
 * cameraState. updateTrackState starts or stops a Timer whose TrackTimerTask turns the tracked
 * rect into a joystick point and sends it to the gimbal over BLE. Deferred UI work goes to
 * CameraHandler as numbered messages, and onResume puts back the preview TextureView that onStop
 * takes out, so the lens only has a surface between those two calls.
 */
package com.velronor.moudle.camera.activity

import com.velronor.moudle.camera.bean.ResolutionInfo
import com.velronor.moudle.camera.bean.FpsInfo
import com.velronor.moudle.camera.view.ResolutionFpsView
import com.calvetec.camera2.impl.CameraListener
import com.velronor.moudle.camera.view.CameraPopupWindow
import app.beginner.PreviewImageFragment
import app.beauty.ReshapeParam
import com.calvetec.camera2.camera.CaptureFile
import com.calvetec.camera2.camera.PreviewScale
import androidx.room.Room
import com.velronor.moment.draft.repository.AppDatabase
import draftentity.DraftEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.velronor.moment.takesame.LayoutSizeListener
import com.velronor.moment.takesame.TakeSameStylePlaybackFragment
import android.animation.AnimatorSet
import android.widget.ProgressBar
import com.velronor.moudle.camera.view.ZoomValueView
import com.velronor.moudle.camera.view.CircleZoomView
import com.velronor.moudle.camera.view.CameraPatternView
import com.velronor.moudle.camera.view.PatternEntity
import com.velronor.moudle.camera.view.CameraParametersView
import com.velronor.moudle.camera.view.ObjectSelectAnimationView
import com.velronor.moudle.camera.view.GestureSelectionPopupView
import com.velronor.moudle.camera.view.FlashPopupWindow
import com.velronor.moudle.camera.view.TrackModePopupWindow
import com.velronor.moudle.camera.view.PanoramaPopup
import com.velronor.moudle.camera.view.ShootOptionPopup
import com.velronor.moment.takesame.TakeSameStyleTutorialView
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
import app.camera.FilePathListener
import app.camera.SmartHitchcockManager
import common.app.camera.control.manager.TrackStateManager
import app.camera.GimbalSettingsHelper
import device.control.GuideOverlay
import com.velronor.moudle.camera.view.LayoutCallback
import app.ble4.BleDeviceDialog
import merger.MergerPlaybackFragment
import logging.Logger
import camera.model.CameraSettings
import common.kit.camera.CameraStatusCallback
import common.kit.camera.FaceDetectCallback
import common.kit.camera.callback.ObjectSelectCallback
import common.kit.camera.callback.ObjectTrackCallback
import app.camera4.FocusGestureListener
import com.calvetec.camera2.impl.CameraPresenter
import logging.LogUtil
import app.util.AppUtil
import com.velronor.moudle.camera.R
import com.camera.core.util.TouchHelper
import com.calvetec.hohempro.view.ConfirmDialog
import app.camera.MediaHelper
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
import com.velronor.moudle.camera.view.CameraManualView2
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
import com.velronor.moudle.camera.view.TimeShowBarListener
import com.velronor.moudle.camera.view.RecognitionListener
import com.velronor.moudle.camera.view.CameraManualListener
import com.velronor.moudle.camera.view.CameraMarker
import com.velronor.moudle.camera.view.CameraViewMarkerC
import callback.ActivityRef
import callback.EglCore
import ac.ZoomStateCallback
import com.velronor.moudle.camera.view.ZoomFocusLayout
import com.velronor.moudle.camera.view.intelligencezoom.IntelligenceZoomView
import com.velronor.settings.VelronorSettingsView
import com.calvetec.bean.BleBaseDevice
import com.calvetec.bean.PhoneState
import app.ble2.BleServerManager
import com.calvetec.camera2.camera.RecordStatus
import com.calvetec.camera2.camera.TimeLapse
import com.calvetec.camera2.view.AICanvasView
import com.calvetec.camera2.view.HFocusView
import com.calvetec.camera2.view.PictureAreaView
import com.calvetec.camera2.view.SurfaceContainer
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.view.BaseRelativeLayout
import com.calvetec.hohempro.baselib.utils.ToastHelper
import java.util.Timer
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Size
import android.view.ViewGroup
import android.view.TextureView
import lib.camera.app.module.guide.BeginnerGuideFragment
import hub.ListenerHub
import app.camera2.TimeLapseDelayDialog
import playerstate.PlayerStateHolder
import app.audio.AudioEngine
import engine.AudioHandle
import app.utils.AppUtils
import camera.model.CameraCallback
import com.velronor.moudle.camera.bean.ShowTimeInfo
import com.velronor.moudle.camera.view.intelligencezoom.SmartHitchcockParentProView
import com.velronor.settings.type.GridType
import com.calvetec.bean.BleConnectStatus
import com.calvetec.hohempro.baselib.bean.MicStateConnect
import java.util.Locale
import logging.LogHelper
import android.os.Looper
import android.text.TextUtils
import android.view.HapticFeedbackConstants
import androidx.fragment.app.FragmentManager
import app.beginner.GuideIconFragment
import app.camera.MediaFileScanner
import com.velronor.moment.takesame.FilePathCallback
import com.velronor.network.bean.TakeSameStyleShotGroup
import com.velronor.network.bean.TakeSameStyleTemplate
import app.ui.display.helper.DisplayHelper
import merger.MergerEditorListener
import com.velronor.moudle.camera.bean.CameraSettingsItem
import com.calvetec.bean.BleMessage
import com.calvetec.camera2.bean.CameraMode
import com.calvetec.hohempro.baselib.utils.FilePathUtils
import com.calvetec.service.BleSocketService
import java.io.File
import app.beginner.SegmentedMomentFragment
import app.ui.camera.main.manager.BitmapCache
import android.graphics.BitmapFactory
import app.camera.SegmentedMomentUtils
import app.camera.queue.CameraCommandQueue
import app.camera.command.CameraConfig
import branetia.SegmentedMomentBean
import app.camera.queue.SegmentedMoment
import com.calvetec.camera2.bean.CustomSize
import com.calvetec.camera2.bean.PanoramaType
import com.calvetec.image_native.vision.VisionHelper
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.lifecycle.Lifecycle
import camera.ui.CameraView
import com.calvetec.camera2.camera.RecordStatusListener
import com.calvetec.camera2.camera.SensorValues
import com.calvetec.camera2.impl.CameraInitLambda
import com.velronor.moudle.camera.view.SurfaceTextureHandler
import android.content.res.Configuration
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import com.velronor.remote.remoteactivity.RemoteActivity
import device.control.MicController
import com.velronor.moudle.video.player.JCVideoPlayer
import app.camera3.CountdownTicker
import com.calvetec.hohempro.baselib.utils.ToastUtils
import prefs.PrefUtils
import app.beginner.CancelDialogFragment
import com.velronor.remote.remoteactivity.RemoteOpenEvent
import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.os.HandlerThread
import android.view.KeyEvent
import com.velronor.moment.bean.SegmentedVideo
import com.velronor.moudle.photo.ui.GalleryActivity
import com.calvetec.camera2.camera.LensFacing
import java.util.TimerTask
import lib.app.camera.module.helper.DelayTimer
import lib.app.camera.module.helper.DelayTimerHelper
import app.camera.sound.ShutterSoundPlayer
import lib.sdk.camera.util.SpiritLevelHelper
import device.control.OrientationManager
import device.control.PhoneOrientationListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.graphics.Point
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.widget.SeekBar
import app.common.util.DeviceUtil
import app.core.camera.presenter.TrackingInitTask
import com.calvetec.hohempro.view.PermissionManager
import countdown.CountdownController
import app.camera.sound.AudioPlayer
import runner.TaskRunner
import com.velronor.settings.type.CameraSettingType
import com.calvetec.camera2.camera.FlashMode
import com.calvetec.image_native.core.TrackerInfo
import androidx.fragment.app.Fragment
import lib.camera.app.module.guide.GuideFinishTask
import app.camera.JoystickMath
import lib.sdk.ble.model.command.AngleData
import lib.sdk.ble.model.command.CommandParser
import app.protocol.PacketBuffer
import sytatia.SytaTiaDialog
import lib.sdk.gimbal.device.model.DeviceModelManager
import lib.sdk.panorama.core.PanoramicHelper
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils
import com.calvetec.bean.DeviceInfo
import app.ble2.BleSession
import app.device.CommonOrientationDialog

/**
 * Open, so subclasses may replace its open members: the focus-rect resets, the close-recognition
 * methods, dismissBatteryDialog, the focus view toggles and startScheduleTimer. The many
 * interfaces let the bars, panels, presenter, gimbal and EventBus reach this single object, and
 * many overrides below just forward to the member that does the work.
 */
open class CameraActivity : BaseCameraActivity(), View.OnClickListener, CameraStateListener, CameraUiListener,
        CameraPresenter.Callback, PreviewListener, TimeShowBarListener, RecognitionListener,
        ActivityRef, CameraMarker, ZoomStateCallback, GestureListener, TouchHelper.Callback, EglCore,
        RecordListener, SpiritLevelHelper.Listener, CameraManualListener, ZoomListener, CameraViewMarkerC,
        PermissionManager.PermissionListener, CameraView, CameraListener {

    companion object {

        const val DEFAULT_CAMERA_REQUEST_CODE = 0

        /** Log tag of the camera screen. */
        const val TAG = "CameraActivity"

        /** Leaving a tracking mode lifts the recording length limit of the registered camera view. */
        @JvmStatic
        fun resetMaxDuration() {
            // With no registered device the safe call does nothing, so the call is harmless before
            // a device exists.
            app.camera3.DeviceRegistry.getInstance().device?.setMaxDuration(0)
        }

        /**
         * Tears down the merge playback held by activity in a fixed order: the fragment is
         * removed, its player is released and unhooked, the holder is cleared, and dialogLayout is
         * emptied and hidden. When no playback is held nothing happens, and the dialog layout is
         * left alone too.
         */
        @JvmStatic
        fun releaseMergerView(activity: CameraActivity) {
            val holder = activity.playbackHolder
            if (holder != null) {
                activity.removeFragment(holder)
                // playbackHolder is only cleared further down, so right after removeFragment the
                // field still names the same fragment and the !! holds.
                val playbackView = activity.playbackHolder!!.playbackView
                if (playbackView != null) {
                    val player = playbackView.player
                    if (player != null) {
                        player.release()
                        // The view's player reference is dropped after release, so nothing reaches
                        // a released player through this view later.
                        playbackView.player = null
                    }
                }
                activity.playbackHolder = null
                // dialogLayout is the layout replaceMergePlaybackFragment put the playback into,
                // so emptying it removes what was left of the playback's views.
                activity.removeDialogLayout(activity.dialogLayout)
            }
        }

        /** The merge playback was discarded: its view is released and the main controls come back. */
        @JvmStatic
        fun restoreAfterMerge(activity: CameraActivity) {
            releaseMergerView(activity)
            activity.showMainControls()
        }

        /**
         * Drops the clip confirmation fragment and forgets it. The next showClipVideoDialog
         * therefore builds a fresh one with new PatternParams. dialogFrame is only touched when it
         * exists and is showing.
         */
        @JvmStatic
        fun releaseOverlayView(activity: CameraActivity) {
            activity.removeFragment(activity.clipVideoDialogState)
            activity.clipVideoDialogState = null
            with(activity.dialogFrame) {
                if (this != null && visibility == View.VISIBLE) {
                    visibility = View.GONE
                }
            }
        }

        /**
         * Wait before the beginner guide's finish task runs after the last step: 5500 ms for guide
         * layoutType 0 or 2, and 5000 ms for any other layout.
         */
        private const val STEP_DURATION_5_BALANCE: Long = 5500
        private const val STEP_DURATION_5_BALANCE_H: Long = 5000

        /**
         * The take-same shot index changed (picked, re-shot or the playback closed): the tutorial strip
         * follows it, the first shot while none is chosen.
         */
        @JvmStatic
        fun refreshFocusMin(activity: CameraActivity) {
            // Without a tutorial strip there is nothing to move.
            val view = activity.tutorialView ?: return
            // shotGroupIndex is -1 while no shot is chosen, and maxOf turns that into 0, so the
            // strip rests on the first shot. An index of 2 stays 2.
            val index = maxOf(activity.shotGroupIndex, 0)
            // The index is written only when it changes, so repeated calls with the same shot
            // leave the strip as it is.
            if (view.tutorialIndex != index) {
                view.tutorialIndex = index
            }
        }

        /** Panorama or merge composing left the screen: the pattern bar and side panel come back. */
        @JvmStatic
        fun onComposingFinished(activity: CameraActivity) {
            // The pattern bar is forced visible. showLeftPanel may still keep the left panel
            // hidden during the guide's first and last steps or while the AI face adjustment runs.
            activity.cameraPatternView.visibility = View.VISIBLE
            activity.showLeftPanel()
        }

        /** Period of the gimbal tracking commands, in milliseconds. */
        const val TRACK_PERIOD_MS: Long = 60

        /** Seconds counted down before a recording that waits for the mic or the hitchcock guide. */
        const val RECORD_COUNTDOWN_SECONDS = 3
    }

    /**
     * Set from onHitchcockSelected's reverse argument. When the smart hitchcock pattern opens,
     * true selects albumSaver mode 1 and false selects mode 2.
     */
    @JvmField var hitchcockFlag: Boolean = false
    /**
     * The example or result video last passed to setCurrentExampleVideo; it stays null until one
     * is set.
     */
    @JvmField var currentExampleVideo: ResultVideo? = null
    lateinit var leftView: CameraLeftView
    lateinit var bottomView: CameraBottomView
    lateinit var momentView: CameraMomentView
    lateinit var dialogLayout: FrameLayout
    lateinit var audioManager: AudioManager
    /**
     * The screen's message queue, built in onCreate. Deferred work is sent here as numbered
     * messages (3012, 3022, 3069 and others). Callers usually remove a number before sending it
     * again, so only one copy of each stays queued.
     */
    lateinit var handler: CameraHandler
    var dialogFrame: FrameLayout? = null
    var tipText: TextView? = null
    /**
     * Read in onCreate as a TrackType ordinal from KEY_GESTURE_TYPE, 0 when unset. TrackTimerTask
     * only auto-captures when it is not TRACK_ONLY and opens face detection for TRACK_AND_CAPTURE.
     * closeGestureDetection leaves face detection alone for CAPTURE_ONLY.
     */
    lateinit var trackType: TrackType
    /**
     * Non-null exactly while the timer started by startTrackTimer runs. stopTrackTimer cancels and
     * nulls it, and that is what lets the next start schedule again.
     */
    var trackTimer: Timer? = null
    lateinit var zoomFocusLayout: ZoomFocusLayout
    lateinit var gestureTrackController: GestureTrackController
    var beautifulFaceView: BeautifulFaceView? = null
    lateinit var timeShowBar: TimeShowBar
    lateinit var cameraTipView: CameraTipView
    /**
     * The zoom key timer. The zoom key handlers set its direction through increase and start its
     * timer only when it is not already running. stopZoomTimer and stopTimers stop it. The zoom
     * key paths dereference it with !!, so it must be set before a zoom key arrives.
     */
    var cameraStateHolder: ZoomController? = null
    var stepCounterView: StepCounterView? = null
    lateinit var mobileDelayTimeShowBar: MobileDelayTimeShowBar
    var settingsView: VelronorSettingsView? = null
    /**
     * Built in onCreate with CameraActivityCallbacks2 as its camera side. albumSaver holds the
     * same object, so stop or start on either name acts on the same zoom.
     */
    var hitchcockManager: SmartHitchcockManager? = null
    lateinit var gridLineLayout: GridLineLayout
    /**
     * The DelayTimerHelper of the running delay countdown, or null. Only startDelayTimer sets it
     * and only stopDelayTimer clears it.
     */
    var controlSet: DelayTimerHelper? = null
    lateinit var statusLayout: StatusLayout
    var confirmDialog: ConfirmDialog? = null
    lateinit var recognitionLayout: RecognitionLayout
    var noticeDialog: ConfirmDialog? = null
    lateinit var aiFaceAdjustmentView: AiFaceAdjustmentView
    var bleIcon: ImageView? = null
    /**
     * The merge playback fragment while it is on screen. The shutter ignores merge presses while
     * it is set, and the companion releaseMergerView clears it.
     */
    var playbackHolder: MergerPlaybackFragment? = null
    /**
     * The presenter, built in onCreate on surfaceContainer. It owns the camera device (its inner
     * cameraController, guarded by its lock) and the recorder, and the aliases below hand it out
     * under the names other classes use.
     */
    lateinit var cameraController: CameraPresenter
    /** The presenter under the name the views, dialogs and helpers use. */
    val mCameraPresenter: CameraPresenter
        get() = cameraController
    /** The screen's message handler under the name the callbacks use. */
    val mUiHandler: CameraHandler?
        get() = handler
    val cameraPresenter: CameraPresenter
        get() = cameraController
    val mBottomView: CameraBottomView
        get() = bottomView
    val mCameraLeftView: CameraLeftView
        get() = leftView
    val gestureFaceObjectType: GestureFaceObjectType
        get() = faceObjectType
    /** Told of each file saved to the album; posts its path to the handler (message 3012). */
    val moment: FilePathCallback by lazy { FilePathCallback(this, 1) }
    /** Take-same-style shooting: the chosen template, its shot group and the shot being taken (-1 none). */
    @JvmField var takeSameStyleTemplate: TakeSameStyleTemplate? = null
    @JvmField var takeSameStyleShotGroup: TakeSameStyleShotGroup? = null
    /**
     * Index of the take-same shot being taken within takeSameStyleShotGroup. It is -1 while none
     * is chosen, which hideTutorial restores.
     */
    @JvmField var shotGroupIndex: Int = -1
    var surfaceContainer: SurfaceContainer? = null
    lateinit var momentPlayView: MomentPlayView
    var hitchcockView: HitchcockView? = null
    lateinit var bilocationView: BilocationView
    var topLayout: RelativeLayout? = null
    var alphaPhotoLayout: RelativeLayout? = null
    var screenPhoneLayout: ScreenPhoneLayout? = null
    lateinit var baseLayout: BaseRelativeLayout
    var albumListener: AlbumUpdateCallback? = null
    @JvmField var proLayout: RelativeLayout? = null
    var controlPanel: RelativeLayout? = null
    var trackTimerTask: TrackTimerTask? = null
    lateinit var bottomPanel: RelativeLayout
    var landscapeCloseLayout: RelativeLayout? = null
    var focusView: HFocusView? = null
    var touchHelper: TouchHelper? = null
    var aiCanvasView: AICanvasView? = null
    /**
     * Phone angle in degrees that the icon rotations read. iconRotation turns 270 into -90 and
     * passes 0, 90 and 180 through, and adjustParametersRotation shifts the strip for 90 and 270.
     */
    var rotationDegree: Int = 0
    var manualView: CameraManualView? = null
    var pictureAreaView: PictureAreaView? = null
    var deviceListDialog: BleDeviceDialog? = null
    var orientationListener: OrientationEventListener? = null
    lateinit var broadcastReceiver: MyBroadcastReceiver
    @JvmField var captureController: DeviceController? = null
    var photoPath: String? = null
    @JvmField var albumPath: String? = null
    var videoPath: String? = null
    /**
     * Newest album file for the album button. showMessage (message 3012) and setOutputUri write
     * it, and toggleFlash and onVideoSaved show it; while it is null the button is left as it is.
     */
    var thumbPath: String? = null
    lateinit var intelligenceZoomView: IntelligenceZoomView
    var exampleVideoLayout: ExampleVideoProLayout? = null
    var hitchcockAudioPath: String = "moment_v1/smarthitchcock.aac"
    /** The screen itself, as the Context its helpers, dialogs and preferences are built with. */
    val mContext: Context
        get() = this
    val context: Context
        get() = this
    val appContext: Context
        get() = applicationContext
    val lock = Any()
    var focusRect: Rect? = null
    /**
     * Click time in ms from the last onNormalTimeDelayInfo. It becomes the time-lapse speed in
     * seconds and is passed to formatTimeLapseTime while a time-lapse records.
     */
    @JvmField var lastClickTime: Long = 0L
    /**
     * True from the moment a pattern's capture starts until it stops. Buttons such as the beauty
     * button, the BLE icon and the triple press answer with a toast instead of acting while it is
     * set.
     */
    @JvmField var capturingFlag: Boolean = false
    var recordStatus: RecordStatus = RecordStatus.PREPARE
    var isRecording = false
    /**
     * The settings shared with the presenter through setWorkState. It holds the face, object,
     * gesture, tracking and panorama flags that the recognition and tracking methods read and
     * write, plus the preview size from onPreviewStarted.
     */
    @JvmField val cameraState: CameraSettings = CameraSettings()
    var guideOverlay: GuideOverlay? = null
    /**
     * 裁剪视频弹窗状态
     */
    var clipVideoDialogState: CancelDialogFragment? = null
    /** The clip confirmation dialog under the name its buttons and the orientation listener use. */
    var clipVideoDialog: CancelDialogFragment?
        get() = clipVideoDialogState
        set(value) {
            clipVideoDialogState = value
        }
    @JvmField var orientationType: OrientationType = OrientationType.LANDSCAPE
    @JvmField var isResumed = false
    var cameraStatusCallback: CameraStatusCallback = object : CameraStatusCallback {}
    @Volatile
    var frameProcessing: Boolean = false

    /**
     * Installed as the presenter's trackCallback in onCreate. A finished selection is forwarded to
     * objectSelectCallback, so both paths end the same way.
     */
    val objectTrackCallback: ObjectTrackCallback = object : ObjectTrackCallback {
        override fun onTrackSelected() {
            objectSelectCallback.onSelectFinished()
        }
    }
    var faceObjectType: GestureFaceObjectType = GestureFaceObjectType.NORMAL
    var objectSelectCallback: ObjectSelectCallback = object : ObjectSelectCallback {
        override fun onSelectFinished() {
            // Every finished selection is time-stamped, even when nothing else follows.
            objectSelectTime = System.currentTimeMillis()
            Logger.getInstance()
            Log.i("TAG_SMART_HITCHCOCK", " finishObjectSelect...")
            // A finished selection only moves the hitchcock UI on before its recording starts.
            // During a recording it changes nothing here.
            if (patternType == PatternType.MOMENT_SMART_HITCHCOCK && !RecordingState.getInstance().isRecording) {
                runOnUiThread(HitchcockSelectTask(this@CameraActivity))
            }
        }

        override fun onObjectDetected() {
            // Every object detection queues 3032, whatever the current detection kind is.
            handler!!.sendEmptyMessage(3032)
            if (faceObjectType == GestureFaceObjectType.OBJECT) {
                // Removing 3022 before resending means the face and object callbacks share one
                // queued 3022. It is sent only when the detected kind matches faceObjectType.
                handler!!.removeMessages(3022)
                handler!!.sendEmptyMessage(3022)
            }
            // A detection that arrives while tracking and object tracking are both on stops the
            // presenter's object tracking.
            val settings = cameraState
            if (settings.trackEnabled && settings.objectTrackEnabled) {
                stopObjectTrack()
            }
        }
    }

    var objectSelectTime: Long = 0L
    var faceDetectCallback: FaceDetectCallback = object : FaceDetectCallback {
        override fun onFaceDetected() {
            // Every face detection queues 3029, whatever faceObjectType is.
            handler!!.sendEmptyMessage(3029)
            if (faceObjectType == GestureFaceObjectType.FACE) {
                // Shares the single queued 3022 with onObjectDetected, sent only when
                // faceObjectType is FACE.
                handler!!.removeMessages(3022)
                handler!!.sendEmptyMessage(3022)
            }
        }
    }

    /**
     * initPopupBeautifulFaceWindow stores the screen width divided by 4.5 here; a width of 1080 px
     * gives 240.
     */
    var lastRotation = -1
    var isRotating = false
    @JvmField var popupWindow: PopupWindow? = null
    var deviceCount = 0
    /**
     * Latest device list from the EventBus. onShowDeviceList fills its dialog from it.
     */
    @JvmField var bleDevices: List<BleBaseDevice> = ArrayList()
    /**
     * Latest phone state from the EventBus. OFF makes the device dialog show its not-connected
     * view instead of the list.
     */
    var phoneState: PhoneState = PhoneState.ON
    var defaultDelayMs = 5 * 1000
    var retryCount = 0
    var clickCount = 0
    var threshold: Int = 50
    /**
     * The pattern the screen is in. setPatternType is the full switch, while handleDoubleClick and
     * the mic button assign it directly. getCameraMode maps it by ordinal, so the declaration
     * order of PatternType matters.
     */
    @JvmField var patternType: PatternType = PatternType.VIDEO
    var lastSwitchTime: Long = 0L

    var switchFlag = false
    /**
     * The interval last given to onTimeLapseSet, 15000 until then. Mobile-delay time text is
     * formatted with it.
     */
    var delayDuration: Int = 15 * 1000
    var magicStickInfo: MagicStickInfo? = null
    var recordEnabled: Boolean = true
    var isFirstLoad: Boolean = false
    var minLevel = 8
    var maxLevel = 16
    var level = 0
    var isBusy: Boolean = false
    /**
     * First delay in ms of the tracking timer; after it the timer repeats every TRACK_PERIOD_MS.
     */
    var delayMillis: Long = 20
    var isLocked: Boolean = false
    var isWaiting: Boolean = false
    var previewReady: Boolean = true
    /**
     * Set when a layout change has to wait for the preview. onPreviewStarted then queues 3052 once
     * and clears the flag.
     */
    var pendingResize: Boolean = false
    /** Smart hitchcock zoom steps, end and state; SmartHitchcockManager reports them through CameraActivityCallbacks2. */
    val hitchcockListener = object {
        fun onZoomChanged(ratio: Float) {
            // The ratio goes to the lens first, and the UI task only mirrors it on the main
            // thread.
            cameraController!!.setZoomRatio(ratio)
            runOnUiThread(HitchcockZoomTask(this@CameraActivity, ratio))
        }

        // The hitchcock shot ended with code. In this order: the zoom is stopped, the view hidden,
        // both view and lens go back to 1x, the tracking flag goes off and the presenter stops
        // tracking.
        fun onFinished(code: Int) {
            stopHitchcockZoom()
            hideHitchcockView()
            resetZoom()
            cameraState.trackEnabled = false
            cameraController!!.stopObjectTracking()
            val presenter = cameraController!!
            // Back to the default track mode once the hitchcock shot is over
            if (presenter.trackMode != 1) {
                val visionHelper = presenter.visionHelper
                if (visionHelper != null) {
                    presenter.trackMode = 1
                    visionHelper.setTrackMode(1)
                }
            }
            // Only the box is cleared here. updateTrackState then decides the timer from
            // faceDetectEnabled and objectTrackEnabled, which this path leaves as they were.
            clearTrackBox()
            updateTrackState()
        }

        fun onStateChanged(state: SmartHitchcockState) {
            runOnUiThread(HitchcockStateTask(this@CameraActivity, state))
        }
    }

    var lastTime: Long = System.currentTimeMillis()
    var mode = 1
    @JvmField var segmentedMomentFragment: SegmentedMomentFragment? = null
    /** The saved drafts that LoadDraftsAction listed when the screen opened. */
    @Volatile var drafts: List<DraftEntity>? = null
    /** The segmented-moment capture panel under the name the callbacks use. */
    val capturePanel: SegmentedMomentFragment?
        get() = segmentedMomentFragment
    /**
     * The latest target rect for the gimbal, shared between updatePreviewRect (the writer) and
     * TrackTimerTask (which takes a copy and nulls it), always under lockObject.
     */
    @JvmField var previewRect: Rect? = null
    /**
     * Set by setDuration. stopVideoRecord puts -1 here, so onRecordTimeUpdate writes no time-lapse
     * delay text until a new duration arrives.
     */
    var delayTimeMs: Long = 0
    /**
     * togglePauseRecord uses this as the pause state: it becomes true after a pause and false
     * after a resume, and startVideoRecordOperation clears it for each new recording.
     */
    @JvmField var isAiEnabled: Boolean = false
    // 操作指南页
    @JvmField var beginnerGuideFragment: BeginnerGuideFragment? = null
    @JvmField var pendingOrientation = OrientationEventListener.ORIENTATION_UNKNOWN
    /**
     * Passed as the rotation argument of showWithRotation on the mic and camera-switch paths.
     */
    var toastDuration: Int = 0
    var timeLapseDialog: TimeLapseDelayDialog? = null
    /** The AI calibration hint (stop recording first / turn calibration on), while it shows. */
    var aiCalibrationHintDialog: CommonOrientationDialog? = null
    /** The AI calibration settings dialog, while it shows. */
    var aiCalibrationSettingsDialog: CommonOrientationDialog? = null
    var isPending = false
    var isSwitching = false
    var checkVideoFirst = false
    var countdownText: TextView? = null
    /**
     * Player of the merge patterns' background music. startVideoRecordOperation makes it on the
     * first merge recording with sound on, then reuses it.
     */
    @JvmField var displayHelper: AudioPlayer? = null
    var settingTitle3: String? = null
    var frontCameraName: String? = null
    var smartHitchcockAudioPath = "moment_v1/smarthitchcock.aac"
    var cameraGuide: GuideIconFragment? = null
    var panoramicTipState: PanoramicTipState? = null
    /** The merge tip under the name the callbacks and runnables use. */
    var composingDialogHelper: PanoramicTipState?
        get() = panoramicTipState
        set(value) {
            panoramicTipState = value
        }
    /** The frame that holds the merge tip. */
    val bottomContainer: FrameLayout?
        get() = dialogFrame
    @Volatile
    var gestureOpen = false

    val emptyCallback: CameraCallback = object : CameraCallback {}
    var lastUpdateTime: Long = 0
    /**
     * True when onRotationChanged saw rotation 0 or 270. The countdown text and the moment play
     * view are then turned 270 degrees.
     */
    var recordPortraitScreen = false
    var screenRotation = 0
    var cameraMode = 0
    var showClosedUi = false
    var previewPlayVideo = true
    var horizonEnabled = false
    var minVolume: Int = 0
    @JvmField var albumSaver: SmartHitchcockManager? = null
    /**
     * Guards previewRect between the UI thread and the tracking timer's thread.
     */
    @JvmField val lockObject = Any()
    @Volatile @JvmField var gestureActive: Boolean = false
    @JvmField var pendingFlag: Boolean = false
    /**
     * Layout that showClipVideoDialog puts the clip confirmation fragment into.
     */
    var clipDialogLayout: FrameLayout? = null
    var batteryWarningDialog: SytaTiaDialog? = null
    /**
     * 摄像头信息
     */
    val mCameraState = CameraState()

    val copyEmptyCallback = object : CameraCallback {}
    var phoneType = -1
    var isOffsetDrag = false
    /**
     * Rotation that most toasts of this screen are shown with.
     */
    var toastType = 0
    /** The toast rotation under the name the callbacks use. */
    val messageOffset: Int
        get() = toastType
    /**
     * How long, in ms, showCameraModeTip keeps the mode tip up.
     */
    var tipDuration = 5000
    var lastActionTime = 0L
    var isVideoStarting = false
    var isFirstRecord = true
    /**
     * Set on each single press from handleSingleClick. While it is set, the next volume key only
     * applies currentVolume again without a step and clears the flag.
     */
    var bleClick = false
    var isRopeManual = false
    var lowStorageDialog: AlertDialog? = null
    var timer: Timer? = null
    var soundPlayer: ShutterSoundPlayer? = null
    /**
     * startScheduleTimer's TrackTimerTask and its Timer (timer above). They are separate from
     * trackTimer, and stopScheduleTimer ends them.
     */
    var scheduleTask: TrackTimerTask? = null
    /**
     * SpiritLevelHelper made on the first onResume. onResume registers its three sensors on its
     * own handler thread, and onPause unregisters them and quits that thread.
     */
    var faceTracker: SpiritLevelHelper? = null
    var pendingRotation = -1
    var offsetX = 0
    var offsetY = 0
    var seekProgress = 50
    var enabled = true
    /**
     * Music stream volume the volume keys step through, one per press, kept within
     * minVolume..maxVolume (0..16). At 16 another up press leaves it at 16.
     */
    var currentVolume = 8
    var maxVolume = 16
    /**
     * First delay in ms of startScheduleTimer's task before it repeats every 60 ms.
     */
    var scheduleDelay = 20L
    /**
     * True while startScheduleTimer's task is scheduled, so repeated starts do not stack tasks.
     */
    var timerScheduled = false
    var mCameraRlSetting: RelativeLayout? = null
    var mRlShutterAndIv: RelativeLayout? = null
    var mRectPreviewFocusRange: Rect? = null
    /**
     * The CountdownController of startCountdown, or null. startCountdown does nothing while it is
     * set, and cancelCountdown ends it and clears it.
     */
    var countdownHolder: CountdownController? = null
    /**
     * Set once initCameraUiInfo has built a non-empty lens list, so the settings lens list is
     * filled only the first time a lens is available.
     */
    var isInitCachePathUI: Boolean = false
    var isRecordActive: Boolean = false
    var isRecordReady: Boolean = true
    /**
     * Set by setRecordingInterrupt (a camera error) and cleared whenever a recording starts.
     */
    var isRecordingInterrupted: Boolean = false
    var isTrackTimerRunning: Boolean = false
    var isLensSwitched: Boolean = false
    /** Counts down before a recording that waits for the mic or the hitchcock guide. */
    var recordCountDownTimer: CountDownTimer? = null
    /** Zoom readout over the preview (the ratio and the lens steps either side of it). */
    lateinit var zoomValueView: ZoomValueView
    /** Dial a long press or a vertical drag on the preview brings up for zooming. */
    lateinit var circleZoomView: CircleZoomView
    /** Pattern picker above the shutter, and the strip behind it. */
    lateinit var cameraPatternView: CameraPatternView
    val mCameraPatternView: CameraPatternView
        get() = cameraPatternView
    lateinit var mCameraPatternViewBgView: View
    /** The resolution/fps panel (a ResolutionFpsView) the left bar opens, the manual parameters strip and the mode tip. */
    lateinit var mResolutionFpsView: View
    lateinit var cameraParametersView: CameraParametersView
    lateinit var cameraModeTipParent: View
    /** The part of the container the preview covers, and the bars masking the rest either side. */
    lateinit var previewTouchArea: View
    lateinit var previewLeftOcclusion: View
    lateinit var previewRightOcclusion: View
    lateinit var ivPreviewOcclusionImage: ImageView
    /** Manual focus distance bar and its frame. */
    lateinit var mFocusDistanceProgressBarParent: View
    lateinit var mFocusDistanceProgressBar: ProgressBar
    lateinit var mObjectSelectAnimationView: ObjectSelectAnimationView
    var beautyLayout: View? = null
    /** Face reshape values (big eyes, thin face) the beauty panels edit and hand to the presenter. */
    val patternHelper = ReshapeParam()
    /** Gesture selection overlay, inflated from its stub on the first tap of the gesture button. */
    var overlayLayout: FrameLayout? = null
    var gestureSelectionPopupView: GestureSelectionPopupView? = null
    /** Bar the flash popup drops below; container of the tool icons that turn with the phone. */
    var bottomBar2: View? = null
    var iconContainer: ViewGroup? = null
    var momentCover: View? = null
    /** Turns the tool icons; one set at a time, cancelled before the next. */
    val toolRotateAnimator = AnimatorSet()
    /** Re-centres the resolution readout after it turned (CameraViewLayoutRunnable kind 1). */
    val beautyRunnable: Runnable = CameraViewLayoutRunnable(1, this)
    /** Extra turn of the focus and AI views: -90 in portrait, 0 in landscape. */
    var focusRotation = 0f
    /** Popups built on first use and kept: flash, AI track mode, panorama type, shoot options. */
    var popupWindow1: FlashPopupWindow? = null
    var cameraPopup: TrackModePopupWindow? = null
    var lensSwitchView: PanoramaPopup? = null
    var secondaryPopup: ShootOptionPopup? = null
    /** Gesture help popup, opened from the gesture selection overlay's title. */
    var optionsPopupWindow: CameraPopupWindow? = null
    /** Take-same-style tutorial strip over the preview. */
    var tutorialView: TakeSameStyleTutorialView? = null
    /** The clip (cancel capture) dialog is up. */
    val isClipMode: Boolean
        get() = clipVideoDialogState != null
    var isMomentMode = false
    var isBilocationMode = false
    /** Speed zoom: the lens's smallest ratio, its span, and the ratio the slider asks for. */
    var zoomMin = 1f
    var zoomRange = 0f
    var zoomTarget = 1f
        set(value) {
            field = value
            // The lens moves to the slider's ratio at the speed zoom pace.
            cameraController.animateZoom(cameraController.currentZoom, value, 300)
        }
    val mPatternType: PatternType
        get() = patternType
    /** The merge playback under the name the capture handlers use. */
    val cameraModule: MergerPlaybackFragment?
        get() = playbackHolder
    val resultVideo: ResultVideo?
        get() = currentExampleVideo
    /** Method bar views and the state behind them (focus/zoom, flash icon, icon angle). */
    lateinit var methodBarBinding: MethodBarBinding
    val flashController = MethodBarController(this)
    /** The manual exposure panel (ISO, shutter, white balance) under the name its callers use. */
    val cameraManualView2: CameraManualView2 by lazy { CameraManualView2(this) }

    /**
     * Hands each saved file's path to the handler as message 3012. The old 3012 is removed first,
     * so only the newest path waits in the queue.
     */
    inner class AlbumUpdateCallback : FilePathListener {
        override fun onFilePath(obj: String) {
            val logText = "UpdateBroadcastAlbum: success $obj"
            val message = handler!!.obtainMessage()
            message.obj = obj
            message.what = 3012
            handler!!.removeMessages(3012)
            handler!!.sendMessage(message)
        }
    }

    /**
     * Runs on a Timer's thread every period. Each run takes the newest target rect and sends the
     * gimbal a joystick point for it. In photo mode it can also fire one automatic capture once
     * the subject has stayed near the centre long enough.
     */
    inner class TrackTimerTask : TimerTask() {
        /**
         * Runs in a row without a new rect; it goes back to 0 as soon as a rect arrives.
         */
        var trueErrCount = 0
        /**
         * Missed runs tolerated before the gimbal gets the zero command. With 2, the first two
         * misses (count 0 and 1) only log, and the third and later misses send it.
         */
        val ShipFrameMaxCount = 2
        /**
         * Allows one automatic capture per stretch of centring. It is set again whenever the
         * subject leaves the centre zone.
         */
        var notCaptureFlag = true

        /**
         * Reused for every run; fillCommand100 writes the point into it before each send.
         */
        val trackCommandBuffer = ByteArray(14)
        /**
         * Start time of the current stretch in which the subject has stayed centred.
         */
        var lastCaptureTime = System.currentTimeMillis()

        override fun run() {
            // A copy is taken and the shared rect is nulled under lockObject, so each rect drives
            // exactly one run, and a run that finds no new rect counts as a miss.
            val currentRect = synchronized(lockObject) {
                previewRect?.let { Rect(it) }?.also {
                    previewRect = null
                }
            }
            // The task's own monitor covers its counters and flags while it reads and updates
            // them.
            synchronized(this) {
                // Without a BLE link the run ends here and counts nothing.
                if (BleServerManager.getInstance().connectStatus != BleConnectStatus.BLE_CONNECTED) return
                val container = surfaceContainer ?: return
                // Battery queries are switched off while tracking runs; onSurfaceTouch and
                // closeGestureDetection switch them back on.
                AppUtil.setBooleanPref(appContext, "IS_QUERY_BATTERY", false)
                if (currentRect != null) {
                    trueErrCount = 0
                    // While shipTracks is set, the zero command is sent instead of a point and the
                    // run ends.
                    if (cameraState.shipTracks) {
                        val ptzBuffer = DeviceIdUtils.buildCommand100(0)
                        BleServerManager.getInstance().sendBytesToSocket(ptzBuffer, BleMessage.Type.TRACK)
                        LogUtil.log("TrackTimerTask: isShipTracks")
                        return
                    }
                    val containerWidth = container.width
                    val containerHeight = container.height
                    // Before the container is laid out its size is 0, and no point is computed.
                    if (containerWidth > 0 && containerHeight > 0) {
                        val centerX = currentRect.centerX()
                        val centerY = currentRect.centerY()
                        // The point comes from the container size, the rect's centre,
                        // CameraDefaults.orientation and whether the preview is flipped.
                        val mirror = cameraController!!.isFlipped
                        val camParam = CameraDefaults.orientation
                        val point: Point = JoystickMath.computeJoystickPoint(
                            containerWidth, containerHeight, centerX, centerY, camParam, mirror, false
                        )
                        DeviceIdUtils.fillCommand100(point.x, point.y, trackCommandBuffer)
                        BleServerManager.getInstance().sendBytesToSocket(trackCommandBuffer, BleMessage.Type.TRACK)
                        // Automatic capture is a photo-mode feature and is skipped when the track
                        // type is TRACK_ONLY.
                        if (patternType == PatternType.PICTURE) {
                            if (trackType != TrackType.TRACK_ONLY) {
                                // Distance of the rect's centre from the container's centre; shr 1
                                // halves the size. For example, 1920x1080 with a centre at (1100,
                                // 600) gives disX 140 and disY 60.
                                val disX =
                                    currentRect.centerX() - (containerWidth shr 1).toDouble()
                                val disY =
                                    currentRect.centerY() - (containerHeight shr 1).toDouble()
                                // For that example the distance is about 152, under the zone limit
                                // of 1080 * 0.2 = 216, so the subject counts as centred.
                                val isCenter = Math.sqrt(Math.pow(disX, 2.0) + Math.pow(disY, 2.0))
                                    .toInt()
                                // Outside the zone, or while shipTracks is set, the centring clock
                                // starts again and a new capture is allowed.
                                if (isCenter > containerHeight * 0.2f || cameraState.shipTracks) {
                                    lastCaptureTime = System.currentTimeMillis()
                                    notCaptureFlag = true
                                } else {
                                    // The subject must stay centred for more than 1500 ms and no
                                    // capture may have fired in this stretch.
                                    if (System.currentTimeMillis() - lastCaptureTime > 1500 && notCaptureFlag) {
                                        notCaptureFlag = false
                                        // Setting shipTracks makes the following runs take the
                                        // zero-command branch above instead of sending points.
                                        cameraState.shipTracks = true
                                        // The flags above are already set, so when the capture
                                        // controller is busy this stretch passes without a
                                        // capture.
                                        if (!captureController!!.busy) {
                                            if (trackType == TrackType.TRACK_AND_CAPTURE) {
                                                if (!cameraState.faceDetectEnabled) {
                                                    // Face recognition changes views, so it is opened on
                                                    // the UI thread.
                                                    runOnUiThread {
                                                        openFaceRecognition()
                                                    }
                                                }
                                            }
                                            LogUtil.log("TrackTimerTask: start auto center capture")
                                            // The capture itself is the handler's kind-20 action
                                            // runnable, as the log line before it names it.
                                            handler.post(CameraActionRunnable(20, this@CameraActivity))
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (trueErrCount < ShipFrameMaxCount) {
                        LogUtil.log("TrackTimerTask: ship........................................")
                    } else {
                        // From the third missed run on, every miss sends the zero command again.
                        val ptzBuffer = DeviceIdUtils.buildCommand100(0)
                        BleServerManager.getInstance().sendBytesToSocket(ptzBuffer, BleMessage.Type.TRACK)
                        LogUtil.log("TrackTimerTask: break........................................")
                    }
                    trueErrCount++
                }
            }
        }
    }

    /**
     * Copies the gimbal's work mode and follow mode into the WORK_MODE and STEADY_STYLE
     * preferences while a BLE link is up.
     */
    fun syncBleSettings() {
        if (statusLayout != null && BleServerManager.getInstance().isBleConnected()) {
            val deviceInfo = BleServerManager.getInstance().steadyModel
            AppUtil.setIntPref(this, deviceInfo.workMode.toInt(), "WORK_MODE")
            // The status layout reads WORK_MODE back, so it is refreshed after that value is
            // stored.
            statusLayout!!.updateWorkModeState()
            AppUtil.setIntPref(this, deviceInfo.followMode.toInt(), "STEADY_STYLE")
        }
    }

    /**
     * Shutter feedback for a photo: the white layer fades from 1.0 to 0.1 alpha over 500 ms, and
     * the shutter sound plays.
     */
    fun playPhotoAnimation() {
        alphaPhotoLayout!!.visibility = View.VISIBLE
        val animation = AlphaAnimation(1.0f, 0.1f)
        animation.duration = 500L
        alphaPhotoLayout!!.startAnimation(animation)
        // 3042 arrives when the 500 ms fade is over; the handler then ends the flash (see onStart
        // and hideFlashUi).
        handler!!.sendEmptyMessageDelayed(3042, 500L)
        Logger.getInstance()
        val modeText = " CameraMode   " + cameraController!!.cameraMode
        val presenter = cameraController!!
        val scale = CameraDefaults.previewScale
        // The preview scale is applied again only when the presenter has an open camera device.
        if (presenter.cameraController != null) {
            presenter.setPreviewScale(scale)
        }
        val typeText = " mGestureFaceObjectType  $faceObjectType"
        val playContext = context
        try {
            // The player is made on the first photo and released by releaseSoundPlayer.
            val player = soundPlayer ?: ShutterSoundPlayer(playContext).also { soundPlayer = it }
            // Type 0 plays beep/camera_photograph.wav.
            player.playSound(0)
        } catch (e: Exception) {
            Logger.getInstance()
            e.toString()
        }
    }

    /** Whether the gimbal is connected over BLE. */
    fun checkDeviceConnected(): Boolean {
        return BleServerManager.getInstance().isBleConnected()
    }

    /**
     * Whether the beauty popup exists and is on screen.
     */
    fun isPopupShowing(): Boolean {
        val popup = popupWindow
        return popup != null && popup.isShowing
    }

    fun updateBleIconVisibility() {
        bleIcon?.let { icon ->
            // The remote icon shows once the connected gimbal has reported its device info.
            if (BleServerManager.getInstance().isBleConnected() && BleSession.getInstance().deviceInfo.isAvailable()) {
                icon.visibility = View.VISIBLE
            } else {
                icon.visibility = View.GONE
            }
        }
    }

    /**
     * The shutter goes back to idle, the time bar resets, and recording is marked as disabled.
     */
    override fun onCaptureStopped() {
        bottomView!!.updateOperationButton(false, false)
        resetRecordUi()
        recordEnabled = false
    }

    override fun onShowDeviceList() {
        // The dialog's fields are filled in by hand before it is shown, as the remote screen does.
        val dialog = BleDeviceDialog(context)
        dialog.lastClickTime = 0L
        dialog.devices = ArrayList<Any?>()
        dialog.context = context
        deviceListDialog = dialog
        dialog.show()
        val state = phoneState
        val devices = bleDevices
        // With the phone state OFF, the dialog shows the not-connected text and the empty view,
        // and its list is emptied. Otherwise it lists the devices from the last EventBus update.
        if (state == PhoneState.OFF) {
            dialog.tipText.setText(dialog.context.resources.getString(R.string.current_ble_un_connect))
            dialog.tipText.setTextColor(dialog.context.resources.getColor(R.color.color_666666))
            dialog.deviceList.visibility = View.GONE
            dialog.emptyText.visibility = View.VISIBLE
            dialog.connectTipLayout.visibility = View.GONE
            dialog.devices.clear()
            dialog.adapter.notifyDataSetChanged()
            dialog.pullDataText.visibility = View.GONE
        } else {
            dialog.updateDeviceList(devices)
        }
        // The scan flag is set and battery querying is turned off before the scan starts. The scan
        // runs in both branches.
        // The scan flag makes startScanOperation scan even while a gimbal is connected.
        BleServerManager.getInstance().isStartAutoScanModule = true
        AppUtil.setBooleanPref(context, "IS_QUERY_BATTERY", false)
        BleServerManager.getInstance().startScanOperation()
    }

    fun isEnoughStorageSize(): Boolean {
        LogUtil.log("isEnoughStorageSize: " + AppUtil.getAvailableStorageKb())
        // The available size must be strictly greater than 307200 in the units AppUtil
        // reports, so exactly 307200 counts as not enough.
        return AppUtil.getAvailableStorageKb() > 307200L
    }

    /**
     * Lines the status bar, the time bar's spacer and the zoom panel up with whichever edge lies
     * further right: the preview's left or the left panel's right. Nothing happens until both bars
     * and the preview container exist.
     */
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
                    // The spacer's width fills its parent (-1), and its height takes the location
                    // computed above.
                    val layoutParams = bar.spaceView.layoutParams
                    layoutParams.width = -1
                    layoutParams.height = location
                    bar.spaceView.layoutParams = layoutParams
                    val previewLeft = surfaceContainer!!.left
                    val panelRight = leftView!!.right
                    // The zoom panel is shifted by the gap between panel and preview. With the
                    // preview at 300 and the panel ending at 200, the margin is 100; when the
                    // preview starts left of the panel's end, the margin is 0.
                    if (previewLeft > panelRight) {
                        zoomFocusLayout!!.setMarginPreviewLeft(previewLeft - panelRight)
                    } else {
                        zoomFocusLayout!!.setMarginPreviewLeft(0)
                    }
                }
            }
        }
    }

    /**
     * Prepares a moving time-lapse. The interval becomes delayDuration and CameraDefaults' speed
     * and interval, and the duration becomes lapseDuration. The shutter is then shown as
     * capturing. updateRecordingProgress calls this with the countdown's maxStampMs and
     * timeMillis.
     */
    override fun onTimeLapseSet(interval: Int, speed: Int, duration: Int) {
        delayDuration = interval
        Logger.getInstance()
        val lapse = TimeLapse.MOVING
        CameraDefaults.timeLapseMode = lapse
        Logger.getInstance()
        val modeText = "${cameraController!!.cameraMode} "
        CameraDefaults.lapseSpeed = interval.toFloat()
        CameraDefaults.lapseInterval = interval.toLong()
        CameraDefaults.lapseDuration = duration.toLong()
        Logger.getInstance()
        val speedValue = CameraDefaults.lapseSpeed
        Logger.getInstance()
        val durationValue = CameraDefaults.lapseDuration
        Logger.getInstance()
        val intervalValue = CameraDefaults.lapseInterval
        // The capture counts as started here, even though the recorder starts separately.
        capturingFlag = true
        bottomView!!.setPattern(patternType, true)
    }

    /**
     * True while anything covers the preview for taps: the settings view, the beauty popup, the
     * screen-phone layout, or the left panel's settings menu.
     */
    fun isOverlayShowing(): Boolean {
        if (!isSettingsShowing() && !isPopupShowing()) {
            val layout: RelativeLayout? = screenPhoneLayout
            if ((layout == null || layout.visibility != View.VISIBLE) && !leftView!!.isInSettingsMenu()) {
                return false
            }
        }
        return true
    }

    fun refreshLeftView() {
        val view = leftView
        if (view != null) {
            view.setWorkState(cameraState)
        }
    }

    /**
     * The preview is live. Its size and upper frame rate are copied into cameraState, and a
     * pending resize is carried out once.
     */
    override fun onPreviewStarted() {
        Logger.getInstance()
        previewReady = true
        val size = cameraController!!.getPreviewSize()
        if (size != null) {
            val settings = cameraState
            val width = size.width
            val height = size.height
            val upperFps = size.upperFps
            settings.width = width
            settings.height = height
            settings.fps = upperFps
        }
        // 3052 is sent only when a resize was waiting; the flag is cleared either way.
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
        val focusView = focusView
        if (focusView != null) {
            // The focus ring is centred on the touch point.
            focusView.x = x - focusView.width / 2f
            focusView.y = y - focusView.height / 2f
            // The ring is made fully opaque again and redrawn only when it has faded.
            if (focusView!!.alpha != 1.0f) {
                focusView!!.alpha = 1.0f
                focusView!!.postInvalidate()
            }
        }
    }

    /**
     * Tracking counts as on when face detection or object tracking is on; gesture detection alone
     * does not start the gimbal timer.
     */
    fun updateTrackState() {
        val settings = cameraState
        val tracking: Boolean
        if (!settings.faceDetectEnabled && !settings.objectTrackEnabled) {
            tracking = false
        } else {
            tracking = true
        }
        // DeferredUiTask updates the UI for the new state from the handler queue.
        handler!!.post(DeferredUiTask(this, tracking, 0))
        // The manager is updated synchronously, while DeferredUiTask runs later from the handler
        // queue, so the manager changes state first.
        TrackStateManager.getInstance().setTracking(tracking)
        if (tracking) {
            startTrackTimer()
        } else {
            // Going off stops the gimbal commands and wipes both the AI canvas rects and the track
            // box.
            stopTrackTimer()
            clearAiCanvas()
            clearTrackBox()
        }
    }

    /**
     * Applies the cached work mode (0 when none is stored) to the gimbal, only while it is
     * connected.
     */
    override fun restoreWorkMode() {
        if (checkDeviceConnected()) {
            val workMode = context.getSharedPreferences("velronor_joy", 0).getInt("WORK_MODE_CACHE", 0)
            GimbalSettingsHelper.instance.applyWorkMode(workMode, context)
        }
    }

    /**
     * Remembers the direction choice in hitchcockFlag and opens the smart hitchcock pattern, which
     * reads it.
     */
    override fun onHitchcockSelected(reverse: Boolean, enabled: Boolean) {
        hitchcockFlag = reverse
        setPatternType(PatternType.MOMENT_SMART_HITCHCOCK)
    }

    /** Hides the screen's own controls while a guide covers the screen. */
    fun hideMainControls() {
        hideCameraLeftView()
        bottomView.visibility = View.GONE
        hideStatusLayout()
        hideZoomFocusLayout()
    }

    /** Brings back the controls hideMainControls took away. */
    fun showMainControls() {
        showLeftPanel()
        bottomView.visibility = View.VISIBLE
        updateStatusLayout()
        showZoomFocusLayout()
    }

    /**
     * Counts RECORD_COUNTDOWN_SECONDS down on the countdown text and then starts the recording, so
     * the user (or the mic) is ready when it begins. A running countdown is left as it is.
     */
    fun startCountdownTimer() {
        // A second call while the countdown runs is ignored, so the recording cannot be started
        // twice.
        if (recordCountDownTimer != null) {
            return
        }
        val text = countdownText
        text?.text = RECORD_COUNTDOWN_SECONDS.toString()
        text?.visibility = View.VISIBLE
        recordCountDownTimer = object : CountDownTimer(RECORD_COUNTDOWN_SECONDS * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounded up, so the text shows 3, 2, 1.
                countdownText?.text = ((millisUntilFinished + 999L) / 1000L).toString()
            }

            override fun onFinish() {
                // The field is cleared before the recording starts, so a stopCountdownTimer after
                // that point finds nothing to cancel.
                recordCountDownTimer = null
                countdownText?.visibility = View.GONE
                startVideoRecordOperation()
            }
        }.start()
    }

    /** Drops a running record countdown; the recording then does not start. */
    fun stopCountdownTimer() {
        recordCountDownTimer?.cancel()
        recordCountDownTimer = null
        countdownText?.visibility = View.GONE
    }

    /**
     * Takes the photo with the open lens, or from the preview image when the lens controller
     * cannot take one.
     */
    fun takePicture() {
        val presenter = cameraController
        val controller = presenter.cameraController
        if (controller != null && controller.isOpened()) {
            controller.startPreview()
        } else {
            presenter.capturePreviewFrame()
        }
    }

    /**
     * A capture in progress is stopped through the shutter's own click, so it takes the same path
     * as a user press.
     */
    fun stopPendingCapture() {
        if (capturingFlag) {
            bottomView!!.operationButton.performClick()
        }
    }

    /**
     * The shutter for every pattern. Each branch either starts the pattern's capture and sets
     * capturingFlag, or stops it and clears the flag, and then the bottom bar is redrawn from the
     * new state. Smart hitchcock returns early and redraws the bar itself.
     */
    override fun onCaptureButtonClick() {
        LogHelper.logWithBoolean(LogHelper.newBuilder("onClickBtnCapture: ").append(patternType).append(", "), capturingFlag)
        // Starting anything except a photo needs storage room. A press while capturing always
        // passes, so a running capture can always be stopped.
        if (patternType != PatternType.PICTURE && !isEnoughStorageSize() && !capturingFlag) {
            showLowStorageDialog()
            return
        }
        hideExampleVideoLayout()
        // Starting a normal pattern or a panorama closes the settings view and brings the main
        // bars back.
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
                            val useMicrophone = AppUtil.getBooleanPref(mContext,
                                    "IS_USE_MIC", true)
                            // With a connected mic and IS_USE_MIC set (true when the pref is
                            // unset), recording goes through MicController plus a countdown.
                            // Otherwise the recorder starts directly.
                            if (MicController.INSTANCE.connectState == MicStateConnect.CONNECT && useMicrophone) {
                                // The mic records alongside, and the countdown gives it time
                                // before the recorder starts.
                                MicController.INSTANCE.startMicRecording(this)
                                startCountdownTimer()
                            } else {
                                startVideoRecordOperation()
                            }
                            hideSideViews()
                        }
                        hideSettingsView()
                        // ListenerHub's recording flag is set whichever way the recorder was
                        // started.
                        ListenerHub.getInstance().setRecording(true)
                    }
                    capturingFlag = true
                } else {
                    // The second press stops the recording through resetToDefaultPattern, which
                    // also hides the intelligence zoom view.
                    resetToDefaultPattern()
                    ListenerHub.getInstance().setRecording(false)
                    capturingFlag = false
                }
            }
            PatternType.PANORAMA -> {
                // A press during a panorama asks, through the clip dialog, whether to stop.
                if (capturingFlag) {
                    showClipVideoDialog(true, PatternType.PANORAMA)
                    return
                }
                // A panorama moves the gimbal, so it cannot start without a BLE link; a tip is
                // shown instead.
                if (BleServerManager.getInstance().connectStatus != BleConnectStatus.BLE_CONNECTED) {
                    momentView.showBleTip()
                    return
                }
                capturingFlag = true
                CameraDefaults.isCapturing = true
                gestureTrackController.start(patternType)
            }
            PatternType.MOMENT -> {
                LogUtil.info("onClickBtnMoment: ")
                // The moment press opens the moment list with recognition cleared, instead of
                // capturing.
                setPatternType(PatternType.MOMENT)
                recognitionLayout.getRecognitionType()
                recognitionLayout.setFaceDetect(false)
                recognitionLayout.setObjectTrack(false)
                hideRecognitionLayout()
            }
            PatternType.TIME_LAPSE, PatternType.TIME_LAPSE_MOVING -> {
                if (capturingFlag) {
                    // A second press stops the time-lapse like a video.
                    resetToDefaultPattern()
                    ListenerHub.getInstance().setRecording(false)
                    capturingFlag = false
                } else {
                    LogUtil.info("onClickBtnTimeLapse: true")
                    Logger.mark()
                    hideSettingsView()
                    // The dialog is built once and kept, so later presses only show it again; the
                    // recording starts from the dialog.
                    if (timeLapseDialog == null) {
                        // The dialog's owners are assigned before its first show: the callbacks
                        // take its start, the moment play view its gimbal timer.
                        val dialog = TimeLapseDelayDialog(this, R.style.dialog_comm_style)
                        dialog.activity = this
                        dialog.presenter = CameraActivityCallbacks2(this)
                        momentPlayView.cleverModeViewListener?.let { dialog.cameraController = it }
                        dialog.handler = androidx.core.view.DelayedMessageHandler(dialog, 0)
                        timeLapseDialog = dialog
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
                        // The string only feeds a log line and does not change the recording.
                        val slowMotionText = "慢动作: ${cameraController.slowMotionRate}"
                        startVideoRecordOperation()
                        ListenerHub.getInstance().setRecording(true)
                    }
                    capturingFlag = true
                } else {
                    resetToDefaultPattern()
                    ListenerHub.getInstance().setRecording(false)
                    capturingFlag = false
                }
            }
            PatternType.BILOCATION -> {
                if (capturingFlag) {
                    // Back asks before an active run stops; it reports true once the view closed.
                    if (bilocationView.handleBack()) {
                        capturingFlag = false
                    }
                } else {
                    // The view makes its sequencer once and schedules the first shot itself.
                    bilocationView.startShooting()
                    capturingFlag = true
                }
            }
            PatternType.MOMENT_SMART_HITCHCOCK -> {
                if (capturingFlag) {
                    // Stopping the smart hitchcock shot also drops a countdown that has not
                    // finished yet.
                    stopCountdownTimer()
                    intelligenceZoomView.updateRecordingIcon(false)
                    stopVideoRecord()
                    intelligenceZoomView.setVisibility(View.GONE)
                } else {
                    val zoomView = intelligenceZoomView
                    // A press before a target is selected is ignored and capturingFlag stays
                    // false.
                    if (zoomView.proView.smartHitchcockState != SmartHitchcockState.FINISH_SELECT_TARGET) {
                        return
                    }
                    capturingFlag = true
                    val listener = zoomView.listener
                    if (listener != null) {
                        (listener as CameraActivityCallbacks2).activity.startCountdownTimer()
                        zoomView.updateState(SmartHitchcockState.START_COUNT)
                    }
                    bottomView.setPattern(patternType, capturingFlag)
                }
                // The shared setPattern at the end is skipped for this pattern.
                return
            }
            PatternType.MOBILE_DELAY, PatternType.MOMENT_HITCHCOCK -> {
                // For these two patterns only a running capture is acted on here; when
                // startRecording reports true, the capture counts as over.
                momentPlayView.hideExampleVideo()
                if (capturingFlag && momentPlayView.startRecording()) {
                    capturingFlag = false
                }
            }
            else -> {
                // Moment patterns that do not merge clips go through the moment play view: the
                // first press starts the pattern, and later presses go to startRecording until it
                // reports the end.
                if (!patternType.isSingleMerger() && !patternType.isMultiMerger()) {
                    momentPlayView.hideExampleVideo()
                    if (capturingFlag) {
                        if (momentPlayView.startRecording()) {
                            capturingFlag = false
                        }
                    } else {
                        momentPlayView.startPattern(patternType)
                        capturingFlag = true
                    }
                } else {
                    LogHelper.logWithBoolean(LogHelper.newBuilder("onClickBtnCapture: ").append(patternType).append(", "), capturingFlag)
                    momentPlayView.hideExampleVideo()
                    if (capturingFlag) {
                        // While the clip dialog is up, more presses are ignored.
                        if (clipVideoDialogState != null) {
                            return
                        }
                        showClipVideoDialog(false, null)
                    } else {
                        // While the merge playback is on screen, presses are ignored.
                        if (playbackHolder != null) {
                            LogUtil.debug("onClickBtnCapture: previewing !!!")
                            return
                        }
                        // A press while the segmented playback shows only closes that playback;
                        // the next press starts the clip.
                        if (segmentedMomentFragment?.playbackLayout?.visibility == View.VISIBLE) {
                            segmentedMomentFragment?.hidePlaybackViews()
                        } else {
                            capturingFlag = true
                            run {
                                // Control-rain runs as a gimbal sequence. Every other merge
                                // pattern records a clip and starts the time bar.
                                if (patternType === PatternType.MOMENT_CONTROL_RAIN) {
                                    CameraDefaults.isCapturing = true
                                    gestureTrackController.prepare(patternType)
                                    gestureTrackController.start(patternType)
                                } else {
                                    startVideoRecordOperation()
                                    timeShowBar.startTimer()
                                }
                            }
                        }
                    }
                }
            }
        }

        bottomView.setPattern(patternType, capturingFlag)
    }

    /**
     * Toggles face recognition, with trackEnabled following the new state.
     */
    override fun toggleStateFlag() {
        if (cameraState.faceDetectEnabled) {
            cameraState.trackEnabled = false
            closeFaceRecognition()
        } else {
            cameraState.trackEnabled = true
            openFaceRecognition()
        }
    }

    /**
     * Toggles object tracking, with trackEnabled following the new state. The log lines show the
     * flag before and after.
     */
    override fun toggleCaptureState() {
        LogHelper.logWithBoolean(LogHelper.newBuilder("onClickBtnObjectTrack: "), cameraState.objectTrackEnabled)
        if (cameraState.objectTrackEnabled) {
            cameraState.trackEnabled = false
            closeObjectRecognition()
        } else {
            cameraState.trackEnabled = true
            openObjectRecognition()
        }
        LogHelper.logWithBoolean(LogHelper.newBuilder("onClickBtnObjectTrack: "), cameraState.objectTrackEnabled)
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

    /**
     * Shows the AI face adjustment alone: the moment view, side panels, bottom bar, status bar and
     * zoom panel all go. The view's message 100 is sent again 400 ms later, replacing an earlier
     * one still queued.
     */
    override fun showFaceAdjustment() {
        this.momentView.setVisibility(View.GONE)
        hideSettingsView()
        hideCameraLeftView()
        this.bottomView.setVisibility(View.GONE)
        this.statusLayout.setVisibility(View.GONE)
        this.zoomFocusLayout.setVisibility(View.GONE)
        this.aiFaceAdjustmentView.setVisibility(View.VISIBLE)
        val aiFaceAdjustmentView = this.aiFaceAdjustmentView
        aiFaceAdjustmentView.messageHandler.removeMessages(100)
        aiFaceAdjustmentView.messageHandler.sendEmptyMessageDelayed(100, 400L)
        aiFaceAdjustmentView.selectedIndex = -1
        aiFaceAdjustmentView.select(aiFaceAdjustmentView.currentIndex)
        hideRecognitionLayout()
    }

    /**
     * Wireless mic CF button: 1 press acts like a single press, 2 like a double press, and 3 opens
     * the moment list unless a recording runs or the list already shows. Other counts are only
     * logged.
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
            this.patternType = patternType ?: PatternType.VIDEO
            if (ListenerHub.getInstance().isRecording) {
                ToastHelper.getInstance().showWithRotation(mContext,
                        R.string.please_recording_first_before_using_other_features, this.toastDuration)
            } else if (this.momentView.getVisibility() != View.VISIBLE) {
                showPatternSelect(PatternType.MOMENT)
            }
        }
    }

    /**
     * The MF button's presses are only logged.
     */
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
     * Merge patterns are ignored. In VIDEO the bar takes the new pattern and the shutter is
     * clicked; in PICTURE the bar takes it and the shutter flash plays. Any other current pattern
     * changes nothing.
     */
    override fun onPatternChanged(type: PatternType) {
        if (type.isSingleMerger()) {
            return
        }
        if (checkVideoFirst) {
            if (patternType == PatternType.VIDEO) {
                bottomView.setCurrentPattern(type)
                bottomView.operationButton.performClick()
            } else if (patternType == PatternType.PICTURE) {
                bottomView.setCurrentPattern(type)
                playPhotoAnimation()
            }
        } else {
            if (patternType == PatternType.PICTURE) {
                bottomView.setCurrentPattern(type)
                playPhotoAnimation()
            } else if (patternType == PatternType.VIDEO) {
                bottomView.setCurrentPattern(type)
                bottomView.operationButton.performClick()
            }
        }
    }

    /**
     * Region and type are written together under the canvas lock, so a draw never sees one without
     * the other.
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
     * The preview area changed size. The grid, the time bar, the moment view, the hitchcock frame,
     * bilocation and a visible beginner guide are all resized to the presenter's preview size.
     */
    fun onPreviewSizeChanged(w: Int, h: Int) {
        LogUtil.infoFormat("onPreviewAreaChanged: %d, %d", w, h)

        if (gridLineLayout.visibility == View.VISIBLE) {
            // The stored grid index is read only while the grid shows, 0 when unset.
            val type = AppUtil.getIntPref(mContext, 0, "GRID_TYPE_INDEX")
            // The stored index is the grid type's ordinal.
            val gridType: GridType = GridType.values()[type]
            gridLineLayout.setGridType(gridType)
        }
        timeShowBar.previewWidth = cameraController.previewWidth
        timeShowBar.previewHeight = cameraController.previewHeight
        momentView.setPreviewSize(cameraController.previewWidth, cameraController.previewHeight)
        val proView: SmartHitchcockParentProView = intelligenceZoomView.proView
        val layoutParams: ViewGroup.LayoutParams = proView.whiteFrameLayout.layoutParams
        layoutParams.width = cameraController.previewWidth
        layoutParams.height = cameraController.previewHeight
        proView.whiteFrameLayout.layoutParams = layoutParams
        bilocationView
                .setPreviewSize(cameraController.previewWidth, cameraController.previewHeight)

        // 3070 is sent again 80 ms later, so a burst of size changes leads to a single 3070.
        handler.removeMessages(3070)
        handler.sendEmptyMessageDelayed(3070, 80L)

        val previewSize = cameraController.previewSize
        // When the presenter has a preview size, bilocation gets it once more with width and
        // height swapped, replacing the call above.
        if (previewSize != null) {
            bilocationView.setPreviewSize(previewSize.getHeight(), previewSize.getWidth())
        }

        // The guide's tip boxes follow the anchor view. With an anchor offset of 100 px and dp_16
        // of 48 px, the landscape box starts at 148 and the portrait one at 244.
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

    override fun onRecordStopped() {
        Logger.mark()
        // The kind-5 action runs on the UI thread, whichever thread reported the stop.
        runOnUiThread(CameraActionRunnable(5, this))
    }

    /**
     * A tap on the preview, after focusing. It switches battery queries back on, closes the
     * settings view, and restores or hides the bars according to what covers the preview.
     */
    fun onSurfaceTouch(x: Float, y: Float) {
        LogUtil.infoFormat("onSurfaceContainerOnTouch: %f, %f", x, y)
        AppUtil.setBooleanPref(mContext, "IS_QUERY_BATTERY", true)
        hideSettingsView()
        // During moment playback a tap only closes the beauty panels. While the smart hitchcock
        // view shows, nothing more happens.
        if (momentPlayView.visibility == View.VISIBLE) {
            dismissBeautyPanels()
        } else if (intelligenceZoomView.visibility != View.VISIBLE) {
            // During the AI face adjustment the bars stay hidden; the zoom panel is shown and then
            // hidden again at once.
            if (aiFaceAdjustmentView.visibility == View.VISIBLE) {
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
                    zoomFocusLayout.setProgressDisplay(true)
                } else {
                    LogUtil.info("ontSurfaceContainerOnTouch: ")
                }
            }
        }
    }

    /**
     * The pause button. It pauses or resumes the recorder and the time bar together, using
     * isAiEnabled as the pause state, and the bottom bar shows the new state.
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
                // MediaRecorder pause and resume exist from API 24, so older systems only pause
                // the time bar.
                if (presenter.isRecording && sdk >= 24) {
                    try {
                        presenter.mediaRecorder.resume()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
                val bar = timeShowBar
                LogUtil.info("resumeTimerTask: ")
                bar.resumeTimer()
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
                bar.pauseTimer()
            }
            isAiEnabled = true
        }
        bottomView.setVideoPauseRecording(isAiEnabled)
    }

    /**
     * Called for each time bar tick with the elapsed time. Panorama turns whole seconds into
     * steps; other patterns send a ShowTimeInfo as 3010 and enforce the merge clip limits. Normal
     * patterns also stop when storage runs low.
     */
    fun onRecordTimeUpdate(normalTime: String?, time: Long, availableSize: String?) {
        val showTimeInfo: ShowTimeInfo
        if (patternType == PatternType.PANORAMA) {
            // Only ticks that land on an exact second count, so a time of 3000 sets step 3 and
            // 3200 sets nothing.
            if (time % 1000L == 0L) {
                // Each whole second is one panorama step on the step counter.
                runOnUiThread { setStepCounterIndex((time / 1000L).toInt()) }
            }
        } else {
            showTimeInfo = ShowTimeInfo()
            showTimeInfo.normalTime = normalTime
            showTimeInfo.availableSize = availableSize
            showTimeInfo.delayTime = ""
            // Mobile delay shows its delay text from the elapsed time and delayDuration.
            // Time-lapse shows its own text while delayTimeMs is not negative.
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
            val message: Message =
                    handler.obtainMessage(3010, showTimeInfo)
            handler.sendMessage(message)
            // The time bar ticks on its timer's thread; the recording stops on the main thread.
            if (patternType.isSingleMerger()) {
                // A single-merge clip stops at 15 s, and a multi-merge clip at 5 s. The recording
                // flag is cleared at once, on the timer's thread.
                if (time >= 15 * 1000) {
                    CameraDefaults.isRecording = false
                    runOnUiThread { stopVideoRecord() }
                }
            } else if (patternType.isMultiMerger() && time >= (5 * 1000)) {
                CameraDefaults.isRecording = false
                runOnUiThread { stopVideoRecord() }
            }
        }
        // In normal patterns, low storage is checked on every tick.
        if (!isEnoughStorageSize() && patternType.isNormalPattern()) {
            val args = arrayOf<Any>(AppUtil.getAvailableStorageKb())
            synchronized(LogUtil::class.java) {
                Log.e(LogUtil.getTag(),
                        String.format(Locale.ENGLISH, "Low available size %d", *args))
            }
            if (capturingFlag) {
                // The shutter click is posted to the main thread, and capturingFlag is checked
                // again there, since the capture may have stopped in the meantime.
                handler.post(object : Runnable {
                    override fun run() {
                        if (capturingFlag) {
                            if (this@CameraActivity::bottomView.isInitialized) {
                                bottomView.operationButton.performClick()
                                showLowStorageDialog()
                            }
                        }
                    }
                })
            }
        }
    }

    override fun onSessionCreated() {
        LogUtil.d("onSessionCreated: $recordStatus")
    }

    /**
     * Face recognition and object tracking exclude each other, so the tracker goes off first.
     */
    fun openFaceRecognition() {
        LogUtil.d("openFaceRecognition: ")
        setObjectTrackerEnabled(false)
        setFaceRecognitionEnabled(true)
        refreshCanvas()
        updateTrackState()
        updateRecognitionViews()
    }

    /**
     * Turns gesture detection on in the flags, on the bottom bar's button, and in the vision
     * helper, and makes detections count as gestures.
     */
    fun openGestureDetection() {
        LogUtil.d("openGestureDetection: ")
        gestureOpen = true
        cameraState.gestureEnabled = true
        bottomView!!.gestureImage.isSelected = true
        val presenter = cameraController!!
        val visionHelper = presenter.visionHelper
        if (visionHelper != null) {
            visionHelper.setOpenGesture(true)
        }
        presenter.refreshVision()
        faceObjectType = GestureFaceObjectType.GESTURE
        // The views change on the main thread: directly when already on it, otherwise posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showGestureViews()
        } else {
            runOnUiThread { this.showGestureViews() }
        }
        updateTrackState()
    }

    override fun onSmartHitchcockChanged(enabled: Boolean) {
        Logger.getInstance()
        Log.i("TAG_SMART_HITCHCOCK", "智能希区柯克， $enabled")
    }

    /**
     * Turns object tracking on, with face detection off. A second call while it is on does
     * nothing.
     */
    fun openObjectRecognition() {
        if (cameraState.objectTrackEnabled) {
            return
        }
        LogUtil.d("openObjectRecognition: ")
        setFaceRecognitionEnabled(false)
        setObjectTrackerEnabled(true)
        updateRecognitionViews()
        // The vision listeners must be in place before the selection starts.
        setupTracking()
        // Smart hitchcock starts its own target selection; any other pattern just waits for a box
        // drawn on the preview.
        if (patternType == PatternType.MOMENT_SMART_HITCHCOCK) {
            startHitchcockSelection()
        } else {
            startObjectSelection()
        }
        refreshCanvas()
        clearAiCanvas()
        updateTrackState()
    }

    override fun onPatternChange(type: PatternType) {
        // applyPatternChange touches views, so it runs on the UI thread.
        runOnUiThread { applyPatternChange(type) }
    }

    /**
     * Builds a lens row for the settings. i is the lens index (0 back, 1 front, 2 wide, 3 tele, as
     * initCameraUiInfo uses it), its title comes from the matching field, and a null title becomes
     * "".
     */
    fun createSettingsItem(i: Int, selected: Boolean): CameraSettingsItem<String> {
        val title: String? = when (i) {
            0 -> albumPath
            1 -> frontCameraName
            2 -> photoPath
            3 -> settingTitle3
            else -> null
        }
        val item = CameraSettingsItem<String>(title ?: "")
        // Only the four known indexes carry the check mark.
        if (i in 0..3) {
            item.setCheck(selected)
        }
        return item
    }

    /**
     * Drops the pending 3069 hide and shows the focus view again, so the view stays up while the
     * user acts.
     */
    fun cancelFocusHide() {
        handler?.removeMessages(3069)
        showFocusView()
    }

    /**
     * Only user drags act. The bar runs the opposite way to the lens, so the value is inverted:
     * with maxProgress 100, progress 30 becomes 70 and reaches the lens as 0.7.
     */
    override fun onFocusProgressChanged(view: HFocusView, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            cancelFocusHide()
            val presenter = cameraController
            if (presenter != null) {
                val focusProgress = focusView!!.maxProgress - progress
                // The presenter's lock guards its camera device, which may close at any time.
                synchronized(presenter.lock) {
                    val device = presenter.cameraController
                    if (device != null) {
                        // The lens takes the focus position as a fraction of its range.
                        device.setLensFocusDistance(focusProgress.toFloat() / focusView!!.maxProgress)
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

    /**
     * Stops the time bar's timer and resets its start time, then sends 3011 10 ms later, replacing
     * one already queued.
     */
    override fun onTimerStop() {
        val bar = timeShowBar!!
        LogUtil.d("stopTimerTask: ")
        if (bar.timer != null) {
            bar.running = false
            bar.timerTask.cancel()
            bar.timer.cancel()
            // purge drops the cancelled task from the timer's queue.
            bar.timer.purge()
            bar.timer = null
            bar.startTimeMillis = 0L
        }
        handler!!.removeMessages(3011)
        handler!!.sendEmptyMessageDelayed(3011, 10L)
    }

    /** Shows layout, which holds the dialog-like fragment just added to it. */
    fun showDialogLayout(layout: FrameLayout?) {
        if (layout != null && layout.visibility != View.VISIBLE) {
            layout.visibility = View.VISIBLE
        }
    }

    /** Empties layout and hides it, once its fragment is gone. */
    fun removeDialogLayout(layout: FrameLayout?) {
        if (layout != null) {
            layout.removeAllViews()
            layout.visibility = View.GONE
        }
    }

    /** Puts the merge view (the playback or the merge tip) into layout and shows it. */
    fun showMergeView(layout: FrameLayout?, fragment: Fragment?) {
        addFragmentTo(fragment, layout)
        showDialogLayout(layout)
    }

    /**
     * Takes the merge playback off the screen before something else is shown in layout: a held
     * playback and its player are released, and layout is emptied and hidden.
     */
    fun releaseMergerView(layout: FrameLayout?) {
        // The merge playback goes with the layout that holds it; Save's merge tip leaves it, as
        // its player then merges the clips.
        if (playbackHolder != null && layout === dialogLayout) {
            releaseMergerView(this)
        }
        removeDialogLayout(layout)
    }

    /**
     * Shows the beginner guide in its container. The panels are closed and the merge playback
     * released first, and the main controls are hidden. The guide and its listener are built once
     * and kept until the guide finishes.
     */
    fun replaceBeginnerGuide() {
        LogUtil.d("replaceBeginnerGuide: ")
        dismissPanels()
        releaseMergerView(dialogLayout)
        if (beginnerGuideFragment == null) {
            beginnerGuideFragment = BeginnerGuideFragment(object : BeginnerGuideFragment.Listener {
                override fun onGuideShown() {
                    // While a guide step shows, the status layout polls every 10 s.
                    hideMainControls()
                    statusLayout!!.setPeriod(10000L)
                    statusLayout!!.stopTimerTask()
                    statusLayout!!.startTimerTask()
                }

                override fun onPictureStep() {
                    // The picture step puts the screen in photo mode at 1x with the controls back,
                    // and polls every second.
                    if (patternType !== PatternType.PICTURE) {
                        bottomView!!.setPattern(PatternType.PICTURE, false)
                    }
                    updateStatusLayout()
                    resetZoom()
                    showMainControls()
                    statusLayout!!.setPeriod(1000L)
                    statusLayout!!.stopTimerTask()
                    statusLayout!!.startTimerTask()
                }

                override fun onRecordStep(start: Boolean) {
                    if (patternType === PatternType.VIDEO) {
                        if (start) {
                            // The step presses the shutter once; onCaptureButtonClick starts or
                            // stops the video from capturingFlag, so start and stop take the same
                            // call.
                            onCaptureButtonClick()
                        } else {
                            onCaptureButtonClick()
                        }
                    }
                }

                override fun onGuideFinish() {
                    // The guide is removed and forgotten, so a later replaceBeginnerGuide builds a
                    // new one.
                    try {
                        val fragmentManager: FragmentManager = supportFragmentManager
                        val beginTransaction = fragmentManager.beginTransaction()
                        beginTransaction?.remove(beginnerGuideFragment!!)
                        beginTransaction?.commit()
                        beginnerGuideFragment = null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    showMainControls()
                    updateStatusLayout()
                    refreshLeftView()
                    // When the icon guide was already seen, the dialog layout is released;
                    // otherwise checkGuideIcon shows the icon guide itself.
                    if (checkGuideIcon()) {
                        releaseMergerView(dialogLayout)
                    }
                }

                // The guide anchors to the preview's left edge in photo mode, to the left panel's
                // right edge otherwise, and to 0 without a panel.
                override fun getCameraLeftViewEnd(): Int {
                    LogUtil.d("getCameraLeftViewEnd: $patternType, ${surfaceContainer!!.left}")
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
        try {
            val fragmentManager: FragmentManager = supportFragmentManager
            val beginTransaction = fragmentManager.beginTransaction()
            beginTransaction?.replace(R.id.ac_fl_beginner_guide, beginnerGuideFragment!!)
            beginTransaction?.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The controls are hidden right after the commit, before the guide reports itself shown.
        hideMainControls()
    }

    /**
     * Another component switched the pattern. On the UI thread the moment views close, the usual
     * bars come back, and the pattern is applied to the screen and the bottom bar.
     */
    override fun onPatternSwitched(type: PatternType) {
        runOnUiThread(object : Runnable {
            override fun run() {
                momentPlayView!!.visibility = View.GONE
                momentView!!.visibility = View.GONE
                refreshLeftView()
                zoomFocusLayout!!.setSupportZoom(true)
                bottomView!!.visibility = View.VISIBLE
                updateStatusLayout()
                showClosedUi = false
                setPatternType(type)
                bottomView!!.setPattern(type, false)
            }
        })
    }

    override fun onPreparation() {
        // Both pieces of the split class had an onPreparation: the delayed resolution query for
        // the default lens facing runs first; outside photo mode the immediate query below replaces it.
        // Any earlier 3054 is dropped first, so repeated calls within 50 ms produce one delayed
        // message carrying the lens facing current at the last call.
        handler!!.removeMessages(3054)
        val message = handler!!.obtainMessage()
        message.what = 3054
        message.obj = CameraDefaults.defaultLensFacing
        handler!!.sendMessageDelayed(message, 50L)
        Logger.getInstance()
        Log.i("cameraResolutionLog", " onPreparation== \u83b7\u53d6 \u5206\u8fa8\u7387 \u4fe1\u606f .....")
        Logger.getInstance()
        if (cameraController!!.cameraMode !== CameraMode.PHOTO && bilocationView!!.visibility == View.GONE) {
            handler!!.removeMessages(3054)
            val message: Message = handler!!.obtainMessage()
            message.what = 3054
            message.obj = CameraDefaults.defaultLensFacing
            handler!!.sendMessage(message)
            Logger.getInstance()
            Log.i("cameraResolutionLog", " onPreparation== 获取 分辨率 信息 .....")
        }
        // 3055 follows without delay, replacing one already queued.
        handler!!.removeMessages(3055)
        handler!!.sendEmptyMessageDelayed(3055, 0L)

        // 手动调节 iso 模式 及 参数 重置
        if (cameraController!!.isManualMode && manualView != null && manualView!!.visibility == View.VISIBLE) {
            // While manual mode and its panel are active, the panel's ISO, shutter and white
            // balance indexes are applied again to the device, each under the presenter's lock.
            val isoPresenter = cameraController!!
            val isoIndex = manualView!!.isoIndex
            synchronized(isoPresenter.lock) {
                val device = isoPresenter.cameraController
                if (device != null) {
                    // The ISO at this index of the device's ISO ladder.
                    device.setSensitivity(isoIndex)
                }
            }
            val shutterPresenter = cameraController!!
            val shutterIndex = manualView!!.shutterIndex
            synchronized(shutterPresenter.lock) {
                val device = shutterPresenter.cameraController
                if (device != null) {
                    // The exposure time at this index of the device's ladder.
                    device.setExposureTime(shutterIndex)
                }
            }
            val whiteBalancePresenter = cameraController!!
            val whiteBalanceIndex = manualView!!.whiteBalanceIndex
            synchronized(whiteBalancePresenter.lock) {
                val device = whiteBalancePresenter.cameraController
                if (device != null) {
                    // The device selects the white balance mode at this index through
                    // setJpegQuality.
                    device.setJpegQuality(whiteBalanceIndex)
                }
            }
        }
    }

    /**
     * Shows the merge playback in dialogLayout with the main controls hidden. The fragment and its
     * listener are built once and reused until the companion releaseMergerView clears them.
     */
    fun replaceMergePlaybackFragment() {
        LogUtil.d("replaceMergePlaybackFragment: ")
        bottomView!!.visibility = View.INVISIBLE
        dismissPanels()
        releaseMergerView(dialogLayout)
        if (playbackHolder == null) {
            playbackHolder = MergerPlaybackFragment()
            playbackHolder!!.listener = object : MergerEditorListener {
                // Discarding a multi-merge returns to its segmented playback. A single-merge also
                // deletes the listed clip files, and missing files are skipped.
                override fun onDiscard(paths: List<String>?) {
                    restoreAfterMerge(this@CameraActivity)
                    if (patternType.isMultiMerger()) {
                        setPatternType(patternType)
                        segmentedMomentFragment?.resumePlayback()
                    } else {
                        setPatternType(patternType)
                        paths?.let { list ->
                            if (list.isNotEmpty()) {
                                for (path in list) {
                                    val file = File(path)
                                    if (file.exists() && file.delete()) {
                                        "onMergerCancel: delete success, $path"
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onReset() {
                    LogUtil.e("onMergerExportFailed: ")
                    // A failed export ends the merge through MergeDoneRunnable with true, just
                    // like a finished template.
                    handler!!.post(MergeDoneRunnable(this@CameraActivity, true))
                }

                // The exported file is scanned into the album as a video when it ends in .mp4, and
                // as an image otherwise.
                override fun onTemplateSelected(path: String?) {
                    if (!TextUtils.isEmpty(path)) {
                        if (path!!.endsWith(".mp4")) {
                            MediaFileScanner.scanFile(this@CameraActivity, path, FilePathUtils.Type.VIDEO, FilePathCallback(this@CameraActivity, 1))
                        } else {
                            MediaFileScanner.scanFile(this@CameraActivity, path, FilePathUtils.Type.IMAGE, FilePathCallback(this@CameraActivity, 1))
                        }
                    }
                    handler!!.post(MergeDoneRunnable(this@CameraActivity, true))
                }

                override fun onSave() {
                    // Saving swaps what dialogFrame holds for the composing tip; the playback in
                    // dialogLayout stays, since its player does the merge.
                    releaseMergerView(dialogFrame)
                    val content = getString(R.string.video_synthesis)
                    val tipState = PanoramicTipState()
                    tipState.text = content
                    panoramicTipState = tipState
                    showMergeView(dialogFrame, tipState)
                }

                override fun onProgress(progress: Float) {
                    // A progress of 0 is not posted.
                    if (progress != 0f) {
                        handler!!.post(MergeProgressRunnable(this@CameraActivity, progress))
                    }
                }
            }
        }
        showMergeView(dialogLayout, playbackHolder)
        hideMainControls()
    }

    override fun getBottomScrollBarWidth(): Int {
        return if (bottomView != null) bottomView!!.getScrollBarWidth() else 0
    }

    /**
     * Returns whether the icon guide was already seen. When it was not, the icon guide is built
     * once and put in the guide container after the merge view is released. The flag is set when
     * Back leaves the screen while the icon guide exists.
     */
    fun checkGuideIcon(): Boolean {
        LogUtil.d("checkGuideIcon: ")
        val isCameraGuideFlag = AppUtil.getBooleanPref(appContext, "CAMERA_GUIDE_ICON_FLAG", false)
        if (!isCameraGuideFlag) {
            if (cameraGuide == null) {
                cameraGuide = GuideIconFragment(CameraActivityCallbacks2(this))
            }
            try {
                releaseMergerView(dialogLayout)
                val fragmentManager: FragmentManager = supportFragmentManager
                val beginTransaction = fragmentManager.beginTransaction()
                beginTransaction?.replace(R.id.ac_fl_beginner_guide, cameraGuide!!)
                beginTransaction?.commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return isCameraGuideFlag
    }

    /**
     * Rotation 0 or 270 counts as portrait: the countdown text and the moment play view turn 270,
     * and rotation 90 gives 0. A toast already on screen turns with the phone.
     */
    fun onRotationChanged(rotation: Int) {
        recordPortraitScreen = rotation == 0 || rotation == 270
        val i = if (recordPortraitScreen) 270 else 0
        screenRotation = rotation
        countdownText!!.rotation = i.toFloat()
        momentPlayView!!.setLocation(i)
        val rotatedToast = ToastHelper.getInstance()
        val currentRotation = screenRotation
        if (rotatedToast.contentView != null && ToastHelper.toast != null) {
            rotatedToast.applyRotation(currentRotation)
        }

        Logger.getInstance()
        "isShowClosedUi :$showClosedUi isRecording ${RecordingState.getInstance().isRecording}"
        // When the closed UI flag is set, the same four layouts are hidden in both orientations.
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
            // rects is guarded by the canvas lock, so it is cleared under that lock.
            synchronized(canvasView.lock) {
                canvasView.rects.clear()
            }
        }
    }

    /**
     * The flag, the recognition icon and the presenter change together, in that order.
     */
    fun setFaceRecognitionEnabled(enabled: Boolean) {
        cameraState.faceDetectEnabled = enabled
        recognitionLayout!!.setFaceDetect(enabled)
        cameraController!!.setFaceDetectOpen(enabled)
    }

    override fun showTimeInfo(info: ShowTimeInfo) {
        timeShowBar?.run {
            // A time bar marked keepHidden takes the new time without appearing.
            if (!keepHidden) {
                visibility = View.VISIBLE
            }
            this.showTimeInfo(info)
        }
    }

    fun refreshCanvas() {
        aiCanvasView?.postInvalidate()
    }

    fun setObjectTrackerEnabled(enabled: Boolean) {
        cameraState.run {
            LogUtil.d("setOpenObjectTracker: $enabled")
            this.objectTrackEnabled = enabled
            recognitionLayout!!.setObjectTrack(enabled)
            cameraController!!.setObjectTrackOpen(enabled)
        }
    }

    /**
     * The lens change is over. From the handler queue, the new lens index is stored under
     * KEY_CAMERA_LENS_TYPE and marked in the settings view.
     */
    override fun onLensTypeChanged() {
        RecordingState.getInstance().lensChanging = false
        handler!!.post(object : Runnable {
            override fun run() {
                val type = lensFacingIndex(cameraController!!.currentLensFacing)
                AppUtil.setIntPref(appContext, type, "KEY_CAMERA_LENS_TYPE")
                settingsView!!.setCameraLensSelect(type)
            }
        })
    }

    /**
     * The track box's close button: tracking stops, the canvas redraws, and the phone gives a
     * long-press haptic. Before a smart hitchcock recording starts, the zoom view goes back to
     * target selection.
     */
    override fun onCloseClick() {
        LogUtil.d("onTrackCloseClick: ")
        cameraController?.stopObjectTracking()
        aiCanvasView!!.postInvalidate()
        aiCanvasView!!.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        if (patternType == PatternType.MOMENT_SMART_HITCHCOCK && !RecordingState.getInstance().isRecording) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    intelligenceZoomView!!.updateState(SmartHitchcockState.START_SELECT_TARGET)
                }
            })
        }
    }

    /**
     * Re-syncs the gesture button and both recognition icons with cameraState. When tracking is
     * on, the zero command also goes to the gimbal.
     */
    fun refreshTrackingState() {
        val trackOpen = cameraState.isTracking()
        updateGestureState()
        updateFaceState()
        updateObjectState()
        leftView!!.updateTrackingIcons(cameraState)
        if (trackOpen) {
            sendBleTrace()
        }
    }

    /**
     * Sets the counter and caps it at maxIndex: index 7 with a maximum of 5 shows "5/5".
     */
    fun setStepCounterIndex(index: Int) {
        stepCounterView!!.currentIndex = index
        val view = stepCounterView!!
        val current = view.currentIndex
        val total = view.maxIndex
        if (current > total) {
            view.currentIndex = total
        }
        view.setText("${view.currentIndex}/${view.maxIndex}")
    }

    override fun onOtherFeatureClick() {
        if (!RecordingState.getInstance().isRecording && !capturingFlag) {
            // The other features are the moment patterns.
            showPatternSelect(PatternType.MOMENT)
        } else {
            ToastHelper.getInstance().showWithRotation(appContext, R.string.please_recording_first_before_using_other_features, screenRotation)
        }
    }

    /**
     * Queued track commands are dropped first, and then one zero command is sent under the NORMAL
     * type rather than TRACK.
     */
    fun sendBleTrace() {
        if (BleServerManager.getInstance().isBleConnected()) {
            BleServerManager.getInstance().connectedDevice?.removeMessagesOfType(BleMessage.Type.TRACK)
            val data: ByteArray = DeviceIdUtils.buildCommand100(0)
            BleServerManager.getInstance().sendBytesToSocket(data, BleMessage.Type.NORMAL)
        }
    }

    open fun clearFocusRect() {
        synchronized(lockObject) {
            previewRect = null
        }
    }

    /**
     * Only the slider value counts; 5000 gives a zoom of 1.0.
     */
    override fun onZoomProgress(zoomProgress: Int, seekProgress: Int) {
        cameraController!!.setZoom((seekProgress * 0.0002).toFloat())
    }

    /**
     * 关闭手势检测
     */
    open fun closeGestureDetection() {
        LogUtil.log("closedGestureDetection: ")
        gestureOpen = false
        cameraState.gestureEnabled = false
        // Switching gesture detection off mirrors openGestureDetection: the flags, the button and
        // the vision helper, plus a gesture reset on the presenter.
        bottomView!!.gestureImage.isSelected = false
        val presenter: CameraPresenter = cameraController!!
        val visionHelper: VisionHelper? = presenter.visionHelper
        if (visionHelper != null) {
            visionHelper.setOpenGesture(false)
        }
        presenter.resetGesture()
        gestureActive = false
        // Without other tracking, face recognition closes too, except for CAPTURE_ONLY.
        if (!cameraState.isTracking() && this.trackType != TrackType.CAPTURE_ONLY) {
            closeFaceRecognition()
            updateTrackState()
        }
        // The capture controller is released, and battery queries resume now that the gesture flow
        // is over.
        captureController!!.release()
        AppUtil.setBooleanPref(mContext, "IS_QUERY_BATTERY", true)
        recognitionLayout!!.updateRecognitionState(false)
    }

    /**
     * 重置焦点框
     */
    open fun resetFocusRect() {
        // Unlike clearFocusRect, the rect stays non-null with all edges at 0. The next tracking
        // run therefore takes an empty rect centred at (0, 0) rather than counting a miss.
        synchronized(lockObject) {
            previewRect?.apply {
                bottom = 0
                top = 0
                right = 0
                left = 0
            }
        }
    }

    /**
     * Both recognition icons go off and the layout hides; the cameraState flags are not changed
     * here.
     */
    override fun resetRecognitionLayout() {
        val layout = recognitionLayout!!
        layout.getRecognitionType()
        layout.setFaceDetect(false)
        layout.setObjectTrack(false)
        hideRecognitionLayout()
    }

    /**
     * 关闭人脸识别
     */
    open fun closeFaceRecognition() {
        // Closing when face detection is already off does nothing.
        if (!cameraState.faceDetectEnabled) {
            return
        }
        setFaceRecognitionEnabled(false)
        clearTrackBox()
        handler!!.run {
            removeMessages(3022)
            sendEmptyMessage(3022)
            refreshCanvas()
            clearAiCanvas()
            updateTrackState()

            // 3029 comes again a second later, after the 3022 sent at once.
            sendEmptyMessageDelayed(3029, 1000)
        }
        updateTrackState()
    }

    /**
     * Zoom keys and sliders land here. The zoom panel shows with its progress, and during a moment
     * hitchcock the moment play view's dialog follows the same progress.
     */
    fun setZoomProgress(progress: Int) {
        showZoomFocusLayout()
        zoomFocusLayout!!.setProgressDisplay(true)
        zoomFocusLayout!!.getSeekBarZoom().setVerticalSeekBarProgress(progress)
        if (patternType == PatternType.MOMENT_HITCHCOCK && momentPlayView!!.getVisibility() == View.VISIBLE) {
            momentPlayView!!.setHitchcockDialogProgress(progress.toFloat())
        }
    }

    /**
     * 关闭物体识别
     */
    open fun closeObjectRecognition() {
        LogUtil.log("closedObjectRecognition: ")
        // Closing when object tracking is already off does nothing.
        if (!cameraState.objectTrackEnabled) return
        // The pending target rect is nulled first, so the tracking timer takes no stale rect while
        // tracking winds down.
        clearFocusRect()
        setObjectTrackerEnabled(false)
        updateTrackState()
        cameraController!!.stopObjectTracking()
        // The tracker goes back to its default track mode.
        resetTrackMode()
        refreshCanvas()
        clearTrackBox()
        resetFocusRect()
        handler!!.run {
            removeMessages(3022)
            sendEmptyMessage(3022)
            updateTrackState()
            refreshCanvas()
            clearAiCanvas()
        }
    }

    fun isSv2DeviceConnected(): Boolean {
        // Because of &&, getDevice() is only called while the link is BLE_CONNECTED. The
        // name test is case-sensitive.
        return BleServerManager.getInstance().connectStatus == BleConnectStatus.BLE_CONNECTED &&
                BleServerManager.getInstance().getDevice().bleName.startsWith("SV2")
    }

    /**
     * Turns the delay dialog's choice into CameraDefaults: speed in seconds from clickTime, run
     * length in seconds, and the video length this gives. With 30 fps, 60000 ms and a clickTime of
     * 2000, that is 1800 frames at one per 60 frames: a 1 s video and speed 2.0. Calls with
     * isFunction false only keep clickTime.
     */
    override fun onNormalTimeDelayInfo(isFunction: Boolean, disappearTime: Long, clickTime: Long, isFlip: Boolean) {
        val patternType: PatternType? = patternType
        lastClickTime = clickTime
        Logger.getInstance()
        if (isFunction) {
            var realDisappearTime = disappearTime
            if (realDisappearTime == 0L) {
                // 0 means no end, which is taken as one day in ms.
                realDisappearTime = 86400000L
            }
            val k = lastClickTime
            Logger.getInstance()
            val realDisappearTimeS = (realDisappearTime * 0.001).toLong()
            Logger.getInstance()
            val frameCount = CameraDefaults.defaultFps * realDisappearTimeS
            Logger.getInstance()
            val fps = CameraDefaults.defaultFps
            val viewV = frameCount / (k * 0.001 * fps).toLong() * 1000L / fps
            Logger.getInstance()

            CameraDefaults.timeDelaySpeed = (clickTime * 0.001).toFloat()
            CameraDefaults.timeDelaySeconds = realDisappearTimeS
            CameraDefaults.timeDelayVideoSeconds = (viewV * 0.001).toLong()

            // Unless the call came from a flip, 3021 (panels back) follows the run by 500 ms;
            // moving time-lapse does not get it.
            if (!isFlip) {
                handler!!.removeMessages(3021)
                if (patternType != PatternType.TIME_LAPSE_MOVING) {
                    Log.i(TAG, "getNormalTimeDelayDialogInfo: $patternType")
                    handler!!.sendEmptyMessageDelayed(3021, realDisappearTime + 500L)
                }
            }
        }
    }

    /**
     * Closes the beauty popup and clears the beauty state on the bottom bar, the moment play view
     * and the zoom view, but only when the popup shows.
     */
    fun dismissBeautyPanels() {
        if (isPopupShowing()) {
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
        // At guide steps 0 and 9 the left panel stays hidden.
        if (beginnerGuideFragment != null && (beginnerGuideFragment!!.currentStep == 0 || beginnerGuideFragment!!.currentStep == 9)) {
            return
        }
        // The AI face adjustment keeps the left panel hidden until it is finished.
        if (CameraDefaults.faceAdjusting) {
            return
        }
        leftView!!.setVisibility(View.VISIBLE)
    }

    /**
     * 选择摄像模式
     */
    /** Shows the given pattern, as the pattern bar does; the name the callbacks and dialogs use. */
    override fun showPatternSelect(type: PatternType) {
        setPatternType(type)
    }

    /**
     * Full pattern switch. The views for the new pattern are shown or hidden, the bars and
     * presenter are told, and for anything but PLAYBACK the camera mode follows getCameraMode. The
     * panorama and capturing flags are cleared first, and only the branches that need them set
     * them again.
     */
    override fun setPatternType(type: PatternType) {
        val oldType: PatternType? = this.patternType
        LogUtil.log("setCurrentPatternType: $oldType -> $type")
        this.patternType = type

        cameraState.isNormalPattern = type.isNormalPattern

        cameraState.panoramaEnabled = false

        CameraDefaults.isCapturing = false

        if (type.isNormalPattern) {
            // Normal patterns close the moment list and the smart hitchcock view and show the
            // usual bars; the zoom panel is shown without its progress.
            momentView!!.visibility = View.GONE
            momentView!!.reset()
            showLeftPanel()
            updateStatusLayout()
            bottomView!!.visibility = View.VISIBLE
            showZoomFocusLayout()
            zoomFocusLayout!!.setProgressDisplay(false)
            if(intelligenceZoomView!!.visibility == View.VISIBLE){
                intelligenceZoomView!!.setVisibility(View.GONE)
                intelligenceZoomView!!.reset()
            }

        } else if (type == PatternType.PANORAMA) {
            // The panorama type comes from the left panel's cached choice before the gimbal
            // controller switches.
            cameraState.panoramaType = leftView!!.getCachePanoramaType()
            cameraState.panoramaEnabled = true
            gestureTrackController!!.switchPattern(type)
        } else if (type == PatternType.PLAYBACK) {
            // PLAYBACK hides every control so the playback has the screen.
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
                // MOMENT shows the moment list alone, and BitmapCache becomes active for its
                // thumbnails.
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
                isMomentMode = true
                // The moment list is built on first entry (its order is the scroll order) and
                // the entry animation runs 60 ms after the view is made visible.
                momentView!!.loadModules()
                if (intelligenceZoomView!!.visibility == View.VISIBLE) {
                    intelligenceZoomView!!.visibility = View.GONE
                    intelligenceZoomView!!.reset()
                }
                BitmapCache.getInstance().setActive(true)
            } else {
                // Any other moment pattern goes to the moment play view, and the bottom bar shows
                // the pattern's title.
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
                    val ordinal = type.ordinal
                    if (ordinal != 0) {
                        // Ordinal titles: 0 clone, 8 the second array title, 9 the dolly zoom
                        // title, 11 the first, 13 to 15 the third to fifth, and 16 segmented.
                        // Other ordinals keep the text they had.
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
                    // Bilocation counts as a panorama for the flags and is given the preview size
                    // and the BLE state.
                    cameraState.panoramaEnabled = true
                    isBilocationMode = true
                    val previewWidth: Int = cameraController!!.previewWidth
                    val previewHeight: Int = cameraController!!.previewHeight
                    bilocationView!!.setPreviewSize(previewWidth, previewHeight)
                    bilocationView!!.setVisibility(View.VISIBLE)
                    // Bilocation restarts from scratch each time: no pictures, no previous result.
                    bilocationView!!.resetState()
                    bilocationView!!.setDeviceConnected(BleServerManager.getInstance().isBleConnected())
                } else {
                    if (type == PatternType.FANTASY_ROTATE || type == PatternType.MOMENT_INCEPTION || type == PatternType.PANORAMIC) {
                        // These patterns start from their dialog in the moment play view.
                        momentPlayView!!.showPatternDialog(type)
                    } else {
                        if (type == PatternType.MOBILE_DELAY || type == PatternType.MOMENT_HITCHCOCK) {
                            momentPlayView!!.showPatternDialog(type)
                        } else {
                            if (type == PatternType.MOMENT_SMART_HITCHCOCK) {
                                // The smart hitchcock shot owns the tracker, so every recognition
                                // is closed and the track mode reset before its view shows.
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
                                // The start and end icons are decoded once and kept on the view.
                                if (zoomView.startIcon == null) {
                                    zoomView.startIcon = BitmapFactory.decodeResource(resources, zoomView.startIconRes)
                                }
                                if (zoomView.endIcon == null) {
                                    zoomView.endIcon = BitmapFactory.decodeResource(resources, zoomView.endIconRes)
                                }
                                zoomView.setRlCameraBeautyState(false)
                                intelligenceZoomView!!.setMoveIn(false)
                                val isDeviceConnect = BleServerManager.getInstance().isBleConnected()
                                val state = if (hitchcockFlag) 1 else 2
                                intelligenceZoomView!!.setDeviceConnected(isDeviceConnect)
                                intelligenceZoomView!!.updateState(SmartHitchcockState.START_SELECT_TARGET)
                                // hitchcockFlag true selects mode 1 and false mode 2.
                                albumSaver!!.setMode(state)
                                // The user's box picks the target only with the object tracker on.
                                toggleCaptureState()
                            } else if (type.isMultiMerger()) {
                                hideZoomFocusLayout()
                                hideStatusLayout()
                                Log.d(TAG, "showSegmentedMomentView: ")
                                if (dialogLayout != null) {
                                    // Multi-merge shows the segmented fragment in dialogLayout. It
                                    // is built once with its camera host, and gets the pattern and
                                    // orientation on each entry.
                                    if (segmentedMomentFragment == null) {
                                        segmentedMomentFragment = SegmentedMomentFragment()
                                        segmentedMomentFragment!!.cameraHost = DrawingRectHolder(this)
                                    }
                                    val task: SegmentedMomentFragment = segmentedMomentFragment!!
                                    // The fragment loads the clip plan of the pattern it is given.
                                    task.pattern = type
                                    val orientation = orientationType
                                    if (orientation != task.orientation) {
                                        task.orientation = orientation
                                    }
                                    addFragmentTo(segmentedMomentFragment, dialogLayout as FrameLayout)
                                    showDialogLayout(dialogLayout as FrameLayout)
                                }
                                showLeftPanel()
                                gestureTrackController!!.switchPattern(type)
                                // The controller's active track after the switch; a
                                // SegmentedMoment gets a fresh default draft.
                                val helper: CameraCommandQueue? = gestureTrackController!!.activeTrack
                                if (helper is SegmentedMoment) {
                                    Log.d("SegmentedMoment", "prepareDefaultDraft: $helper")
                                    val writer = SegmentedMomentUtils(this)
                                    helper.motor = writer
                                    Log.d("SegmentedMomentUtils", "newSegmentedMomentJS: ")
                                    // The draft file name is "SEG_" plus the current formatted
                                    // date plus ".json". The same name is saved under
                                    // KEY_SEGMENTED_MOMENT so it can be found again through
                                    // AppUtil.
                                    writer.segmentedMoment.name = "SEG_" + writer.dateFormat.format(Date()) + ".json"
                                    writer.segmentedMoment.segmentedList = LinkedList()
                                    AppUtil.setStringPref(writer.context, "KEY_SEGMENTED_MOMENT", writer.segmentedMoment.name)
                                    helper.momentList = helper.motor.segmentedMoment
                                    val list = LinkedList<SegmentedMomentBean>(helper.momentList.segmentedList ?: emptyList())
                                    // The default draft always holds exactly four 5.0f clips,
                                    // indexed 0 to 3. Only clip 0 starts selected. Each
                                    // CameraConfig mirrors the one before it: 150/-150
                                    // on the first value, then 120/-120 on the second, each with
                                    // 5000 as the last value.
                                    list.add(SegmentedMomentBean(0, true, CameraConfig(150, 0, 0, 5000)).also { it.segmentedDuration = 5.0f })
                                    list.add(SegmentedMomentBean(1, false, CameraConfig(-150, 0, 0, 5000)).also { it.segmentedDuration = 5.0f })
                                    list.add(SegmentedMomentBean(2, false, CameraConfig(0, 120, 0, 5000)).also { it.segmentedDuration = 5.0f })
                                    list.add(SegmentedMomentBean(3, false, CameraConfig(0, -120, 0, 5000)).also { it.segmentedDuration = 5.0f })
                                    helper.momentList.segmentedList = list
                                    Log.d("SegmentedMoment", "prepareDefaultDraft: segmentedMomentDraft = " + helper.momentList)
                                    val segmentedHelper = gestureTrackController!!.activeTrack as SegmentedMoment
                                    // The first clip is selected. The range check leaves every
                                    // clip unselected if momentIndex falls outside the list.
                                    segmentedHelper.momentIndex = 0
                                    val clips = segmentedHelper.momentList.segmentedList!!
                                    if (clips.size <= 0) {
                                        Log.w("SegmentedMoment", "handleMediaFile: segmented video is not prepared")
                                    } else {
                                        val index = segmentedHelper.momentIndex
                                        if (index > -1 && index < clips.size) {
                                            clips[segmentedHelper.momentIndex].isSelected = true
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
        hideExampleVideoLayout()

        // Every switch ends by redrawing the bottom bar, the left panel and the presenter's
        // pattern flag.
        bottomView!!.setPattern(this.patternType, capturingFlag)

        leftView!!.changePattern(this.patternType)
        cameraController!!.isNormalPattern = this.patternType.isNormalPattern

        if (type != PatternType.PLAYBACK) {
            val cameraMode: CameraMode? = getCameraMode(type)
            // Entering or leaving a panorama switches the camera mode only for the 3x3 grid, and
            // without the second flag. Bilocation also switches without it, and every other
            // pattern switches with it.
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

    /**
     * 停止视频录制
     */
    override fun stopVideoRecord() {
        // Stops a recording and puts the capture state back: scrolling and the left panel come
        // back, the recorder stops, the flags clear, gesture detection re-arms when it was on, the
        // mic bitrate is set again, and the smart hitchcock zoom stops.
        LogUtil.d("stopVideoRecord: 结束录制 : patternType = $patternType")
        // The screen may sleep again once the recording is over.
        DisplayHelper.getInstance().releaseScreenOn()
        bottomView!!.patternScrollView.setDisableScroll(false)
        restoreRecordUi()
        if (patternType == PatternType.VIDEO) {
            // Plain video started the mic with the recorder, so it stops the mic here.
            finishVideoRecord()
        }
        isVideoStarting = false
        if (patternType == PatternType.VIDEO || patternType == PatternType.SLOW_MOTION) {
            isFirstRecord = false
        }

        cameraController!!.stopRecord()
        capturingFlag = false
        mCameraState.recording = false
        mCameraState.paused = false
        ListenerHub.getInstance().setRecording(false)
        // In gesture mode or manual rope mode, 3020 with true follows 2.5 s later to arm gesture
        // detection again.
        if (faceObjectType == GestureFaceObjectType.GESTURE || isRopeManual) {
            handler!!.removeMessages(3020)
            val message = handler!!.obtainMessage()
            message.obj = true
            message.what = 3020
            handler!!.sendMessageDelayed(message, 2500L)
        }
        capturingFlag = false
        ListenerHub.getInstance().setRecording(false)

        bottomView!!.updateOperationButton(false, false)
        // -1 stops the time-lapse delay text in onRecordTimeUpdate until the next setDuration.
        delayTimeMs = -1L
        // For these patterns, the connected mic gets its bitrate set again from MicController. This
        // happens only when the IS_USE_MIC preference is true, which is the default when it is
        // unset.
        if (patternType == PatternType.PANORAMIC || patternType == PatternType.FANTASY_ROTATE || patternType == PatternType.VIDEO
            || patternType == PatternType.MOMENT_HITCHCOCK || patternType == PatternType.MOMENT_INCEPTION) {
            val micHelper = MicController.INSTANCE
            val useMic = PrefUtils.getBoolean(mContext, "IS_USE_MIC", true)
            if (micHelper.isConnected() && useMic) {
                // The bitrate goes to the mic SDK's engine, as the mic controller's own calls do.
                val controller = PlayerStateHolder.INSTANCE.dispatcher
                val bitrate = micHelper.audioBitrate
                if (AppUtils.bothNotNull(controller, bitrate) && controller.isReady()) {
                    ((controller.first as AudioHandle) as AudioEngine).setBitrate(bitrate)
                }
            }
        }
        // 停止自动变焦并恢复缩放比例
        // Stops the smart hitchcock zoom: its timer and task are cancelled, the zoom goes back to
        // 1.0 and the camera-side reset follows through the manager's listener.
        hitchcockManager!!.stop()
        // A queued 3068 is dropped before the kind-21 action posts.
        handler!!.removeMessages(3068)
        handler!!.post(CameraActionRunnable(21, this))
        resetRecordUi()
        LogUtil.d("stopVideoRecord: 结束录制 end ")
    }

    /**
     * 隐藏左侧边栏
     */
    fun hideCameraLeftView() {
        // INVISIBLE keeps the panel's space, so the layout beside it does not move.
        leftView!!.visibility = View.INVISIBLE
    }

    /** Brings back the left bar hideCameraLeftView took away. */
    fun showCameraLeftView() {
        leftView.visibility = View.VISIBLE
    }

    /**
     * 展示裁剪视频弹窗
     */
    fun showClipVideoDialog(currentRecordState: Boolean, pattern: PatternType?) {
        // The fragment and its PatternParams are made once, so later calls reuse the record state
        // and pattern of the first call until releaseOverlayView clears them. Only the orientation
        // is refreshed on each show.
        if (dialogLayout != null) {
            if (clipVideoDialogState == null) {
                val newDialog = CancelDialogFragment()
                newDialog.title = getString(R.string.dialog_title)
                newDialog.content = getString(R.string.clip_video_tips)
                clipVideoDialogState = newDialog

                newDialog.parentDialog = PatternParams(this, currentRecordState, pattern)
            }

            clipVideoDialogState!!.orientation = orientationType
            addFragmentTo(clipVideoDialogState, clipDialogLayout)
            showDialogLayout(clipDialogLayout)
        }
    }

    /**
     * 隐藏电量对话框
     */
    open fun dismissBatteryDialog() {
        // This is a no-op when no dialog is held. Otherwise battery querying resumes with a 1000L
        // interval, and the preference is set to show querying is active.
        if (batteryWarningDialog != null) {
            if (batteryWarningDialog!!.isShowing()) {
                batteryWarningDialog!!.dismiss()
            }
            batteryWarningDialog = null
            // The status layout's timer sends the battery query while IS_QUERY_BATTERY is set.
            statusLayout.setPeriod(1000L)
            statusLayout.stopTimerTask()
            statusLayout.startTimerTask()
            PrefUtils.putBoolean(mContext, "IS_QUERY_BATTERY", true)
        }
    }

    /**
     * 展示对焦View
     */
    open fun showFocusView() {
        // Shown only when it exists and is hidden.
        if (focusView != null && focusView!!.visibility != View.VISIBLE) {
            focusView!!.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏示例视频
     */
    fun hideExampleVideoLayout() {
        // The example video stops and hides, and the left panel's help item loses its highlight,
        // but only when the layout shows.
        if (exampleVideoLayout != null && exampleVideoLayout!!.visibility == View.VISIBLE) {
            exampleVideoLayout!!.stopPlayer()
            exampleVideoLayout!!.visibility = View.GONE
            leftView!!.setHelpHighlight(false)
        }
    }

    /**
     * 显示手势拍照提示信息
     */
    fun showVHandGestureHint() {
        // The hint text depends on the presenter's mode: photo or video. A failing toast is
        // printed and does not break gesture setup.
        try {
            if (cameraController!!.cameraMode == CameraMode.PHOTO) {
                ToastHelper.getInstance().showWithRotation(this, R.string.photo_mode_show_v_hand_gesture_hint, toastType)
            } else {
                ToastHelper.getInstance().showWithRotation(this, R.string.video_mode_show_v_hand_gesture_hint, toastType)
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

    /**
     * 显示低存储空间提示
     */
    fun showLowStorageDialog() {
        // Only one low storage dialog at a time. The field is cleared by the button and by any
        // dismiss, so the next warning can show.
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
        // Kind 1 makes the callback post the path to the handler as message 3012 once the scan is
        // done.
        MediaFileScanner.scanFile(this, videoPath, FilePathUtils.Type.VIDEO, FilePathCallback(this, 1))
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
        // An earlier composing tip leaves before the new one is added, so only one tip is held.
        removeFragment(panoramicTipState)
        val text = getString(R.string.panoramic_photo_composing)
        val tipDialog = PanoramicTipState()
        tipDialog.text = text
        panoramicTipState = tipDialog
        addFragmentTo(tipDialog, dialogLayout)
        showDialogLayout(dialogLayout)
    }

    override fun onTimeLapseStart() {
        // The time-lapse runs in the plain time-lapse pattern with the moment play view closed.
        momentPlayView!!.visibility = View.GONE
        setPatternType(PatternType.TIME_LAPSE)
    }

    /**
     * 隐藏左右侧边栏
     */
    fun hideSideViews() {
        // Closes the screen-phone layout and clears its mark on the left panel.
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
            try {
                // A failed alignment is printed and does not stop the status bar from showing.
                statusLayout!!.alignTo(leftView!!, bottomView!!, surfaceContainer!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The status bar only appears once a photo or video was counted; this method never
            // hides it.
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
        cameraController!!.setZoom(zoom)
    }

    /**
     * 重置相机状态
     */
    override fun onCameraStateReset() {
        // The camera state reset ends a lens change.
        RecordingState.getInstance().lensChanging = false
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
        // While any beginner guide exists, the zoom panel stays hidden.
        if (beginnerGuideFragment != null) {
            return
        }
        zoomFocusLayout!!.visibility = View.VISIBLE
    }

    /**
     * 拍照
     */
    override fun onPhotographButtonClick() {
        // Marks a photo under way for clearAiCanvasIfIdle, even when the press is refused below.
        mCameraState.photographing = true
        // ListenerHub's taking-photo flag keeps one photo in flight. A press during a photo is
        // only logged.
        if (!ListenerHub.getInstance().isTakingPhoto) {
            ListenerHub.getInstance().isTakingPhoto = true
            dismissBeautyPanels()
            val totalTime = PrefUtils.getInt(mContext, "TIMER_PHOTO_GRAPH_TIME", 0)
            if (patternType == PatternType.PICTURE) {
                // The photo timer preference delays the shot through the capture controller's
                // countdown; 0 shoots at once.
                if (totalTime > 0) {
                    captureController!!.startCountdown(patternType, totalTime)
                } else {
                    takePicture()
                }
            } else {
                // Outside photo mode the camera switches to PHOTO for this shot, and 3009 follows
                // after 2 s.
                handler!!.removeMessages(3009)
                handler!!.sendEmptyMessageDelayed(3009, 2000L)
                cameraController!!.switchCameraMode(CameraMode.PHOTO, true)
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
        // Closes the beauty view, the side views and a visible recognition layout.
        if (beautifulFaceView!!.visibility == View.VISIBLE) {
            beautifulFaceView!!.visibility = View.GONE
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
        // The gimbal's triple press switches the lens, except during a capture.
        LogUtil.d("shutterTripleClick: $patternType, $capturingFlag")
        if (capturingFlag) {
            ToastHelper.getInstance().showWithRotation(mContext, R.string.please_recording_first_before_using_other_features, toastType)
        } else {
            cameraController!!.switchCamera()
        }
    }

    override fun resetTimeShowBar() {
        timeShowBar!!.reset()
    }

    /**
     * 双击相机处理
     */
    fun handleDoubleClick() {
        // Gimbal double press: VIDEO becomes PICTURE, and PICTURE, SLOW_MOTION and TIME_LAPSE
        // become VIDEO. It is refused during a capture or while ListenerHub is busy, and ignored
        // while a moment view shows.
        LogUtil.d("doubleOnClick: $patternType, $capturingFlag")
        if (capturingFlag) {
            ToastHelper.getInstance().showWithRotation(mContext, R.string.please_recording_first_before_using_other_features, toastType)
            return
        }
        patternType = patternType ?: PatternType.VIDEO
        if (momentPlayView!!.visibility == View.VISIBLE || momentView!!.visibility == View.VISIBLE) {
            return
        }
        if (ListenerHub.getInstance().isBusy) {
            ToastHelper.getInstance().showWithRotation(mContext, R.string.please_recording_first_before_using_other_features, toastType)
            return
        }
        if (patternType === PatternType.VIDEO) { // 没开始录制视频,点击切换图片模式
            // The field is assigned directly, not through setPatternType, and the bottom bar is
            // told the new pattern.
            patternType = PatternType.PICTURE
            bottomView!!.setCurrentPattern(patternType)
            bottomView!!.resetLayout()
            bottomView?.setPattern(patternType, false)
        } else if (patternType === PatternType.PICTURE || patternType === PatternType.SLOW_MOTION) {
            patternType = PatternType.VIDEO
            bottomView!!.setCurrentPattern(patternType)
            bottomView!!.resetLayout()
            bottomView?.setPattern(patternType, false)
        } else if (patternType === PatternType.TIME_LAPSE) {
            patternType = PatternType.VIDEO
            bottomView!!.setCurrentPattern(patternType)
            bottomView!!.resetLayout()
            bottomView?.setPattern(patternType, false)
        }
    }

    /**
     * 单击相机处理
     */
    fun handleSingleClick() {
        // Gimbal single press: the shutter for the current pattern. Photo shoots, video, slow
        // motion and time-lapse click the shutter button, and other patterns go to
        // onCaptureButtonClick. It is ignored while the moment list shows.
        LogUtil.d("singleOnClick: $patternType, $capturingFlag")

        if (audioManager != null) {
            bleClick = true
        }

        patternType = patternType ?: PatternType.VIDEO

        if (momentView!!.visibility == View.VISIBLE) {
            return
        }
        if (patternType === PatternType.PICTURE) {
            bottomView!!.setCurrentPattern(patternType)
            // setPatternType runs before the shot, so a photo also passes through the full pattern
            // switch.
            setPatternType(patternType)
            onPhotographButtonClick()
        } else if (patternType === PatternType.VIDEO || patternType === PatternType.SLOW_MOTION) {
            Logger.getInstance()
            bottomView!!.setCurrentPattern(patternType)
            bottomView!!.operationButton.performClick()
        } else if (patternType === PatternType.TIME_LAPSE) {
            Logger.getInstance()
            bottomView!!.setCurrentPattern(patternType)
            bottomView!!.operationButton.performClick()
        } else {
            // Every other pattern goes through the shutter's own pattern switch.
            onCaptureButtonClick()
        }
    }

    /**
     * Binds the screen's views from its layout, builds the presenter on the preview container and
     * fills the pattern picker from the bottom bar's mode list, whose choice goes through switchPattern.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jcam_activity_camera)
        baseLayout = findViewById(R.id.camera_base_layout)
        surfaceContainer = findViewById(R.id.camera_surface_container)
        leftView = findViewById(R.id.camera_left_view)
        zoomFocusLayout = findViewById(R.id.camera_zoom_focus)
        timeShowBar = findViewById(R.id.camera_time_show_bar)
        hitchcockView = findViewById(R.id.camera_hitchcock_view)
        statusLayout = findViewById(R.id.camera_status_layout)
        intelligenceZoomView = findViewById(R.id.camera_intelligence_zoom)
        momentPlayView = findViewById(R.id.camera_moment_play)
        // The left bar's Help plays the current example video in the moment play view's example layout.
        exampleVideoLayout = momentPlayView.exampleVideoLayout
        momentView = findViewById(R.id.camera_moment_view)
        cameraPatternView = findViewById(R.id.camera_pattern_view)
        bottomView = findViewById(R.id.camera_bottom_view)
        dialogLayout = findViewById(R.id.camera_dialog_layout)
        recognitionLayout = findViewById(R.id.camera_recognition_layout)
        bilocationView = findViewById(R.id.camera_bilocation_view)
        gridLineLayout = findViewById(R.id.camera_grid_line_layout)
        cameraTipView = findViewById(R.id.camera_tip_view)
        stepCounterView = findViewById(R.id.camera_step_counter_view)
        mobileDelayTimeShowBar = findViewById(R.id.camera_mobile_delay_time_show_bar)
        aiFaceAdjustmentView = findViewById(R.id.camera_ai_face_adjustment)
        bottomPanel = findViewById(R.id.camera_bottom_panel)
        zoomValueView = findViewById(R.id.camera_zoom_value_view)
        circleZoomView = findViewById(R.id.camera_circle_zoom_view)
        mCameraPatternViewBgView = findViewById(R.id.camera_pattern_view_bg)
        mResolutionFpsView = findViewById(R.id.camera_resolution_fps_view)
        (mResolutionFpsView as ResolutionFpsView).screenPhoneLayoutListener = this
        cameraParametersView = findViewById(R.id.camera_parameters_view)
        cameraModeTipParent = findViewById(R.id.camera_mode_tip_parent)
        previewTouchArea = findViewById(R.id.camera_preview_touch_area)
        previewLeftOcclusion = findViewById(R.id.camera_preview_left_occlusion)
        previewRightOcclusion = findViewById(R.id.camera_preview_right_occlusion)
        ivPreviewOcclusionImage = findViewById(R.id.camera_preview_occlusion_image)
        mFocusDistanceProgressBarParent = findViewById(R.id.camera_focus_distance_parent)
        mFocusDistanceProgressBar = findViewById(R.id.camera_focus_distance_progress)
        mObjectSelectAnimationView = findViewById(R.id.camera_object_select_animation)
        settingsView = findViewById(R.id.camera_settings_view)
        manualView = findViewById(R.id.camera_manual_view)
        focusView = findViewById(R.id.camera_focus_view)
        alphaPhotoLayout = findViewById(R.id.camera_alpha_photo_layout)
        countdownText = findViewById(R.id.camera_countdown_text)
        bleIcon = findViewById(R.id.camera_ble_icon)
        // The BLE icon opens the remote screen through onClick.
        bleIcon!!.setOnClickListener(this)
        // A gimbal connected before the screen opened shows the icon at once; later changes come as events.
        updateBleIconVisibility()
        val methodBar = findViewById<View>(R.id.camera_method_bar)
        bottomBar2 = methodBar
        methodBarBinding = MethodBarBinding(methodBar, findViewById(R.id.camera_method_left),
                findViewById(R.id.camera_method_right), findViewById(R.id.camera_method_focus),
                findViewById(R.id.camera_method_flash), findViewById(R.id.camera_method_beauty),
                findViewById(R.id.camera_method_filter), findViewById(R.id.camera_method_gesture),
                findViewById(R.id.camera_method_capture), findViewById(R.id.camera_method_take_same))
        // One listener (kind 1) serves every method bar button.
        val methodBarListener = MethodBarClickListener(1, this)
        for (button in listOf(methodBarBinding.focusButton, methodBarBinding.flashButton, methodBarBinding.beautyButton,
                methodBarBinding.filterButton, methodBarBinding.gestureButton, methodBarBinding.captureButton,
                methodBarBinding.takeSameButton)) {
            button.setOnClickListener(methodBarListener)
        }
        handler = CameraHandler(this)
        gestureTrackController = GestureTrackController(this)
        captureController = DeviceController(this)
        // The smart hitchcock zoom, under both names the screen uses for it.
        hitchcockManager = SmartHitchcockManager().also { it.cameraController = CameraActivityCallbacks2(this) }
        albumSaver = hitchcockManager
        // The stored value is an ordinal of TrackType, 0 when unset.
        trackType = TrackType.values()[AppUtil.getIntPref(this, 0, "KEY_GESTURE_TYPE")]
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        broadcastReceiver = MyBroadcastReceiver().also { it.activity = this }
        // The receiver hears battery changes and the closing of system dialogs; onDestroy
        // unregisters it.
        registerReceiver(broadcastReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        })
        // The camera pieces track, show the remote icon and check the model through the BLE server.
        BleServerManager.getInstance().start(applicationContext)
        // The presenter is built, given the shared settings and the preview container, and
        // attached to this view, before any listener can reach it.
        cameraController = CameraPresenter(this, this)
        cameraController.setWorkState(cameraState)
        cameraController.previewContainer = surfaceContainer
        cameraController.attachView(this)
        bottomView.setCameraBottomViewListener(this)
        momentView.setCameraBottomViewListener(this)
        momentPlayView.setCleverModeViewListener(this)
        momentPlayView.setHandler(handler)
        momentPlayView.setActivityContext(this)
        momentPlayView.setHitchcockTimerListener(CameraActivityCallbacks2(this))
        momentPlayView.setMomentPlayListener(CameraActivityCallbacks2(this))
        momentPlayView.setOnMomentTimerListener(CameraActivityCallbacks(this))
        momentPlayView.setMobileDelayTimeShowBar(mobileDelayTimeShowBar)
        leftView.setListener(this)
        recognitionLayout.setRecognitionLayoutListener(this)
        // Touches on the preview: a tap focuses, a drag draws the box of the subject to track.
        previewTouchArea.setOnTouchListener(GestureForwardListener(FocusGestureListener(this).also { it.gestureTarget = this }.tapDetector, this, 0))
        // Object selections reported by the presenter come back through objectTrackCallback.
        cameraController.trackCallback = objectTrackCallback
        bilocationView.setBilocationViewListener(this)
        // The multi-shot run's moves and shutter messages go through the screen's handler.
        bilocationView.setUiHandler(handler)
        timeShowBar.setTimeShowBarListener(this)
        intelligenceZoomView.listener = CameraActivityCallbacks2(this)
        intelligenceZoomView.setSmartMomentStatusLayoutListener(CameraActivityCallbacks(this))
        manualView!!.callback = this
        settingsView!!.setSettingsViewListener(CameraDialogCallback(this, 0))
        // The camera table is read off the main thread; the lens opens once it is filled.
        CoroutineScope(Dispatchers.IO).launch { CameraInitLambda(cameraController) }
        // The drafts database, built as the landscape test screen builds it; its drafts are listed
        // off the main thread.
        val db = Room.databaseBuilder(applicationContext, AppDatabase::class.java, "app-base-data")
            .allowMainThreadQueries()
            .build()
        CoroutineScope(Dispatchers.IO).launch { drafts = LoadDraftsAction(db.draftDao()!!, db)() }
        refreshLeftView()
        bottomView.loadModeList()
        cameraPatternView.setPatternCallback(CameraActivityCallbacks(this))
        showModeList()
        // The picker's end fillers are sized from its width, so it is filled again once it has one.
        cameraPatternView.addOnLayoutChangeListener { view, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft) view.post { cameraPatternView.patterns.clear(); showModeList() }
        }
        // Once the screen is first laid out, the first-start icon guide shows its first tip.
        baseLayout.viewTreeObserver.addOnGlobalLayoutListener(LayoutSizeListener(this, 1, baseLayout))
    }

    /** The pattern picker offers the bottom bar's mode list (slow motion and panorama where they run). */
    fun showModeList() {
        // When the picker already lists the same patterns, nothing is rebuilt, so it keeps its
        // position.
        val patterns = bottomView.modeList.map { it.patternType }
        if (patterns == cameraPatternView.patterns) return
        cameraPatternView.patterns.clear()
        cameraPatternView.patterns.addAll(patterns)
        cameraPatternView.setItems(patterns.map { PatternEntity.fromType(it) })
        // The current pattern is marked without the picker's animation.
        cameraPatternView.setPatternTypeWithoutAnimation(patternType)
    }

    // camera.ui.CameraView: what the bottom bar, the moment views, the message handler and the
    // pattern controllers ask of the screen, each answered by the member that does it.

    /** The bottom bar's gesture button: gesture detection on or off. */
    override fun hideMagicStick() {
        // The button toggles on gestureOpen, so each press flips gesture detection.
        if (gestureOpen) closeGestureDetection() else openGestureDetection()
    }

    /** An inception shot's countdown began (its controller's start): the recording follows it, as prepareRecord. */
    override fun switchCamera() {
        startCountdownTimer()
    }

    override fun applyPattern(patternType: PatternType) {
        setPatternType(patternType)
    }

    override fun showToast(msg: String) {
        ToastUtils.showToast(this, 1, msg)
    }

    /** The countdown figure over the preview (message 200). */
    override fun getTimeView(): TextView? = countdownText

    override fun hideTimeView() {
        countdownText?.visibility = View.GONE
    }

    override fun startCapture() {
        onCaptureButtonClick()
    }

    override fun onPhotoTaken() {
        playPhotoAnimation()
    }

    /** A video reached the album (message 3012/3056): the album button shows its frame. */
    override fun toggleFlash() {
        thumbPath?.let {
            bottomView.setAlbumImagePath(it)
            bottomView.setAlbumImageVisibility(View.VISIBLE)
        }
    }

    /** The bottom bar's shutter. */
    override fun dismissLoading() {
        onCaptureButtonClick()
    }

    override fun startVideoRecording() {
        startVideoRecordOperation()
    }

    /** A moment's recording began, or the moment was cancelled: the record countdown ends. */
    override fun stopVideoRecording() {
        stopCountdownTimer()
    }

    /** Message 3020, after a capture or a stop in gesture mode: gesture detection is armed again. */
    override fun onError() {
        openGestureDetection()
    }

    /** A face or subject was found (message 3022): the settings panel makes way. */
    override fun hideSettings() {
        hideSettingsView()
    }

    /** The delayed shot's panels come back (message 3021). */
    override fun showSettings() {
        showLeftPanel()
    }

    override fun setTimerSeconds(timerSeconds: Int) {
        countdownText?.text = timerSeconds.toString()
    }

    override fun setTimerVisibility(visibility: Int) {
        countdownText?.visibility = visibility
    }

    /** The lens's exposure values (message 3073) for the manual parameters strip. */
    override fun setCameraListener(cameraListener: SensorValues) {
        cameraParametersView.setISO(cameraListener.formatIso())
    }

    /**
     * The moving-delay bar shows only while recording.
     */
    override fun updateRecordingProgress(timeMillis: Long, maxStampMs: Long, isRecording: Boolean, isRecordingPause: Boolean) {
        mobileDelayTimeShowBar.visibility = if (isRecording) View.VISIBLE else View.GONE
        // The time-lapse countdown's end (OtaSession's timer): the picked interval is set and the
        // recording starts.
        if (isRecording && (patternType == PatternType.TIME_LAPSE || patternType == PatternType.TIME_LAPSE_MOVING)) {
            onTimeLapseSet(maxStampMs.toInt(), 0, timeMillis.toInt())
            startVideoRecordOperation()
        }
    }

    override fun showRecordingIndicator() {
        timeShowBar.visibility = View.VISIBLE
    }

    override fun showPreviewUi() {
        showMainControls()
    }

    override fun clearPreview() {
        clearAiCanvas()
    }

    override fun showVideoResult(result: ResultVideo) {
        setCurrentExampleVideo(result)
    }

    /** The bottom bar's shutter, first: open popups close. */
    override fun onRecordingStarted() {
        dismissAllPopups()
    }

    override fun showProgress() {
        showStatusLayout()
    }

    override fun setPreviewSize(width: Int, height: Int) {
        onPreviewSizeChanged(width, height)
    }

    /** The grid over the preview shows the picked grid type; none hides it (messages 3035 to 3037). */
    override fun showGrid() {
        gridLineLayout.visibility = if (gridLineLayout.gridLineView.gridType != GridType.NONE) View.VISIBLE else View.GONE
    }

    override fun showMagicStick(magicStickInfo: MagicStickInfo) {
        this.magicStickInfo = magicStickInfo
    }

    override fun resetPreview() {
        resetFocusRect()
    }

    /** The newest album file's path (message 3012). */
    override fun showMessage(message: String) {
        thumbPath = message
    }

    override fun setOrientation(degrees: Int) {
        setDegree(degrees)
    }

    override fun setOutputUri(uri: Uri) {
        thumbPath = uri.toString()
    }

    override fun setSaveUri(uri: Uri) {
        bottomView.setAlbumImagePath(uri)
    }

    /** The panel hide timer ran out (message 3069): the shutter takes taps again. */
    override fun enableShutter() {
        bottomView.setCameraOperationClickable(true)
    }

    override fun setZoom(zoomRatio: Float) {
        onZoomChanged(zoomRatio)
    }

    override fun releaseCamera() {
        releaseVideoSession()
    }

    override fun onCameraOpened() {
        onCameraReady()
    }

    override fun showResultPreview(result: ResultVideo) {
        setCurrentExampleVideo(result)
    }

    /** A moment ends (its controller stops or is cancelled): its recording stops and the controls return. */
    override fun startPreview() {
        if (cameraController.isRecording()) {
            stopVideoRecord()
        }
        restoreCameraUi()
    }

    /** Hitchcock's zoom ran its seconds (on its timer's thread): the recording stops, on the main thread. */
    override fun stopPreview() {
        runOnUiThread {
            if (cameraController.isRecording()) {
                stopVideoRecord()
            }
        }
    }

    override fun onCameraClosed() {
        onCameraStateReset()
    }

    override fun setPreviewScale(scale: PreviewScale) {
        cameraController.setPreviewScale(scale)
    }

    override fun onCameraError() {
        setRecordingInterrupt()
    }

    override fun hideProgressBar() {
        hideProgress()
    }

    /** The zoom ratio reached the lens (message 3074): the readout follows. */
    override fun setExposure(exposure: Float) {
        zoomValueView.visibility = View.VISIBLE
        showZoomValueView()
    }

    override fun setBrightness(exposure: Float) {
        setExposure(exposure)
    }

    /** A photo reached the album (message 3012/3056): the album button shows it. */
    override fun onVideoSaved() {
        thumbPath?.let {
            bottomView.setAlbumImagePath(it)
            bottomView.setAlbumImageVisibility(View.VISIBLE)
        }
    }

    override fun hideControls() {
        hideMainControls()
    }

    override fun onFocusStart() {
        showFocusView()
    }

    override fun onFocusEnd() {
        hideFocusView()
    }

    override fun getCurrentMode(): Int = cameraMode

    /** A gimbal key moved the camera: the panels stay up a while longer. */
    override fun showFocus() {
        resetAutoHideTimer()
    }

    override fun hideFocus() {
        hideFocusView()
    }

    override fun updatePattern(patternType: PatternType) {
        onPatternSwitched(patternType)
    }

    override fun onPause2() {
        cameraController.pause()
    }

    override fun onResume2() {
        cameraController.resume()
    }

    /** Message 3002: the moment view's play state was reset (MomentPlayRunnable); the lens stays. */
    override fun flipCamera() {
    }

    override fun setDuration(duration: Long) {
        delayTimeMs = duration
    }

    override fun startTimer() {
        timeShowBar.startTimer()
    }

    override fun stopTimer() {
        timeShowBar.reset()
    }

    /** The bottom bar's album button. */
    override fun showTimerCount() {
        openGallery()
    }

    /**
     * A moment's countdown ended: the recording starts, unless one is already under way, and its
     * listener hears it start.
     */
    override fun setFlashListener(flashListener: RecordStatusListener) {
        // The listener is set before the recorder starts, so it hears the start. When a recording
        // already runs, it is told START directly instead.
        cameraController.recordStatusListener = flashListener
        if (cameraController.isRecording()) {
            flashListener.onRecordStatus(RecordStatus.START)
        } else {
            startVideoRecordOperation()
        }
    }

    override fun resetTimer() {
        resetTimerState()
    }

    /** The bottom bar's pause button. */
    override fun showLoading() {
        togglePauseRecord()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun setCountdown(countdownSeconds: Int) {
        setTimerSeconds(countdownSeconds)
    }

    override fun setProgressCount(integer: Int?) {
        integer?.let { setStepCounterIndex(it) }
    }

    override fun setLensFacing(lensFacing: LensFacing) {
        onLensTypeChanged()
    }

    override fun setFileName(filename: String) {
        albumPath = filename
    }

    override fun getPresenter(): CameraSettings = cameraState

    /** The length limit of the recording in progress; 0 lifts it. */
    override fun setMaxDuration(durationSeconds: Int) {
        // Seconds in, milliseconds to the recorder: 30 becomes 30000. Without a recorder nothing
        // happens.
        cameraController.mediaRecorder?.setMaxDuration(durationSeconds * 1000)
    }

    override fun showFlashUi() {
        showCameraLeftView()
    }

    /**
     * The activity's start, and message 3042 (the shutter flash faded) under the same name: once
     * started, the call ends the flash.
     */
    public override fun onStart() {
        // Once the activity is started, this call is the 3042 message and only ends the flash;
        // before that it is the lifecycle start.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            hideFlashUi()
            return
        }
        super.onStart()
    }

    override fun setMuted(muted: Boolean) {
        CameraDefaults.isMuted = muted
    }

    /** Message 3043, an inception shot's run is over: its recording stops. */
    override fun onStop2() {
        if (cameraController.isRecording()) {
            stopVideoRecord()
        }
    }

    override fun hideSaveDialog() {
        dismissDialogs()
    }

    override fun setRecordingEnabled(enabled: Boolean) {
        recordEnabled = enabled
    }

    override fun showEmpty() {
        showMainControls()
    }

    override fun hideEmpty() {
        hideMainControls()
    }

    /** A moment pattern (hitchcock) records after the countdown. */
    override fun prepareRecord() {
        startCountdownTimer()
    }

    override fun resetRecordState() {
        resetRecordUi()
    }

    override fun refreshViews() {
        restoreCameraUi()
    }

    override fun showPatternState(patternType: PatternType) {
        bottomView.setPattern(patternType, capturingFlag)
    }

    override fun onTimeLapseStop() {
        onTimerStop()
    }

    override fun onCleverModeSelected() {
        showPatternSelect(PatternType.MOMENT)
    }

    override fun onVideoSelected(video: ResultVideo) {
        setCurrentExampleVideo(video)
    }

    override fun clearSnapshot() {
        hideFeatureFragment(featureFragmentThree)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onClick(view: View) {
        // The two close buttons end the moment playback. The BLE icon opens the remote screen
        // unless a capture runs.
        if (view.id != R.id.rl_lan_close && view.id != R.id.rl_pro_close) {
            if (view === bleIcon) {
                if (capturingFlag) {
                    ToastHelper.getInstance().showWithRotation(mContext, R.string.please_recording_first_before_using_other_features, toastType)
                    return
                }
                // The remote screen's open event is posted before the screen starts.
                EventBus.getDefault().post(RemoteOpenEvent())
                val intent = Intent(this, RemoteActivity::class.java)
                intent.putExtra("CURRENT_ACTIVITY", "CAMERA")
                startActivity(intent)
            }
        } else {
            momentPlayView!!.closePlay()
            Logger.getInstance()
        }
    }

    /**
     * 美颜按钮点击处理
     */
    override fun onClickBtnBeauty(view: View) {
        // Refused during a capture or while ListenerHub is busy.
        if (ListenerHub.getInstance().isBusy || capturingFlag) {
            ToastHelper.getInstance().showWithRotation(mContext, R.string.please_recording_first_before_using_other_features, toastType)
            return
        }
        // The popup is built on the first press and kept.
        if (popupWindow == null) {
            initPopupBeautifulFaceWindow()
        }

        if (isPopupShowing()) {
            dismissBeautyPanels()
        } else {
            val customSize = cameraController!!.getVideoSize()
            LogUtil.d("onClickBtnBeauty: $customSize")
            // Beauty in video needs a known size no taller than 1080 and no faster than 30 fps.
            // 1920x1080 at 60 fps is refused with a toast, while photo mode always passes.
            if (cameraController!!.cameraMode != CameraMode.PHOTO && (customSize == null || customSize.height > 1080 || customSize.upperFps > 30)) {
                val context = mContext
                if (context != null) {
                    ToastUtils.showToastResource(context, R.string.beauty_is_not_available_in_4k_hint, 0)
                }
                return
            }
            // The popup drops 50 dp to the left of its anchor.
            val offsetWidth = DisplayHelper.getInstance().dp2px(mContext, 50)

            // 展示美颜弹窗
            Logger.getInstance()
            Logger.getInstance()
            popupWindow!!.showAsDropDown(view, -offsetWidth, 0, Gravity.RIGHT)
            popupWindow!!.update()

            hideSideViews()
            bottomView!!.setRlCameraBeautyState(true)
            momentPlayView!!.setRlCameraBeautyState(true)
            intelligenceZoomView!!.setRlCameraBeautyState(true)
            beautifulFaceView!!.visibility = View.VISIBLE
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Teardown order: zoom timer, countdown and schedule timer stop, then the presenter is
     * released. After super, the handler queue is emptied, the receiver and EventBus subscribers
     * are removed, and the helpers release the rest.
     */
    override fun onDestroy() {
        Logger.getInstance()
        Log.i("CameraActivityLifeCycle", "onDestroy")
        cameraStateHolder?.stop()
        cancelCountdown()
        stopScheduleTimer()
        cameraController!!.release()
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        unregisterReceiver(broadcastReceiver)
        statusLayout.stopTimerTask()
        EventBus.getDefault().unregister(statusLayout)
        EventBus.getDefault().unregister(aiFaceAdjustmentView)
        releaseResources()
        releaseHelpers()
        releaseViews()
        JCVideoPlayer.releaseAll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onGetMessage(event: BleConnectStatus) {
        // The time-lapse dialog's track control follows every BLE state change.
        timeLapseDialog?.updateTrackVisibility()
        if (event === BleConnectStatus.BLE_CONNECTED) {
            // A connect is answered with 3005 two seconds later, replacing one already queued.
            handler!!.removeMessages(3005)
            handler!!.sendEmptyMessageDelayed(3005, 2000)
        }
        if (event === BleConnectStatus.BLE_DISCONNECT) {
            // A disconnect updates the settings view and stops the gimbal timers.
            settingsView?.onConnectionChanged(false)
            onDeviceDisconnected()
        }
        checkDeviceConnected()
        refreshDeviceViews()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the screen. While the icon guide exists, it is marked as seen, so
        // checkGuideIcon no longer shows it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cameraGuide != null) {
                AppUtil.setBooleanPref(mContext, "CAMERA_GUIDE_ICON_FLAG", true)
            }
            finish()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            LogHelper.appendAndLog(
                LogHelper.builder("onKeyDown: increase volume ").append(currentVolume).append(", bleClick = "),
                bleClick
            )
            if (bleClick) {
                bleClick = false
                // Stream 3 is AudioManager.STREAM_MUSIC. Returning true keeps the key from the
                // system's own volume handling.
                audioManager.setStreamVolume(3, currentVolume, 8)
                return true
            }
            // The step stays within maxVolume: at 16, another up press stays 16.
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
            // The step stays within minVolume: at 0, another down press stays 0.
            if (currentVolume > minVolume) {
                currentVolume--
            }
            audioManager.setStreamVolume(3, currentVolume, 8)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The screen stops listening to orientation and sensors, ends any capture, closes recognition,
     * popups and dialogs, and stops every timer. The lens itself is paused here and closed in
     * onStop.
     */
    override fun onPause() {
        super.onPause()
        OrientationManager.getInstance().release()
        LogUtil.info("onPause: $isDestroyed")
        cameraStateHolder?.stop()
        // The spirit level's queued work is dropped, its thread ended and its sensors
        // unregistered; onResume starts them again.
        faceTracker?.let { tracker ->
            tracker.handler?.removeCallbacksAndMessages(null)
            tracker.handlerThread?.quitSafely()
            tracker.sensorManager?.unregisterListener(tracker)
        }
        if (capturingFlag) {
            // A normal recording (not a time-lapse) stops like a user stop. Time-lapse and moment
            // captures stop through the moment play view.
            if (patternType != PatternType.TIME_LAPSE &&
                patternType != PatternType.TIME_LAPSE_MOVING &&
                patternType.isNormalPattern()
            ) {
                stopVideoRecord()
            } else {
                momentPlayView.stopPattern(patternType)
            }
        }
        if (cameraState.gestureEnabled) {
            gestureTrackController.stop()
        }
        gestureTrackController.stop()
        momentPlayView.exampleVideoLayout?.videoPlayer?.mediaPlayer?.pause()
        orientationListener?.disable()
        Logger.getInstance()
        Log.i("CameraActivityLifeCycle", "onPause...")
        JCVideoPlayer.releaseAll()

        // The AI canvas is only wiped when nothing is being captured.
        clearAiCanvasIfIdle()
        momentView.reset()
        momentView.visibility = View.GONE
        bilocationView.visibility = View.GONE
        bottomView.resetLayout()
        cameraController!!.pause()
        bottomView.setCameraOperationClickable(false)
        recognitionLayout.objectIcon.setImageResource(R.mipmap.ic_object_recognition_normal)
        recognitionLayout.faceIcon.setImageResource(R.mipmap.ic_face_recognition_normal)

        // The recognition icons were set back to normal above; the tracking flags follow them.
        closeAllRecognition()
        intelligenceZoomView.visibility = View.GONE
        Logger.getInstance()
        "onPause........." + patternType
        dismissDialogs()
        dismissBeautyPanels()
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

    /**
     * The screen listens to orientation and the spirit-level sensors again, puts a preview surface
     * back, resumes the presenter and re-applies the pattern. A connected gimbal shows the
     * beginner tutorial the first time; otherwise the icon guide is checked.
     */
    override fun onResume() {
        super.onResume()
        LogHelper.appendAndLog(LogHelper.builder("onResume: ").append(patternType).append(", "), capturingFlag)
        orientationListener?.enable()
        val instance = OrientationManager.getInstance()
        // The phone orientation listener is made once and kept in the manager.
        if (instance.listener == null) {
            instance.listener = PhoneOrientationListener(instance, this)
            instance.listener.enable()
        }
        if (faceTracker == null) {
            faceTracker = SpiritLevelHelper(this).also { it.listener = this }
        }
        val tracker = faceTracker!!
        var showGuide = true
        if (tracker.sensorManager != null) {
            val thread = tracker.handlerThread
            // onPause quits the helper's thread, so a dead or missing thread is replaced before
            // the handler is built on its looper.
            if (thread == null || !thread.isAlive) {
                tracker.handlerThread = HandlerThread("SpiritLevelHelper").also { it.start() }
            }
            tracker.handler = Handler(tracker.handlerThread.looper)
            val sensorManager = tracker.sensorManager
            // Sensor types 1, 2 and 4 are the accelerometer, magnetic field and gyroscope,
            // registered at rate 3 (SENSOR_DELAY_NORMAL) on the helper's thread.
            sensorManager.registerListener(tracker, sensorManager.getDefaultSensor(1), 3, tracker.handler)
            sensorManager.registerListener(tracker, sensorManager.getDefaultSensor(2), 3, tracker.handler)
            sensorManager.registerListener(tracker, sensorManager.getDefaultSensor(4), 3, tracker.handler)
        }
        // The preview surface, which onStop takes out, goes (back) into the container; the
        // presenter opens the lens on it once it is available.
        val container = surfaceContainer!!
        // A new TextureView is added only when none is present, at index 0 so it stays below the
        // overlays.
        if ((0 until container.childCount).none { container.getChildAt(it) is TextureView }) {
            val preview = TextureView(this)
            preview.surfaceTextureListener = SurfaceTextureHandler(cameraController)
            container.addView(preview, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        cameraController!!.resume()
        // Re-applying the current pattern restores its views and camera mode after the pause reset
        // them.
        setPatternType(patternType)
        momentPlayView.exampleVideoLayout?.videoPlayer?.mediaPlayer?.start()
        Logger.getInstance()
        Log.i("CameraActivityLifeCycle", "onResume...")
        if (checkDeviceConnected()) {
            // The beginner tutorial is shown once; when it is shown, the camera guide is skipped
            val tutorialShown: Boolean
            // The tutorial flag is cleared before the guide shows, so it shows only once.
            if (checkDeviceConnected() && AppUtil.getBooleanPref(this, "isBeginnerTutorialFirstTime", true)) {
                AppUtil.setBooleanPref(this, "isBeginnerTutorialFirstTime", false)
                replaceBeginnerGuide()
                tutorialShown = true
            } else {
                tutorialShown = false
            }
            if (tutorialShown) {
                showGuide = false
            }
        }
        // When the tutorial was shown, the icon guide waits for it.
        if (showGuide) {
            checkGuideIcon()
        }
    }

    override fun onStop() {
        super.onStop()
        val camera = cameraController
        if (camera != null) {
            LogUtil.debug("activity onStop")
            // The device is closed under the presenter's lock, so no other thread uses it while it
            // closes.
            synchronized(camera.lock) {
                camera.cameraController?.closeCamera()
            }
            val container = camera.previewContainer
            if (container != null) {
                // The preview's texture view is the container's TextureView child.
                val textureView = (0 until container.childCount).map { container.getChildAt(it) }
                    .firstOrNull { it is TextureView }
                if (textureView != null) {
                    // The texture view is detached, so a stopped activity keeps no preview
                    // surface.
                    container.removeView(textureView)
                    LogUtil.info("onStop: remove texture view")
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each time the window regains focus the system bars are hidden again, in sticky immersive
        // mode.
        if (hasFocus) {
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
        // A null video is stored, but it does not clear what the two views show.
        if (resultVideo != null) {
            momentPlayView.setResultVideoDemo(resultVideo)
            intelligenceZoomView.setBackResultVideo(resultVideo)
        }
    }

    // Maps the pattern, by its position in PatternType, to the camera mode it records in
    fun getCameraMode(patternType: PatternType): CameraMode {
        val ordinal = patternType.ordinal
        // The mapping depends on declaration order in PatternType, so reordering its constants
        // changes the result. Ordinals 0 and 4 map to PHOTO, 1 and 2 to TIME_LAPSE, 3 to
        // SLOW_MOTION, 14 to TIME_LAPSE and any other ordinal to VIDEO. Ordinal 6 (PANORAMA)
        // depends on the panorama type.
        if (ordinal != 0) {
            if (ordinal == 1 || ordinal == 2) {
                return CameraMode.TIME_LAPSE
            }
            if (ordinal == 3) {
                return CameraMode.SLOW_MOTION
            }
            if (ordinal != 4) {
                if (ordinal == 6) {
                    val zoomOrdinal = cameraState.panoramaType.ordinal
                    // Panorama type ordinals 2, 3 and 4 (A180, A240, A360) record video; every
                    // other panorama type takes photos.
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

    /**
     * Gimbal zoom-out key: the timer direction is set to decrease, and the timer starts unless it
     * already runs. The zoom panel shows in zoom mode, and its auto-hide is pushed back.
     */
    fun startDecreaseZoomTimer() {
        LogUtil.info(LogHelper.builder("startDecreaseZoomTimer: ").append(patternType).toString())
        val zoom = cameraStateHolder!!
        zoom.increase = false
        if (!zoom.running) {
            zoom.timer.start()
        } else {
            Logger.getInstance()
        }
        updateZoomViews()
        zoomFocusLayout.setZoomState(true)
        resetAutoHideTimer()
    }

    override fun setRecordingInterrupt() {
        LogUtil.info("setRecordingInterrupt: true")
        isRecordingInterrupted = true
    }

    override fun onModeChanged(isVideo: Boolean) {
        hideSideViews()
        // Each mode change toggles the record countdown: a running one is cancelled and otherwise
        // one starts.
        if (countdownHolder?.running == true) {
            cancelCountdown()
        } else
            startCountdown()
        // The mode tip only stays while tracking is on.
        if (!cameraState.isTracking()) {
            hideCameraTip()
        }
    }

    /**
     * Lens facing to settings index: back 0, front 1, wide 2, tele 3. Any other facing falls back
     * to 0.
     */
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
        return 0
    }

    fun startDrawAIRect() {
        LogUtil.info("startDrawAIRect: ")
        val canvasView = aiCanvasView
        if (canvasView != null) {
            // The running flag is read and set under the view's monitor, so one start posts the
            // draw runnable once, even with concurrent calls.
            canvasView.startAnimating()
        }
    }

    /**
     * A tap on the preview. Unless an overlay blocks it, the lens focuses at (x, y), the focus
     * ring moves there with its slider centred, and the panel's hide is pushed back 3 s. The touch
     * is then passed on to onSurfaceTouch.
     */
    override fun onHGestureClick(x: Int, y: Int) {
        LogUtil.info("onHGestureClick: ")
        if (!isGestureBlocked()) {
            showFocusView()
            // The slider is centred: a 0..100 range gives 50.
            focusView?.let { it.setProgress(it.minProgress + ((it.maxProgress - it.minProgress) shr 1)) }
            showFocusAt(x, y)
            val camera = cameraController
            if (camera != null) {
                synchronized(camera.lock) {
                    camera.cameraController?.focusAt(x.toFloat(), y.toFloat())
                }
            }
            onFocusChanged()
            if (handler != null) {
                handler!!.removeMessages(3069)
                handler!!.sendEmptyMessageDelayed(3069, 3000L)
            }
        }
        // Focus is applied before this check. A tap that only closes the side panel still
        // refocuses, but it is not passed on to onSurfaceTouch.
        if (leftView.isInSettingsMenu()) {
            leftView.refreshMenu()
            return
        }
        onSurfaceTouch(x.toFloat(), y.toFloat())
    }

    fun openGallery() {
        val intent = Intent()
        intent.setClass(mContext, GalleryActivity::class.java)
        val camera = cameraController
        if (camera != null) {
            // The gallery opens on videos unless the camera is in photo mode.
            intent.putExtra("KEY_GALLERY_VIDEO_MODE", camera.cameraMode != CameraMode.PHOTO)
        }
        startActivity(intent)
    }

    /**
     * Gimbal zoom-in key: as startDecreaseZoomTimer, but upwards.
     */
    fun startIncreaseZoomTimer() {
        LogUtil.info(LogHelper.builder("startIncreaseZoomTimer: ").append(patternType).toString())
        val zoom = cameraStateHolder!!
        zoom.increase = true
        if (!zoom.running) {
            zoom.timer.start()
        } else {
            Logger.getInstance()
        }
        updateZoomViews()
        zoomFocusLayout.setZoomState(true)
        resetAutoHideTimer()
    }

    /**
     * A long press locks focus and exposure at (x, y) and tells the user so; the rest follows the
     * tap path.
     */
    override fun onHGestureLongPress(x: Int, y: Int) {
        LogUtil.info("onHGestureLongPress: ")
        if (!isGestureBlocked()) {
            val camera = cameraController!!
            synchronized(camera.lock) {
                camera.cameraController?.triggerAfAt(x, y)
            }
            showFocusView()
            focusView?.let { it.setProgress(it.minProgress + ((it.maxProgress - it.minProgress) shr 1)) }
            showFocusAt(x, y)
            onFocusChanged()
            ToastHelper.getInstance().showWithOrientation(R.string.tips_camera_focus_and_lock, this)
        }
        if (leftView.isInSettingsMenu()) {
            leftView.refreshMenu()
            return
        }
        onSurfaceTouch(x.toFloat(), y.toFloat())
    }

    fun hideCameraTip() {
        cameraTipView.visibility = View.GONE
    }

    /** Tells the user, in the screen's toast orientation, that the capture went to the album. */
    override fun showSaveDialog() {
        ToastHelper.getInstance().showWithRotation(mContext, R.string.camera_capture_saved, toastType)
    }

    /**
     * Synchronized with stopDelayTimer. A new helper is made on every call after the old one
     * stops, so its timer always starts: 3000 ms with a tick every 1000 ms.
     */
    @Synchronized
    fun startDelayTimer() {
        stopDelayTimer()
        val helper = DelayTimerHelper(handler, this)
        controlSet = helper
        if (!helper.started) {
            if (helper.timer == null) {
                helper.timer = DelayTimer(helper, 3000L, 1000L)
                helper.timer.start()
            }
            helper.started = true
        } else {
            Logger.getInstance()
        }
    }

    /**
     * The face adjustment is over: the global flag clears (showLeftPanel checks it), the view
     * goes, and the controls return.
     */
    override fun onFaceAdjustmentFinished() {
        CameraDefaults.faceAdjusting = false
        aiFaceAdjustmentView.visibility = View.GONE
        showMainControls()
        bottomView.visibility = View.VISIBLE
        updateZoomViews()
        refreshLeftView()
    }

    /**
     * Releases the segmented session: the fragment's player stops and is freed, the clip files it
     * recorded (type 0) are deleted, and the fragment leaves.
     */
    fun releaseMergeTask() {
        val task = segmentedMomentFragment
        if (task != null) {
            LogUtil.info("release: ")
            val player = task.surfaceListener
            player.stopPlayback()
            try {
                // A player that fails to reset or release is printed and does not stop the file
                // cleanup.
                player.mediaPlayer.reset()
                player.mediaPlayer.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val segmentedVideos: List<SegmentedVideo>? = task.project.segmentedVideos
            if (segmentedVideos != null) {
                for (video in segmentedVideos) {
                    if (!TextUtils.isEmpty(video.videoPath) && video.type == 0) {
                        val file = File(video.videoPath)
                        if (file.exists() && file.delete()) {
                            LogUtil.info(LogHelper.builder("release: remove ").append(video.videoPath).toString())
                        }
                    }
                }
            }
        }
        // Runs even when segmentedMomentFragment is null, so the dialog layout is always cleared.
        removeFragment(segmentedMomentFragment)
        segmentedMomentFragment = null
        removeDialogLayout(dialogLayout)
    }

    /**
     * Schedules a TrackTimerTask every 60 ms after scheduleDelay, unless one is already scheduled.
     * The Timer is reused, and an old task is cancelled before the new one.
     */
    open fun startScheduleTimer() {
        Logger.getInstance()
        cameraState.isTracking()
        if (!timerScheduled) {
            if (timer == null) {
                timer = Timer()
            }
            val task: TimerTask? = scheduleTask
            task?.cancel()
            val newTask = TrackTimerTask()
            scheduleTask = newTask
            timer!!.schedule(newTask, scheduleDelay, 60L)
            timerScheduled = true
        }
    }

    /** Ends the schedule started by startScheduleTimer, so a later start can schedule again. */
    fun stopScheduleTimer() {
        scheduleTask?.cancel()
        scheduleTask = null
        timer?.cancel()
        timer = null
        timerScheduled = false
    }

    /** Closes the side panels (beauty popup and settings) before a guide or a merge view covers the screen. */
    fun dismissPanels() {
        dismissBeautyPanels()
        hideSettingsView()
    }

    /** Closes the screen's dialogs that are showing, as when the screen pauses. */
    fun dismissDialogs() {
        // Only dialogs that exist and are showing are dismissed.
        confirmDialog?.takeIf { it.isShowing }?.dismiss()
        noticeDialog?.takeIf { it.isShowing }?.dismiss()
        lowStorageDialog?.takeIf { it.isShowing }?.dismiss()
        timeLapseDialog?.takeIf { it.isShowing }?.dismiss()
    }

    fun hideSettingsView() {
        settingsView?.visibility = View.GONE
    }

    /**
     * Stops the shutter sound player if it plays, resets and releases it, and forgets it, so the
     * next photo makes a new one.
     */
    fun releaseSoundPlayer() {
        val player = soundPlayer
        if (player != null) {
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

    /**
     * Starts the recorder for the current pattern. The interrupt, pause and ready flags are reset,
     * smart hitchcock starts its zoom and its record listener, and merge patterns with sound on
     * start their background music.
     */
    override fun startVideoRecordOperation() {
        LogUtil.log("setRecordingInterrupt: false")
        isRecordingInterrupted = false
        LogUtil.log("startVideoRecordOperation: ")
        bottomView!!.setCameraOperationClickable(true)

        // The recording flag is raised before the recorder starts, so status checks already see it
        // during the start.
        RecordingState.getInstance().isRecording = true
        if (momentPlayView!!.visibility == View.VISIBLE) {
            momentPlayView!!.showSingle(true)
        }
        cameraController!!.isNormalPattern = patternType.isNormalPattern()
        if (patternType == PatternType.MOMENT_SMART_HITCHCOCK) {
            Logger.getInstance()
            Log.i("TAG_SMART_HITCHCOCK", " 智能希区柯克开始录制....")
            intelligenceZoomView!!.updateState(SmartHitchcockState.START_RECORD)
            // Starts the zoom timer at most once until the manager is stopped.
            albumSaver!!.start()
            // The screen's record status handling (record icon, 30 s end) hears this recording, on the UI thread.
            cameraController.recordStatusListener = RecordStatusListener { status -> runOnUiThread { CameraActivityCallbacks(this).onRecordStatus(status) } }
        }
        if (patternType === PatternType.TIME_LAPSE_MOVING || patternType === PatternType.TIME_LAPSE) {
            // Time-lapse shows the operation button as recording, and offers pause only when the
            // presenter supports it.
            bottomView!!.updateOperationButton(false, true)
            bottomView!!.setSupportVideoPause(cameraController!!.isVideoPauseSupported())
        }
        cameraState.isStartingRecord = true
        isRecordingInterrupted = false
        isAiEnabled = false
        isRecordReady = true
        isRecordActive = true
        dismissBeautyPanels()

        RecordingState.getInstance().isRecording = true
        Logger.getInstance()
        cameraController!!.startRecord(this)

        // SOUND_STATE defaults to true; the four merge patterns named below have a track, and
        // others play nothing.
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
                try {
                    if (segmentedMomentFragment != null) {
                        val segments = segmentedMomentFragment!!.items
                        // The clips before the current one are already shot.
                        val segmentCount = segmentedMomentFragment!!.currentIndex
                        var timeStamp = 0
                        for (i in 0 until segmentCount) {
                            timeStamp += segments[i]!!.duration.toInt()
                        }
                        displayHelper!!.startPosition = timeStamp * 1000
                        LogUtil.log("playBackgroundMusic: seek to " + displayHelper!!.startPosition)
                    }
                    displayHelper!!.setDataSource(musicPath)

                    // prepareAsync returns at once; the player starts once it is prepared.
                    displayHelper!!.mediaPlayer!!.prepareAsync()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }

    }

    fun hideStepCounter() {
        stepCounterView!!.visibility = View.GONE
    }

    fun clearAiCanvasIfIdle() { // 当不处于拍摄状态时才清除AiCanvas
        // The canvas is left as it is while shooting or processing, so tracking overlays stay
        // visible during capture.
        // Shooting is a recording or photo under way; processing is a panorama being stitched.
        if (!mCameraState.recording && !mCameraState.photographing && !ListenerHub.getInstance().isStitching) {
            val canvas = aiCanvasView
            if (canvas != null) {
                synchronized(canvas) {
                    // The canvas handler's callbacks posted with the canvas as token are dropped,
                    // its run flag cleared, and its track, rects and last rect emptied before a
                    // redraw.
                    canvas.handler.removeCallbacksAndMessages(canvas)
                    canvas.running = false
                    canvas.clearTrack()
                    canvas.clearRects()
                    canvas.lastRect.setEmpty()
                    canvas.postInvalidate()
                }
            }
        }
    }

    /**
     * Starts the recorder with the given listener. These four moment patterns switch the moment
     * play view to single display while recording.
     */
    override fun onVideoRecordStart(listener: RecordListener) {
        LogUtil.log("startVideoRecord: ")
        bottomView!!.patternScrollView.setDisableScroll(true)
        bottomView!!.setCameraOperationClickable(true)

        RecordingState.getInstance().isRecording = true
        cameraState.isStartingRecord = false
        isRecordingInterrupted = false
        cameraController!!.isNormalPattern = patternType.isNormalPattern()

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
            // The available size is reset to the full total
            // before redrawing.
            timeShowBar!!.timeInfo.availableSize = timeShowBar!!.availableSize
            timeShowBar!!.showTimeInfo(timeShowBar!!.timeInfo)
        }
    }

    /**
     * Synchronized with startCountdown. The countdown stops, message 800 goes once to its handler,
     * and the holder is forgotten, so startCountdown can run again.
     */
    @Synchronized
    fun cancelCountdown() {
        val holder = countdownHolder
        if (holder != null) {
            val timer: CountDownTimer? = holder.countDownTimer
            if (timer != null) {
                timer.cancel()
                holder.countDownTimer = null
                holder.handler.removeMessages(800)
                holder.handler.sendEmptyMessage(800)
            }
            holder.running = false
            countdownHolder = null
        }
    }

    /**
     * A drag on the preview became a box. The first touch restores the bars like a tap. With
     * object tracking on, a finished box of at least 40x40 px starts the tracker on its normalised
     * corners. A smaller one ends the selection without a tracker, and a drag still in progress
     * stops tracking and only shows its box.
     */
    override fun onTrackSelect(point: Point?, point1: Point?, isSelected: Boolean) {
        onSurfaceTouch(0f, 0f)
        if (cameraController != null) {
            var rect: Rect? = null
            if (cameraController!!.visionHelper.isOpenObject) {
                var minX = 0
                var minY = 0
                var maxX = 0
                var maxY = 0
                // Without both points the box stays at 0x0, and a finished one counts as too
                // small.
                if (point != null && point1 != null) {
                    minX = Math.min(point.x, point1.x)
                    minY = Math.min(point.y, point1.y)
                    maxX = Math.max(point.x, point1.x)
                    maxY = Math.max(point.y, point1.y)
                }
                val w = maxX - minX
                val h = maxY - minY
                if (isSelected && (w < 40 || h < 40)) {
                    // selection too small to track
                    (cameraController!!.trackCallback as ObjectTrackCallback)
                            .onTrackSelected()
                } else {
                    if (isSelected) {
                        val trackerInfo = TrackerInfo()
                        val size: Size = cameraController!!.cameraController
                                .previewSize.size
                        // Corners are normalised to the preview size: on 1920x1080, (100,
                        // 50)-(500, 350) becomes x1 0.052, y1 0.046, x2 0.260, y2 0.324.
                        trackerInfo.x1 = minX.toFloat() / size.width
                        trackerInfo.y1 = minY.toFloat() / size.height
                        trackerInfo.x2 = maxX.toFloat() / size.width
                        trackerInfo.y2 = maxY.toFloat() / size.height
                        trackerInfo.status = 0
                        cameraController!!.visionHelper.initTrack(cameraController!!.trackerHandle, trackerInfo)
                        LogUtil.logFormat("ObjectSelect: %s", trackerInfo)
                        // isObjectTracking is written under the presenter's monitor.
                        synchronized(cameraController!!) { cameraController!!.isObjectTracking = true }
                        (cameraController!!.trackCallback as ObjectTrackCallback)
                                .onTrackSelected()
                    } else {
                        cameraController!!.stopObjectTracking()
                        synchronized(cameraController!!) { cameraController!!.isObjectTracking = false }
                    }
                    rect = Rect(minX, minY, maxX, maxY)
                }
            }
            // The canvas takes the new box, or null when none, and restarts its frame count under
            // its lock.
            val canvas = aiCanvasView
            if (canvas != null) {
                synchronized(canvas.lock) {
                    canvas.focusRect = rect
                    canvas.focusFrameCount = 0
                }
            }
        }
    }

    override fun updateCameraFeatures(available: Boolean) {
        // The presenter may report from its camera thread, so the views are filled on the UI
        // thread, and only when a lens can be used.
        if (available) {
            runOnUiThread { initCameraUiInfo() }
        }
    }

    /**
     * Fills the views with what the open lens supports: zoom values and range, the lens list,
     * exposure and manual mode, resolution and frame rates, flash, pause and slow motion.
     */
    fun initCameraUiInfo() {
        zoomFocusLayout!!.setZoomValues(cameraController!!.getZoomValues())
        Logger.getInstance()
        cameraController!!.getZoomValues()

        // Without a device the maximum zoom stays 1, and the zoom panel reports no zoom support.
        var maxZoom = 1f
        synchronized(cameraController!!.lock) {
            if (cameraController!!.cameraController != null) {
                maxZoom = cameraController!!.cameraController
                        .getMaxZoom()
            }
        }
        momentPlayView!!.zoomLevel = maxZoom
        val seekBar: SeekBar? = zoomFocusLayout!!.seekBarZoom
        if (seekBar != null) {
            seekBar.progress = 0
        }
        zoomFocusLayout!!.setSupportZoom(maxZoom > 1)

        if (!isInitCachePathUI && cameraController != null) {
            val cameraSettingsItemList = ArrayList<CameraSettingsItem<String>>()
            val listVideoChooseLens = ArrayList<Int>()
            val lensFacing = cameraController!!.currentLensFacing
            // Each lens index 0..3 that the presenter reports as available is added to the list,
            // checked when it is the current facing.
            for (i in 0..3) {
                when (i) {
                    0 -> {
                        val lensStatus = cameraController!!.isLensAvailable(LensFacing.BACK)
                        if (lensStatus == true) {
                            listVideoChooseLens.add(i)
                            cameraSettingsItemList.add(createSettingsItem(i, lensFacing == LensFacing.BACK))
                        }
                    }

                    1 -> {
                        val lensStatus = cameraController!!.isLensAvailable(LensFacing.FRONT)
                        if (lensStatus == true) {
                            listVideoChooseLens.add(i)
                            cameraSettingsItemList.add(createSettingsItem(i, lensFacing == LensFacing.FRONT))
                        }
                    }
                    2 -> {
                        val lensStatus = cameraController!!.isLensAvailable(LensFacing.WIDE)
                        if (lensStatus == true) {
                            listVideoChooseLens.add(i)
                            cameraSettingsItemList.add(createSettingsItem(i, lensFacing == LensFacing.WIDE))
                        }
                    }
                    3 -> {
                        val lensStatus = cameraController!!.isLensAvailable(LensFacing.TELE)
                        if (lensStatus == true) {
                            listVideoChooseLens.add(i)
                            cameraSettingsItemList.add(createSettingsItem(i, lensFacing == LensFacing.TELE))
                        }
                    }
                }
            }
            settingsView!!.setLensingList(listVideoChooseLens)
            val lensView = settingsView!!
            // The current lens is marked even when the list came out empty.
            val lensIndex = lensFacingIndex(lensFacing!!)
            lensView.setCameraLensSelect(lensIndex)
            // The list counts as built only when it had at least one lens, so an empty result is
            // tried again next time.
            if (cameraSettingsItemList.size > 0) {
                LogUtil.log("initCameraUiInfo: init listVideoChooseLens$cameraSettingsItemList")
                isInitCachePathUI = true
            }
        }

        if (focusView != null) {
            var supportExposure: Boolean
            synchronized(cameraController!!.lock) {
                supportExposure = if (null != cameraController!!.cameraController) cameraController!!.cameraController
                        .isExposureSupported()
                else
                    false
            }
            focusView!!.setSupportExposure(supportExposure)

        }

        if (cameraController != null) {
            val support: Boolean
            synchronized(cameraController!!.lock) {
                support =
                        if (null != cameraController!!.cameraController) cameraController!!.cameraController
                                .isManualModeSupported() else false
            }
            val supportSlowMotion = cameraController!!.isSlowMotionSupported(null)
            if (settingsView != null) {
                // Pro mode is selectable only when it is available on the presenter and the device
                // supports manual mode.
                val canSelect = (cameraController!!.isProModeAvailable) and support

                settingsView!!.setSupportProMode(support, canSelect)
            }
            if (settingsView != null) {
                settingsView!!.setSupportSlowMotion(supportSlowMotion)
            }


        }

        if (cameraController != null) {
            if (leftView != null) {
                val size: CustomSize = cameraController!!.getVideoSize()
                leftView!!.updateResolutionIcon(size)
                fillResolutionFps(size)
                val flash: FlashMode = cameraController!!.getFlashMode()
                leftView!!.updateFlashIcon(flash)
            }
            if (bottomView != null) {
                bottomView!!.setSupportVideoPause(cameraController!!.isVideoPauseSupported())

                // The slow motion mode is offered on the bar only while the bar shows, and the
                // picker follows the bar's new list.
                if (bottomView!!.visibility == View.VISIBLE) {
                    try {
                        bottomView!!.addSlowMotionMode(cameraController!!.isSlowMotionSupported(null))
                        showModeList()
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
    /**
     * Starts sending the tracked subject's position to the gimbal (TrackTimerTask), first after
     * delayMillis and then every TRACK_PERIOD_MS. A running timer is left as it is.
     */
    fun startTrackTimer() {
        // A second start while the timer runs changes nothing.
        if (trackTimer != null) {
            return
        }
        val task = TrackTimerTask()
        trackTimerTask = task
        trackTimer = Timer().also { it.schedule(task, delayMillis, TRACK_PERIOD_MS) }
        isTrackTimerRunning = true
    }

    fun stopTrackTimer() {
        Logger.getInstance()
        // A running timer implies a non-null trackTimerTask; purge drops the cancelled tasks from
        // the timer's queue.
        if (trackTimer != null) {
            isTrackTimerRunning = false
            trackTimerTask!!.cancel()
            trackTimer!!.cancel()
            trackTimer!!.purge()
            trackTimer = null
        }
    }

    override fun onCameraReady() {

        // The switch to VIDEO is posted to the UI thread.
        runOnUiThread { this@CameraActivity.runOnUiThread(PatternSwitchTask(this@CameraActivity, PatternType.VIDEO)) }
    }

    fun setupTracking() {
        if (cameraController != null) {
            // The presenter's flag makes this run once. Face, object and gesture listeners are
            // set, and the tracker's init task runs on the shared TaskRunner.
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
        cameraStateHolder!!.stopTimer()
    }

    override fun onDialogDismiss() {
        // When this dialog closes, the camera permission dialog appears again.
        PermissionManager.getInstance().showCameraPermissionDialog(mContext)
    }

    /** The camera permission is missing: the dialog that explains it and leads to the settings shows. */
    /** The bottom bar's beauty button and the left bar's filter item: the beauty and filter panel. */
    override fun showPermissionDenied() {
        onClickBtnBeauty(bottomView)
    }

    /**
     * Builds the beauty popup, square at the screen's width, with the beauty panel wired to this
     * screen. A tap outside the panel closes it.
     */
    fun initPopupBeautifulFaceWindow() {
        LogUtil.log("initPopupBeautifulFaceWindow: ")
        val screenWidth = DisplayHelper.getInstance().getScreenWidth(mContext)
        lastRotation = (screenWidth / 4.5).toInt()

        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_beautiful_face, null)
        // A tap on the popup's background closes the beauty panels.
        contentView.setOnClickListener { dismissBeautyPanels() }

        beautifulFaceView = contentView.findViewById<View>(R.id.beautifulFaceView) as BeautifulFaceView

        popupWindow = PopupWindow(contentView)
        // The panel reaches this screen through the CameraViewListener and queues its magic stick
        // changes as message 3044 itself.
        beautifulFaceView!!.setBeautifulFaceViewListener(CameraViewListener(this))
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
                bottomView!!.setRlCameraBeautyState(false)
                momentPlayView!!.setRlCameraBeautyState(false)
                intelligenceZoomView!!.setRlCameraBeautyState(false)
            }
            popupWindow!!.setWidth(screenWidth)
            popupWindow!!.height = screenWidth
        }
    }

    fun onCameraSwitchClick() {
        if (RecordingState.getInstance().isRecording) {
            ToastHelper.getInstance().showWithRotation(mContext, R.string.please_recording_first_before_using_other_features, toastDuration)
        } else {
            // Slow motion on a front lens that lacks it falls back to video and then turns to the
            // front lens anyway, with tracking stopped and the settings row set to front.
            if (patternType === PatternType.SLOW_MOTION) {
                val facing = LensFacing.FRONT
                if (!cameraController!!.isSlowMotionSupported(facing)) {
                    cameraController!!.switchCameraMode(CameraMode.VIDEO, true)
                    // The bottom bar and the screen both go back to plain video.
                    bottomView!!.setPattern(PatternType.VIDEO, false)
                    setPatternType(PatternType.VIDEO)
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
                        if (presenter.cameraController != null) {
                            presenter.switchLens(facing)
                        }
                    }
                    settingsView!!.setCameraLensSelect(1)
                }
            } else {
                // Photo mode switches the lens and leaves the settings row as it is; video modes
                // mark the new lens in the settings only when the switch happened.
                if (patternType === PatternType.PICTURE) {
                    isLensSwitched = cameraController!!.switchCamera()
                    captureController!!.onCameraSwitched()
                } else {
                    isLensSwitched = cameraController!!.switchCamera()
                    if (isLensSwitched) {
                        val cameraPosition = lensFacingIndex(cameraController!!.currentLensFacing)
                        settingsView!!.setCameraLensSelect(cameraPosition)
                    }
                    captureController!!.onCameraSwitched()
                }
            }
        }


        // Boxes drawn for the old lens are wiped after any switch attempt.
        clearAiCanvas()
        refreshCanvas()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(connect: MicStateConnect) {
        Logger.getInstance()
        val logMessage = "MicStateConnect:  $connect"
    }

    override fun onGetMessage(info: DeviceInfo) {
        super.onGetMessage(info)
        val isStableYuntaiUi = DeviceModelManager.getInstance().isStableYuntaiUi()
        val deviceServerModel = BleServerManager.getInstance().steadyModel
        if (isStableYuntaiUi || DeviceModelManager.getInstance().isStableYuntaiUiV2() || deviceServerModel.supportsSmartRoll()) {
            var roll = false
            BleServerManager.getInstance().device.setRoll(false)
            try {
                val curVersion = BleSession.getInstance().deviceInfo.getPtzVersion()
                try {
                    val trueVersion = curVersion.replace(".", "")
                    val version = trueVersion.toInt()
                    Logger.getInstance()
                    if (version >= 101756) {
                        roll = true
                    }
                } catch (e: Exception) {
                }
                BleServerManager.getInstance().device.setRoll(roll)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            BleServerManager.getInstance().device.setRoll(false)
        }
        // The settings list and the cached work and follow modes follow the new info.
        settingsView?.refreshList()
        syncBleSettings()
        LogUtil.log("onGetMessage: roll " + BleServerManager.getInstance().device.roll)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onGetMessage(devices: List<BleBaseDevice>) {
        devices.size
        // Kept for the device dialog; the battery warning dialog, when open, updates its list too.
        this.bleDevices = devices
        val dialog = batteryWarningDialog
        if (dialog != null) {
            dialog.setDevices(devices)
            devices.size
        }
    }

    /** 接收方向变化  */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(type: OrientationType?) {
        Logger.getInstance()
        Log.i("TAG_ORIENTATION", " orientationType : " + type)
        recognitionLayout!!.visibility
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onGetMessage(state: PhoneState) {
        // Kept for onShowDeviceList.
        phoneState = state
        val logMessage = " 手机连接状态 : $phoneState"
    }

    /** 处理云台发来的指令  */
    override fun onGetMessage(bs: ByteArray) {
        // A fragment that fails the visibility check counts as not visible.
        val guideVisible = try {
            val fragment: Fragment? = beginnerGuideFragment
            fragment != null && fragment.isVisible
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (guideVisible) {
            LogUtil.log("handle beginner tutorial cmd")
            val guide = beginnerGuideFragment!!
            Logger.getInstance()
            // 新手引导按步骤校验指令；返回 false 时指令继续向下处理
            var consumed = true
            if (!guide.finished) {
                if (guide.commandParser == null) {
                    guide.commandParser = CommandParser(1)
                }
                // The guide's parser collects packets until one is complete; only complete packets
                // are matched against the step.
                guide.commandParser?.feed(bs)
                val parser = guide.commandParser
                if (parser != null && parser.complete) {
                    when (guide.step) {
                        1 -> if (parser.isCommand((-124).toByte())) {
                            val angleData = AngleData(guide.commandParser)
                            if (guide.step == 1) {
                                val startAngle = guide.startAngle
                                // Step 1 keeps the first reading as the start angle, then
                                // completes once a reading differs by more than 10.0: a start of
                                // 30.0 and a reading of 41.5 completes it. A start of 0 or below
                                // is replaced by the next reading.
                                if (startAngle > 0.0f) {
                                    if (Math.abs(angleData.angle - startAngle) > 10.0f) {
                                        guide.completeStep()
                                        guide.nextStep()
                                    }
                                } else {
                                    guide.startAngle = angleData.angle
                                }
                            }
                        } else {
                            parser.complete = false
                            parser.buffer = null
                            parser.length = 0
                        }
                        2 -> {
                            if (parser.isCommand((-80).toByte()) && parser.value == 1) {
                                guide.nextStep()
                            }
                            parser.complete = false
                            parser.buffer = null
                            parser.length = 0
                        }
                        // At steps 3 to 5 the matching press both advances the guide and still
                        // runs its normal action below.
                        3 -> if (parser.isCommand((-91).toByte()) && parser.value == 1) {
                            guide.nextStep()
                            consumed = false
                        } else {
                            parser.complete = false
                            parser.buffer = null
                            parser.length = 0
                        }
                        4 -> if (parser.isCommand((-91).toByte()) && parser.value == 2) {
                            guide.nextStep()
                            consumed = false
                        } else {
                            parser.complete = false
                            parser.buffer = null
                            parser.length = 0
                        }
                        5 -> if (parser.isCommand((-91).toByte()) && parser.value == 1) {
                            guide.nextStep()
                            consumed = false
                        } else {
                            parser.complete = false
                            parser.buffer = null
                            parser.length = 0
                        }
                        6 -> {
                            if (parser.isCommand((-80).toByte()) && parser.value == 3) {
                                guide.nextStep()
                            }
                            parser.complete = false
                            parser.buffer = null
                            parser.length = 0
                        }
                        7 -> {
                            if (parser.isCommand((-80).toByte()) && parser.value == 4) {
                                guide.nextStep()
                            }
                            parser.complete = false
                            parser.buffer = null
                            parser.length = 0
                        }
                        8 -> {
                            if (parser.isCommand((-80).toByte()) && parser.value == 6) {
                                // The last step marks the guide finished, and its finish task runs
                                // after the delay that fits its layout.
                                guide.finished = true
                                guide.nextStep()
                                val layoutType = guide.layoutType
                                val delay = if (layoutType == 0 || layoutType == 2) STEP_DURATION_5_BALANCE else STEP_DURATION_5_BALANCE_H
                                guide.guideHandler.postDelayed(GuideFinishTask(guide), delay)
                            }
                            parser.complete = false
                            parser.buffer = null
                            parser.length = 0
                        }
                        else -> {
                            parser.complete = false
                            parser.buffer = null
                            parser.length = 0
                        }
                    }
                }
            }
            // Every other packet stays with the guide.
            if (consumed) return
        }

        BleServerManager.getInstance().device
        // Models without key events send control packets: byte 6 of these packets picks single,
        // double or triple press, zoom in, zoom out or zoom stop.
        if (!DeviceModelManager.getInstance().isKeyEventModel() && !DeviceModelManager.getInstance().isKeyEventModelV2()) {
            if (DeviceUtil.isGimbalCtrlCommand(bs)) {
                LogUtil.log("gimbalCmdCtrlOperation: ")
                if (bs[5] == (-91).toByte() && bs[6] == 1.toByte()) {
                    handleSingleClick()
                } else if (bs[5] == (-91).toByte() && bs[6] == 2.toByte()) {
                    handleDoubleClick()
                } else if (bs[5] == (-91).toByte() && bs[6] == 9.toByte()) {
                    handleShutterTripleClick()
                } else if (bs[5] == (-91).toByte() && bs[6] == 3.toByte()) {
                    startIncreaseZoomTimer()
                } else if (bs[5] == (-91).toByte() && bs[6] == 4.toByte()) {
                    startDecreaseZoomTimer()
                } else if (bs[5] == (-91).toByte() && bs[6] == 5.toByte()) {
                    stopZoomTimer()
                }
            }
        } else {
            // Key-event models map the packet to a key action. Int.MIN_VALUE means none, and the
            // packet falls through to the checks below.
            val handled = DeviceUtil.parseKeyAction(bs)
            if (handled != Int.MIN_VALUE) {
                val logMessage = "handleVelronorKeyEvent: action = $handled"
                handleGimbalKeyAction(handled)
                return
            }
        }
        val deviceServerModel = BleServerManager.getInstance().steadyModel
        // A locked gimbal model keeps its settings unchanged. A moment model does not take
        // settings data during an inception shot.
        if (!deviceServerModel.locked) {
            if (DeviceModelManager.getInstance().isMomentModel()) {
                if (patternType != PatternType.MOMENT_INCEPTION) {
                    settingsView?.onDataReceived(bs)
                }
            } else {
                settingsView?.onDataReceived(bs)
            }
        }
        val commandType = bs[5]
        // Settings replies (12 bytes with 2 and 3 at bytes 6 and 7, or 24 bytes starting with 0x57
        // at byte 5) refresh the settings list; 0x57 also stores the work mode for the status bar.
        if (bs.size == 12 && bs[6] == 0x2.toByte() && bs[7] == 0x3.toByte()
            || bs[5] == (0x57).toByte() && bs.size == 24
        ) {
            if (!deviceServerModel.locked) {
                if (DeviceModelManager.getInstance().isMomentModel()) {
                    if (patternType != PatternType.MOMENT_INCEPTION) {
                        settingsView!!.refreshList()
                    }
                } else {
                    settingsView!!.refreshList()
                }
            }
            if (bs[5] == (0x57).toByte()) {
                AppUtil.setIntPref(this, deviceServerModel.workMode.toInt(), "WORK_MODE")
                statusLayout.updateWorkModeState()
            }
        } else {
            // Other packets go to the panorama controller during a panorama, once the parser can
            // read them.
            if (patternType == PatternType.PANORAMA && gestureTrackController.panoramaListener != null) {
                val deviceOperation = CommandParser()
                if (deviceOperation.feed(bs)) {
                    gestureTrackController.panoramaListener?.execute(PacketBuffer(deviceOperation.buffer))
                } else {
                    LogUtil.log("指令解析失败")
                }

            }
        }

        // 延时逻辑 ↓
        if ((patternType == PatternType.TIME_LAPSE_MOVING
                    || patternType == PatternType.TIME_LAPSE
                    || patternType == PatternType.MOBILE_DELAY)
            && CommandParser.isTimeLapseCommand(bs)
        ) {
            momentPlayView.handleBleResponse(bs)
        }

        if (patternType == PatternType.TIME_LAPSE_MOVING || patternType == PatternType.TIME_LAPSE) {
            try {
                // A reply the dialog cannot handle is logged and dropped.
                timeLapseDialog?.handleResponse(bs)
            } catch (e: Exception) {
                Logger.getInstance()
                val logMessage = "Exception: $e"
            }
        } else if (patternType == PatternType.MOMENT_INCEPTION) {
            // 合拍处理
            if (DeviceModelManager.getInstance().isInceptionModel() || DeviceModelManager.getInstance().isInceptionModelV2() ||
                DeviceModelManager.getInstance().isInceptionModelV3() || DeviceModelManager.getInstance().isMomentModel()
            ) {
                // On the inception end command while the inception shot still runs (its last
                // shot), the sequence finishes and momentPlayView.handleCommand is skipped for
                // this packet.
                if (commandType == (-63).toByte() && bs[6] == 0x2.toByte()) {
                    val logMessage = "handleInception: inception end $capturingFlag"
                    if (momentPlayView.patternType == PatternType.MOMENT_INCEPTION && momentPlayView.inceptionController != null && momentPlayView.inceptionController!!.isRunning()) {
                        momentPlayView.stopPattern(PatternType.MOMENT_INCEPTION)
                        return
                    }
                }
                momentPlayView.handleBleResponse(bs)
            }
        } else if (patternType == PatternType.PANORAMIC) {
            Logger.getInstance()
            // Panoramic packets always reach PanoramicHelper; the moment play view also gets them
            // on the inception and moment models.
            PanoramicHelper.handle(bs)
            if (DeviceModelManager.getInstance().isInceptionModel() || DeviceModelManager.getInstance().isInceptionModelV2() ||
                DeviceModelManager.getInstance().isInceptionModelV3() || DeviceModelManager.getInstance().isMomentModel()
            ) {
                momentPlayView.handleBleResponse(bs)
            }
        }
    }

    /**
     * Runs a key action of the gimbal (a DeviceUtil.parseKeyAction code, also sent as gimbal message
     * 144): single, double and triple press, the two zoom key groups and focus at the centre. Codes
     * matched by no branch do nothing.
     */
    fun handleGimbalKeyAction(handled: Int) {
        when (handled) {
            0x21 -> {
                handleSingleClick()
            }
            0x22 -> {
                handleDoubleClick()
            }
            0x23 -> {
                handleShutterTripleClick()
            }
            0x58, 0x59, 0x5a -> {
                // For this key group the panel is set to focus. The zoom timers then set it back
                // to zoom, so only the stop key leaves it on focus.
                zoomFocusLayout?.setZoomState(false)
                if (handled == 0x58) {
                    startIncreaseZoomTimer()
                } else if (handled == 0x59) {
                    startDecreaseZoomTimer()
                } else {
                    stopZoomTimer()
                }
            }
            0x41 -> {
                // Focus at the centre of the preview: 1920x1080 focuses at (960, 540). Before
                // layout, the size is 0 and nothing happens.
                val layout: RelativeLayout? = surfaceContainer
                if (layout != null) {
                    val width = layout.width
                    val height = surfaceContainer!!.height
                    if (cameraController != null && width > 0 && height > 0) {
                        focusAt(width shr 1, height shr 1)
                    }
                }
            }
            0xa1, 0xa2, 0xa3 -> {
                // This key group sets the panel to zoom before the timers act.
                zoomFocusLayout?.setZoomState(true)
                if (handled == 0xa2) {
                    startIncreaseZoomTimer()
                } else if (handled == 0xa3) {
                    startDecreaseZoomTimer()
                } else {
                    stopZoomTimer()
                }
            }
        }
    }

    /** Focuses at (x, y) of the preview, as a tap does, and shows the focus box there. */
    fun focusAt(x: Int, y: Int) {
        showFocusView()
        showFocusAt(x, y)
        val camera = cameraController
        // The device is reached under the presenter's lock; without one, only the ring moves.
        synchronized(camera.lock) {
            camera.cameraController?.focusAt(x.toFloat(), y.toFloat())
        }
    }

    /** Stops object tracking when a face or object detection takes over. */
    fun stopObjectTrack() {
        cameraController.stopObjectTracking()
    }

    /** Removes the single tracked target's box from the AI canvas. */
    fun clearTrackBox() {
        aiCanvasView?.clearTrack()
        refreshCanvas()
    }

    /** Smart hitchcock: the zoom view asks the user to pick the target. */
    fun startHitchcockSelection() {
        runOnUiThread(CameraActionRunnable(0, this))
    }

    /** Back to the default track mode (1) on the presenter and its vision helper. */
    fun resetTrackMode() {
        val presenter = cameraController
        // Track mode 1 is set on both the presenter and its vision helper, and only when a helper
        // exists.
        if (presenter.trackMode != 1) {
            val visionHelper = presenter.visionHelper
            if (visionHelper != null) {
                presenter.trackMode = 1
                visionHelper.setTrackMode(1)
            }
        }
    }

    /** The smart hitchcock zoom view goes back to 1x. */
    fun resetZoomUi() {
        intelligenceZoomView.setZoom(1f)
    }

    /** The hitchcock shot is over: zoom view and lens both go back to 1x. */
    override fun resetZoom() {
        resetZoomUi()
        cameraController.setZoomRatio(1f)
    }

    /** The bottom bar's gesture button follows the gesture-detection flag. */
    fun updateGestureState() {
        bottomView!!.gestureImage.isSelected = cameraState.gestureEnabled
    }

    /** Face, object and gesture recognition all off, e.g. before the smart hitchcock shot takes the tracker. */
    fun closeAllRecognition() {
        // Each close returns early when its recognition is already off; gesture detection closes
        // only when it is on.
        closeFaceRecognition()
        closeObjectRecognition()
        if (cameraState.gestureEnabled) {
            closeGestureDetection()
        }
    }

    /** Counterpart of startDelayTimer: the running delay timer is cancelled and dropped. */
    @Synchronized
    fun stopDelayTimer() {
        // Without a running helper there is nothing to stop.
        val helper = controlSet ?: return
        helper.timer?.cancel()
        helper.started = false
        controlSet = null
    }

    /** The recognition bar's face icon follows the face-detection flag. */
    fun updateFaceState() {
        recognitionLayout.setFaceDetect(cameraState.faceDetectEnabled)
    }

    /** The recognition bar's object icon follows the object-tracking flag. */
    fun updateObjectState() {
        recognitionLayout.setObjectTrack(cameraState.objectTrackEnabled)
    }

    /** Refreshes both recognition icons after face detection or object tracking changed. */
    fun updateRecognitionViews() {
        updateFaceState()
        updateObjectState()
    }

    /** Hides the smart hitchcock view once its shot is over. */
    fun hideHitchcockView() {
        hitchcockView?.visibility = View.GONE
    }

    /** The zoom changed from a zoom key: the zoom panel is shown for it. */
    fun updateZoomViews() {
        showZoomFocusLayout()
    }

    /** After a capture or recording stops: the time bar is cleared and hidden again. */
    fun resetRecordUi() {
        resetTimeShowBar()
        resetTimeShowBarVisibility()
    }

    /** Stops every timer the screen runs (tracking, zoom keys, schedule, record countdown) when it pauses. */
    fun stopTimers() {
        stopTrackTimer()
        cameraStateHolder?.stopTimer()
        stopScheduleTimer()
        stopCountdownTimer()
    }

    /** Stops the smart hitchcock zoom. */
    fun stopHitchcockZoom() {
        hitchcockManager?.stop()
    }

    /**
     * Called by the smart hitchcock manager once its zoom has stopped: the zoom UI is reset at
     * once and the camera-side reset follows 300 ms later.
     */
    fun delayedReset() {
        resetZoomUi()
        // The kind-7 action runs 300 ms after the zoom UI reset.
        handler!!.postDelayed(CameraActionRunnable(7, this), 300L)
    }

    override fun setDegree(degree: Int) {}

    override fun startPanoramic() {
    }

    override fun onFocusAreaChanged(flag: Boolean, left: Int, top: Int, size: Int) {
    }

    fun showExampleVideoLayout(view: View) {}

    /**
     * Starts the take-same screens (template choice, export); their result comes back to the
     * callbacks' onActivityResult.
     */
    val permissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            CameraActivityCallbacks(this).onActivityResult(result)
        }

    /** The moment view is showing; a pattern switch clears it. */
    var momentShowing = false

    /** Switches the screen to the given pattern; the name the runnables use. */
    override fun switchPattern(type: PatternType) {
        showPatternSelect(type)
    }

    /** The segmented-moment session is dropped: its player, clip files and panel are released. */
    fun releaseVideoSession() {
        releaseMergeTask()
    }

    /** A tap on the preview, from the focus gesture detector. */
    fun handleSingleTap(x: Float, y: Float) {
        onHGestureClick(x.toInt(), y.toInt())
    }

    /** A drag on the preview draws the track box from its start point; a finished drag selects it. */
    fun handleScroll(start: Point, current: Point, finished: Boolean) {
        onTrackSelect(start, current, finished)
    }

    /** The drag on the preview ended: the box from start to end is the track selection. */
    fun onDragFinished(start: Point, end: Point, finished: Boolean) {
        onTrackSelect(start, end, finished)
    }

    /** Counterpart of hideStatusLayout. */
    fun showStatusLayout() {
        statusLayout.visibility = View.VISIBLE
    }

    /** A new target rect for the tracking timer, which takes and clears it under lockObject. */
    fun updatePreviewRect(rect: Rect) {
        synchronized(lockObject) {
            previewRect = rect
        }
    }

    /** Gesture detection is on: the recognition bar reports it to the gimbal and the V-hand hint shows. */
    fun showGestureViews() {
        recognitionLayout.updateRecognitionState(true)
        showVHandGestureHint()
    }

    /** Plain object selection: detections now count as objects until the user drags a box (onTrackSelect). */
    fun startObjectSelection() {
        faceObjectType = GestureFaceObjectType.OBJECT
    }

    /** After a recording stops: the recording flag is cleared and the left panel hidden for it comes back. */
    fun restoreRecordUi() {
        RecordingState.getInstance().isRecording = false
        showLeftPanel()
    }

    /** Plain video started the wireless mic with the recorder, so its recording stops with it. */
    fun finishVideoRecord() {
        MicController.INSTANCE.stopMicRecording(this)
    }

    /** onDestroy: the presenter and the players are released. */
    override fun releaseResources() {
        cameraController.release()
        releaseSoundPlayer()
        releaseMergeTask()
    }

    /** onDestroy: every timer and helper thread the screen started is stopped. */
    fun releaseHelpers() {
        stopTimers()
        stopDelayTimer()
        cancelCountdown()
        hitchcockManager?.stop()
        orientationListener?.disable()
    }

    /** onDestroy: the dialogs and panels still showing are closed. */
    fun releaseViews() {
        dismissDialogs()
        dismissBeautyPanels()
        deviceListDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /** The gimbal is gone: the tracking commands to it stop. */
    fun onDeviceDisconnected() {
        stopTrackTimer()
        stopScheduleTimer()
    }

    /** The BLE state changed: the views that show the device follow it. */
    fun refreshDeviceViews() {
        updateBleIconVisibility()
    }

    /** onPause: the delay countdown and the record countdown still pending are dropped. */
    fun cancelPendingTasks() {
        stopDelayTimer()
        cancelCountdown()
    }

    /** A zoom or focus input: the panel's hide (message 3069) is pushed back to 3000 ms from now. */
    fun resetAutoHideTimer() {
        handler?.apply {
            // The 3069 panel hide always ends 3 s after the latest input.
            removeMessages(3069)
            sendEmptyMessageDelayed(3069, 3000L)
        }
    }

    /** Taps and long presses on the preview do nothing while an overlay covers it. */
    fun isGestureBlocked(): Boolean {
        return isOverlayShowing()
    }

    /** A tap focused the lens: the zoom/focus panel switches to focus. */
    fun onFocusChanged() {
        zoomFocusLayout.setZoomState(false)
    }

    /**
     * Counterpart of cancelCountdown: a RECORD_COUNTDOWN_SECONDS countdown (CountdownTicker kind 13)
     * posts the seconds left to the handler and ends the recording when it runs out.
     */
    @Synchronized
    fun startCountdown() {
        // Synchronized with cancelCountdown. A second start while one runs is ignored. The ticker
        // (kind 13) runs 3000 ms, ticks every 1000 ms, and reports through the holder's handler.
        if (countdownHolder != null) {
            return
        }
        val holder = CountdownController()
        holder.handler = handler
        holder.cameraView = momentPlayView.cleverModeViewListener
        val timer = CountdownTicker(13, RECORD_COUNTDOWN_SECONDS * 1000L, 1000L, holder)
        holder.countDownTimer = timer
        holder.running = true
        countdownHolder = holder
        timer.start()
    }

    /** Turns the parameters strip with the phone; a quarter turn keeps its left edge in place. */
    fun adjustParametersRotation() {
        val view = cameraParametersView
        view.rotation = rotationDegree.toFloat()
        val quarterTurn = rotationDegree == 90 || rotationDegree == 270
        // A quarter turn shifts the strip by half its height minus half its width: 400x100 gives
        // -150. Before layout, or for 0 and 180, the shift is 0.
        view.translationX = if (quarterTurn && view.width > 0 && view.height > 0) {
            (view.height / 2 - view.width / 2).toFloat()
        } else {
            0f
        }
    }

    /** The photo preview over the camera; its close button (ClickDispatcher kind 10) brings the screen back. */
    var featureFragmentThree: PreviewImageFragment? = null

    /**
     * A composed or merged photo was saved: the album button shows it and it opens full size over
     * the camera, turned with the phone.
     */
    fun showImagePreview(path: String) {
        // The album button shows the file, any older preview leaves, and the new one opens in
        // dialogLayout with the main controls and pattern bar hidden.
        bottomView.setAlbumImagePath(path)
        bottomView.setAlbumImageVisibility(View.VISIBLE)
        hideFeatureFragment(featureFragmentThree)
        val fragment = PreviewImageFragment(path)
        fragment.host = CameraActivityCallbacks2(this)
        fragment.updateOrientation(orientationType)
        featureFragmentThree = fragment
        hideMainControls()
        cameraPatternView.visibility = View.GONE
        addFragmentTo(fragment, dialogLayout)
        showDialogLayout(dialogLayout)
    }

    fun hideFeatureFragment(fragment: Fragment?) {
        if (fragment != null) {
            removeFragment(fragment)
            removeDialogLayout(dialogLayout)
        }
    }

    /** The shutter and pattern bar come back after a preview covered them. */
    fun showNormalPatternLayout() {
        bottomView.visibility = View.VISIBLE
        bottomView.setPattern(patternType, isRecording)
    }

    /** The bottom bar's icons take the phone's current angle. */
    fun updateBottomViewRotation() {
        bottomView.onOrientationChanged(iconRotation().toInt())
    }

    fun showZoomValueView() {
        zoomValueView.visibility = View.VISIBLE
    }

    /** Layout measured: the tutorial tip and progress leave and the zoom controls come back. */
    override fun hideProgress() {
        hideTutorialOverlay()
    }

    /** Before a take-same template is shown: the photo delay, the record countdown and the time bar reset. */
    fun resetTimerState() {
        stopDelayTimer()
        stopCountdownTimer()
        resetRecordUi()
    }

    /** Magic-clone panorama: the bilocation view covers the preview, from a fresh start. */
    fun updateBilocationLayout() {
        bilocationView.setPreviewSize(cameraController.previewWidth, cameraController.previewHeight)
        bilocationView.visibility = View.VISIBLE
        bilocationView.resetState()
        bilocationView.setDeviceConnected(BleServerManager.getInstance().isBleConnected())
    }

    /** The pattern changed: the recording time bar leaves. */
    override fun hideRecordingIndicator() {
        resetTimeShowBarVisibility()
    }

    /** Before a track mode or capture toggle: the presenter's vision listeners are in place. */
    fun initCameraPresenter() {
        setupTracking()
    }

    /**
     * A time-lapse video is done. The presenter has already handed it to the album
     * (onVideoSaved), so it is not saved a second time.
     */
    fun handleCaptureFile(file: CaptureFile) {
        LogUtil.d("time-lapse saved: ${file.filePath}")
    }

    /** A moment video is done: it plays back, with the gimbal paused (PlayCaptureRunnable kind 0). */
    fun handleCapturedFile(file: CaptureFile) {
        handler.post(PlayCaptureRunnable(this, file, 0))
    }

    /**
     * Resolution/fps panel pick: the supported video size of that resolution and frame rate is
     * applied to the lens; without an exact frame rate match the resolution's first size is used.
     */
    fun applyResolutionFps(resolutionChanged: Boolean, resolution: ResolutionInfo, fps: FpsInfo) {
        val presenter = cameraController
        // Without a list of supported sizes, nothing changes.
        val sizes = presenter.getSupportedVideoSizes(null) ?: return
        val target = resolution.size
        val sameResolution = sizes.filter { it.width == target.width && it.height == target.height }
        // With 3840x2160@30, 1920x1080@30 and 1920x1080@60 supported, a pick of 1080 at 60 takes
        // the third size, and 1080 at 24 takes the first 1080 size (30 fps).
        val size = sameResolution.firstOrNull { it.upperFps == fps.fps } ?: sameResolution.firstOrNull() ?: return
        // The preview is only re-laid out when the size was accepted and the resolution itself
        // changed.
        if (presenter.setVideoSize(size) && resolutionChanged) {
            // The preview takes the new aspect; the grid and side bars follow.
            onPreviewSizeChanged(presenter.previewWidth, presenter.previewHeight)
        }
        (mResolutionFpsView as ResolutionFpsView).setCurCustomSize(presenter.getVideoSize() ?: return)
    }

    /**
     * The resolution/fps panel lists the lens's recording sizes (a row a resolution, 1080P or 4K)
     * and each resolution's frame rates, with the size the lens records at picked.
     */
    fun fillResolutionFps(size: CustomSize?) {
        // Rebuilds the panel's lists from the supported sizes: one row per resolution ("4K" for
        // height 2160, otherwise the height with P) and each frame rate under its height.
        val panel = mResolutionFpsView as ResolutionFpsView
        val fpsLists = mapOf(720 to panel.fpsList720, 1080 to panel.fpsList1080, 2160 to panel.fpsList2160)
        panel.resolutionList.clear()
        fpsLists.values.forEach { it.clear() }
        for (videoSize in cameraController.getSupportedVideoSizes(null) ?: return) {
            if (panel.resolutionList.none { it.size == videoSize.size }) {
                val name = if (videoSize.height == 2160) "4K" else "${videoSize.height}P"
                panel.resolutionList.add(ResolutionInfo(name, videoSize.size))
            }
            // Heights other than 720, 1080 and 2160 get a row but no frame rates.
            fpsLists[videoSize.height]?.add(FpsInfo.fromSize(videoSize))
        }
        panel.setCurCustomSize(size ?: return)
    }

    /** One step of a held zoom key: 0.1x up or down, kept inside the lens's zoom range. */
    fun adjustZoom(increase: Boolean) {
        // Without a known range, the range is loaded first. When none is known after that, there
        // is no upper limit.
        if (zoomRange <= 0f) {
            refreshZoomRange()
        }
        val presenter = cameraController
        val step = if (increase) 0.1f else -0.1f
        val max = if (zoomRange > 0f) zoomMin + zoomRange else Float.MAX_VALUE
        // Steps stay inside the lens range: with min 0.5 and range 9.5, 9.95 plus a step becomes
        // 10.0.
        presenter.setZoom((presenter.currentZoom + step).coerceIn(zoomMin, max), false)
    }

    fun hideCircleZoomView() {
        circleZoomView.visibility = View.GONE
    }

    /** The preview is live again: the still that covered the switch fades out (kind 0 hides it). */
    fun fadeOutPreviewOcclusion() {
        val cover = ivPreviewOcclusionImage
        if (cover.visibility != View.VISIBLE) {
            return
        }
        cover.animate().cancel()
        // After the fade, the kind-0 runnable hides the still and alpha goes back to 1, so the
        // next cover shows opaque.
        cover.animate().alpha(0f).setDuration(250L).withEndAction {
            CameraViewLayoutRunnable(0, this).run()
            cover.alpha = 1f
        }.start()
    }

    /** Panorama composing ended, saved or failed: its tip leaves and the gimbal sequence stops. */
    fun releasePanoramaController() {
        removeFragment(panoramicTipState)
        panoramicTipState = null
        removeDialogLayout(dialogLayout)
        // The gimbal sequence of the panorama stops with its tip.
        gestureTrackController.stop()
    }

    /** Ends the shutter flash of playPhotoAnimation at once. */
    /** A moment's run is over (each pattern controller ends its run here): its recording stops. */
    override fun hideFlashUi() {
        alphaPhotoLayout?.let {
            it.clearAnimation()
            it.visibility = View.GONE
        }
        // A running recording stops together with the flash.
        if (cameraController.isRecording()) {
            stopVideoRecord()
        }
    }

    /** A clip of a gimbal sequence was recorded: the shutter and the time bar go back to idle. */
    override fun onRecordingStopped() {
        // Both capture flags clear, so the next press starts a new clip.
        isRecording = false
        capturingFlag = false
        resetRecordUi()
        bottomView.setPattern(patternType, isRecording)
    }

    fun hideObjectSelectAnimation() {
        mObjectSelectAnimationView.visibility = View.GONE
    }

    /** The playback of the take-same shots, over the preview; its navigator picks the next shot. */
    var takeSameStylePlayback: TakeSameStylePlaybackFragment? = null

    /** Shows the shots taken so far of the chosen template, from the current one. */
    fun showTakeSameStylePlayback() {
        // Without both a template and its shot group, nothing is shown.
        val template = takeSameStyleTemplate ?: return
        val shotGroup = takeSameStyleShotGroup ?: return
        dismissTutorial()
        val fragment = TakeSameStylePlaybackFragment()
        fragment.template = template
        fragment.shotGroup = shotGroup
        // -1 (no shot chosen) starts the playback at the first shot.
        fragment.currentIndex = maxOf(shotGroupIndex, 0)
        fragment.playbackListener = TakeSameStyleNavigator(this, fragment)
        takeSameStylePlayback = fragment
        addFragmentTo(fragment, dialogLayout)
        showDialogLayout(dialogLayout)
    }

    /** Closes the take-same playback, if it is showing. */
    fun dismissTutorial() {
        val fragment = takeSameStylePlayback ?: return
        takeSameStylePlayback = null
        removeFragment(fragment)
        removeDialogLayout(dialogLayout)
    }

    /**
     * Shows the tutorial strip for a chosen template; TakeSameStyleSelectionCallback then binds it
     * to the template and the current shot.
     */
    fun showTakeSameStyleTutorial() {
        if (takeSameStyleTemplate == null || takeSameStyleShotGroup == null) {
            return
        }
        // The strip is made once, laid over the whole base layout, and reused.
        val view = tutorialView ?: TakeSameStyleTutorialView(this).also {
            it.setViewListener(CameraActivityCallbacks2(this))
            baseLayout.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            tutorialView = it
        }
        view.visibility = View.VISIBLE
    }

    /** The tutorial strip's close or back: take-same shooting ends and its playback closes. */
    fun closeTakeSame() {
        hideTutorial()
        dismissTutorial()
    }

    /** The template was dropped: the strip hides and the shooting state leaves take-same. */
    fun hideTutorial() {
        tutorialView?.visibility = View.GONE
        takeSameStyleTemplate = null
        takeSameStyleShotGroup = null
        shotGroupIndex = -1
    }

    /** The lens changed: the speed zoom slider and the zoom dial map onto the new lens's range. */
    fun refreshZoomRange() {
        val presenter = cameraController
        // Only the zoom entries of the current lens count. Ranges [0.5, 1.0] and [1.0, 10.0] give
        // a minimum of 0.5 and a range of 9.5.
        val infos = presenter.zoomInfos.filter { it.lensFacing == presenter.currentLensFacing }
        if (infos.isEmpty()) {
            return
        }
        zoomMin = infos.minOf { it.zoomRange.lower }
        zoomRange = infos.maxOf { it.zoomRange.upper } - zoomMin
        circleZoomView.updateZoomInfo(infos)
    }

    /** Bilocation closed: the status bar and the zoom panel come back. */
    fun restoreCameraUi() {
        updateStatusLayout()
        showZoomFocusLayout()
    }

    fun restoreTopLayout() {
        topLayout?.visibility = View.VISIBLE
    }

    fun restoreSettingLayout() {
        mCameraRlSetting?.visibility = View.VISIBLE
    }

    fun restoreSideLayout() {
        showLeftPanel()
    }

    /** Closes the AI track mode popup. */
    fun dismissTipPopup() {
        cameraPopup?.takeIf { it.isShowing }?.dismiss()
    }

    /** Closes the shoot options (countdown) popup. */
    fun dismissFilterPopup() {
        secondaryPopup?.takeIf { it.isShowing }?.dismiss()
    }

    /** Closes the panorama type popup; the next tap of its button builds it again. */
    fun dismissModePopup() {
        lensSwitchView?.dismiss()
        lensSwitchView = null
    }

    /** Closes every popup of the tool bars before another one opens. */
    fun dismissAllPopups() {
        dismissTipPopup()
        dismissFilterPopup()
        dismissModePopup()
        restoreFlashMode()
        dismissBeautyPanels()
    }

    /** Closes the flash popup; the flash button shows the mode in force without highlight. */
    fun restoreFlashMode() {
        val popup = popupWindow1 ?: return
        // The flash button shows the mode in force, unhighlighted, once the method bar exists.
        if (popup.isShowing) {
            popup.dismiss()
        }
        if (::methodBarBinding.isInitialized) {
            flashController.setFlashMode(cameraController.getFlashMode(), false)
        }
    }

    fun resetBeautyState() {
        dismissBeautyPanels()
    }

    /** Closes the resolution/fps panel and unmarks its button on the left bar. */
    fun resetResolutionFps() {
        if (mResolutionFpsView.visibility == View.VISIBLE) {
            mResolutionFpsView.visibility = View.GONE
            // Item 2 of the left panel is the button of this panel.
            leftView.setItemSelected(2, false)
        }
    }

    /** Closes the manual exposure panel. */
    fun resetCameraControls() {
        manualView?.takeIf { it.visibility == View.VISIBLE }?.visibility = View.GONE
    }

    /** Closes the gesture selection overlay and the mode tip over the preview. */
    fun hideModeTipParent() {
        overlayLayout?.visibility = View.GONE
        cameraModeTipParent.visibility = View.GONE
    }

    /** Closes the manual focus distance bar of the method bar. */
    override fun hideGrid() {
        mFocusDistanceProgressBarParent.visibility = View.GONE
    }

    /** Opens the manual focus distance bar, turned with the phone. */
    fun showFocusDistanceBar() {
        mFocusDistanceProgressBarParent.visibility = View.VISIBLE
        updateFocusDistanceIcons()
    }

    /** Method bar focus button: zoom (true) or focus (false) is what the side panel adjusts. */
    fun setFocusZoomMode(zoom: Boolean) {
        zoomFocusLayout.setZoomState(zoom)
    }

    /** Sets the icon of a method bar button; 1 is the focus/zoom button. */
    fun setMethodBarImage(index: Int, resId: Int) {
        if (index == 1) {
            methodBarBinding.focusButton.setImageResource(resId)
        }
    }

    /** Angle of upright icons for the phone's orientation (the left bar's mapping). */
    private fun iconRotation(): Float = if (rotationDegree == 270) -90f else rotationDegree.toFloat()

    /** Turns the gesture overlay and the beauty panel with the phone, keeping their edges. */
    fun syncViewRotation() {
        overlayLayout?.let {
            it.rotation = iconRotation()
            it.post(CameraViewLayoutRunnable(3, this))
        }
        beautyLayout?.let {
            it.rotation = iconRotation()
            it.post(CameraViewLayoutRunnable(2, this))
        }
    }

    /** Keeps the zoom dial's figures upright. */
    fun applyPreviewRotation() {
        circleZoomView.rotation = iconRotation()
    }

    /** Keeps the near/far icons at the ends of the focus distance bar upright. */
    fun updateFocusDistanceIcons() {
        val bar = mFocusDistanceProgressBarParent as? ViewGroup ?: return
        for (i in 0 until bar.childCount) {
            val child = bar.getChildAt(i)
            if (child is ImageView) {
                child.rotation = iconRotation()
            }
        }
    }

    /** A preview scale was chosen in the settings: the handler (3036) lays grid and preview out for it. */
    fun sendPreviewScaleMessage(scale: PreviewScale, type: PatternType) {
        handler.removeMessages(3036)
        handler.sendMessage(handler.obtainMessage(3036, type.ordinal, 0, scale))
    }

    /** The lens had no room for the mode and the presenter fell back to video: capture state resets. */
    fun onCameraModeReset() {
        capturingFlag = false
        isRecording = false
        resetRecordUi()
    }

    /** After a lens switch: lens pref, settings row and zoom views follow (CameraActionRunnable kind 15). */
    fun refreshLensViews() {
        runOnUiThread(CameraActionRunnable(15, this))
    }

    /** Pro mode on: the manual exposure panel and the parameters strip show. */
    fun showProfessionalPanel() {
        manualView?.visibility = View.VISIBLE
        cameraParametersView.visibility = View.VISIBLE
        cameraParametersView.setManualMode(true)
    }

    fun hideProfessionalPanel() {
        manualView?.visibility = View.GONE
        cameraParametersView.setManualMode(false)
    }

    /**
     * Pro mode button: the other panels close and the manual exposure panel opens, loaded with the
     * lens's ranges.
     */
    fun resetCameraUi() {
        dismissAllPopups()
        resetResolutionFps()
        hideGrid()
        manualView?.visibility = View.VISIBLE
        // The panel is filled with the lens's ranges by a coroutine on the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch { ManualViewSyncCoroutine(this@CameraActivity) }
    }

    /** The parameters strip shows the lens's current ISO and shutter. */
    fun updateManualSettingView() {
        // The values are read under the presenter's lock; without a device or values nothing
        // changes.
        val values = synchronized(cameraController.lock) {
            cameraController.cameraController?.sensorValues
        } ?: return
        cameraParametersView.setISO(values.formatIso())
        val exposureNs = values.exposureTime ?: return
        // Over a second in seconds, otherwise as 1/x.
        cameraParametersView.setShutterTime(
            if (exposureNs > 1000000000L) "${exposureNs / 1000000000L}s" else "1/${(1.0E9f / exposureNs + 0.5f).toInt()}"
        )
    }

    /** The parameters strip follows the presenter's manual/auto mode. */
    fun refreshCameraUi() {
        cameraParametersView.setManualMode(cameraController.isManualMode)
    }

    /**
     * Panorama popup pick (32 grid, 33 180, 34 240, 35 360, 36 magic clone): stored as the left bar
     * reads it back (1 to 4, anything else magic clone) and applied to the panorama pattern.
     */
    fun setPanoramaType(code: Int) {
        val type = when (code) {
            32 -> PanoramaType.GRID_3X3
            33 -> PanoramaType.A180
            34 -> PanoramaType.A240
            35 -> PanoramaType.A360
            36 -> PanoramaType.MAGIC_CLONE
            else -> return
        }
        // Codes 32 to 35 are stored as 1 to 4, and 36 is stored as itself, which the left panel
        // reads as magic clone. Unknown codes change nothing.
        AppUtil.setIntPref(this, if (code < 36) code - 31 else code, "KEY_PANORAMA_TYPE")
        cameraState.panoramaType = type
        // Inside the panorama pattern the switch runs again, so the camera mode follows the new
        // type.
        if (patternType == PatternType.PANORAMA) {
            setPatternType(PatternType.PANORAMA)
        }
    }

    /** Hides the album and beauty buttons of the bottom bar, keeping their space. */
    fun hideBottomView() {
        HideBottomViewAction(this).hide()
    }

    /**
     * Applies filter [mode] (a MagicStickInfo.Type ordinal) to the preview renderer, keeping the
     * beauty switch as it is.
     */
    fun switchFilter(mode: Int) {
        // The global filter mode and the renderer's copy change together, and the renderer is
        // refreshed.
        CameraDefaults.filterMode = mode
        val filterRenderer = cameraPresenter.filterRenderer
        filterRenderer.filterMode = mode
        filterRenderer.beautyEnabled = CameraDefaults.beautyOpen
        cameraPresenter.refreshFilter()
    }

    /**
     * Turning beauty on restores the saved reshape sliders (raw progress, 50 when never saved) into
     * patternHelper, scaled by 0.01, and hands them to the presenter.
     */
    fun applyBeauty() {
        val pref = getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
        // Saved progress 50 becomes 0.5; the sliders default to 50 when never saved.
        patternHelper.eyesLarge = (0.01 * pref.getFloat("BEAUTIFUL_BIG_EYE", 50f)).toFloat()
        patternHelper.faceThin = (0.01 * pref.getFloat("BEAUTIFUL_THIN_FACE", 50f)).toFloat()
        cameraPresenter.applyReshapeParam(patternHelper)
    }

    /** Hides the mode tip that showCameraModeTip put up. */
    val hideModeTip = Runnable { hideCameraTip() }

    /**
     * Names the track mode just picked (TrackModePopupWindow: 1 object, 2 face, 3 person, other
     * values the drawn tracks) in the tip view over the preview for tipDuration ms; a newer tip
     * restarts the time.
     */
    fun showCameraModeTip(mode: Int) {
        val text = when (mode) {
            1 -> R.string.camera_mode_tip_object
            2 -> R.string.camera_mode_tip_face
            3 -> R.string.camera_mode_tip_human
            else -> R.string.camera_mode_tip_tracks
        }
        cameraTipView.setContent(text)
        cameraTipView.visibility = View.VISIBLE
        // A pending hide is dropped, so each new tip gets the full tipDuration (5000 ms by
        // default).
        cameraTipView.removeCallbacks(hideModeTip)
        cameraTipView.postDelayed(hideModeTip, tipDuration.toLong())
    }
}
