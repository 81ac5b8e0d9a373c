/*
 * Runs a camera screen that plays back recorded moments and drives gimbal shot patterns, each
 * through its own controller object. startPattern builds or reuses the controller for the chosen
 * patternType and sets it running. handleBleResponse passes the gimbal's reply frames to that same
 * controller, and stopPattern cancels it and puts the device back through initDeviceState. Two
 * flags decide what the operation button does: isPlaying (touch hint and pulse shown) and
 * isPatternRunning (a pattern started). Most start and stop paths dereference the handler, camera
 * view and contexts with !!, so the setters must supply them before a pattern starts.
 */
package com.velronor.moudle.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.DelayedMessageHandler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.MobileDelayController
import com.google.android.gms.internal.measurement.SharedHelpers
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivityCallbacks
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.velronor.moudle.camera.activity.PathSaveCallback
import com.velronor.moudle.camera.bean.InceptionBean
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.bean.RecordItem
import com.velronor.moudle.camera.bean.ResultVideo
import com.calvetec.camera2.camera.CameraDefaults
import com.calvetec.camera2.view.VerticalTextView
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils
import com.calvetec.hohempro.baselib.utils.GlideUtils
import com.calvetec.hohempro.baselib.utils.ToastHelper
import java.io.File
import java.util.Locale
import java.util.Timer
import app.video.save.SaveCallback
import app.camera.GimbalCommandBuilder
import app.camera.GimbalSettingsHelper
import app.camera.MediaHelper
import app.camera.MomentAudioHelper
import app.camera.MomentPlayController
import app.camera.ProgressTimer
import app.camera2.HitchcockZoomDialog
import app.camera2.MomentPlayDialog
import app.camera2.OtaSession
import app.camera2.TimeLapseDialog
import app.camera2.TimeLapseDelayDialog
import app.camera2.HandlerClearTask
import app.camera3.CameraHandler
import app.camera3.CountdownTicker
import app.camera3.DelayController
import app.camera3.DelayTask
import app.camera3.InceptionRecorder
import app.camera3.RecordOperation
import app.camera3.RecordStepTask
import app.camera3.ShootController
import app.camera3.ShootCountdownTimer
import app.camera3.SwingController
import app.camera3.SwingCountdownTimer
import app.camera3.TimedRecordOperation
import app.camera3.TimerRecordController
import app.camera3.TrackController
import app.camera3.TrackSendTask
import app.camera4.SyncLock
import app.async.MainExecutor
import app.ble2.BleServerHolder
import lib.sdk.gimbal.device.model.DeviceModelManager
import app.ble2.BleSession
import app.config.ProtocolConfig
import app.protocol.PacketBuffer
import codec.PacketCodec
import hub.ListenerHub
import app.holder.TaggedHolder
import app.util.AppUtil
import adapter.TopHomeAdapter2
import camera.ui.CameraView
import device.control.OrientationManager
import app.device.CommonOrientationDialog
import debug.DebugLog
import hex.HexUtils

/**
 * A RelativeLayout that serves as the click listener for its three main controls. As the
 * SaveCallback, it supplies the background music path and receives the result of adding that
 * music.
 */
class MomentPlayView : RelativeLayout, View.OnClickListener, SaveCallback {

    companion object {
        const val DEFAULT_MODE = 0
    }

    @JvmField
    var pulseAnimation: ScaleAnimation? = null
    @JvmField
    var momentPlayListener: LayoutCallback? = null
    @JvmField
    var zoomLevel = 0f
    @JvmField
    var hitchcockDialog: HitchcockZoomDialog? = null
    @JvmField
    var mobileDelayDialog: TimeLapseDialog? = null
    @JvmField
    var beautyButton: ImageView? = null
    @JvmField
    var panoramicController: TrackController? = null
    @JvmField
    var inceptionController: RecordOperation? = null
    @JvmField
    var hitchcockController: TimerRecordController? = null
    @JvmField
    var fantasyRotateController: SwingController? = null
    @JvmField
    var mobileDelayController: MobileDelayController? = null
    @JvmField
    var mobileDelayHandlerController: DelayTask? = null
    @JvmField
    var mobileDelayRecorder: DelayController? = null
    @JvmField
    var messageHandler: CameraHandler? = null
    @JvmField
    var mobileDelayTimeShowBar: MobileDelayTimeShowBar? = null
    @JvmField
    var hitchcockTimerListener: CameraActivityCallbacks2? = null
    @JvmField
    var albumImageView: ImageView? = null
    @JvmField
    var scaleIcon: ImageView? = null
    @JvmField
    var touchImageView: ImageView? = null
    @JvmField
    var context: Context? = null
    @JvmField
    var activityContext: Context? = null
    @JvmField
    var cleverModeViewListener: CameraView? = null
    @JvmField
    var pendingTask: com.google.common.base.MultiListener? = null
    @JvmField
    var exampleVideoLayout: ExampleVideoProLayout? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var playLayout: RelativeLayout? = null
    @JvmField
    var onMomentTimerListener: SeekBarCallback? = null
    @JvmField
    var operationButton: ImageView? = null
    @JvmField
    var clipDialog: CommonOrientationDialog? = null
    @JvmField
    var timeRecordAdapterM: TopHomeAdapter2? = null
    @JvmField
    var layoutManager: LinearLayoutManager? = null
    @JvmField
    var currentVideo: ResultVideo? = null
    @JvmField
    var backgroundImage: ImageView? = null
    @JvmField
    var resultVideoDemo: ResultVideo? = null
    @JvmField
    var timeLapseController: OtaSession? = null
    @JvmField
    var location: Int = 0
    @JvmField
    var animationSet: AnimationSet? = null
    @JvmField
    val TAG = "MomentPlayView"
    @JvmField
    var patternMap = hashMapOf<PatternType, List<RecordItem>?>()
    @JvmField
    var orientation = OrientationType.LANDSCAPE
    @JvmField
    var momentDialog: MomentPlayDialog? = null
    @JvmField
    var rotation = 0
    @JvmField
    val repeatCount = -1
    @JvmField
    val duration: Long = 1000
    @JvmField
    var isPlaying = false
    @JvmField
    var patternType = PatternType.VIDEO
    @JvmField
    var delayIntervalA = 60
    @JvmField
    var delayIntervalB = 60
    @JvmField
    var isPrepared = false
    @JvmField
    var fantasyRotateControllerAlt: ShootController? = null
    @JvmField
    var isConnected = false
    @JvmField
    var inceptionSmartController: InceptionRecorder? = null
    @JvmField
    var isPatternRunning: Boolean = false

    /** Set when the user saves the played moment: MomentPlayRunnable then publishes it as the new thumbnail. */
    @JvmField
    var pendingStart = false

    /**
     * All three constructors end in initViews, so the child views and animations exist whether the
     * view is built in code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews(context)
    }

    /**
     * Returns true only when it reset the play state and told the camera view the next pattern. It
     * returns false when it confirmed an open clip dialog, opened that dialog, or caught an
     * exception. The checks come in order: an open clip dialog is answered first, then a running
     * pattern asks for confirmation, and only otherwise is the state reset.
     */
    fun startRecording(): Boolean {
        var result: Boolean
        synchronized(SyncLock::class.java) {
            result = false
        }
        try {
            // The demo video is closed on every path, including both early returns below.
            hideExampleVideo()
            val dialog = clipDialog
            // A clip dialog that is already on screen is answered by clicking its submit view, as
            // if the user had confirmed.
            if (dialog != null && dialog.isShowing) {
                SyncLock.check()
                val submitView = clipDialog!!.submitView
                submitView?.performClick()
                return false
            }
            SyncLock.check()
            // While a pattern still runs, the user is asked through the clip dialog instead of the
            // pattern being dropped silently.
            if (isPatternRunning) {
                showClipVideoDialog(context!!)
                return false
            }
            resetPlayState()
            // Only TIME_LAPSE keeps its own type; every other pattern hands MOMENT to the camera
            // view.
            if (patternType == PatternType.TIME_LAPSE) {
                cleverModeViewListener!!.setPatternType(PatternType.TIME_LAPSE)
            } else {
                cleverModeViewListener!!.setPatternType(PatternType.MOMENT)
            }
            result = true
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Routes a gimbal reply frame to the controller of the current patternType; frames arriving
     * under other patterns are ignored. In each branch, byte 5 holds the command and byte 6 its
     * sub-code. Only the inception branches check the length first, so frames for the other
     * branches must be at least 7 bytes long.
     */
    fun handleBleResponse(value: ByteArray) {
        DebugLog.getInstance()
        HexUtils.bytesToHex(value)
        if (patternType == PatternType.MOBILE_DELAY) {
            val controller = mobileDelayController
            if (controller != null) {
                synchronized(SyncLock::class.java) {}
                // Only frames PacketBuffer accepts are examined; any other frame just falls
                // through to the logging below.
                if (PacketBuffer.isValidFrame(value)) {
                    if (value[5] == 0x91.toByte()) {
                        // 0x65.toString(16) is "65", which parsed in base 16 gives back 0x65
                        // (101). The end code is built the same way and comes out as 0x66 (102).
                        val controllerStartCode =
                            Integer.parseInt(0x65.toString(16), 16).toByte()
                        val controllerEndCode =
                            Integer.parseInt(0x66.toString(16), 16).toByte()
                        // The start code confirms the controller's start. The end code first
                        // resets the gimbal's time-lapse settings, then finishes the controller
                        // only if a start was confirmed (startConfirmed non-zero).
                        if (value[6] == controllerStartCode) {
                            controller.onStartConfirmed()
                        } else if (value[6] == controllerEndCode) {
                            SyncLock.check()
                            GimbalSettingsHelper.instance.resetTimelapseSetting(controller.context as Context)
                            if (controller.startConfirmed != 0) {
                                controller.finish()
                            }
                        }
                    }
                }
                DebugLog.getInstance()
                HexUtils.bytesToHex(value)
            }
        } else if (patternType == PatternType.PANORAMIC) {
            // Only a 0xD1 reply with sub-code 1 moves the panoramic track on; every other value
            // leaves it as it is.
            if (panoramicController != null && value[5] == 0xD1.toByte()) {
                if (value[6] == 1.toByte()) {
                    DebugLog.getInstance()
                    // upper-case hex dump of the frame
                    val length = value.size
                    // Each byte becomes two characters, high nibble first. For 0xD1 the Int is
                    // sign-extended, ushr 4 and 0xf gives index 13, and and 0xf gives index 1 into
                    // HexUtils.HEX_DIGITS.
                    val hexChars = CharArray(length * 2)
                    var position = 0
                    for (index in 0 until length) {
                        val current = value[index].toInt()
                        hexChars[position] = HexUtils.HEX_DIGITS[current ushr 4 and 0xf]
                        hexChars[position + 1] = HexUtils.HEX_DIGITS[current and 0xf]
                        position += 2
                    }
                    String(hexChars).uppercase(Locale.ENGLISH)
                    val controller = panoramicController!!
                    DebugLog.getInstance()
                    // The target step becomes the current step. 13001 is removed before it is
                    // sent, so only one copy is ever pending on the main handler.
                    controller.currentStep = controller.targetStep
                    val mainHandler = controller.mainHandler
                    mainHandler.removeMessages(13001)
                    mainHandler.sendEmptyMessage(13001)
                }
            }
        } else if (patternType == PatternType.TIME_LAPSE_MOVING) {
            // A moving time lapse reacts only to the end code in byte 6; byte 5 is not checked in
            // this branch.
            val endCode = Integer.parseInt(0x66.toString(16), 16).toByte()
            if (value[6] == endCode) {
                val controller = timeLapseController!!
                controller.patternHandler.resetRecordState()
                controller.running = false
                // The running flag is cleared first, and the 1 s HandlerClearTask then runs with mode
                // 0.
                controller.messenger.postDelayed(HandlerClearTask(controller, 0), 1000L)
                // context and messageHandler are dereferenced with !!, so both must be set before
                // a moving time lapse reports its end.
                TimeLapseDelayDialog.releaseResources(context!!, messageHandler!!)
                AppUtil.setBooleanPref(context!!, "TIME_LAPSE_BLE_PREPARE_STATE", true)
                AppUtil.setBooleanPref(context!!, "TIME_LAPSE_BLE_CLOSE_STATE", false)
            }
        } else if (patternType == PatternType.MOMENT_INCEPTION) {
            DebugLog.getInstance()
            HexUtils.bytesToHex(value)
            // Frames of 7 bytes or fewer return before bytes 5 and 6 are read, so any frame that
            // gets past here has both bytes.
            if (value.size <= 7) {
                return
            }
            // Command 0xC1 with sub-code 1 starts the inception controller. Sub-code 2 removes
            // pending message 3043 from messageHandler before finishing it, so a queued 3043 is no
            // longer delivered after the shot ends.
            if (value[5] == 0xC1.toByte() && value[6] == 1.toByte()) {
                DebugLog.getInstance()
                inceptionController!!.start()
            } else if (value[5] == 0xC1.toByte() && value[6] == 2.toByte()) {
                messageHandler!!.removeMessages(3043)
                inceptionController!!.finish()
                DebugLog.getInstance()
            }
        } else if (patternType == PatternType.MOMENT_SMART_INCEPTION) {
            DebugLog.getInstance()
            HexUtils.bytesToHex(value)
            // Same length guard and codes as MOMENT_INCEPTION, but aimed at the smart controller.
            if (value.size <= 7) {
                return
            }
            if (value[5] == 0xC1.toByte() && value[6] == 1.toByte()) {
                DebugLog.getInstance()
                inceptionSmartController!!.start()
            } else if (value[5] == 0xC1.toByte() && value[6] == 2.toByte()) {
                messageHandler!!.removeMessages(3043)
                inceptionSmartController!!.finish()
                DebugLog.getInstance()
            }
        }
    }

    /**
     * Brings the gimbal back to rest. It resends the initial commands when the stored pitch mark
     * is 2, flags a battery query and restores MomentPlayController. For the three time-lapse
     * patterns it also resets the time-lapse settings and sends the 0x66 stop frame. stopPattern,
     * resetPlayState and both dialog-hidden callbacks call it.
     */
    fun initDeviceState() {
        val cachePitchMark =
            AppUtil.getIntPref(context!!, 1, "CACHE_PITCH_MARK_DEFAULT")
        DebugLog.getInstance()
        if (cachePitchMark == 2) {
            DebugLog.getInstance()
            GimbalCommandBuilder.instance.sendInitialCommands(context!!, messageHandler!!)
            DebugLog.getInstance()
        }
        AppUtil.setBooleanPref(context!!, "IS_QUERY_BATTERY", true)
        MomentPlayController.restoreState()
        if (patternType == PatternType.MOBILE_DELAY || patternType == PatternType.TIME_LAPSE || patternType == PatternType.TIME_LAPSE_MOVING) {
            GimbalSettingsHelper.instance.resetTimelapseSetting(context!!)
            // The stop frame goes out only while a gimbal is connected to take it.
            if (BleServerHolder.server.isConnected()) {
                // Five-byte payload that starts with the 0x66 code; stopPattern builds the same
                // five bytes when it stops a moving time lapse.
                val value1: ByteArray = byteArrayOf(
                    Integer.parseInt(0x66.toString(16), 16).toByte(),
                    HexUtils.intToByte(0),
                    HexUtils.intToByte(0),
                    0x00.toByte(),
                    HexUtils.intToByte(0)
                )
                // PacketCodec wraps the payload in the new or legacy framing, as ProtocolConfig
                // chooses, before it goes to the server.
                val value2: ByteArray = if (ProtocolConfig.useNewProtocol()) {
                    PacketCodec.encodeNew(value1)
                } else {
                    PacketCodec.encodeLegacy(value1)
                }
                BleServerHolder.server.send(value2)
                DebugLog.getInstance()
                HexUtils.bytesToHex(value2)
            }
        }
    }

    /**
     * Acts only while the demo panel is visible: it stops the player, then hides the panel and
     * toggles list item 2. A call while the panel is hidden does nothing.
     */
    fun hideExampleVideo() {
        if (exampleVideoLayout!!.visibility == VISIBLE) {
            exampleVideoLayout!!.stopPlayer()
            exampleVideoLayout!!.visibility = GONE
            timeRecordAdapterM!!.toggleItem(2)
        }
    }

    /**
     * Prepares the landscape touch hint without starting it; showControls starts it. The slide
     * moves the hand from -0.1 to -0.9 of its own width and from 0 to -0.65 of its height each
     * second, looping.
     */
    fun showTouchHint() {
        touchImageView!!.setImageResource(R.mipmap.icon_slide_moment_touch_03)
        // A fresh set on each call, so any portrait set built in setOrientation2 is replaced
        // rather than extended.
        animationSet = AnimationSet(true)
        val translateAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            -0.1f,
            TranslateAnimation.RELATIVE_TO_SELF,
            -0.9f,
            TranslateAnimation.RELATIVE_TO_SELF,
            0.0f,
            TranslateAnimation.RELATIVE_TO_SELF,
            -0.65f
        )
        translateAnimation.duration = duration
        translateAnimation.repeatCount = repeatCount
        animationSet!!.addAnimation(translateAnimation)
    }

    /**
     * Inflates the layout into this view and binds its children. It runs from every constructor,
     * so these fields are set before any other method runs. It also builds the pulse and hint
     * animations and patternMap, and posts MomentPlayRunnable with argument 0 to run 3000 ms
     * later.
     */
    fun initViews(context: Context) {
        this.context = context
        View.inflate(context, R.layout.layout_moment_play_view, this)
        val top = findViewById<View>(R.id.lmpv_v_header)
        AudioDisplayUtils.adjustNotchView(this.context!!, top)
        exampleVideoLayout = findViewById(R.id.exampleVideoProLayout)
        // MomentActionListener listens to the demo panel here, and showClipVideoDialog hands
        // another instance to the clip dialog.
        exampleVideoLayout!!.setListener(MomentActionListener(this))
        val titles = context.resources.getStringArray(R.array.moment_titles)
        playLayout = findViewById(R.id.rl_moment_play_view)
        backgroundImage = findViewById(R.id.iv_moment_view_burl)
        recyclerView = findViewById(R.id.rv_home_top)
        // Vertical list. setOrientation2 reverses its layout in portrait.
        layoutManager = LinearLayoutManager(getContext())
        layoutManager!!.orientation = RecyclerView.VERTICAL
        timeRecordAdapterM = TopHomeAdapter2(
            getContext(),
            CameraActionDispatcher(this, 5)
        )
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = timeRecordAdapterM
        beautyButton = findViewById(R.id.iv_camera_beauty)
        operationButton = findViewById(R.id.iv_moment_operation)
        albumImageView = findViewById(R.id.iv_camera_album)
        val textViewCurrentType: VerticalTextView = findViewById(R.id.tv_current_type)
        scaleIcon = findViewById(R.id.ic_scale)
        touchImageView = findViewById(R.id.iv_slide_touch)
        operationButton!!.setOnClickListener(this)
        findViewById<View>(R.id.rl_moment_camera_album).setOnClickListener(this)
        findViewById<View>(R.id.rl_moment_camera_beauty).setOnClickListener(this)
        // Runs before the animations exist. Since orientation starts as LANDSCAPE, only a PORTRAIT
        // reading does work here, and with isPlaying still false that path leaves animationSet
        // alone.
        setOrientation2(OrientationManager.getInstance().orientation)
        // Scales from 0.5 to 1.0 on both axes, pivoting on the view's centre (0.5 of its own
        // size).
        pulseAnimation =
            ScaleAnimation(
                0.5f,
                1.0f,
                0.5f,
                1.0f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        pulseAnimation!!.duration = duration
        // -1 repeats without end, and RESTART jumps back to half size at the start of each cycle.
        pulseAnimation!!.repeatCount = -1
        pulseAnimation!!.repeatMode = Animation.RESTART
        // Gives showControls a set to start. Its content is the landscape slide until
        // setOrientation2 rebuilds it while playing.
        showTouchHint()

        // One record-item list for each pattern that has a shooting controller. The pattern
        // starts, getMomentBGM and the MOBILE_DELAY branches read element 0 of the entry for
        // patternType.
        patternMap = hashMapOf(
            PatternType.MOMENT_SMART_HITCHCOCK to MomentAudioHelper.buildRecordItems(
                context,
                PatternType.MOMENT_SMART_HITCHCOCK
            ),
            PatternType.MOMENT_SMART_INCEPTION to MomentAudioHelper.buildRecordItems(
                context,
                PatternType.MOMENT_SMART_INCEPTION
            ),
            PatternType.MOMENT_HITCHCOCK to MomentAudioHelper.buildRecordItems(
                context,
                PatternType.MOMENT_HITCHCOCK
            ),
            PatternType.MOMENT_INCEPTION to MomentAudioHelper.buildRecordItems(
                context,
                PatternType.MOMENT_INCEPTION
            ),
            PatternType.FANTASY_ROTATE to MomentAudioHelper.buildRecordItems(
                context,
                PatternType.FANTASY_ROTATE
            ),
            PatternType.MOBILE_DELAY to MomentAudioHelper.buildRecordItems(
                context,
                PatternType.MOBILE_DELAY
            ),
            PatternType.PANORAMIC to MomentAudioHelper.buildRecordItems(
                context,
                PatternType.PANORAMIC
            )
        )

        // Created only while still null, so a second call to initViews keeps the existing
        // instance.
        if (pendingTask == null) {
            pendingTask = com.google.common.base.MultiListener(this, 6)
        }
        // Posted to this view with a 3000 ms delay after inflation.
        this.postDelayed(MomentPlayRunnable(this, 0), 3000)
    }

    /**
     * Handles three targets: the operation button, the beauty area and the album area. While a
     * recording runs, beauty and album show a toast turned by rotation instead of acting.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_moment_operation -> {
                DebugLog.getInstance()
                val startState: Boolean = ListenerHub.getInstance().isRecording
                // With the hint showing, the button closes the demo and hint and starts the chosen
                // pattern. With a pattern already running, it goes through startRecording, which
                // asks before stopping. Otherwise the tap does nothing.
                if (isPlaying) {
                    hideExampleVideo()
                    hideControls()
                    startPattern(patternType)
                } else if (isPatternRunning) {
                    startRecording()
                }
            }
            R.id.rl_moment_camera_beauty -> {
                if (ListenerHub.getInstance().isRecording) {
                    ToastHelper.getInstance()
                        .showWithRotation(
                            context!!,
                            R.string.please_recording_first_before_using_other_features,
                            rotation
                        )
                } else {
                    // The beauty panel opens only while the hint shows; otherwise the tap falls
                    // back to startRecording.
                    if (isPlaying) {
                        (momentPlayListener as CameraActivityCallbacks2).activity.onClickBtnBeauty(beautyButton!!)
                    } else {
                        startRecording()
                    }
                }
            }
            R.id.rl_moment_camera_album -> {
                if (ListenerHub.getInstance().isRecording) {
                    ToastHelper.getInstance()
                        .showWithRotation(
                            context!!,
                            R.string.please_recording_first_before_using_other_features,
                            rotation
                        )
                } else {
                    // The gallery opens only while the hint shows. The controls, the demo and the
                    // activity's momentCover are hidden first.
                    if (isPlaying) {
                        hideControls()
                        hideExampleVideo()
                        val activity = (momentPlayListener as CameraActivityCallbacks2).activity
                        activity.momentCover?.visibility = View.GONE
                        activity.openGallery()
                    } else {
                        startRecording()
                    }
                }
            }
        }
    }

    /**
     * Opens a full-screen dialog that plays the video at path with a new MediaPlayer. The dialog
     * is the player's completion and prepared listener, and a TaggedHolder carries saveCallback
     * and path for the save action. Only one dialog exists at a time: while momentDialog is set,
     * the call returns at once.
     */
    fun startMomentPlay(path: String, saveCallback: PathSaveCallback) {
        synchronized(SyncLock::class.java) {}
        if (momentDialog != null) {
            return
        }
        val dialog = MomentPlayDialog(this.context!!, R.style.dialogFullStyle)
        dialog.tag = "MomentPlayDialog"
        dialog.layoutRotate = -1.0f
        dialog.playCompleted = false
        dialog.videoFile = null
        val player = MediaPlayer()
        dialog.player = player
        player.setOnCompletionListener(dialog)
        player.setOnPreparedListener(dialog)
        momentDialog = dialog
        // The dismiss listener is attached before show, so any dismissal of the dialog reaches
        // MomentDismissListener.
        dialog.setOnDismissListener(MomentDismissListener(this, 0))
        momentDialog!!.videoPath = path
        momentDialog!!.playListener = TaggedHolder(18, this, saveCallback, path)
        // The play layout is hidden before show.
        playLayout!!.visibility = GONE
        try {
            momentDialog!!.show()
        } catch (e: Exception) {
            // If show throws, the dialog reference is dropped and the player released, so a later
            // call can open a new dialog.
            e.printStackTrace()
            momentDialog = null
            player.release()
        }
    }

    /**
     * Builds a fresh confirm dialog on each call and keeps it in clipDialog. startRecording finds
     * it there and clicks its submit view.
     */
    fun showClipVideoDialog(context: Context) {
        val title: String = context.resources.getString(R.string.dialog_title)
        val content: String = context.resources.getString(R.string.clip_video_tips)
        val cancel: String = context.resources.getString(R.string.cancel)
        val ok: String = context.resources.getString(R.string.ok)
        clipDialog =
            CommonOrientationDialog(context, title, content, cancel, ok, MomentActionListener(this))
        clipDialog!!.show()
    }

    /** The screen's close buttons end moment playback the way the dialog's own close button does. */
    fun closePlay() {
        // Returns when no dialog is open. A dialog whose playListener is null is left open.
        val dialog = momentDialog ?: return
        dialog.playListener?.hideMomentDialog(dialog)
    }

    /**
     * Marks the hint as showing and starts both loops. animationSet must already exist;
     * showTouchHint in initViews ensures that.
     */
    fun showControls() {
        isPlaying = true
        touchImageView!!.visibility = VISIBLE
        scaleIcon!!.visibility = VISIBLE
        animationSet!!.start()
        touchImageView!!.startAnimation(animationSet)
        scaleIcon!!.startAnimation(pulseAnimation)
    }

    /**
     * Starts the shot for type, which becomes patternType; a null type throws on the first line.
     * Each branch creates its controller on first use and hands it element 0 of the patternMap
     * entry. Where used, it queues message 400 and a delayed start message, then sets
     * isPatternRunning. Types without a branch do nothing and leave the flag as it was.
     */
    fun startPattern(type: PatternType?) {
        patternType = type!!
        // onMomentTimerListener is cast to CameraActivityCallbacks to read the presenter's current
        // zoom into CameraDefaults.
        if (onMomentTimerListener != null) {
            val activity = (onMomentTimerListener as CameraActivityCallbacks).activity
            CameraDefaults.keepZoom = true
            CameraDefaults.savedZoom = activity.mCameraPresenter.getCurrentZoom()
        }
        // 3000 ms unless the V2S MOBILE_DELAY branch changes it below.
        var delay = 3000L
        when (type) {
            PatternType.MOMENT_HITCHCOCK -> {
                // Built only once: CountdownTicker(1, 3000, 1000, controller) and total 10 are
                // fixed at construction, and later starts reuse the same controller.
                if (hitchcockController == null) {
                    val controller = TimerRecordController()
                    controller.tag = TimerRecordController::class.java.simpleName
                    controller.paused = false
                    controller.callback = CountdownTicker(1, 3000L, 1000L, controller)
                    controller.elapsed = 0
                    controller.total = 10
                    controller.started = false
                    controller.progress = 0.0f
                    controller.uiHandler = DelayedMessageHandler(controller, Looper.getMainLooper(), 8)
                    controller.context = context
                    controller.handler = messageHandler
                    controller.gimbalCommander = cleverModeViewListener
                    hitchcockController = controller
                    controller.task = hitchcockTimerListener
                }
                val listener = cleverModeViewListener
                patternMap[patternType]!![0].getStartZoom()
                // The camera view prepares to record before the zoom is set to the item's start
                // zoom and message 400 is sent.
                listener!!.prepareRecord()
                DebugLog.getInstance()
                val controller = hitchcockController!!
                val item = patternMap[patternType]!![0]
                val zoom = item.getStartZoom()
                val presenter =
                    controller.task.activity.mCameraPresenter
                presenter.setZoom(zoom)
                controller.recordItem = item
                val handler = controller.handler
                val newMessage: Message = handler.obtainMessage()
                newMessage.what = 400
                handler.sendMessage(newMessage)
                val mainHandler = controller.uiHandler
                // Any earlier 10003 is removed so that a single one fires, 2 s after this start.
                mainHandler.removeMessages(10003)
                mainHandler.sendEmptyMessageDelayed(10003, 2000L)
                isPatternRunning = true
            }
            PatternType.MOBILE_DELAY -> {
                // Read once here and kept in isConnected so that stopPattern releases the matching
                // controller.
                isConnected = BleServerHolder.server.isConnected()
                synchronized(SyncLock::class.java) {}
                // The controller is chosen in a fixed order. The new protocol uses DelayTask, and
                // a V2S (SharedHelpers.isV2S()) uses DelayController. A disconnected device uses DelayTask and
                // a connected one the MobileDelayController controller, matching what stopPattern releases.
                if (ProtocolConfig.useNewProtocol()) {
                    if (mobileDelayHandlerController == null) {
                        mobileDelayHandlerController = DelayTask(
                            messageHandler,
                            mobileDelayTimeShowBar,
                            cleverModeViewListener
                        )
                    }
                    mobileDelayHandlerController!!.startDelay(
                        context,
                        delayIntervalA,
                        delayIntervalB,
                        patternMap[patternType]!![0]
                    )
                } else if (SharedHelpers.isV2S()) {
                    if (mobileDelayRecorder == null) {
                        mobileDelayRecorder = DelayController(
                            messageHandler,
                            mobileDelayTimeShowBar,
                            cleverModeViewListener
                        )
                    }
                    // The V2S path drives DelayController directly: delayIntervalA goes to
                    // delayIndex and delayIntervalB to mode, and B also selects the step delay.
                    val recorder = mobileDelayRecorder!!
                    val interval = delayIntervalA
                    val total = delayIntervalB
                    val item = patternMap[patternType]!![0]
                    recorder.context = context
                    recorder.recordItem = item
                    recorder.delayIndex = interval
                    recorder.mode = total
                    // A zero B sends no message 400 and falls back to a 1000 ms delay.
                    if (total != 0) {
                        val handler = recorder.handler
                        val newMessage: Message = handler.obtainMessage()
                        newMessage.what = 400
                        handler.sendMessage(newMessage)
                    }
                    // B maps to the delay as follows: 90 keeps 3000 ms, 120 gives 4000, 180 gives
                    // 5000, and any other non-zero value gives 1000. With the default B of 60 the
                    // delay is 1000 ms.
                    if (total != 0) {
                        if (total != 90) {
                            if (total == 120) {
                                delay = 4000L
                            } else if (total == 180) {
                                delay = 5000L
                            } else {
                                delay = 1000L
                            }
                        }
                    } else {
                        delay = 1000L
                    }
                    // The delay in whole seconds: 3000 ms gives 3 and 1000 ms gives 1.
                    val seconds = (delay * 0.001).toLong()
                    DeviceIdUtils.getSharedInstance()
                    // The speed argument is -(B / seconds / 0.05), truncated to Int. B 90 over 3 s
                    // gives -600, B 120 over 4 s gives -600, B 180 over 5 s gives -720, and B 60
                    // over 1 s gives -1200. B 0 gives 0.
                    val speedCommand = DeviceIdUtils.buildCommand103(
                        -(total.toFloat() / seconds / 0.05).toFloat().toInt(),
                        0
                    )
                    // The command becomes ProgressTimer's buffer before the timer starts.
                    ProgressTimer.getInstance().buffer = speedCommand
                    ProgressTimer.getInstance().start()
                    DebugLog.getInstance()
                    DebugLog.getInstance()
                    // RecordStepTask runs after the same whole-second delay. The recorder's
                    // timeout message is removed and re-queued for that same moment.
                    val delayRunnable = RecordStepTask(recorder, 0)
                    val delayMillis = seconds * 1000L
                    recorder.handler.postDelayed(delayRunnable, delayMillis)
                    val timeoutHandler = recorder.timeoutHandler
                    val timeoutWhat = recorder.timeoutWhat
                    timeoutHandler.removeMessages(timeoutWhat)
                    timeoutHandler.sendEmptyMessageDelayed(timeoutWhat, delayMillis)
                } else if (!isConnected) {
                    if (mobileDelayHandlerController == null) {
                        mobileDelayHandlerController = DelayTask(
                            messageHandler,
                            mobileDelayTimeShowBar,
                            cleverModeViewListener
                        )
                    }
                    mobileDelayHandlerController!!.startDelay(
                        context,
                        delayIntervalA,
                        delayIntervalB,
                        patternMap[patternType]!![0]
                    )
                } else {
                    // Built once, with a 3000 ms countdown in 1000 ms ticks. messageHandler,
                    // cleverModeViewListener and mobileDelayTimeShowBar must all be set, or the !!
                    // throws.
                    if (mobileDelayController == null) {
                        val controller = MobileDelayController()
                        controller.tag = MobileDelayController::class.java.simpleName
                        controller.counting = false
                        controller.countdownMs = 3000L
                        controller.tickMs = 1000L
                        controller.countdown = CountdownTicker(6, controller.countdownMs, controller.tickMs, controller)
                        controller.endHandler = DelayedMessageHandler(controller, Looper.getMainLooper(), 13)
                        controller.cameraHandler = messageHandler!!
                        controller.cameraView = cleverModeViewListener!!
                        controller.timeShowBar = mobileDelayTimeShowBar!!
                        mobileDelayController = controller
                    }
                    mobileDelayController!!.start(
                        context!!,
                        delayIntervalA,
                        delayIntervalB,
                        patternMap[patternType]!![0]
                    )
                }
                // Set whichever of the four branches ran.
                isPatternRunning = true
            }
            PatternType.MOMENT_SMART_INCEPTION -> {
                // The angle read from INCEPTION_ANGLE joins location in the InceptionBean.
                val angle: Int =
                    AppUtil.getIntPref(context!!, 180, "INCEPTION_ANGLE")
                // Built once and reused across takes.
                if (inceptionSmartController == null) {
                    val task = InceptionRecorder()
                    task.pendingWhat = 200
                    task.handler = DelayedMessageHandler(task, Looper.getMainLooper(), 11)
                    task.label = InceptionRecorder::class.java.simpleName
                    task.started = false
                    task.countdown = CountdownTicker(4, 3000L, 1000L, task)
                    task.recordController = cleverModeViewListener
                    task.timeoutHandler = messageHandler
                    inceptionSmartController = task
                }
                val inceptionBean: InceptionBean = MomentAudioHelper.buildInceptionBean(location, angle)
                inceptionSmartController!!.prepare(patternMap[patternType]!![0], inceptionBean)
                isPatternRunning = true
            }
            PatternType.MOMENT_INCEPTION -> {
                Log.d(TAG, "startPatterTimer: start inception......")
                if (location == 270) {
                    DebugLog.getInstance()
                } else {
                    DebugLog.getInstance()
                }
                val target: Int =
                    AppUtil.getIntPref(context!!, 180, "INCEPTION_ANGLE")
                // The gimbal's current work mode is stored under WORK_MODE_CACHE before the shot
                // is prepared.
                AppUtil.setIntPref(context!!, BleServerHolder.server.settings.workMode.toInt(), "WORK_MODE_CACHE")
                // Models that turn through the inception shot themselves (those whose 0xC1 end
                // command CameraActivity hands back here) take the InceptionRecorder; all others,
                // the V2S (SharedHelpers.isV2S()) among them, an app-timed TimedRecordOperation.
                val models = DeviceModelManager.getInstance()
                if (!(models.isInceptionModel() || models.isInceptionModelV2()
                            || models.isInceptionModelV3() || models.isMomentModel())
                ) {
                    if (inceptionController == null) {
                        val operation = TimedRecordOperation()
                        operation.requestCode = 66199
                        operation.uiHandler = DelayedMessageHandler(operation, Looper.getMainLooper(), 9)
                        operation.tag = TimedRecordOperation::class.java.simpleName
                        operation.running = false
                        operation.timer = CountdownTicker(2, 3000L, 1000L, operation)
                        operation.gimbalCommander = cleverModeViewListener
                        operation.handler = messageHandler
                        inceptionController = operation
                        // location is forced to 300 only when the TimedRecordOperation is first
                        // built. Later starts keep whatever setLocation has stored since.
                        location = 300
                    }
                } else if (inceptionController == null) {
                    val recorder = InceptionRecorder()
                    recorder.pendingWhat = 200
                    recorder.handler = DelayedMessageHandler(recorder, Looper.getMainLooper(), 11)
                    recorder.label = InceptionRecorder::class.java.simpleName
                    recorder.started = false
                    recorder.countdown = CountdownTicker(4, 3000L, 1000L, recorder)
                    recorder.recordController = cleverModeViewListener
                    recorder.timeoutHandler = messageHandler
                    inceptionController = recorder
                }
                // target comes from preferences; location is the value from setLocation or the 300
                // set above.
                val inceptionBean: InceptionBean = MomentAudioHelper.buildInceptionBean(location, target)
                inceptionController!!.prepare(patternMap[patternType]!![0], inceptionBean)
                isPatternRunning = true
            }
            PatternType.PANORAMIC -> {
                // Built once; later starts reuse it together with its Timer.
                if (panoramicController == null) {
                    panoramicController = TrackController(messageHandler, cleverModeViewListener)
                }
                val item = patternMap[patternType]!![0]
                val controller = panoramicController!!
                controller.recordItem = item
                val handler = controller.handler
                handler.sendMessage(handler.obtainMessage(400))
                DebugLog.getInstance()
                // The send task is scheduled only while the controller is inactive. Any old task
                // is cancelled, and the new one runs after 20 ms and then every 40 ms. active then
                // stays true, so a repeat start does not schedule a second task.
                if (!controller.active) {
                    if (controller.timer == null) {
                        controller.timer = Timer()
                    }
                    if (controller.timer != null) {
                        controller.trackTask?.cancel()
                    }
                    val sendTask = TrackSendTask(controller)
                    controller.trackTask = sendTask
                    controller.timer!!.schedule(sendTask, 20L, 40L)
                    controller.active = true
                }
                val mainHandler = controller.mainHandler
                // 13000 is replaced, so one copy fires 1 s after this start.
                mainHandler.removeMessages(13000)
                mainHandler.sendEmptyMessageDelayed(13000, 1000L)
                isPatternRunning = true
            }
            PatternType.FANTASY_ROTATE -> {
                // A new controller is built on every start. V2S models get a ShootController with
                // 3000 ms and 15000 ms timers; the others get a SwingController with 3000 ms and
                // 14000 ms timers.
                if (SharedHelpers.isV2S()) {
                    val shootContext = context
                    val controller = ShootController()
                    val tag = ShootController::class.java.simpleName
                    controller.tag = tag
                    controller.isLockMode = false
                    controller.paused = false
                    controller.stopped = false
                    controller.shootTimer = ShootCountdownTimer(controller, 3000L, 0)
                    controller.angle = 280
                    controller.swingTimer = ShootCountdownTimer(controller, 15000L, 1)
                    val mainHandler = DelayedMessageHandler(controller, Looper.getMainLooper(), 6)
                    controller.uiHandler = mainHandler
                    controller.context = shootContext
                    controller.handler = messageHandler
                    controller.gimbalCommander = cleverModeViewListener
                    fantasyRotateControllerAlt = controller
                    controller.recordItem = patternMap[patternType]!![0]
                    // Work mode 3 turns lock mode on and applies work mode 0 for the shot; any
                    // other mode leaves lock mode off.
                    val workMode = AppUtil.getIntPref(shootContext!!, 0, "WORK_MODE")
                    Log.i(tag, " workMode $workMode")
                    if (workMode == 3) {
                        controller.isLockMode = true
                        GimbalSettingsHelper.instance.applyWorkMode(0, shootContext)
                    } else {
                        controller.isLockMode = false
                    }
                    val handler = controller.handler
                    val newMessage: Message = handler.obtainMessage()
                    newMessage.what = 400
                    // Message 400 waits 300 ms on this path, and 110003 fires 1 s after the start.
                    handler.sendMessageDelayed(newMessage, 300)
                    mainHandler.removeMessages(110003)
                    mainHandler.sendEmptyMessageDelayed(110003, 1000)
                    isPatternRunning = true
                } else {
                    val handler = messageHandler
                    val controller = SwingController()
                    controller.tag = SwingController::class.java.simpleName
                    controller.running = false
                    controller.paused = false
                    controller.swingTimer = SwingCountdownTimer(controller, 3000L, 0)
                    controller.returnTimer = SwingCountdownTimer(controller, 14000L, 1)
                    val mainHandler = DelayedMessageHandler(controller, Looper.getMainLooper(), 7)
                    controller.uiHandler = mainHandler
                    controller.context = context
                    controller.handler = handler
                    controller.gimbalCommander = cleverModeViewListener
                    fantasyRotateController = controller
                    controller.recordItem = patternMap[patternType]!![0]
                    val newMessage: Message = handler!!.obtainMessage()
                    newMessage.what = 400
                    // The swing path sends 400 at once and fires 110002 after 2 s.
                    handler.sendMessage(newMessage)
                    mainHandler.removeMessages(110002)
                    mainHandler.sendEmptyMessageDelayed(110002, 2000)
                    isPatternRunning = true
                }
            }
            else -> {}
        }
    }

    /**
     * Ends the shot for type. isPatternRunning is cleared first, then the matching controller is
     * cancelled and its pending messages removed, and most branches finish with resetPlayState.
     * MOBILE_DELAY returns after its own clean-up. Every other type, unmatched ones included, ends
     * by showing patternType's state.
     */
    fun stopPattern(type: PatternType?) {
        synchronized(SyncLock::class.java) {}
        ListenerHub.getInstance()
        isPatternRunning = false
        when (type) {
            PatternType.MOMENT_HITCHCOCK -> {
                // The video stops first and 10003 is dropped. Message 2800 and the ticker cancel
                // happen only when a countdown ticker exists.
                val controller = hitchcockController
                if (controller != null) {
                    controller.gimbalCommander.stopVideoRecording()
                    controller.uiHandler.removeMessages(10003)
                    val countDownTimer = controller.callback
                    if (countDownTimer != null) {
                        val handler = controller.handler
                        val newMessage: Message = handler.obtainMessage()
                        newMessage.what = 2800
                        handler.sendMessage(newMessage)
                        countDownTimer.cancel()
                        controller.paused = false
                    }
                    // stopTimer runs whether or not a ticker was set.
                    controller.stopTimer()
                }
                resetPlayState()
            }
            PatternType.MOBILE_DELAY -> {
                // The release path is chosen by the protocol, SharedHelpers.isV2S() and the isConnected value
                // captured at start. After that, the listener is stopped and reset, and the device
                // state is restored.
                if (ProtocolConfig.useNewProtocol()) {
                    mobileDelayHandlerController?.cancelDelay()
                } else if (SharedHelpers.isV2S()) {
                    mobileDelayRecorder?.cancelDelay()
                } else {
                    if (isConnected) {
                        mobileDelayController?.cancel()
                    } else {
                        mobileDelayHandlerController?.cancelDelay()
                    }
                }
                // The camera view stops and resets its recording before initDeviceState sends the
                // device back to rest. It is then refreshed and shown in MOMENT.
                cleverModeViewListener!!.stopVideoRecording()
                cleverModeViewListener!!.resetRecordState()
                initDeviceState()
                cleverModeViewListener!!.refreshViews()
                cleverModeViewListener!!.showPatternState(PatternType.MOMENT)
                // Returns, so the final showPatternState(patternType) below never runs for this
                // branch.
                return
            }
            PatternType.MOMENT_SMART_INCEPTION -> {
                // A controller never started is null, so the cancel is skipped; resetPlayState
                // runs either way.
                inceptionSmartController?.cancel()
                resetPlayState()
            }
            PatternType.MOMENT_INCEPTION -> {
                inceptionController?.cancel()
                resetPlayState()
            }
            PatternType.PANORAMIC -> {
                val controller = panoramicController
                if (controller != null) {
                    // The timer stops and both 13000 and 13001 are removed. The ready flag, media
                    // player and track are reset only when a countdown ticker exists.
                    controller.stopTimer()
                    controller.mainHandler.removeMessages(13000)
                    controller.mainHandler.removeMessages(13001)
                    val timeoutHandler: CountdownTicker? = controller.countdown
                    if (timeoutHandler != null) {
                        timeoutHandler.cancel()
                        controller.handler.sendMessage(
                            controller.handler.obtainMessage(2800)
                        )
                        controller.ready = false
                        AudioDisplayUtils.getInstance().releaseMediaPlayer()
                        controller.resetTrack()
                    }
                }
                resetPlayState()
            }
            PatternType.FANTASY_ROTATE -> {
                // The same V2S check as in startPattern picks the controller. Each is null-checked
                // because it exists only after its first start.
                if (SharedHelpers.isV2S()) {
                    fantasyRotateControllerAlt?.stopShoot()
                } else {
                    fantasyRotateController?.stopSwing()
                }
                resetPlayState()
            }
            PatternType.TIME_LAPSE_MOVING, PatternType.TIME_LAPSE -> {
                val controller = timeLapseController
                if (controller != null) {
                    val isTimeLapseMoving: Boolean = controller.ready
                    val handler = controller.messenger
                    // Only a moving time lapse sends the 0x66 stop frame. It then queues a state
                    // query as message 2000 160 ms later. Both kinds get message 2800 and the 1 s
                    // HandlerClearTask.
                    if (isTimeLapseMoving) {
                        // 长延时状态控制指令
                        val stopValue: ByteArray = byteArrayOf(
                            Integer.parseInt(0x66.toString(16), 16).toByte(),
                            HexUtils.intToByte(0),
                            HexUtils.intToByte(0),
                            0x00.toByte(),
                            HexUtils.intToByte(0)
                        )
                        val value1: ByteArray = if (ProtocolConfig.useNewProtocol()) {
                            PacketCodec.encodeNew(stopValue)
                        } else {
                            PacketCodec.encodeLegacy(stopValue)
                        }
                        BleServerHolder.server.send(value1)
                        DebugLog.getInstance()
                        HexUtils.bytesToHex(value1)
                        val runPeriodCommand = PacketCodec.buildStateQuery()
                        val newMessage: Message = handler.obtainMessage()
                        newMessage.what = 2000
                        newMessage.obj = runPeriodCommand
                        handler.sendMessageDelayed(newMessage, 160)
                        DebugLog.getInstance()
                    } else {
                        DebugLog.getInstance()
                    }
                    val stopMessage: Message = handler.obtainMessage()
                    stopMessage.what = 2800
                    handler.sendMessage(stopMessage)
                    // running is cleared and the countdown cancelled before the 1 s
                    // HandlerClearTask. Here the task gets argument 1, where the gimbal's end
                    // frame in handleBleResponse uses 0.
                    controller.running = false
                    controller.countdownTimer?.cancel()
                    handler.postDelayed(HandlerClearTask(controller, 1), 1000)
                }
                // Runs even when no controller exists: the device is restored and the camera view
                // is told the time lapse stopped.
                initDeviceState()
                cleverModeViewListener!!.refreshViews()
                cleverModeViewListener!!.onTimeLapseStop()
            }
            else -> {}
        }

        // Uses patternType, the last pattern started or set, not the type argument.
        cleverModeViewListener!!.showPatternState(patternType)
    }

    /**
     * Clears each animation before hiding its view, because a view with a running animation can
     * still be drawn. INVISIBLE keeps their space in the layout. isPlaying is cleared even if
     * neither view was visible.
     */
    fun hideControls() {
        if (touchImageView!!.visibility == VISIBLE) {
            touchImageView!!.clearAnimation()
            touchImageView!!.visibility = INVISIBLE
        }
        if (scaleIcon!!.visibility == VISIBLE) {
            scaleIcon!!.clearAnimation()
            scaleIcon!!.visibility = INVISIBLE
        }
        isPlaying = false
    }

    /**
     * Handles only LANDSCAPE and PORTRAIT, and a repeat of the current value returns at once.
     * Landscape puts the list, adapter and buttons back to 0° in normal order; portrait turns them
     * to 270° and reverses the list. A hint that is playing is rebuilt for the new orientation and
     * restarted.
     */
    fun setOrientation2(orientation2: OrientationType) {
        if (orientation2 == orientation) {
            return
        }
        orientation = orientation2
        if (orientation2 == OrientationType.LANDSCAPE) {
            if (layoutManager != null) {
                layoutManager!!.reverseLayout = false
                timeRecordAdapterM!!.rotation = 0
                timeRecordAdapterM!!.notifyDataSetChanged()
                beautyButton!!.rotation = 0f
                albumImageView!!.rotation = 0f
                rotation = 0
                if (isPlaying) {
                    hideControls()
                    // Landscape reuses showTouchHint; portrait builds its own set below.
                    showTouchHint()
                    showControls()
                }
                // The demo panel follows the new orientation on either branch.
                exampleVideoLayout!!.applyOrientation(orientation2)
            }
        } else if (orientation2 == OrientationType.PORTRAIT) {
            if (layoutManager != null) {
                layoutManager!!.reverseLayout = true
                timeRecordAdapterM!!.rotation = 270
                timeRecordAdapterM!!.notifyDataSetChanged()
                beautyButton!!.rotation = 270f
                albumImageView!!.rotation = 270f
                rotation = 270
                if (isPlaying) {
                    hideControls()
                    touchImageView!!.setImageResource(R.mipmap.icon_slide_moment_touch_02)
                    animationSet = AnimationSet(true)
                    // Portrait slide: x runs from -0.1 to -0.9 of the view's own width and y from
                    // -2.15 to -1.5 of its height, with the same one-second loop.
                    val translateAnimation = TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF,
                        -0.1f,
                        TranslateAnimation.RELATIVE_TO_SELF,
                        -0.9f,
                        TranslateAnimation.RELATIVE_TO_SELF,
                        -2.15f,
                        TranslateAnimation.RELATIVE_TO_SELF,
                        -1.5f
                    )
                    translateAnimation.duration = duration
                    translateAnimation.repeatCount = repeatCount
                    animationSet!!.addAnimation(translateAnimation)
                    showControls()
                }
                exampleVideoLayout!!.applyOrientation(orientation2)
            }
        }
    }

    /**
     * Restores the device, refreshes the camera view's controls, then runs MomentPlayRunnable with
     * argument 1 on MainExecutor. startRecording and most stopPattern branches call it.
     */
    fun resetPlayState() {
        synchronized(SyncLock::class.java) {}
        initDeviceState()
        cleverModeViewListener!!.refreshViews()
        MainExecutor.INSTANCE.execute(MomentPlayRunnable(this, 1))
    }

    /**
     * Path of the background audio of element 0 of the current pattern's record items. patternType
     * must have an entry in patternMap.
     */
    override fun getMomentBGM(): String {
        return patternMap[patternType]!![0].getBgAudioInfo().getPath()
    }

    /**
     * Logs the current video's path together with s under the videoPlayLog tag, then posts work
     * carrying s to messageHandler. Both currentVideo and messageHandler must be set.
     */
    override fun onBackgroundMusicAdded(s: String) {
        val logger = DebugLog.getInstance()
        val tag = "videoPlayLog"
        val content =
            "音乐  currentPath ： " + currentVideo!!.getPath() + " \n 添加背景音乐  成功： " + s
        logger.writeLog(tag, content, true)
        messageHandler!!.post(com.google.firebase.concurrent.TargetPayloadRunnable(11, this, s))
    }

    fun setAlbumImagePath(uri: Uri) {
        // A frame read from the video at uri becomes the album image; when none can be read the
        // image stays unchanged.
        val bitmap: Bitmap? = MediaHelper.getVideoThumbnail(context!!, uri)
        if (bitmap != null) {
            GlideUtils.displayBitmap(this.albumImageView, bitmap)
            albumImageView!!.setImageBitmap(bitmap)
        }
    }

    /**
     * A non-empty path that exists is stored as NEW_THUMBNAIL and shown as the album image. A
     * missing file shows the default album icon, and an empty string only makes the album view
     * visible.
     */
    fun setAlbumImagePath(s: String) {
        if (s.isNotEmpty()) {
            val file1 = File(s)
            if (file1.exists()) {
                AppUtil.setStringPref(context!!, "NEW_THUMBNAIL", s)
                GlideUtils.displayPath(this.albumImageView, s)
                DebugLog.getInstance()
            } else {
                albumImageView!!.setImageResource(R.mipmap.ic_camera_album)
                DebugLog.getInstance()
            }
        } else {
            albumImageView!!.visibility = View.VISIBLE
            DebugLog.getInstance()
        }
    }

    fun setCleverModeViewListener(listener: CameraView) {
        this.cleverModeViewListener = listener
    }

    fun setHandler(handler: CameraHandler) {
        messageHandler = handler
        // The MomentPlayController singleton gets the same handler, so both post to one queue.
        MomentPlayController.getInstance().handler = handler
    }

    fun setHitchcockDialogProgress(progress: Float) {
        try {
            val dialog = hitchcockDialog
            if (dialog != null && dialog.isShowing) {
                // progress is truncated to Int, so 2.9 sets 2. Any exception here is ignored.
                dialog.zoomSeekBar.progress = progress.toInt()
            }
        } catch (ignored: Exception) {
        }
    }

    fun setHitchcockTimerListener(listener: CameraActivityCallbacks2) {
        hitchcockTimerListener = listener
    }

    fun setRecordingIcon() {
        operationButton!!.setImageResource(R.mipmap.ic_camera_recording)
    }

    fun setRlCameraBeautyState(pressed: Boolean) {
        if (pressed) {
            beautyButton!!.setImageResource(R.mipmap.ic_camera_beauty_pressed)
        } else {
            beautyButton!!.setImageResource(R.mipmap.ic_camera_beauty)
        }
        // Either state also makes the beauty button visible.
        beautyButton!!.visibility = VISIBLE
    }

    fun getResultVideoDemo(): ResultVideo? {
        return resultVideoDemo
    }

    fun setActivityContext(activityContext: Context) {
        this.activityContext = activityContext
    }

    fun setLocation(location: Int) {
        this.location = location
    }

    fun setMobileDelayTimeShowBar(bar: MobileDelayTimeShowBar) {
        mobileDelayTimeShowBar = bar
    }

    fun setMomentPlayListener(listener: LayoutCallback) {
        momentPlayListener = listener
    }

    fun setOnMomentTimerListener(listener: SeekBarCallback) {
        onMomentTimerListener = listener
    }

    /**
     * Changes only the field; no controller starts or stops. getMomentBGM and stopPattern's final
     * showPatternState follow the new value.
     */
    fun setPatternType(type: PatternType) {
        patternType = type
    }

    fun setResultVideoDemo(video: ResultVideo) {
        resultVideoDemo = video
    }

    /**
     * Records type as patternType and opens its settings dialog on activityContext.
     * MOMENT_HITCHCOCK reuses a dialog that is showing and resets its zoom range. MOBILE_DELAY
     * opens a new TimeLapseDialog unless one is showing. Other types only change patternType.
     */
    fun showPatternDialog(type: PatternType) {
        Log.d(TAG, "showDialog: $context, $activityContext")
        patternType = type
        when (type) {
            PatternType.MOMENT_HITCHCOCK -> {
                if (hitchcockDialog == null || !hitchcockDialog!!.isShowing) {
                    hitchcockDialog = HitchcockZoomDialog(
                        activityContext,
                        com.google.firebase.messaging.SharedCallbacks(
                            this,
                            10
                        )
                    )
                    hitchcockDialog!!.show()
                }
                val zoomDialog = hitchcockDialog!!
                // The end zoom is zoomLevel capped at 4.0, so 2.5 stays 2.5 and 6.0 becomes 4.0.
                // The start is 1.0, and both labels are rewritten even when the dialog was already
                // open.
                val endZoom = Math.min(zoomLevel, 4.0f)
                zoomDialog.endZoom = endZoom
                zoomDialog.startZoom = 1.0f
                zoomDialog.currentZoom = 1.0f
                zoomDialog.zoomRatio = 0f
                zoomDialog.onePointText.text = "Zoom: 1.0"
                zoomDialog.twoPointText.text = "Zoom: $endZoom"
            }
            PatternType.MOBILE_DELAY -> {
                // A dialog already on screen is left alone, along with the values the user has set
                // in it.
                if (mobileDelayDialog != null && mobileDelayDialog!!.isShowing) {
                    return
                }
                val dialogContext = activityContext
                val listener = com.google.android.material.internal.ScreenCallbacks(this, 12)
                val timeLapseDialog = TimeLapseDialog(dialogContext, R.style.dialog_comm_style)
                timeLapseDialog.seconds = ArrayList<Any?>()
                timeLapseDialog.durations = ArrayList<Any?>()
                timeLapseDialog.angles = ArrayList<Any?>()
                timeLapseDialog.angle = 60
                timeLapseDialog.duration = 60
                timeLapseDialog.interval = 15
                timeLapseDialog.context4 = dialogContext
                timeLapseDialog.playerHolder = listener
                // The dialog's handler runs on the main looper whatever thread calls this.
                timeLapseDialog.handler = Handler(Looper.getMainLooper())
                mobileDelayDialog = timeLapseDialog
                timeLapseDialog.show()
            }
            else -> {}
        }
    }

    /**
     * The moment video dialog was closed without saving: it is dropped, the gimbal is put back as
     * the pattern needs it and the pattern is shown again for the next take.
     */
    fun onMomentDialogHidden() {
        momentDialog = null
        initDeviceState()
        cleverModeViewListener!!.switchPattern(patternType)
    }

    /**
     * A time-lapse video dialog was closed without saving: it is dropped and the gimbal's
     * time-lapse settings are restored; the caller reports the stop to the camera host.
     */
    fun onTimeLapseDialogHidden() {
        momentDialog = null
        initDeviceState()
    }

    /**
     * Single display while a shot records: the demo video and the touch hint give way to the
     * preview. false brings the touch hint back.
     */
    fun showSingle(single: Boolean) {
        if (single) {
            hideExampleVideo()
            hideControls()
        } else {
            showControls()
        }
    }
}
