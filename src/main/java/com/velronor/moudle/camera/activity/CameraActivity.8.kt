package com.velronor.moudle.camera.activity

import android.graphics.Point
import com.calvetec.camera2.camera.CameraDefaults
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.camera3.CameraHandler
import lib.camera.app.module.ZoomController
import lib.camera.app.module.device.BleCommandHelper
import lib.camera.app.module.device.ControlSetType
import lib.camera.app.module.device.DeviceController
import lib.camera.app.module.gesture.GestureTrackController
import lib.camera.app.module.guide.BeginnerGuideFragment
import lib.camera.app.module.guide.GuideFinishTask
import lib.camera.app.module.listener.ModuleListener
import lib.camera.app.module.task.AutoCaptureTask
import app.camera.FilePathListener
import lib.camera.app.module.util.TrackPointConverter
import app.common.util.DeviceUtil
import lib.sdk.ble.model.VersionManager
import lib.sdk.ble.model.command.AngleData
import lib.sdk.ble.model.command.CommandParser
import com.calvetec.camera2.impl.CameraListener
import camera.model.CameraSettings
import lib.sdk.camera.PreviewListener
import lib.sdk.camera.RecordListener
import lib.sdk.camera.params.CameraParamListener
import lib.sdk.camera.params.ParamChangeListener
import logging.LogUtil
import com.calvetec.camera2.impl.CameraPresenter
import app.util.AppUtil
import lib.sdk.camera.util.SensorHelper
import lib.sdk.camera.util.TimerHelper
import lib.sdk.gimbal.device.dialog.BatteryWarningDialog
import lib.sdk.gimbal.device.model.DeviceModelManager
import lib.sdk.gimbal.device.panel.DevicePanel
import lib.sdk.log.core.output.DebugLogger
import logging.Logger
import lib.sdk.panorama.core.PanoramicHelper
import lib.sdk.track.TrackCommandBuilder
import com.velronor.moudle.camera.bean.PatternType
import com.calvetec.camera2.bean.TrackType
import com.velronor.moudle.camera.receiver.MyBroadcastReceiver
import com.velronor.moudle.camera.view.BilocationView
import com.velronor.moudle.camera.view.CameraLeftView
import com.velronor.moudle.camera.view.CameraManualView
import com.velronor.moudle.camera.view.MomentPlayView
import com.velronor.moudle.camera.view.RecognitionLayout
import com.velronor.moudle.camera.view.StatusLayout
import com.velronor.moudle.camera.view.TimeShowBar
import com.velronor.moudle.camera.view.ZoomFocusLayout
import com.velronor.settings.VelronorSettingsView
import com.calvetec.bean.BleBaseDevice
import com.calvetec.bean.BleConnectStatus
import com.calvetec.bean.BleMessage
import com.calvetec.bean.DeviceInfo
import com.calvetec.bean.PhoneState
import com.calvetec.ble.base.BleServerManager
import com.calvetec.camera2.camera.RecordStatus
import com.calvetec.camera2.view.AICanvasView
import com.calvetec.camera2.view.HFocusView
import com.calvetec.camera2.view.SurfaceContainer
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.bean.MicStateConnect
import java.util.TimerTask
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Camera screen: handles incoming Bluetooth messages, hardware key events, the beginner
// tutorial flow, album update callbacks and the subject tracking timer task.
open class CameraActivity : BaseCameraActivity(), View.OnClickListener, CameraParamListener, ModuleListener,
    CameraPresenter.Callback, CameraListener, TimeShowBar.Listener, RecognitionLayout.Listener,
    MyBroadcastReceiver.Listener, BilocationView.Listener, AICanvasView.Listener, PreviewListener,
    SensorHelper.Listener, HFocusView.Listener, RecordListener, TimerHelper.Listener,
    CameraManualView.Listener, ParamChangeListener, CameraLeftView.Listener,
    DevicePanel.ConnectListener, DevicePanel.SelectListener {

    lateinit var statusLayout: StatusLayout                     // 状态图标布局

    var cameraStateHolder: ZoomController? = null

    var cameraController: CameraPresenter? = null                    // 相机presenter

    var capturingFlag = false

    val cameraSettings = CameraSettings()                       // 相机具体设置

    var patternType: PatternType = PatternType.VIDEO            // 相机模式

    var phoneState: PhoneState = PhoneState.ON                  // 手机状态

    var broadcastReceiver: MyBroadcastReceiver? = null          // 广播接收者

    var recognitionLayout: RecognitionLayout? = null               // 智能识别布局

    lateinit var gestureTrackController: GestureTrackController

    var captureController: DeviceController? = null

    var deviceCount = 0

    var threshold = 50
    var albumPath: String? = null
    lateinit var momentPlayView: MomentPlayView
    var trackType: TrackType? = null
    var lastRotation = 0
    var batteryWarningDialog: BatteryWarningDialog? = null
    var recordStatus = RecordStatus.PREPARE                     // 记录状态
    var lastClickTime: Long = 0

    lateinit var handler: CameraHandler
    var zoomFocusLayout: ZoomFocusLayout? = null
    var settingsView: VelronorSettingsView? = null
    var surfaceContainer: SurfaceContainer? = null
    var controlSet: ControlSetType? = null
    var previewRect: Rect? = null
    var bleHelper: BleCommandHelper? = null

    // 操作指南页
    var beginnerGuideFragment: BeginnerGuideFragment? = null


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(connect: MicStateConnect) {
        Logger.getInstance()
        val logMessage = "MicStateConnect:  $connect"
    }


    override fun onGetMessage(info: DeviceInfo) {
        super.onGetMessage(info)
        val isStableYuntaiUi = DeviceModelManager.getInstance().isStableYuntaiUi()
        val deviceServerModel = BleServerManager.getInstance().steadyModel
        if (isStableYuntaiUi || DeviceModelManager.getInstance().isStableYuntaiUiV2() || deviceServerModel.isRollSupported()) {
            // Roll starts off and is set to false on the device first, so any exception leaves it
            // disabled. Dots are stripped before comparing, so "1.01.756" becomes 101756, which
            // enables roll. A non-numeric version falls into the inner catch and stays false.
            var roll = false
            BleServerManager.getInstance().device.setRoll(false)
            try {
                val curVersion = VersionManager.getInstance().firmware.curVersion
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
        settingsView?.setDeviceReady(true)
        syncBleSettings()
        LogUtil.log("onGetMessage: AC " + BleServerManager.getInstance().device.acState)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onGetMessage(devices: List<BleBaseDevice>) {
        devices.size
        // Kept so a battery dialog opened later can be given the current device list.
        this.bleDevices = devices
        val dialog = batteryWarningDialog
        if (dialog != null) {
            dialog.setDevices(devices)
            devices.size
        }
    }


    var bleDevices: List<BleBaseDevice> = ArrayList()

    val lockObject = Any()

    var pendingOrientation = -1

    /** 接收方向变化  */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(type: OrientationType?) {
        Logger.getInstance()
        Log.i("TAG_ORIENTATION", " orientationType : " + type)
        recognitionLayout!!.visibility
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onGetMessage(state: PhoneState) {
        phoneState = state
        val logMessage = " 手机连接状态 : $phoneState"
    }

    /** 处理云台发来的指令  */
    override fun onGetMessage(bs: ByteArray) {
        // If checking the fragment throws, the guide counts as hidden and the command goes to
        // normal handling.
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
            DebugLogger.getInstance()
            // 新手引导按步骤校验指令；返回 false 时指令继续向下处理
            var consumed = true
            if (!guide.finished) {
                // The parser lives on the guide fragment across calls, so a command split over
                // several packets accumulates until it reports complete.
                if (guide.commandParser == null) {
                    guide.commandParser = CommandParser(1)
                }
                guide.commandParser?.feed(bs)
                val parser = guide.commandParser
                if (parser != null && parser.complete) {
                    when (guide.step) {
                        1 -> if (parser.isCommand((-124).toByte())) {
                            val angleData = AngleData(guide.commandParser)
                            if (guide.step == 1) {
                                val startAngle = guide.startAngle
                                // The first angle reading becomes the baseline, and a baseline at
                                // or below 0 is treated as unset. The step advances when the angle
                                // moves more than 10 from it, for example from a baseline of 30 to
                                // 41.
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
                            // Clears the parser so the next packet starts a new command instead of
                            // appending to this one.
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
                        3 -> if (parser.isCommand((-91).toByte()) && parser.value == 1) {
                            // Steps 3 to 5 expect a key press and pass it on, so the same press
                            // also triggers the normal click handling below.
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
                                // finished is set before nextStep, so later packets skip step
                                // parsing while the fragment stays visible.
                                guide.finished = true
                                guide.nextStep()
                                val layoutType = guide.layoutType
                                // The finish task is delayed 5500 ms for layout types 0 and 2, and
                                // 5000 ms otherwise.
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
            if (consumed) return
        }

        BleServerManager.getInstance().device
        // Models without key-event support encode keys as bs[5] == -91 with the action in bs[6]: 1
        // single, 2 double, 9 triple, 3 and 4 zoom, 5 stop. This path does not return, so the
        // packet continues to the handling below.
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
            // Int.MIN_VALUE means the packet is not a key action and falls through to the general
            // handling. A recognised action returns after dispatch, even one matched by no branch.
            val handled = DeviceUtil.parseKeyAction(bs)
            if (handled != Int.MIN_VALUE) {
                val logMessage = "handleVelronorKeyEvent: action = $handled"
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
                        val layout: RelativeLayout? = surfaceContainer
                        if (layout != null) {
                            val width = layout.width
                            val height = surfaceContainer!!.height
                            if (cameraController != null && width > 0 && height > 0) {
                                // Focuses at the centre, for example (540, 960) for a 1080x1920
                                // container. This only happens when a controller exists and the
                                // container has been laid out.
                                focusAt(width shr 1, height shr 1)
                            }
                        }
                    }
                    0xa1, 0xa2, 0xa3 -> {
                        zoomFocusLayout?.setZoomState(true)
                        // Unlike 0x58 to 0x5a, here the middle code increases, the last decreases
                        // and the first stops. setZoomState(true) marks this group as the
                        // alternate zoom state.
                        if (handled == 0xa2) {
                            startIncreaseZoomTimer()
                        } else if (handled == 0xa3) {
                            startDecreaseZoomTimer()
                        } else {
                            stopZoomTimer()
                        }
                    }
                }
                return
            }
        }
        val deviceServerModel = BleServerManager.getInstance().steadyModel
        // Locked devices do not drive the settings view. Moment models in MOMENT_INCEPTION skip it
        // because momentPlayView consumes those packets.
        if (!deviceServerModel.isLocked()) {
            if (DeviceModelManager.getInstance().isMomentModel()) {
                if (patternType != PatternType.MOMENT_INCEPTION) {
                    settingsView?.handleCommand(bs)
                }
            } else {
                settingsView?.handleCommand(bs)
            }
        }
        val commandType = bs[5]
        // && binds tighter than ||, so this matches either a 12-byte packet with bytes 6 and 7
        // equal to 2 and 3, or a 24-byte packet of type 0x57.
        if (bs.size == 12 && bs[6] == 0x2.toByte() && bs[7] == 0x3.toByte()
            || bs[5] == (0x57).toByte() && bs.size == 24
        ) {
            if (!deviceServerModel.isLocked()) {
                if (DeviceModelManager.getInstance().isMomentModel()) {
                    if (patternType != PatternType.MOMENT_INCEPTION) {
                        settingsView!!.refreshState()
                    }
                } else {
                    settingsView!!.refreshState()
                }
            }
            if (bs[5] == (0x57).toByte()) {
                // A 0x57 packet carries the work mode, which is persisted and then reflected in
                // the status icons.
                AppUtil.setIntPref(this, deviceServerModel.workMode, "WORK_MODE")
                statusLayout.refresh()
            }
        } else {
            if (patternType == PatternType.PANORAMA && gestureTrackController.panoramaListener != null) {
                // A fresh parser per packet, so only a command contained in a single packet
                // reaches the panorama listener.
                val deviceOperation = CommandParser()
                if (deviceOperation.feed(bs)) {
                    gestureTrackController.panoramaListener?.onCommand(deviceOperation)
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
            momentPlayView.handleCommand(bs)
        }

        if (patternType == PatternType.TIME_LAPSE_MOVING || patternType == PatternType.TIME_LAPSE) {
            try {
                // Exceptions from the helper are only caught, so time-lapse packet handling never
                // aborts the dispatch.
                bleHelper?.handle(bs)
            } catch (e: Exception) {
                Logger.getInstance()
                val logMessage = "Exception: $e"
            }
        } else if (patternType == PatternType.MOMENT_INCEPTION) {
            // 合拍处理
            if (DeviceModelManager.getInstance().isInceptionModel() || DeviceModelManager.getInstance().isInceptionModelV2() ||
                DeviceModelManager.getInstance().isInceptionModelV3() || DeviceModelManager.getInstance().isMomentModel()
            ) {
                // On the inception end command for the last shot, the sequence finishes and
                // momentPlayView.handleCommand is skipped for this packet.
                if (commandType == (-63).toByte() && bs[6] == 0x2.toByte()) {
                    val logMessage = "handleInception: inception end $capturingFlag"
                    if (momentPlayView.currentPattern == PatternType.MOMENT_INCEPTION && momentPlayView.inceptionController != null && momentPlayView.inceptionController!!.isLastShot()) {
                        momentPlayView.finish(PatternType.MOMENT_INCEPTION)
                        return
                    }
                }
                momentPlayView.handleCommand(bs)
            }
        } else if (patternType == PatternType.PANORAMIC) {
            Logger.getInstance()
            PanoramicHelper.handle(bs)
            if (DeviceModelManager.getInstance().isInceptionModel() || DeviceModelManager.getInstance().isInceptionModelV2() ||
                DeviceModelManager.getInstance().isInceptionModelV3() || DeviceModelManager.getInstance().isMomentModel()
            ) {
                momentPlayView.handleCommand(bs)
            }
        }
    }

    override fun setDegree(degree: Int) {}

    override fun startPanoramic() {
    }

    override fun onFocusAreaChanged(flag: Boolean, left: Int, top: Int, size: Int) {
    }

    fun showExampleVideoLayout(view: View) {}

    inner class AlbumUpdateCallback : FilePathListener {
        override fun onFilePath(obj: String) {
            val logMessage = "UpdateBroadcastAlbum: success $obj"
            // Pending 3012 messages are removed first, so rapid album updates collapse into one
            // delivery carrying the newest path.
            val message = handler.obtainMessage()
            message.obj = obj
            message.what = 3012
            handler.removeMessages(3012)
            handler.sendMessage(message)
        }
    }

    inner class TrackTimerTask : TimerTask() {
        var trueErrCount = 0
        val ShipFrameMaxCount = 2
        var notCaptureFlag = true

        val trackCommandBuffer = ByteArray(14)
        var lastCaptureTime = System.currentTimeMillis()

        override fun run() {
            // Takes the latest detection rectangle and clears the shared field under lockObject,
            // so each rectangle is handled at most once. A null here means no new detection
            // arrived since the previous tick. The copy lets the writer replace previewRect
            // without touching the one used below.
            val currentRect = synchronized(lockObject) {
                previewRect?.let { Rect(it) }?.also {
                    previewRect = null
                }
            }
            // Holding the task's own lock keeps the error count and capture flags consistent if
            // run is entered concurrently.
            synchronized(this) {
                if (BleServerManager.getInstance().connectStatus != BleConnectStatus.BLE_CONNECTED) return
                val container = surfaceContainer ?: return
                AppUtil.setBooleanPref(appContext, "IS_QUERY_BATTERY", false)
                if (currentRect != null) {
                    trueErrCount = 0
                    // Once shipTracks is set (also by the auto-capture path below), every tick
                    // with a detection sends a zero command and stops here. No further tracking or
                    // capture happens until it is cleared elsewhere.
                    if (cameraSettings.shipTracks) {
                        val ptzBuffer = TrackCommandBuilder.getInstance().create(0, 0)
                        BleServerManager.getInstance().sendBytesToSocket(ptzBuffer, BleMessage.Type.TRACE)
                        LogUtil.log("TrackTimerTask: isShipTracks")
                        return
                    }
                    val containerWidth = container.width
                    val containerHeight = container.height
                    // Point conversion and the centre test need a laid-out container, so ticks
                    // before layout send nothing.
                    if (containerWidth > 0 && containerHeight > 0) {
                        val centerX = currentRect.centerX()
                        val centerY = currentRect.centerY()
                        val mirror = cameraController!!.isMirror
                        val camParam = CameraDefaults.orientation
                        if (TrackPointConverter.instance == null) {
                            synchronized(TrackPointConverter::class.java) {
                                TrackPointConverter.instance = TrackPointConverter()
                            }
                        }
                        val point: Point = TrackPointConverter.instance.convert(
                            containerWidth, containerHeight, centerX, centerY, camParam, mirror
                        )
                        // The same 14-byte buffer is rewritten on every tick rather than
                        // reallocated.
                        TrackCommandBuilder.getInstance().write(trackCommandBuffer, point.x, point.y)
                        BleServerManager.getInstance().sendBytesToSocket(trackCommandBuffer, BleMessage.Type.TRACE)
                        if (patternType == PatternType.PICTURE) {
                            if (cameraSettings.centerCapture) {
                                // Pixel distance from the detection centre to the container
                                // centre. For a 1080x1920 container the centre is (540, 960), and
                                // a rect centred at (640, 1060) gives about 141. That is below 0.2
                                // * 1920 = 384, so it counts as centred.
                                val disX =
                                    currentRect.centerX() - (containerWidth shr 1).toDouble()
                                val disY =
                                    currentRect.centerY() - (containerHeight shr 1).toDouble()
                                val isCenter = Math.sqrt(Math.pow(disX, 2.0) + Math.pow(disY, 2.0))
                                    .toInt()
                                if (isCenter > containerHeight * 0.2f || cameraSettings.shipTracks) {
                                    lastCaptureTime = System.currentTimeMillis()
                                    notCaptureFlag = true
                                } else {
                                    // Capture needs the subject to stay centred for more than 1500
                                    // ms without a break, because any off-centre tick resets
                                    // lastCaptureTime. notCaptureFlag and shipTracks are set
                                    // before the busy check, so a busy controller still uses up
                                    // this trigger.
                                    if (System.currentTimeMillis() - lastCaptureTime > 1500 && notCaptureFlag) {
                                        notCaptureFlag = false
                                        cameraSettings.shipTracks = true
                                        if (!captureController!!.busy) {
                                            if (trackType == TrackType.TRACK_AND_CAPTURE) {
                                                if (!cameraSettings.recognitionOn) {
                                                    // run executes on the timer thread, so the view
                                                    // change is posted to the UI thread.
                                                    runOnUiThread {
                                                        openFaceRecognition()
                                                    }
                                                }
                                            }
                                            LogUtil.log("TrackTimerTask: start auto center capture")
                                            handler.post(AutoCaptureTask(this))
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A missing detection is tolerated for ShipFrameMaxCount ticks before a stop
                    // command is sent. With a max of 2, counts 0 and 1 only log, and every tick
                    // from the third consecutive miss onward sends create(0, 0). Any tick with a
                    // rectangle resets the count.
                    if (trueErrCount < ShipFrameMaxCount) {
                        LogUtil.log("TrackTimerTask: ship........................................")
                    } else {
                        val ptzBuffer = TrackCommandBuilder.getInstance().create(0, 0)
                        BleServerManager.getInstance().sendBytesToSocket(ptzBuffer, BleMessage.Type.TRACE)
                        LogUtil.log("TrackTimerTask: break........................................")
                    }
                    trueErrCount++
                }
            }
        }
    }

    companion object {
        /**
         * Delays in milliseconds before GuideFinishTask runs after the last guide step.
         */
        private const val STEP_DURATION_5_BALANCE: Long = 5500
        private const val STEP_DURATION_5_BALANCE_H: Long = 5000
    }
}
