/*
 * Shows the camera screen's status bar: Bluetooth link, microphone, gimbal work mode, gimbal
 * battery and phone battery icons, each kept twice, once in a portrait row and once in a landscape
 * row. Setup happens in initViews, which inflates the layout, finds both icon sets and copies the
 * current connection, microphone and orientation state from shared singletons. After that, updates
 * arrive through EventBus subscribers and public setters, and every icon change is written to both
 * rows. On connect, a java.util.Timer and main-looper handler messages drive periodic work. The
 * view registers for events on attach and unregisters on detach.
 */
package com.velronor.moudle.camera.view

import android.content.Context
import android.os.Build
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.DelayedMessageHandler
import app.ble2.BleServerHolder
import app.ble2.BleServerManager
import app.ble2.BleSession
import com.google.android.gms.internal.measurement.SharedHelpers
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivityCallbacks
import com.calvetec.bean.BleConnectStatus
import com.calvetec.bean.DeviceInfo
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.bean.MicStateConnect
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils
import com.calvetec.hohempro.baselib.utils.ToastHelper
import debug.DebugLog
import device.control.MicController
import device.control.OrientationManager
import app.ble.DispatchTask
import hex.HexUtils
import math.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.AppUtil
import java.util.Timer

/**
 * Each icon change is applied to the portrait (pro) view and the landscape view together. Because
 * of this, switching orientation only swaps which row is visible and never needs a refresh. The
 * lateinit views below are assigned in initViews, which runs from init, so they are ready before
 * any setter is called.
 */
class StatusLayout : FrameLayout, View.OnClickListener {
    lateinit var proLayout: LinearLayout
    lateinit var landscapeLayout: LinearLayout
    lateinit var proBleStatusIcon: ImageView
    lateinit var proMicrophoneIcon: ImageView
    lateinit var proWorkModeIcon: ImageView
    lateinit var proGimbalBatteryIcon: ImageView
    lateinit var phoneBatteryIcon: ImageView
    lateinit var landscapeBleStatusIcon: ImageView
    lateinit var landscapeMicrophoneIcon: ImageView
    lateinit var landscapeWorkModeIcon: ImageView
    lateinit var landscapeGimbalBatteryIcon: ImageView
    lateinit var landscapePhoneBatteryIcon: ImageView
    /**
     * The listener that taps on either Bluetooth icon go to. onClick casts it to
     * CameraActivityCallbacks, so any listener set here must also implement that type.
     */
    private var viewClickListener: EmptyCallback? = null
    /** Photos and videos taken in this session; the layout is shown once either is above 0. */
    var photoCount = 0
    var videoCount = 0
    val logTag = "StatusLayout"
    val debugEnabled = true
    /**
     * The starting value is LANDSCAPE. A first setOrientation(LANDSCAPE) therefore returns early,
     * and both rows keep the visibility they were inflated with.
     */
    private var orientation = OrientationType.LANDSCAPE
    private var powerConnected = false
    /**
     * Holds the last gimbal battery reading passed to setGimbalBatteryComp.
     * onGetMessage(ByteArray) compares new readings against it to skip repeat redraws.
     */
    private var batteryCompensation = 8.0f
    private var timer: Timer? = null
    private var timerTask: DispatchTask? = null
    private var timerPeriod = 10000L
    /**
     * Set to true when no DispatchTask is scheduled. scheduleTimerTask only runs while it is true,
     * and only stopTimerTask sets it back.
     */
    private var timerIdle = true

    /**
     * Built on the main looper, so the msgCheckVersion, msgBleConnected and msgBleDisconnected
     * messages sent from setBleStatus are handled on the UI thread.
     */
    private val handler = DelayedMessageHandler(this, Looper.getMainLooper(), 22)
    /**
     * Holds the last icon written to the gimbal battery views, with 0 meaning none yet.
     * setGimbalBatteryRes uses it to skip setImageResource when the icon has not changed.
     */
    private var gimbalBatteryRes: Int = 0
    /**
     * Indexed by work mode 0..3. It is used when the gimbal is neither an ISQ model nor a new
     * gimbal.
     */
    private val workModeIconsDefault = intArrayOf(
        R.drawable.ic_gimbal_wm_ptf,
        R.drawable.ic_gimbal_wm_pf,
        R.drawable.ic_gimbal_wm_lock,
        R.drawable.ic_gimbal_wm_pov
    )
    /**
     * Same order as the default table, except that entries 0 and 1 are swapped. For example, mode
     * 0 shows ic_gimbal_wm_pf here but ic_gimbal_wm_ptf in the default table.
     */
    private val workModeIconsAlt = intArrayOf(
        R.drawable.ic_gimbal_wm_pf,
        R.drawable.ic_gimbal_wm_ptf,
        R.drawable.ic_gimbal_wm_lock,
        R.drawable.ic_gimbal_wm_pov
    )
    /**
     * Selected when settings.isModelISQ is true. That check comes before isNewGimbal, so this
     * table wins when both flags are set.
     */
    private val workModeIconsPro = intArrayOf(
        R.drawable.ic_gimbal_wm_lock,
        R.drawable.ic_gimbal_wm_pov,
        R.drawable.ic_gimbal_wm_lock,
        R.drawable.ic_gimbal_wm_pov
    )

    companion object {
        private const val msgBleConnected = 2655
        private const val msgBleDisconnected = 2755
        private const val msgTick = 2855
        private const val msgRetry = 2955
        private const val msgRefresh = 3055
        private const val msgWorkMode = 3155
        private const val msgCheckVersion = 3255
        private const val timerDelay = 50L

        // Outside callers use this to reach the private setWorkModeState.
        fun applyWorkMode(statusLayout: StatusLayout, workMode: Int) {
            statusLayout.setWorkModeState(workMode)
        }

        fun applyPhoneBattery(statusLayout: StatusLayout, battery: Float) {
            statusLayout.setPhoneBattery(battery)
        }

        // The level falls into the first band whose upper bound it does not exceed. For example,
        // 55 is above 40 and at most 60, so it gives ic_mic_battery_60. Values of 20 or below,
        // negatives included, give the 20 icon, and anything above 80 gives 100.
        fun getMicBatteryRes(batteryLevel: Int): Int = when {
            batteryLevel <= 20 -> R.mipmap.ic_mic_battery_20
            batteryLevel <= 40 -> R.mipmap.ic_mic_battery_40
            batteryLevel <= 60 -> R.mipmap.ic_mic_battery_60
            batteryLevel <= 80 -> R.mipmap.ic_mic_battery_80
            else -> R.mipmap.ic_mic_battery_100
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        initViews()
    }

    /**
     * The mode is used as an index into a four-entry table, so any value outside 0..3 is ignored.
     * That includes the -1 default that updateWorkModeState reads when no WORK_MODE is stored. In
     * those cases the current icon and its visibility stay as they are.
     */
    private fun setWorkModeState(mode: Int) {
        Log.d(logTag, StringUtils.concat("setWorkModeState: ", mode))
        if (mode < 0 || mode > 3) {
            return
        }
        val settings = BleServerHolder.server.settings
        val iconRes = if (settings.isModelISQ) {
            workModeIconsPro[mode]
        } else if (settings.isNewGimbal) {
            workModeIconsAlt[mode]
        } else {
            workModeIconsDefault[mode]
        }
        if (iconRes != -1) {
            setWorkModeStateImage(iconRes)
        }
    }

    private fun setWorkModeStateImage(iconRes: Int) {
        landscapeWorkModeIcon.visibility = View.VISIBLE
        proWorkModeIcon.visibility = View.VISIBLE
        landscapeWorkModeIcon.setImageResource(iconRes)
        proWorkModeIcon.setImageResource(iconRes)
    }

    /**
     * The powerConnected flag is checked before the voltage, so while it is set the
     * ic_battery_m5_0 icon shows whatever the reading. For example, 7.4 falls in (7.2, 7.6] and
     * gives ic_battery_m5_2.
     */
    private fun setGimbalBatteryForM5(battery: Float) {
        when {
            powerConnected -> setGimbalBatteryRes(R.mipmap.ic_battery_m5_0)
            battery < 6.0f -> setGimbalBatteryRes(R.mipmap.ic_camera_gimbal_battery_0)
            battery >= 6.0f && battery <= 7.2f -> setGimbalBatteryRes(R.mipmap.ic_battery_m5_1)
            battery > 7.2f && battery <= 7.6f -> setGimbalBatteryRes(R.mipmap.ic_battery_m5_2)
            battery > 7.6f && battery <= 8.0f -> setGimbalBatteryRes(R.mipmap.ic_battery_m5_3)
            battery > 8.0f -> setGimbalBatteryRes(R.mipmap.ic_battery_m5_4)
        }
    }

    /**
     * Works like the M5 variant but with lower-inclusive bands that start at 6.685. For example,
     * 7.1 gives ic_battery_m5_2, while 7.09 gives ic_battery_m5_1.
     */
    private fun setGimbalBatteryForM6(battery: Float) {
        when {
            powerConnected -> setGimbalBatteryRes(R.mipmap.ic_battery_m5_0)
            battery < 6.685 -> setGimbalBatteryRes(R.mipmap.ic_camera_gimbal_battery_0)
            battery >= 6.685 && battery < 7.1 -> setGimbalBatteryRes(R.mipmap.ic_battery_m5_1)
            battery >= 7.1 && battery < 7.6 -> setGimbalBatteryRes(R.mipmap.ic_battery_m5_2)
            battery >= 7.6 && battery < 8.0f -> setGimbalBatteryRes(R.mipmap.ic_battery_m5_3)
            battery >= 8.0f -> setGimbalBatteryRes(R.mipmap.ic_battery_m5_4)
        }
    }

    /**
     * Both views are made visible on every call, even when the cached icon matches and no image is
     * set.
     */
    private fun setGimbalBatteryRes(iconRes: Int) {
        landscapeGimbalBatteryIcon.visibility = View.VISIBLE
        proGimbalBatteryIcon.visibility = View.VISIBLE
        if (iconRes != gimbalBatteryRes) {
            landscapeGimbalBatteryIcon.setImageResource(iconRes)
            proGimbalBatteryIcon.setImageResource(iconRes)
            gimbalBatteryRes = iconRes
        }
    }

    /**
     * Only readings from 0 to 100 match a band. For example, 45 falls in (30, 50] and shows
     * ic_camera_phone_battery_40. Out-of-range values leave both phone icons unchanged.
     */
    private fun setPhoneBattery(battery: Float) {
        when {
            battery >= 0.0f && battery <= 10.0f -> setPhoneBatteryImageRes(R.mipmap.ic_camera_phone_battery_0)
            battery > 10.0f && battery <= 30.0f -> setPhoneBatteryImageRes(R.mipmap.ic_camera_phone_battery_20)
            battery > 30.0f && battery <= 50.0f -> setPhoneBatteryImageRes(R.mipmap.ic_camera_phone_battery_40)
            battery > 50.0f && battery <= 70.0f -> setPhoneBatteryImageRes(R.mipmap.ic_camera_phone_battery_60)
            battery > 70.0f && battery <= 90.0f -> setPhoneBatteryImageRes(R.mipmap.ic_camera_phone_battery_80)
            battery > 90.0f && battery <= 100.0f -> setPhoneBatteryImageRes(R.mipmap.ic_camera_phone_battery_100)
        }
    }

    private fun setPhoneBatteryImageRes(iconRes: Int) {
        phoneBatteryIcon.setImageResource(iconRes)
        landscapePhoneBatteryIcon.setImageResource(iconRes)
    }

    /**
     * Registers with EventBus here, so the view receives events even before it is attached.
     * onAttachedToWindow checks isRegistered, so it does not register a second time.
     */
    fun initViews() {
        inflate(context, R.layout.layout_status, this)
        EventBus.getDefault().register(this)
        AppUtil.setBooleanPref(context, "IS_QUERY_BATTERY", true)
        AppUtil.setIntPref(context, 2, "DESTOPK_MODULE")
        context.resources.getDimension(R.dimen.statusLayoutHeightSize)
        proLayout = findViewById(R.id.rl_status_pro)
        landscapeLayout = findViewById(R.id.rl_status_landscape)
        proBleStatusIcon = findViewById(R.id.iv_pro_ble_status)
        proMicrophoneIcon = findViewById(R.id.iv_pro_microphone)
        proWorkModeIcon = findViewById(R.id.ic_pro_work_module)
        proGimbalBatteryIcon = findViewById(R.id.iv_pro_gimbal_battery)
        phoneBatteryIcon = findViewById(R.id.iv_phone_battery)
        landscapeBleStatusIcon = findViewById(R.id.iv_landscape_ble_status)
        landscapeMicrophoneIcon = findViewById(R.id.iv_landscape_microphone)
        landscapeWorkModeIcon = findViewById(R.id.ic_landscape_work_module)
        landscapeGimbalBatteryIcon = findViewById(R.id.iv_landscape_gimbal_battery)
        landscapePhoneBatteryIcon = findViewById(R.id.iv_landscape_phone_battery)
        landscapeBleStatusIcon.setOnClickListener(this)
        proBleStatusIcon.setOnClickListener(this)
        AudioDisplayUtils.getInstance()
        AudioDisplayUtils.getDisplayWidthIncludingNotch(context)
        AudioDisplayUtils.getInstance()
        AudioDisplayUtils.getDisplayHeight(context)
        AudioDisplayUtils.getInstance()
        AudioDisplayUtils.getDisplayWidthIncludingNotch(context)
        AudioDisplayUtils.getInstance()
        AudioDisplayUtils.getDisplayHeight(context)
        // Copies the current connection, microphone and orientation state so the icons are correct
        // before the first event arrives. The gimbal battery is drawn only when a device is
        // already connected.
        val bleServer = BleServerHolder.server
        setBleStatus(bleServer.connectStatus)
        setMicImageState(MicController.INSTANCE.connectState)
        setOrientation(OrientationManager.getInstance().orientation)
        if (bleServer.isConnected()) {
            val settings = bleServer.settings
            powerConnected = settings.calibrating
            setGimbalBatteryComp(settings.battery)
        }
    }

    /**
     * Creates the Timer lazily and cancels any earlier task before scheduling a new DispatchTask.
     * The task first runs after timerDelay (50 ms), then repeats every timerPeriod, which defaults
     * to 10000 ms.
     */
    private fun scheduleTimerTask() {
        if (!timerIdle) {
            return
        }
        if (timer == null) {
            timer = Timer()
        }
        if (timer != null) {
            timerTask?.cancel()
        }
        timerTask = DispatchTask(this)
        timer?.schedule(timerTask, timerDelay, timerPeriod)
        timerIdle = false
    }

    /**
     * The new period only takes effect at the next scheduleTimerTask. A task that is already
     * running keeps its old period.
     */
    fun setPeriod(period: Long) {
        timerPeriod = period
    }

    /**
     * Starts the status bar at whichever edge lies further right, the preview's left or the left
     * panel's right. The bottom bar is taken for the same call shape as the other aligned views.
     */
    fun alignTo(left: View, bottom: View, container: View) {
        // If the layout params are not MarginLayoutParams, nothing changes. Assigning layoutParams
        // again is what makes the new margin take effect. For example, with container.left 120 and
        // left.right 80, the margin becomes 120.
        val params = layoutParams as? MarginLayoutParams ?: return
        params.leftMargin = if (container.left >= left.right) container.left else left.right
        layoutParams = params
    }

    /**
     * For devices whose Bluetooth name contains iSX, SX2 or SV2, the BLE version string has its
     * dots removed and is parsed as one integer. For example, "1.2.3" becomes 123, which is below
     * 1009001, so no timer starts. A version that cannot be parsed also returns without
     * scheduling. All other devices go straight to scheduleTimerTask.
     */
    fun startTimerTask() {
        DebugLog.getInstance()
        DebugLog.log("StatusLayout", "startTimerTask : $timerIdle", debugEnabled)
        val currentDevice = BleServerHolder.server.currentDevice
        val bluetoothDevice = currentDevice.bluetoothDevice
        if (bluetoothDevice != null) {
            val name = bluetoothDevice.name
            if (name != null) {
                if (name.contains("iSX") || name.contains("SX2") || name.contains("SV2")) {
                    val bleVersion = BleSession.getInstance().deviceInfo.bleVersion
                    try {
                        if (bleVersion.replace(".", "").toInt() < 1009001) {
                            return
                        }
                    } catch (_: Exception) {
                        return
                    }
                }
            }
        }

        scheduleTimerTask()
    }

    /**
     * Nulls the timer after cancelling it, because a cancelled java.util.Timer cannot take new
     * tasks. The next scheduleTimerTask then builds a fresh one. If no timer exists, this does
     * nothing, and timerIdle is left as it was.
     */
    fun stopTimerTask() {
        DebugLog.getInstance()
        DebugLog.log("StatusLayout", "stopTimerTask : ", debugEnabled)
        if (timer != null) {
            timerIdle = true
            timerTask?.cancel()
            timer?.cancel()
            timer?.purge()
            timer = null
        }
    }

    /**
     * The work mode icon is refreshed only while BLE is connected. The stored WORK_MODE may be
     * stale when disconnected.
     */
    fun setOrientation(orientation: OrientationType) {
        if (orientation == this.orientation) {
            return
        }
        this.orientation = orientation
        when (orientation) {
            OrientationType.PORTRAIT -> {
                proLayout.visibility = View.VISIBLE
                landscapeLayout.visibility = View.GONE
                if (BleServerHolder.server.connectStatus == BleConnectStatus.BLE_CONNECTED) {
                    updateWorkModeState()
                }
            }

            OrientationType.LANDSCAPE -> {
                proLayout.visibility = View.GONE
                landscapeLayout.visibility = View.VISIBLE
                if (BleServerHolder.server.connectStatus == BleConnectStatus.BLE_CONNECTED) {
                    updateWorkModeState()
                }
            }

            else -> {}
        }
    }

    /**
     * On connect, the msgCheckVersion message is removed before it is re-sent, so only one delayed
     * check is ever pending. The delay is 4000 ms for two specific brand and model pairs and 2000
     * ms for all others. msgBleConnected is sent on every connect, whether or not the version
     * branch ran. Any state other than BLE_CONNECTED, including null, counts as disconnected.
     */
    fun setBleStatus(state: BleConnectStatus?) {
        DebugLog.getInstance()
        DebugLog.log("StatusLayout", "蓝牙状态: state : $state", debugEnabled)
        if (state == BleConnectStatus.BLE_CONNECTED) {
            DebugLog.getInstance()
            DebugLog.log(
                "StatusLayout",
                "蓝牙状态: isCheckBleVersionAdd : " + BleSession.getInstance().isSeriesSupported,
                debugEnabled
            )
            AppUtil.setBooleanPref(context, "IS_QUERY_BATTERY", true)
            if (BleSession.getInstance().isSeriesSupported || SharedHelpers.isV2S()) {
                if (timerIdle) {
                    stopTimerTask()
                    val brand = Build.BRAND
                    val model = Build.MODEL
                    DebugLog.getInstance()
                    DebugLog.log("StatusLayout", "brand  $brand model $model", debugEnabled)
                    if (brand.equals("HUAWEI", ignoreCase = true) && model.equals("VOG-AL10", ignoreCase = true) || (brand.equals("xiaomi", ignoreCase = true) && model.equals("MI 5X", ignoreCase = true))
                    ) {
                        handler.removeMessages(msgCheckVersion)
                        handler.sendEmptyMessageDelayed(msgCheckVersion, 4000L)
                    } else {
                        handler.removeMessages(msgCheckVersion)
                        handler.sendEmptyMessageDelayed(msgCheckVersion, 2000L)
                    }
                }
            }
            handler.sendMessage(handler.obtainMessage().apply { what = msgBleConnected })
        } else {
            if (BleSession.getInstance().isSeriesSupported) {
                stopTimerTask()
            }
            handler.sendMessage(handler.obtainMessage().apply { what = msgBleDisconnected })
        }
    }

    /**
     * Reads the work mode from the WORK_MODE preference, with -1 when none is stored.
     * setWorkModeState then ignores that -1.
     */
    fun updateWorkModeState() {
        val workMode = AppUtil.getIntPref(context, -1, "WORK_MODE")
        Log.d(logTag, StringUtils.concat("updateWorkModeState: ", workMode))
        setWorkModeState(workMode)
    }

    /**
     * If no listener has been set, taps do nothing. Without Bluetooth permissions, a toast appears
     * instead of the device list.
     */
    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.iv_landscape_ble_status || id == R.id.iv_pro_ble_status) {
            viewClickListener?.let {
                if (BleServerManager.hasBluetoothPermissions((it as CameraActivityCallbacks).activity)) {
                    it.activity.onShowDeviceList()
                } else {
                    ToastHelper.getInstance().showWithOrientation(R.string.permission_fail_content, it.activity)
                }
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, which matters because setBleStatus touches views
     * and the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(connectStatus: BleConnectStatus?) {
        connectStatus.toString()
        AppUtil.setBooleanPref(context, "IS_QUERY_BATTERY", true)
        setBleStatus(connectStatus)
    }

    /**
     * A connected power supply overrides the voltage. For example, 3.8 falls in (3.65, 3.9] and
     * gives ic_camera_gimbal_battery_m. Negative readings match no band and leave the icon
     * unchanged.
     */
    fun setGimbalBattery(battery: Float) {
        DebugLog.getInstance()
        when {
            powerConnected -> setGimbalBatteryRes(R.mipmap.ic_battery_m5_0)
            battery >= 0.0f && battery < 3.4f -> setGimbalBatteryRes(R.mipmap.ic_camera_gimbal_battery_0)
            battery >= 3.4f && battery <= 3.65f -> setGimbalBatteryRes(R.mipmap.ic_camera_gimbal_battery_l)
            battery > 3.65f && battery <= 3.9f -> setGimbalBatteryRes(R.mipmap.ic_camera_gimbal_battery_m)
            battery > 3.9f-> setGimbalBatteryRes(R.mipmap.ic_camera_gimbal_battery_h)
        }
    }

    /**
     * Stores the reading before drawing, so onGetMessage(ByteArray) can compare against it. The
     * isBitH check runs first and picks the M5 bands, isBitF or isBitI picks the M6 bands, and
     * everything else uses the single-cell bands in setGimbalBattery.
     */
    fun setGimbalBatteryComp(battery: Float) {
        batteryCompensation = battery
        AudioDisplayUtils.getInstance()
        when {
            AudioDisplayUtils.isBitH() -> setGimbalBatteryForM5(battery)
            AudioDisplayUtils.isBitF() || AudioDisplayUtils.isBitI() -> setGimbalBatteryForM6(battery)
            else -> setGimbalBattery(battery)
        }
    }

    fun setMicImageState(state: MicStateConnect?) {
        if (state == MicStateConnect.CONNECT) {
            landscapeMicrophoneIcon.visibility = View.VISIBLE
            proMicrophoneIcon.visibility = View.VISIBLE
        } else {
            landscapeMicrophoneIcon.visibility = View.GONE
            proMicrophoneIcon.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(state: MicStateConnect?) {
        setMicImageState(state)
    }

    /**
     * The battery and calibration values come from the shared settings, not from the bytes
     * themselves. A redraw is posted only when the reading is positive and either it or the
     * calibration flag differs from the last stored values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(bytes: ByteArray) {
        if (debugEnabled) {
            DebugLog.getInstance()
            HexUtils.bytesToHex(bytes)
            bytes.size
        }
        val settings = BleServerHolder.server.settings
        if (settings.isModelISQ) {
            val sensorValue = settings.sensorValue
            AppUtil.setIntPref(context, sensorValue, "DESTOPK_MODULE")
        }
        val battery = settings.battery
        if (battery > 0.0f) {
            val isCalibrating = settings.calibrating
            if (battery != batteryCompensation || isCalibrating != powerConnected) {
                post(GimbalBatteryRunnable(this@StatusLayout, isCalibrating, battery))
            }
        }
        // Only a 10-byte frame whose byte 5 equals 30 updates the retry flag. Byte 6 equal to 1
        // sets it, and any other value clears it.
        if (bytes.size == 10 && bytes[5].toInt() == 30) {
            if (bytes[6].toInt() == 1) {
                BleSession.getInstance().retryFlag = true
            } else {
                BleSession.getInstance().retryFlag = false
            }
        }
    }

    /**
     * Starts the timer when any audio display status is set, or when the connected series is
     * supported. Either way, it only does so while no task is scheduled, and startTimerTask
     * applies its own version check as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(deviceInfo: DeviceInfo) {
        DebugLog.getInstance()
        deviceInfo.toString()
        val isCheckBleVersionAdd = BleSession.getInstance().isSeriesSupported
        DebugLog.getInstance()
        DebugLog.log("StatusLayout", "isAdd $isCheckBleVersionAdd", debugEnabled)
        AudioDisplayUtils.getInstance()
        if (AudioDisplayUtils.isAnyStatusSet()) {
            if (timerIdle) {
                startTimerTask()
            }
        } else if (isCheckBleVersionAdd && timerIdle) {
            startTimerTask()
        }
        AppUtil.setBooleanPref(context, "IS_QUERY_BATTERY", true)
    }

    fun setMyViewClickListener(listener: EmptyCallback?) {
        this.viewClickListener = listener
    }

    /**
     * Only sets the flag; the icon changes at the next setGimbalBattery* call.
     */
    fun setPowerConnected(connected: Boolean) {
        this.powerConnected = connected
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregisters before the super call, so no EventBus event can reach this view after it leaves
     * the window.
     */
    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

}
