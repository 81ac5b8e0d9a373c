/*
 * Runs timer-driven work for many screens and the Bluetooth layer from a single TimerTask class,
 * where the integer kind picks the branch in run and target is the object that branch reads and
 * updates. A java.util.Timer calls run on its own background thread. Branches that touch views
 * therefore pass work to the main thread through handlers, post or runOnUiThread, while branches
 * that only send packets call BleServerHolder.server directly. Shared state lives on the target
 * objects and is guarded by class-level or target-level locks in the private helpers. The last
 * branch restarts a lost connection by scanning for the device or reconnecting to one the system
 * already has connected.
 */
package app.ble

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanSettings
import android.content.IntentFilter
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.SharedBroadcastReceiver
import app.ble2.BleServerHolder
import app.ble2.BleSession
import app.ble2.PhoneStateManager
import app.ble2.BleConstantInfo
import app.ble2.SteadyDevice
import app.camera.ProgressTimer
import app.camera2.SmartInceptionController
import app.camera3.TimerRecordController
import app.camera4.SyncLock
import logging.AppLog
import util.BleUtils
import codec.PacketCodec
import app.datahandler.ConnectionTask
import debug.DebugLog
import org.greenrobot.eventbus.EventBus
import app.gimbal.upgrade.GimbalUpgradeHandler
import app.hint.HintDialog
import app.notify.MediaPlayerHolder
import app.motion.SensorSpeedFragment
import androidx.core.math.MathUtils
import scope.AppScope
import app.util.AppUtil
import app.utils.AppUtils
import ble.crypto.PacketCipher
import bluetooth.ScanEventSink
import com.google.android.gms.internal.measurement.SharedHelpers
import com.google.android.gms.internal.measurement.LegacyApi
import com.google.firebase.messaging.TargetRunnable
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.bean.SmartInceptionStageInfo
import com.velronor.moudle.camera.view.CameraTaskRunnable
import com.velronor.moudle.camera.view.StatusLayout
import com.velronor.moudle.camera.view.TimeShowBar
import com.velronor.moudle.video.player.JCVideoPlayer
import com.velronor.moudle.video.player.JCVideoPlayerStandard
import com.velronor.remote.widget.timelapse.MotionLapsePreviewView
import com.calvetec.app.activity.VelronorSettingsActivity
import com.calvetec.app.main.refresh.FooterPageSwitcher
import com.calvetec.app.main.refresh.HeaderPageSwitcher
import com.calvetec.app.main.refresh.VelronorClassicFooter
import com.calvetec.app.main.refresh.SloganClassicHeader
import com.calvetec.bean.BleAcceptState
import com.calvetec.bean.BleConnectStatus
import com.calvetec.hohempro.activity.SplashActivity
import com.calvetec.hohempro.activity.videoeditor.ActivityEditVideo
import com.calvetec.hohempro.activity.videoeditor.cutvideo.ActivityCutVideo
import com.calvetec.hohempro.baselib.utils.TimeUtils
import com.calvetec.hohempro.view.PubBootVideoRelayout
import hex.HexUtils
import kotlinx.coroutines.CoroutineScopes
import kotlinx.coroutines.SharedDispatchers
import math.StringUtils
import ota.OtaBleClient
import java.util.Locale
import java.util.TimerTask

/**
 * Each instance serves one target for its whole life. Scheduling it repeatedly on a Timer makes
 * run act as a periodic tick for that target.
 */
class DispatchTask : TimerTask {

    /**
     * Every branch casts this to the type its kind expects, so a kind paired with the wrong object
     * type throws ClassCastException at the first tick. Branches that call the private helpers
     * also use it as their lock.
     */
    @JvmField
    val target: Any

    /**
     * Picks the branch in run and in dispatchEvent. It is a var, so changing it after scheduling
     * switches the work done from the next tick on.
     */
    @JvmField
    var kind: Int

    /**
     * Kinds with no typed constructor below (0, 1, 7, 8, 10, 13, 14, 15, 18 and 19) are built only
     * through this constructor, and the caller must match the target type to the kind by hand.
     */
    constructor(t: Any, kind: Int) : super() {
        this.kind = kind
        this.target = t
    }

    /**
     * Each typed constructor fixes the kind that goes with its parameter type, so the cast in run
     * always matches for these.
     */
    constructor(layout: StatusLayout) : this(layout, 4)

    constructor(bar: TimeShowBar) : this(bar, 5)

    constructor(view: MotionLapsePreviewView) : this(view, 11)

    constructor(activity: SplashActivity) : this(activity, 17)

    constructor(relayout: PubBootVideoRelayout) : this(relayout, 20)

    constructor(session: BleSession) : this(session, 16)

    constructor(timer: ProgressTimer) : this(timer, 3)

    constructor(controller: SmartInceptionController) : this(controller, 6)

    constructor(controller: TimerRecordController) : this(controller, 2)

    constructor(holder: MediaPlayerHolder) : this(holder, 12)

    constructor(handler: GimbalUpgradeHandler) : this(handler, 21)

    constructor(task: ConnectionTask) : this(task, 22)

    /**
     * Runs on the Timer thread. Returns inside a branch end only that tick, and the Timer keeps
     * calling run until the task or Timer is cancelled elsewhere.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Takes exactly one item from the head of the manager's queue per tick and hands
                // it on. A backlog drains at one item per timer period.
                var t: BleManager = target as BleManager
                StringUtils.dispatch(t.queue.poll())
            }
            1 -> {
                var t = target as HintDialog
                var logoName = t.logoNameView
                var explanation = t.explanationView
                // Alpha 0 hides both views but leaves their visibility and layout space unchanged.
                logoName.setAlpha(0f)
                explanation.setAlpha(0f)
            }
            2 -> {
                updateRecordProgress()
            }
            3 -> {
                syncLocalSettings()
            }
            4 -> {
                // Nothing happens unless the server reports BLE_CONNECTED. The battery query that
                // follows is also gated on the IS_QUERY_BATTERY preference, which defaults to
                // false when unset.
                var bleServer = BleServerHolder.server
                var connectStatus = bleServer.connectStatus
                if (connectStatus == BleConnectStatus.BLE_CONNECTED) {
                    var skipVersionCheck = SharedHelpers.isV2S()
                    var supportGimbalStatusShow = true

                    // On this path the version and upgrade checks are skipped entirely, and the
                    // early return keeps the general path below from running a second time.
                    if (skipVersionCheck) {

                        var v = target as StatusLayout
                        var context = v.context
                        var querybatteryTag = "IS_QUERY_BATTERY"
                        var defValue = false
                        var isQueryBattery = AppUtil.getBooleanPref(context, querybatteryTag, defValue)

                        if (isQueryBattery) {
                            var builder = PacketCodec.newFrame()
                            // The command byte is written as a negative literal because Kotlin's
                            // Byte is signed. The same byte is built again on the general path
                            // below.
                            var battery = (-0x7C).toByte()
                            var bs = PacketCodec.buildCommand(builder, battery)
                            bleServer.sendNormal(bs)
                            DebugLog.getInstance()
                            var enabled = v.debugEnabled
                            var tag = v.logTag
                            var msg = "获取数据云台电量......."
                            msg += HexUtils.bytesToHex(bs)
                            DebugLog.log(tag, msg, enabled)
                        }

                        return
                    }
                    var v = target as StatusLayout
                    var context = v.context
                    var str = "UPGRADING"
                    var isUpgrading = false
                    // The UPGRADING preference is read with a default of false. While it is true,
                    // no battery query is sent on this tick.
                    var lastConnectInfo = AppUtil.getBooleanPref(context, str, isUpgrading)

                    var deviceInfo = BleSession.getInstance()
                    // Only when this model check fails are the version numbers compared. For a
                    // supported model, supportGimbalStatusShow stays true.
                    var sD = SteadyDevice.isSupportedModel("iSQ")
                    if (!sD) {
                        var qInfo = deviceInfo.deviceInfo
                        var aVersion = qInfo.bleVersion
                        var ptzVersion = qInfo.ptzVersion
                        // versions are compared as plain numbers with the dots removed
                        try {
                            aVersion = aVersion.replace(".", "")
                            ptzVersion = ptzVersion.replace(".", "")

                            var aK = aVersion.toInt()
                            var gK = ptzVersion.toInt()

                            // Both versions must clear their minimums. For example, a dotted
                            // bleVersion of "1.2.3" becomes 123, which is below the first bound
                            // and disables the status display. A version with any non-digit left
                            // after the dots are removed fails toInt and lands in the catch, with
                            // the same result.
                            if (aK < 1009008 || gK < 101691) {
                                supportGimbalStatusShow = false
                            }

                        } catch (ignore: Exception) {
                            supportGimbalStatusShow = false
                        }
                    }

                    DebugLog.getInstance()
                    var e = v.debugEnabled
                    var f = v.logTag
                    var g = "supportGimbalStatusShow："
                    g += " $supportGimbalStatusShow isUpgrading "
                    g += lastConnectInfo
                    DebugLog.log(f, g, e)
                    // The query is sent only when no upgrade is flagged and the version check
                    // passed. The log above records both flags either way.
                    if (!lastConnectInfo) {
                        if (supportGimbalStatusShow) {

                            var str = "IS_QUERY_BATTERY"
                            var defValue = false
                            var isQueryBattery = AppUtil.getBooleanPref(context, str, defValue)

                            DebugLog.getInstance()
                            var e = v.debugEnabled
                            var f = v.logTag
                            var g = "是否发送 查询电量指令： "
                            g += isQueryBattery
                            DebugLog.log(f, g, e)
                            if (isQueryBattery) {
                                var builder = PacketCodec.newFrame()
                                var battery = (-0x7C).toByte()
                                var bs = PacketCodec.buildCommand(builder, battery)

                                var bleServer = BleServerHolder.server
                                bleServer.sendNormal(bs)
                                DebugLog.getInstance()
                                var enabled = v.debugEnabled
                                var tag = v.logTag
                                var msg = "获取数据云台电量......."
                                msg += HexUtils.bytesToHex(bs)
                                DebugLog.log(tag, msg, enabled)
                            }

                        }
                    }

                }

            }

            5 -> {
                updateTimeBar()
            }

            6 -> {
                checkInceptionStage()
            }

            7 -> {
                var t = target as JCVideoPlayer
                var currentState = t.currentState
                // The player state is polled on the Timer thread, and only in states 3, 4 or 5 is
                // a task posted to the player's handler. That task then runs on the handler's
                // thread, not here.
                if (currentState == 3 || currentState == 5 || currentState == 4) {
                    t.handler.post(CameraTaskRunnable(this, 6))
                }
            }

            8 -> {
                var t = target as JCVideoPlayerStandard
                val currentState = t.currentState
                if (currentState != 0 && currentState != 7 && currentState != 6) {
                    // A context that is missing or not an Activity offers no runOnUiThread, so the
                    // tick is dropped rather than run off the main thread.
                    if (t.context == null || t.context !is Activity) {
                        return
                    }
                    (t.context as Activity).runOnUiThread(CameraTaskRunnable(this, 7))
                }
            }

            10 -> {
                queryBattery()
            }

            11 -> {
                var motionLapsePreviewView = target as MotionLapsePreviewView
                // currentIndex is treated as one past the running segment. At currentIndex 0,
                // nextIndex is -1, which fails the range check, so progress is left as it was.
                var nextIndex = motionLapsePreviewView.currentIndex - 1

                val durations = motionLapsePreviewView.segmentDurations

                if (durations != null && nextIndex >= 0 && nextIndex < durations.size) {
                    // Each element must be an Int, or the cast throws. A duration of zero or less
                    // marks the segment as finished at once.
                    var durationSeconds = durations[nextIndex] as Int

                    if (durationSeconds <= 0) {
                        motionLapsePreviewView.progress = 1f
                    } else {
                        var msElapsed = System.currentTimeMillis() - motionLapsePreviewView.startTime
                        // For example, 2500 ms since startTime over a 5 s segment gives 0.5.
                        var progress = msElapsed / 1000f / durationSeconds
                        motionLapsePreviewView.progress = progress
                    }

                    var progress = motionLapsePreviewView.progress
                    // The clamp holds progress at 1 once the segment's time has run out, and at 0
                    // if the clock reads earlier than startTime.
                    progress = MathUtils.clamp(progress, 0f, 1f)

                    motionLapsePreviewView.progress = progress
                    // postInvalidate is used rather than invalidate because this code runs on the
                    // Timer thread, not the main thread.
                    motionLapsePreviewView.postInvalidate()

                }
            }
            12 -> {
                var t = target as MediaPlayerHolder
                // Once count reaches 10, every tick restarts playback instead of sending. count is
                // increased after either branch.
                if (t.count >= 10) {
                    t.stopPlayback()
                    t.startPlayback()
                } else if (t.isPlaying) {

                    var bleServer = BleServerHolder.server
                    var packetCipher = PacketCipher.INSTANCE
                    var byteA = packetCipher.keyA
                    // keyA is sent on each tick while the holder is playing, and the same bytes
                    // are then logged as hex.
                    bleServer.sendNormal(byteA)

                    var stringBuilder = StringBuilder(" ")
                    var byteKeyA = packetCipher.keyA

                    var buffer: String

                    if (byteKeyA == null) {
                        buffer = " array is null"
                    } else {
                        val hexDigits = HexUtils.HEX_DIGITS
                        val bytes = byteKeyA
                        val length = bytes.size
                        val out = CharArray(length * 2)
                        var i = 0
                        var j = 0
                        // Each byte becomes two hex digits, high nibble first. The mask after ushr
                        // is needed because toInt sign-extends. For byte -1, toInt gives -1, and
                        // ushr 4 leaves 0x0FFFFFFF, which "and 15" cuts to 15, giving "FF". The
                        // leading space from the StringBuilder is kept in the log line.
                        while (i < length) {
                            val b = bytes[i]
                            out[j++] = hexDigits[b.toInt() ushr 4 and 15]
                            out[j++] = hexDigits[b.toInt() and 15]
                            ++i
                        }
                        buffer = String(out).uppercase(Locale.ENGLISH)
                    }

                    Log.i("SearchGimbalUpgradeTimer", stringBuilder.append(buffer).toString())

                }
                ++t.count
            }
            13 -> {
                queryDeviceSettings()
            }
            14 -> {
                var footer = target as VelronorClassicFooter
                var progress = footer.indicator
                var p = progress.visibility
                if (p == View.VISIBLE) {
                    SharedDispatchers.DEFAULT
                    var scopeProvider = CoroutineScopes.scopeOf(kotlinx.coroutines.DelegatingDispatcher(AppScope.dispatcher))
                    LegacyApi.launch(scopeProvider, null, FooterPageSwitcher(footer), 3)
                }
            }
            15 -> {
                var header = target as SloganClassicHeader
                var progress = header.indicator
                var p = progress.visibility
                if (p == View.VISIBLE) {
                    SharedDispatchers.DEFAULT
                    var scopeProvider = CoroutineScopes.scopeOf(kotlinx.coroutines.DelegatingDispatcher(AppScope.dispatcher))
                    LegacyApi.launch(scopeProvider, null, HeaderPageSwitcher(header), 3)
                }
            }

            16 -> {
                var session = target as BleSession
                var currentTimeMillis = System.currentTimeMillis()

                var lastUpdateTime = session.lastTimestamp
                // A session whose lastTimestamp is more than 30 s old skips all resending and
                // falls through to cancelTimer below.
                if (currentTimeMillis - lastUpdateTime > 30000L) {
                    DebugLog.getInstance()
                } else {
                    DebugLog.getInstance()

                    var bleServer = BleServerHolder.server
                    var connectStatus = bleServer.connectStatus
                    // When not connected, the code also falls through to cancelTimer. Only the
                    // connected path returns with the timer still running.
                    if (connectStatus == BleConnectStatus.BLE_CONNECTED) {

                        var index = 0
                        var found = false
                        // resend the first entry that has not been answered yet
                        while (index < session.states.size) {
                            var state = session.states[index] as BleConstantInfo
                            // For example, with states [answered, unanswered], the first entry is
                            // passed over, the second is resent, its retryCount rises, and the
                            // tick ends.
                            if (!state.isBack) {
                                var byteMessage = state.byteMessage

                                if (byteMessage != null) {
                                    val hexDigits = HexUtils.HEX_DIGITS
                                    val bytes = byteMessage
                                    val length = bytes.size
                                    val out = CharArray(length * 2)
                                    var i = 0
                                    var j = 0
                                    while (i < length) {
                                        val b = bytes[i].toInt()
                                        out[j++] = hexDigits[b ushr 4 and 0x0F]
                                        out[j++] = hexDigits[b and 0x0F]
                                        ++i
                                    }
                                    String(out).uppercase(Locale.ENGLISH)
                                }

                                var byteCmd = state.byteCmd.toInt()
                                // For commands 7, 8 and 9, an entry resent 10 or more times is
                                // marked answered and logged as failed. It is still sent once more
                                // on this tick, and from the next tick on it is passed over.
                                if ((byteCmd == 8 || byteCmd == 9 || byteCmd == 7) && state.retryCount >= 10) {
                                    state.isBack = true
                                    var s = "read data "
                                    s += state.details
                                    s += " failed"
                                    Log.w(session.className, s)
                                }

                                // Returning right after a resend means at most one packet goes out
                                // per tick, and later entries wait until every earlier one is
                                // answered.
                                BleServerHolder.server.sendNormal(state.byteMessage)
                                state.retryCount++
                                return
                            }
                            index++
                            found = true
                        }

                        // The loop only finishes without returning when every entry is answered,
                        // so found is true exactly when the list is not empty. An empty list
                        // returns below with the timer left running.
                        if (session.states.size > 0 && found) {
                            session.deviceInfo.toString()
                            // This sets the accept flags on the session, the server and the
                            // singleton, and posts deviceInfo through EventBus before the timer is
                            // stopped. Subscribers therefore see the data only once, on this tick.
                            session.dataAccepted = true
                            BleServerHolder.server.setAcceptState(BleAcceptState.DATA_ACCEPT)
                            BleSession.getInstance().readyFlag = true
                            EventBus.getDefault().post(session.deviceInfo)
                            session.cancelTimer()
                            // The list is cleared under the session's monitor, and reading is
                            // reset under the BleSession class lock, so code that syncs on either
                            // sees consistent values.
                            synchronized(session) { session.states.clear() }
                            synchronized(BleSession::class.java) {
                                session.reading = false
                            }
                        }
                        return
                    }
                }
                // This point is reached only when the data has gone stale or the link is not
                // connected, and the resend timer stops for good.
                session.cancelTimer()
            }

            17 -> {

                var splashActivity = target as SplashActivity

                // Splash countdown: decremented on the timer thread, and the new value travels
                // in msg.obj.
                splashActivity.retryCount--
                var obtainMessage = splashActivity.handler.obtainMessage()
                obtainMessage.obj = splashActivity.retryCount
                splashActivity.handler.sendMessage(obtainMessage)
            }
            18 -> {
                var activityEditVideo = target as ActivityEditVideo
                // The tick itself does nothing on the Timer thread. It only queues a task on the
                // activity's main handler.
                activityEditVideo.mainHandler.post(TargetRunnable(this, 20))
            }
            19 -> {
                (target as ActivityCutVideo).runOnUiThread(CameraTaskRunnable(this, 19))
            }

            20 -> {
                var pubBootVideoRelayout = target as PubBootVideoRelayout

                // Each tick raises playCount and sends it with msgPrepare while the count is 10 or
                // less. A tick that starts at 10 sends 11, and later ticks send no more prepare
                // messages.
                if (pubBootVideoRelayout.playCount <= 10) {
                    pubBootVideoRelayout.playCount++

                    var msg2 = pubBootVideoRelayout.handler.obtainMessage()
                    msg2.obj = pubBootVideoRelayout.playCount
                    msg2.what = pubBootVideoRelayout.msgPrepare
                    pubBootVideoRelayout.handler.sendMessage(msg2)
                }

                // msgRefresh goes out on every tick, whatever the count.
                pubBootVideoRelayout.handler.sendEmptyMessage(pubBootVideoRelayout.msgRefresh)

            }

            21 -> {
                var handler = target as GimbalUpgradeHandler

                // retryCount acts as a tick counter. Ticks before 48 send seedKey while
                // timerRunning, 48 sends pingCmd, 49 sends the header frame, and 50 hides the
                // view. Ticks from 51 on go back to sending seedKey while timerRunning.
                if (handler.retryCount == 50) {
                    if (handler.view != null) {
                        // The upgrade flags on PhoneStateManager are cleared only when a view is
                        // present. With no view, tick 50 changes nothing.
                        handler.view.onVisibilityChanged(false)

                        PhoneStateManager.getInstance().upgrading = false
                        PhoneStateManager.getInstance().upgradeStarted = false
                    }
                } else {
                    val hexDigits = HexUtils.HEX_DIGITS
                    if (handler.retryCount == 48) {
                        PhoneStateManager.getInstance()
                        BleServerHolder.server.sendNormal(PacketCipher.INSTANCE.pingCmd)
                        val pingCmd = PacketCipher.INSTANCE.pingCmd
                        if (pingCmd != null) {
                            val bytes = pingCmd
                            val length = bytes.size
                            val out = CharArray(length * 2)
                            var i = 0
                            var j = 0
                            while (i < length) {
                                val b = bytes[i].toInt()
                                out[j++] = hexDigits[b ushr 4 and 15]
                                out[j++] = hexDigits[b and 15]
                                ++i
                            }
                            String(out).uppercase(Locale.ENGLISH)
                        }
                    } else if (handler.retryCount == 49) {
                        // buildHeaderFrame is called once for sending and again for the dump, and
                        // the dump reads indexes 0 to 7. The frame must hold at least 8 bytes.
                        BleServerHolder.server
                            .sendNormal(PacketCipher.buildHeaderFrame())

                        // only the first 8 bytes of the header frame are dumped
                        val bs = PacketCipher.buildHeaderFrame()
                        val out = CharArray(16)
                        var i = 0
                        var j = 0
                        while (i < 8) {
                            val b = bs[i].toInt()
                            out[j++] = hexDigits[b ushr 4 and 15]
                            out[j++] = hexDigits[b and 15]
                            ++i
                        }
                        String(out).uppercase(Locale.ENGLISH)
                    } else if (handler.timerRunning) {
                        BleServerHolder.server.sendNormal(PacketCipher.INSTANCE.seedKey)
                    }
                }

                // The counter rises after every branch, including the tick that hides the view.
                handler.retryCount++

            }

            else -> {
                // Every kind not matched above lands here, including 22 from the ConnectionTask
                // constructor, so the target must be a ConnectionTask.
                val reconnectTask = target as ConnectionTask

                // With no errorSink, the whole reconnect attempt is skipped on this tick.
                if (reconnectTask.errorSink != null) {
                    val serviceInfo = reconnectTask.getCurrentTarget()

                    val address = serviceInfo?.address
                    val stringBuilder = StringBuilder("ReConnectTask -----> mReconnectAddress : ")
                        .append(serviceInfo).append(", isDevConnected : false")
                    AppLog.i(
                        "DeviceReConnectManager",
                        stringBuilder.toString()
                    )
                    // The target must be present and its address must be a valid Bluetooth MAC
                    // string. Otherwise only the log line above is written.
                    if (serviceInfo != null && BluetoothAdapter.checkBluetoothAddress(address)) {
                        val systemConnectedDevices = BleUtils.getSystemConnectedDevices()
                        var connectedDevice: BluetoothDevice? = null

                        // The address is matched against devices the system already reports as
                        // connected. The first match decides between scanning (none found) and
                        // reconnecting directly.
                        if (BluetoothAdapter.checkBluetoothAddress(address) && systemConnectedDevices != null) {
                            for (item in systemConnectedDevices) {
                                val candidate = item as BluetoothDevice
                                if (address == candidate.address) {
                                    connectedDevice = candidate
                                    break
                                }
                            }
                        }

                        AppLog.d(
                            "DeviceReConnectManager",
                            "ReConnectTask -----> connectedDeviceBySystem : " + BleUtils.describe(
                                connectedDevice
                            )
                        )

                        // The scan code is recorded only for the log line at the end of this
                        // branch.
                        if (connectedDevice == null) {
                            var scanResult = 0
                            // Type 0 starts an LE scan through the sink's scanner. Any other type
                            // starts classic discovery on the adapter.
                            if (serviceInfo.type == 0) {
                                val sink = reconnectTask.errorSink
                                // The default adapter is looked up lazily and cached on the sink,
                                // and both scan paths and the reconnect path repeat this.
                                if (sink.bluetoothAdapter == null) {
                                    sink.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                                }

                                val adapter = sink.bluetoothAdapter
                                val tag = sink.tag
                                if (adapter == null) {

                                    AppLog.e(
                                        tag,
                                        "this device is not supported bluetooth."
                                    )
                                    scanResult = 4113

                                } else {
                                    /**
                                     * 定时连接当前 未连接的 蓝牙
                                     * 未连接，开始扫描
                                     */
                                    sink.scanType = 0
                                    // When isSupported is false, no scan starts. The sink is told
                                    // the scan failed, and the code 4099 is logged.
                                    if (ScanEventSink.isSupported()) {
                                        val scanning = sink.scanning
                                        val devices = sink.foundDevices
                                        val scanCallback = sink.scanResultCallback
                                        val timeoutTask = sink.timeoutTask
                                        val handler = sink.handler
                                        val leScanner = sink.leScanner
                                        // If a scan is already running, it is not restarted.
                                        // Pending results are flushed, the found list is emptied,
                                        // and the timeout is pushed out to 16 s from now.
                                        if (scanning) {

                                            AppLog.i(tag, "scanning ble .....")
                                            if (leScanner != null) {
                                                leScanner.flushPendingScanResults(scanCallback)
                                            }
                                            devices.clear()
                                            // Removing the timeout before posting it again keeps
                                            // only one pending instance of it on the handler, so a
                                            // repeated tick extends the deadline instead of
                                            // stacking timeouts.
                                            handler.removeCallbacks(timeoutTask)
                                            handler.postDelayed(
                                                timeoutTask,
                                                16000L
                                            )
                                            sink.onScanStateChanged(
                                                true,
                                                true
                                            )

                                            scanResult = 8194

                                        } else {

                                            // The 16 s timeout and the scanning flag are set
                                            // before the scan is started, so they hold even if
                                            // starting it fails.
                                            handler.removeCallbacks(timeoutTask)
                                            handler.postDelayed(timeoutTask, 16000L)
                                            sink.scanning = true
                                            sink.onScanStateChanged(
                                                true,
                                                true
                                            )
                                            // With an LE scanner, a low-power scan with no filters
                                            // is started. Without one, the legacy adapter API is
                                            // used, and its boolean result decides between failure
                                            // and success.
                                            if (leScanner != null) {
                                                val settingsBuilder =
                                                    ScanSettings.Builder()
                                                val settings =
                                                    settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build()
                                                if (settings == null) {
                                                    leScanner.startScan(scanCallback)
                                                } else {
                                                    leScanner.startScan(
                                                        null,
                                                        settings,
                                                        scanCallback
                                                    )
                                                }

                                                Log.w(
                                                    tag,
                                                    "-startBLEScan- >>>>>> startScan :>> "
                                                )
                                                devices.clear()
                                            } else {

                                                val started =
                                                    sink.bluetoothAdapter.startLeScan(sink.leScanCallback)
                                                Log.w(
                                                    tag, "-startBLEScan- >>>>>> bRet : " + started
                                                )
                                                // On failure, scanning stays true and the timeout
                                                // stays armed. Only the state callback reports that
                                                // the scan did not start.
                                                if (!started) {
                                                    sink.onScanStateChanged(
                                                        true,
                                                        false
                                                    )
                                                    scanResult = 8194
                                                } else {
                                                    devices.clear()
                                                }

                                            }

                                        }

                                    } else {
                                        sink.onScanStateChanged(
                                            true,
                                            false
                                        )
                                        scanResult = 4099

                                    }

                                }

                            } else {
                                // Classic discovery marks scanType as 1 and uses the same lazy
                                // adapter lookup as the LE path.
                                val sink = reconnectTask.errorSink
                                sink.scanType = 1

                                if (sink.bluetoothAdapter == null) {
                                    sink.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                                }

                                val adapter = sink.bluetoothAdapter
                                val tag = sink.tag
                                if (adapter == null) {
                                    AppLog.e(
                                        tag,
                                        "startDeviceScan :: this device is not supported bluetooth."
                                    )
                                    scanResult = 4098
                                } else if (ScanEventSink.isSupported()) {

                                    // scanTimeout is set on the sink only here. This path posts no
                                    // timeout of its own.
                                    sink.scanTimeout = 16000L
                                    if (sink.bluetoothAdapter.isDiscovering) {
                                        sink.cancelDiscovery()
                                        // An ongoing discovery is cancelled first. The 500 ms
                                        // sleep blocks the Timer thread, delaying every other task
                                        // scheduled on the same Timer.
                                        SystemClock.sleep(500L)
                                    }

                                    // The receiver is created and registered on the application
                                    // context only once. Later ticks reuse it, so the three
                                    // discovery actions are never registered twice.
                                    if (sink.discoveryReceiver == null) {
                                        sink.discoveryReceiver = SharedBroadcastReceiver(sink, 0)

                                        var filter = IntentFilter()
                                        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
                                        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                                        filter.addAction(BluetoothDevice.ACTION_FOUND)
                                        AppUtils.appContext!!
                                            .registerReceiver(sink.discoveryReceiver, filter)
                                    }

                                    val startDiscovery = sink.bluetoothAdapter.startDiscovery()

                                    Log.w(
                                        tag,
                                        "-startDiscovery- >>>>>> bRet : " + startDiscovery
                                    )
                                    // A refused startDiscovery is reported through the state
                                    // callback with both flags false, the same as the unsupported
                                    // case, and logged as 8194.
                                    if (!startDiscovery) {
                                        sink.onScanStateChanged(
                                            false,
                                            false
                                        )
                                        scanResult = 8194
                                    }

                                } else {
                                    sink.onScanStateChanged(
                                        false,
                                        false
                                    )
                                    scanResult = 4099
                                }

                            }

                            AppLog.i(
                                "DeviceReConnectManager",
                                "ReConnectTask ----> start scan bluetooth ....." + scanResult
                            )
                        } else {
                            // The system already lists the device as connected, so a
                            // BluetoothDevice is built from the address and connected directly
                            // instead of scanning.
                            val sink = reconnectTask.errorSink
                            var remoteDevice: BluetoothDevice? = null
                            if (!TextUtils.isEmpty(address)) {
                                if (sink.bluetoothAdapter == null) {
                                    sink.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                                }
                                val adapter2 = sink.bluetoothAdapter
                                val tag = sink.tag

                                if (adapter2 == null) {
                                    AppLog.d(tag, "-mBluetoothAdapter- null ---- ")
                                } else {

                                    try {
                                        // getRemoteDevice can throw for a bad address. That error
                                        // is only logged, which leaves remoteDevice null and leads
                                        // to stopping the reconnect task below.
                                        remoteDevice = adapter2.getRemoteDevice(address)
                                    } catch (e: Exception) {
                                        e.printStackTrace()

                                        var msg = "getRemoteDevice Exception "
                                        AppLog.e(tag, msg + e.message)
                                    }
                                }

                            }
                            // Connecting requires the errorSink to be an OtaBleClient, or the cast
                            // throws.
                            if (remoteDevice != null) {

                                AppLog.i(
                                    "DeviceReConnectManager",
                                    "ReConnectTask---> connectBluetoothDevice >>>> "
                                )
                                (reconnectTask.errorSink as OtaBleClient).logConnect(remoteDevice)
                            } else {

                                AppLog.i(
                                    "DeviceReConnectManager",
                                    "ReConnectTask---> stopReconnectTask >>>> because mCacheBleDevice is null."
                                )
                                // Without a device object there is nothing to reconnect to, so the
                                // periodic reconnect task is stopped rather than retried.
                                reconnectTask.stopReconnectTask()
                            }
                        }
                    }
                }

            }

        }

    }


    /**
     * The lock is on TimerRecordController's class, so ticks of every TimerRecordController target
     * run one at a time.
     */
    private fun updateRecordProgress() {
        synchronized(TimerRecordController::class.java) {

            var timeRecord = target as TimerRecordController

            // Each tick adds total to elapsed, so total is the step and elapsed the running sum.
            // The record length in recordSeconds is compared in milliseconds.
            timeRecord.elapsed = timeRecord.elapsed + timeRecord.total
            var recordTime = timeRecord.recordItem.recordSeconds

            if (timeRecord.elapsed <= recordTime * 1000) {

                DebugLog.getInstance()

                if (timeRecord.task != null) {
                    var currentTime = timeRecord.elapsed
                    var activity = (timeRecord.task as CameraActivityCallbacks2).activity

                    val handler = activity.handler!!
                    var message = handler.obtainMessage()
                    // Message 3025 carries the new elapsed value to the activity's handler, and
                    // the handler must be non-null or the !! throws.
                    message.what = 3025
                    message.obj = currentTime

                    activity.handler!!.sendMessage(message)

                    // toLong is the number of steps taken so far. For example, total 100 and
                    // elapsed 500 give 5. With progress 20 and startZoom 1.0, the zoom becomes 20
                    // × 5 × 0.001 + 1.0 = 1.1.
                    var toLong = timeRecord.elapsed / timeRecord.total
                    DebugLog.getInstance()
                    var progress = timeRecord.progress

                    var bitrate = timeRecord.recordItem.startZoom

                    var x = (progress * toLong * 0.001 + bitrate).toFloat()

                    DebugLog.getInstance()

                    // task is checked again before zooming because it is a field on the target and
                    // can be set to null while this tick runs.
                    if (timeRecord.task != null) {
                        var presenter = (timeRecord.task as CameraActivityCallbacks2).activity.cameraController
                        presenter.setZoom(x)
                    }

                }

            } else {

                DebugLog.getInstance()
                // The first tick whose elapsed passes the record length stops the timer instead of
                // sending progress.
                timeRecord.stopTimer()
            }
        }

    }

    private fun updateTimeBar() {

        // The class lock serialises every TimeShowBar tick. The inner lock on the bar itself
        // covers only the pause check.
        synchronized(TimeShowBar::class.java) {
            var timeShowBar = target as TimeShowBar

            synchronized(timeShowBar) {

                // While paused, startTimeMillis is not advanced. The post runs at most once per 550
                // ms, and pauseTimeMillis holds the time of the last post.
                if (timeShowBar.paused) {
                    SyncLock.getInstance()

                    var millis = System.currentTimeMillis()

                    var tickCount = timeShowBar.pauseTimeMillis

                    var diff = millis - tickCount
                    if (diff > 550L) {
                        var time = System.currentTimeMillis()
                        timeShowBar.pauseTimeMillis = time
                        var task = TargetRunnable(
                            this,
                            9
                        )
                        timeShowBar.post(task)
                    }
                    return
                }
            }

            // The listener must be a CameraActivity, or the casts below throw.
            var timeShowBarListener = timeShowBar.timeShowBarListener
            // The listener tick fires only when startTimeMillis is an exact multiple of 1000.
            // Starting from 0 with the 40 step below, that is every 25th tick (0, 1000, 2000...).
            // A start value that is not a multiple of 40 never lands on one.
            if (timeShowBarListener != null && timeShowBar.startTimeMillis % 1000L == 0L) {
                TimeUtils.getInstance()
                var formatTime = TimeUtils.formatTime(timeShowBar.startTimeMillis)
                var lastTickTime = timeShowBar.startTimeMillis
                var availableSize = timeShowBar.updateAvailableSize()
                var cameraActivity = (timeShowBar.timeShowBarListener as CameraActivity)

                cameraActivity.onRecordTimeUpdate(
                    formatTime,
                    lastTickTime,
                    availableSize
                )

            }
            var timeShowBarListener2 = timeShowBar.timeShowBarListener
            if (timeShowBarListener2 != null) {

                var lastTickTime = timeShowBar.startTimeMillis
                var cameraActivity = (timeShowBar.timeShowBarListener as CameraActivity)

                // Removing pending 3072 messages first leaves at most one queued, so the handler
                // always gets the newest startTimeMillis even when it falls behind the 40 ms
                // ticks.
                cameraActivity.handler!!.removeMessages(3072)
                var obtain =
                    cameraActivity.handler!!.obtainMessage(3072, lastTickTime)

                cameraActivity.handler!!.sendMessage(obtain)

            }
            // This 40 ms step assumes the task is scheduled every 40 ms. It is skipped while
            // paused, so the shown time freezes.
            timeShowBar.startTimeMillis = timeShowBar.startTimeMillis + 40L
        }
    }


    private fun checkInceptionStage() {
        // All SmartInceptionController ticks share this class lock.
        synchronized(SmartInceptionController::class.java) {

            var smartInceptionController = (target as SmartInceptionController)

            // streamType serves as a time counter here, and each tick advances it by volumeLevel.
            smartInceptionController.streamType = smartInceptionController.streamType + smartInceptionController.volumeLevel

            // volumeSource is tried before stageSource, so a time inside both windows applies the
            // volumeSource stage.
            if (smartInceptionController.streamType >= (smartInceptionController.volumeSource as SmartInceptionStageInfo).getStartTime()
                && smartInceptionController.streamType <= (smartInceptionController.volumeSource as SmartInceptionStageInfo).getEndTime()
            ) {

                SmartInceptionController.applyZoom(
                    smartInceptionController,
                    smartInceptionController.volumeSource as SmartInceptionStageInfo
                )

            } else if (smartInceptionController.streamType >= (smartInceptionController.stageSource as SmartInceptionStageInfo).getStartTime()
                && smartInceptionController.streamType <= (smartInceptionController.stageSource as SmartInceptionStageInfo).getEndTime()
            ) {

                SmartInceptionController.applyZoom(
                    smartInceptionController,
                    smartInceptionController.stageSource as SmartInceptionStageInfo
                )

            } else if (smartInceptionController.streamType == (smartInceptionController.stageSource as SmartInceptionStageInfo).getEndTime() + 20) {

                // The timer stops only when the time lands exactly on stageSource's end plus 20.
                // For example, with an end of 1000 and a step of 20, the tick at 1020 stops it. A
                // step that skips past 1020 never matches.
                smartInceptionController.stopTimerTask()

            }

            DebugLog.getInstance()
            var recordTime = smartInceptionController.streamType
            var debug = "TAG_SMART_INCEPTION"
            var msg = "recordTime : $recordTime"
            DebugLog.log(debug, msg, true)

        }
    }

    /**
     * Sends only while not stopped and while the server is connected, all under the target's
     * monitor.
     */
    private fun queryBattery() {
        synchronized(target) {
            var sensorSc = target as SensorSpeedFragment
            if (!sensorSc.stopped) {

                var server = BleServerHolder.server

                if (server.isConnected()) {

                    // The quaternion is encoded and sent with sendInChunks, while the other
                    // senders in this class use sendNormal.
                    var q = sensorSc.quaternion
                    var o = PacketCodec.encode(q)
                    server.sendInChunks(o)
                }
            }
        }
    }


    private fun queryDeviceSettings() {
        // The lock is on the activity itself, so this tick and any code in the activity that also
        // syncs on it never run at once.
        synchronized(target) {
            // Sending happens only while the activity's timerRunning is false, and only while the
            // server is connected.
            if (!(target as VelronorSettingsActivity).timerRunning) {

                var server = BleServerHolder.server
                if (server.isConnected()) {
                    var activity = target as VelronorSettingsActivity
                    var matrix = activity.rotationMatrix
                    var bs = PacketCodec.encode(matrix)
                    server.sendNormal(bs)
                }
            }
        }

    }

    private fun syncLocalSettings() {
        // All ProgressTimer ticks share this class lock.
        synchronized(ProgressTimer::class.java) {
            var timer = target as ProgressTimer
            // The same buffer is resent on every tick until the timer sets it to null.
            if (timer.buffer != null) {
                var server = BleServerHolder.server
                var bArray = timer.buffer
                server.sendNormal(bArray)
            }
        }

    }

    /**
     * Kind 5 toggles the bar. Any other kind casts target to ActivityEditVideo, so this may be
     * called only on tasks built for one of those two targets.
     */
    fun dispatchEvent() {
        when (kind) {

            5 -> {
                var timeShowBar = target as TimeShowBar
                var timeBarParent = timeShowBar.timeBarParent
                var visibility = timeBarParent.visibility
                // Only VISIBLE counts as shown. INVISIBLE and GONE both switch to VISIBLE.
                if (visibility == View.VISIBLE) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
                timeBarParent.visibility = visibility
            }

            else -> {
                var activityEditVideo = target as ActivityEditVideo
                var exportManager = activityEditVideo.exportManager
                if (exportManager != null) {
                    System.currentTimeMillis()
                }
            }
        }

    }

    companion object {

        /**
         * Kind 0 selects the branch in run that takes one item from a BleManager queue per tick.
         */
        const val DEFAULT_KIND = 0

    }
}
