/*
 * Dialog that sets up a time-lapse capture: it fills two horizontal pickers with interval and
 * duration entries, shows collected track points, and exchanges packets with the gimbal over BLE.
 * activity, presenter, cameraController and handler are lateinit and must be assigned before
 * onCreate and show run. show() resets all state, registers for EventBus DeviceInfo events and,
 * when SharedHelpers.isV2S() is true, sends an enter-time-lapse packet; dismiss() unregisters and
 * clears the points. Gimbal notifications reach handleResponse, which adds or trims points through
 * changeShotCount. The start button either sends a duration packet or starts a plain time-lapse
 * through the presenter.
 */
package app.camera2

import adapter.DelayTimeAdapter
import adapter.TrackAdapter
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.DelayedMessageHandler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ble2.BleServerHolder
import app.ble2.BleSession
import app.camera.GimbalCommandBuilder
import app.camera.GimbalSettingsHelper
import app.camera.MomentPlayController
import app.camera4.SyncLock
import app.device.BaseKeyDownDialog
import app.util.AppUtil
import camera.ui.DelayListener
import camera.ui.TrackListener
import camera.ui.CameraView
import codec.PacketCodec
import com.google.android.gms.internal.measurement.SharedHelpers
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.AddShotCallback
import com.velronor.moudle.camera.activity.CameraActivityCallbacks2
import com.velronor.moudle.camera.bean.DelayTime
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.view.CameraActionDispatcher
import com.velronor.moudle.camera.view.LocateCenterHorizontalView
import com.calvetec.bean.BleConnectStatus
import com.calvetec.bean.DeviceInfo
import com.calvetec.camera2.camera.CameraDefaults
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils
import com.calvetec.hohempro.baselib.utils.TimeUtils
import debug.DebugLog
import hex.HexUtils
import java.util.Objects
import hub.ListenerHub
import math.StringUtils
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Dialog for configuring time-lapse settings.
 * Allows setting shutter interval, total duration and track points before recording.
 */
class TimeLapseDelayDialog(
    context: Context?, themeResId: Int
) : BaseKeyDownDialog(context, themeResId), View.OnClickListener, DelayListener, TrackListener {

    /**
     * Used as the log tag for the show() log line.
     */
    @JvmField
    var logTag: String = javaClass.simpleName

    /**
     * Read by onCreate, show and most other methods for resources, preferences and display sizes,
     * so it must be set before the dialog is created.
     */
    lateinit var activity: Activity
    /**
     * Supplies the camera activity and starts the capture from handleResponse and onClick.
     */
    lateinit var presenter: CameraActivityCallbacks2
    /**
     * Only its timer is touched here; it is reset on every show().
     */
    lateinit var cameraController: CameraView
    /**
     * Posts the list refresh in updateStartButton; handleResponse removes its pending message 100
     * when a shot-added notification arrives.
     */
    lateinit var handler: DelayedMessageHandler

    /**
     * Shared with shutterAdapter, so show() clears and refills this same list rather than
     * replacing it.
     */
    @JvmField
    var shutterIntervals = ArrayList<DelayTime?>()
    /**
     * Shared with durationAdapter in the same way; show() fills it with all entries, while
     * changeShotCount rebuilds it with or without the first entry depending on remainingShots.
     */
    @JvmField
    var delayTimes = ArrayList<DelayTime?>()  // Duration picker entries
    @JvmField
    var shutterAdapter: DelayTimeAdapter? = null
    @JvmField
    var durationAdapter: DelayTimeAdapter? = null
    /**
     * Only read here, to scroll the duration picker back to its place after changeShotCount
     * rebuilds the list.
     */
    @JvmField
    var selectedDelayIndex = 0
    @JvmField
    var trackList: RecyclerView? = null
    @JvmField
    var trackAdapter: TrackAdapter? = null
    /**
     * Backing list for trackAdapter; its size sets the start button state and caps shot requests
     * at five.
     */
    @JvmField
    var trackItems = ArrayList<Any?>()

    @JvmField
    var shutterPicker: LocateCenterHorizontalView? = null
    @JvmField
    var durationPicker: LocateCenterHorizontalView? = null
    lateinit var hintView: TextView

    @JvmField
    var proMainLayout: RelativeLayout? = null
    @JvmField
    var itemMainLayout: RelativeLayout? = null

    /**
     * Loaded from byte 7 of gimbal notifications and adjusted locally; a nonzero value makes
     * changeShotCount drop the zero duration entry, and its low byte goes into the duration
     * packet.
     */
    @JvmField
    var remainingShots = 0
    @JvmField
    var trackLayout: RelativeLayout? = null

    /**
     * Passed with tiltAngle to startTimeLapse; zero also makes the start path update the bottom
     * operation button.
     */
    @JvmField
    var panAngle: Long = 0
    /**
     * A positive value makes the start button send a duration packet instead of starting directly;
     * it is cut to whole minutes for that packet.
     */
    @JvmField
    var durationMs: Long = 0
    @JvmField
    var tiltAngle: Long = 0
    /**
     * Only reset to false in show() within this class.
     */
    @JvmField
    var timelapseStarted = false

    @JvmField
    var startRecordButton: TextView? = null
    @JvmField
    var makeTimeView: TextView? = null

    /**
     * Starts at 0, so the setRotationAngle(90) call in onCreate is not skipped by the equality
     * check.
     */
    @JvmField
    var rotationAngle = 0

    /**
     * Makes both root layouts squares sized from the display height and rotates the inner one; an
     * unchanged angle returns early, so repeated orientation callbacks do no layout work. onCreate
     * must find both layouts before its first call.
     */
    fun setRotationAngle(rotation: Int) {
        if (this.rotationAngle == rotation) {
            return
        }
        this.rotationAngle = rotation
        val proParams = proMainLayout!!.layoutParams
        val itemParams = itemMainLayout!!.layoutParams
        AudioDisplayUtils.getInstance()
        AudioDisplayUtils.getDisplayWidthIncludingNotch(activity)
        AudioDisplayUtils.getInstance()
        val w = AudioDisplayUtils.getDisplayHeight(activity)
        // Only 270 rotates the inner layout; every other value, 90 included, sets it back to 0
        // degrees. With a display height of 1080, 270 gives an inner side of 918 and any other
        // angle gives 928.
        if (rotation == 270) {
            itemParams.width = w
            itemParams.height = w
            itemMainLayout!!.layoutParams = itemParams
            val proW = (w * 0.85).toInt()
            DebugLog.trace()
            proParams.width = proW
            proParams.height = proW
            proMainLayout!!.layoutParams = proParams
            proMainLayout!!.rotation = 270f
        } else {
            itemParams.width = w
            itemParams.height = w
            itemMainLayout!!.layoutParams = itemParams
            val proW = (w * 0.86).toInt()
            DebugLog.trace()
            proParams.width = proW
            proParams.height = proW
            proMainLayout!!.layoutParams = proParams
            proMainLayout!!.rotation = 0f
        }
        DebugLog.trace()
        DebugLog.trace()
    }

    /**
     * The adapters created here wrap the field lists, which stay empty until show() fills them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.normal_time_delay)

        AppUtil.setBooleanPref(activity, "TIME_LAPSE_BLE_CLOSE_STATE", false)
        AppUtil.setBooleanPref(activity, "TIME_LAPSE_BLE_PREPARE_STATE", true)

        hintView = findViewById(R.id.tv_hint)

        val closeLayout = findViewById<RelativeLayout>(R.id.rl_close)

        shutterPicker = findViewById<LocateCenterHorizontalView>(R.id.hv_shutter)
        durationPicker = findViewById<LocateCenterHorizontalView>(R.id.hv_duration_time)
        trackLayout = findViewById<RelativeLayout>(R.id.rl_track)
        trackList = findViewById<RecyclerView>(R.id.rv_track)

        makeTimeView = findViewById<TextView>(R.id.tv_make_time)
        startRecordButton = findViewById<TextView>(R.id.tv_normal_time_start_record)
        startRecordButton!!.setOnClickListener(this)

        closeLayout.setOnClickListener(this)

        // The flag tells the shutter adapter (false) from the duration adapter (true); both send
        // picks back to this dialog as DelayListener.
        shutterAdapter = DelayTimeAdapter(false, shutterIntervals, this)
        val shutterLayoutManager = LinearLayoutManager(context)
        shutterLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        shutterPicker!!.layoutManager = shutterLayoutManager
        shutterPicker!!.adapter = shutterAdapter

        durationAdapter = DelayTimeAdapter(true, delayTimes, this)
        val durationLayoutManager = LinearLayoutManager(context)
        durationLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        durationPicker!!.layoutManager = durationLayoutManager
        durationPicker!!.adapter = durationAdapter

        // The adapter holds the trackItems list itself, so changing trackItems and calling
        // notifyDataSetChanged is enough to refresh the row.
        val adapter = TrackAdapter()
        ArrayList<Any?>()
        adapter.tracks = trackItems
        adapter.listener = this
        trackAdapter = adapter
        val trackLayoutManager = LinearLayoutManager(context)
        trackLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        trackList!!.layoutManager = trackLayoutManager
        trackList!!.adapter = trackAdapter

        proMainLayout = findViewById(R.id.rl_pro_main)
        itemMainLayout = findViewById(R.id.rl_item_main)

        // Shows a zero time until updateMakeTime computes a real one.
        if (makeTimeView != null) {
            val timeText = activity.resources.getText(R.string.make_video_time).toString()
            makeTimeView!!.text = "$timeText  00:00:00"
        }

        // Orientation changes are sent to this dialog through CameraActionDispatcher, which can
        // later call setRotationAngle.
        AudioDisplayUtils.getInstance()
            .enableOrientationListener(activity, CameraActionDispatcher(this, 10))

        // Sets the starting layout, which takes the non-270 branch.
        setRotationAngle(90)
        AudioDisplayUtils.getInstance()
        AudioDisplayUtils.setupDialogWindow(this)

        // Sets the track controls from the current connection before any DeviceInfo event arrives.
        updateTrackVisibility()
    }

    /**
     * Runs on the main thread only while the dialog is registered, between show() and dismiss();
     * each DeviceInfo event checks track visibility again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(info: DeviceInfo) {
        DebugLog.trace()
        info.toString()
        updateTrackVisibility()
    }

    fun updateTrackVisibility() {
        // Track controls show only while connected over BLE. When SharedHelpers.isV2S() is false, they also
        // need supported firmware or a Q/M bit. Disconnecting also discards any collected points.
        if (BleServerHolder.server.connectStatus == BleConnectStatus.BLE_CONNECTED) {
            if (SharedHelpers.isV2S()) {
                trackLayout!!.visibility = View.VISIBLE
                trackList!!.visibility = View.VISIBLE
                hintView.visibility = View.VISIBLE
            } else {
                val session = BleSession.getInstance()
                // The controls are hidden only when the firmware is unsupported and neither bit is
                // set; any one of the three conditions leads to the visible branch below.
                if (!session.isFirmwareSupported()) {
                    AudioDisplayUtils.getInstance()
                    if (!AudioDisplayUtils.isBitQ()) {
                        AudioDisplayUtils.getInstance()
                        if (!AudioDisplayUtils.isBitM()) {
                            trackLayout!!.visibility = View.GONE
                            trackList!!.visibility = View.GONE
                            hintView.visibility = View.GONE
                            return
                        }
                    }
                }
                trackLayout!!.visibility = View.VISIBLE
                trackList!!.visibility = View.VISIBLE
                hintView.visibility = View.VISIBLE
            }
        } else {
            trackLayout!!.visibility = View.GONE
            trackList!!.visibility = View.GONE
            hintView.visibility = View.GONE
            // The size check skips a refresh when no points were collected.
            if (trackItems.size > 0) {
                trackItems.clear()
                trackAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Estimates output length: shotCount is fps times whole seconds of duration, divided by the
     * frames in one interval, then turned into milliseconds at fps. With a defaultFps of 30, a
     * 600000 ms duration and a 1000 ms interval give 18000 / 30 = 600 frames, then 600 * 1000 / 30
     * = 20000 for formatTime. Zero duration hides the label but INVISIBLE keeps its space.
     */
    fun updateMakeTime(durationMs: Long, intervalMs: Long) {
        if (durationMs != 0L) {
            DebugLog.trace()
            DebugLog.trace()
            val shotCount =
                CameraDefaults.defaultFps.toLong() * (durationMs * 0.001).toLong()
            DebugLog.trace()
            val fps = CameraDefaults.defaultFps
            // Each toLong and each Long division truncates, so a duration under one second counts
            // as zero seconds.
            val videoTotal =
                shotCount / (intervalMs * 0.001 * fps).toLong() * 1000L / fps

            val timeText = activity.resources.getString(R.string.make_video_time)
            TimeUtils.getInstance()
            val formattedTime =
                timeText + " " + TimeUtils.formatTime(videoTotal)

            DebugLog.trace()
            makeTimeView!!.text = formattedTime
            makeTimeView!!.visibility = View.VISIBLE
        } else {
            makeTimeView!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Exactly one point disables the button; zero points or two or more enable it, and with zero
     * it also posts ListRefreshTask after 1 ms.
     */
    fun updateStartButton() {
        DebugLog.trace()
        if (trackItems.size == 0) {
            DebugLog.trace()
            handler.postDelayed(ListRefreshTask(this, 1), 1)
            startRecordButton!!.isEnabled = true
        } else if (trackItems.size == 1) {
            startRecordButton!!.isEnabled = false
        } else {
            startRecordButton!!.isEnabled = true
        }
    }

    /**
     * With fromBle true it asks the camera presenter for another shot when fewer than five points
     * exist, and changes nothing else. With false it drops the newest point, updates the button
     * and rebuilds the duration list. selectedDelayIndex counts entries without the zero entry:
     * when remainingShots is nonzero that entry is removed and the index is used as is. When it is
     * zero the full list is kept and the index is shifted by one, so index 2 picks 600000 in both
     * shapes. Index 0 instead scrolls to the zero entry.
     */
    fun changeShotCount(fromBle: Boolean) {
        if (fromBle) {
            if (trackItems.size < 5) {
                synchronized(SyncLock::class.java) {}
                val cameraActivity = presenter.activity
                cameraActivity.mCameraPresenter.addShot(AddShotCallback(cameraActivity))
            }
            return
        }
        DebugLog.trace()
        trackItems.size
        // An empty list returns before the button or duration list are touched.
        if (trackItems.size <= 0) {
            return
        }
        trackItems.removeAt(trackItems.size - 1)
        trackAdapter!!.notifyDataSetChanged()
        updateStartButton()
        if (remainingShots != 0) {
            delayTimes.clear()
            val times = ArrayList<DelayTime?>()
            val labels = activity.resources.getStringArray(R.array.normal_delay_times)
            for (i in labels.indices) {
                val minutes = labels[i]
                // Values follow array position, not label text, so the normal_delay_times order
                // must match: index 0 is 0 and 1 to 7 run from 60000 to 10800000 ms. onClick
                // divides these by 60000 to get minutes, and any extra label maps to 1.
                val longValue = when (i) {
                    0 -> 0L
                    1 -> 60000L
                    2 -> 300000L
                    3 -> 600000L
                    4 -> 1800000L
                    5 -> 3600000L
                    6 -> 7200000L
                    7 -> 10800000L
                    else -> 1L
                }
                times.add(DelayTime(minutes, longValue))
            }
            times.removeAt(0)
            delayTimes.addAll(times)
            durationAdapter!!.notifyDataSetChanged()
            durationPicker!!.scrollToIndex(selectedDelayIndex)
        } else {
            delayTimes.clear()
            val times = ArrayList<DelayTime?>()
            val labels = activity.resources.getStringArray(R.array.normal_delay_times)
            for (i in labels.indices) {
                val minutes = labels[i]
                val longValue = when (i) {
                    0 -> 0L
                    1 -> 60000L
                    2 -> 300000L
                    3 -> 600000L
                    4 -> 1800000L
                    5 -> 3600000L
                    6 -> 7200000L
                    7 -> 10800000L
                    else -> 1L
                }
                times.add(DelayTime(minutes, longValue))
            }
            delayTimes.addAll(times)
            durationAdapter!!.notifyDataSetChanged()
            if (selectedDelayIndex != 0) {
                durationPicker!!.scrollToIndex(selectedDelayIndex + 1)
            } else {
                durationPicker!!.scrollToIndex(0)
            }
            DebugLog.trace()
        }
    }

    /**
     * Only frames of at least 10 bytes with 0x91 at index 5 are read; all other frames are
     * ignored.
     */
    fun handleResponse(data: ByteArray?) {
        DebugLog.trace()
        HexUtils.bytesToHex(data)
        // Gimbal notifications carry the command at index 6 and the shot count at index 7
        if (data!!.size >= 10 && data[5] == 0x91.toByte()) {
            val shotAddNotify = HexUtils.intToByte(100)
            val setDurationNotify = HexUtils.intToByte(101)
            val appWorkMode = data[6]
            // Shot-added notification: pending message 100 is cancelled, and the count from the
            // frame is lowered by one before changeShotCount(false) runs, so the rebuild sees the
            // new value. A count byte of 1 becomes 0, which keeps the zero duration entry and
            // sends setDurationPacket.
            if (appWorkMode == shotAddNotify) {
                // toInt on a Byte keeps the sign, so count bytes above 0x7F become negative.
                remainingShots = data[7].toInt()
                DebugLog.trace()
                handler.removeMessages(100)
                remainingShots--
                changeShotCount(false)
                if (remainingShots == 0) {
                    val setDurationPacket = byteArrayOf(
                        HexUtils.intToByte(102),
                        HexUtils.intToByte(0),
                        HexUtils.intToByte(0),
                        0,
                        HexUtils.intToByte(0)
                    )
                    // The same five-byte payload is framed by encodeV2 or encodeV1 depending on
                    // StringUtils.isV2(); every packet sent from this class follows this pattern.
                    val encodedPacket = if (StringUtils.isV2()) {
                        PacketCodec.encodeV2(setDurationPacket)
                    } else {
                        PacketCodec.encodeV1(setDurationPacket)
                    }
                    BleServerHolder.server.send(encodedPacket)
                    DebugLog.trace()
                    HexUtils.bytesToHex(encodedPacket)
                }
            } else if (appWorkMode == 1.toByte()) {
                remainingShots = data[7].toInt()
                DebugLog.trace()
                changeShotCount(true)
            } else if (appWorkMode == 2.toByte()) {
                remainingShots -= 1
                Toast.makeText(
                    activity,
                    activity.resources.getString(R.string.hint_near_get_shoot_point),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (appWorkMode == setDurationNotify) {
                presenter.startTimeLapse(panAngle, tiltAngle, true)
                val cameraActivity = presenter.activity
                cameraActivity.patternType = PatternType.TIME_LAPSE_MOVING
                cameraActivity.timeLapseDialog = null
            }
        }
    }

    /**
     * Resets the dialog for a new session on every open. Each show() must be followed by dismiss()
     * before the next one, because registering an already registered subscriber makes EventBus
     * throw.
     */
    override fun show() {
        super.show()

        // This registration is paired with EventBus.getDefault().unregister(this) in dismiss.
        EventBus.getDefault().register(this)
        cameraController.resetTimer()

        AppUtil.setBooleanPref(activity, "IS_QUERY_BATTERY", false)

        // Here the duration list keeps every entry, including the zero one.
        delayTimes.clear()
        val times = ArrayList<DelayTime?>()
        val labels = activity.resources.getStringArray(R.array.normal_delay_times)
        for (i in labels.indices) {
            val minutes = labels[i]
            val longValue = when (i) {
                0 -> 0L
                1 -> 60000L
                2 -> 300000L
                3 -> 600000L
                4 -> 1800000L
                5 -> 3600000L
                6 -> 7200000L
                7 -> 10800000L
                else -> 1L
            }
            times.add(DelayTime(minutes, longValue))
        }
        delayTimes.addAll(times)
        durationAdapter!!.notifyDataSetChanged()

        shutterIntervals.clear()
        val intervals = ArrayList<DelayTime?>()
        val shutterLabels = activity.resources.getStringArray(R.array.shutter_intervals)
        for (i in shutterLabels.indices) {
            val minutes = shutterLabels[i]
            // Interval values also follow array position, from 33 for index 0 up to 10000 for
            // index 12; extra labels map to 1.
            val longValue = when (i) {
                0 -> 33L
                1 -> 100L
                2 -> 500L
                3 -> 1000L
                4 -> 2000L
                5 -> 3000L
                6 -> 4000L
                7 -> 5000L
                8 -> 6000L
                9 -> 7000L
                10 -> 8000L
                11 -> 9000L
                12 -> 10000L
                else -> 1L
            }
            intervals.add(DelayTime(minutes, longValue))
        }
        // The first interval is always dropped; on one specific device brand and model the next
        // one is dropped as well.
        intervals.removeAt(0)
        val brand = Build.BRAND
        val model = Build.MODEL
        if (brand == "OPPO" && model == "PACM00") {
            intervals.removeAt(0)
        }
        shutterIntervals.addAll(intervals)
        shutterAdapter!!.notifyDataSetChanged()

        startRecordButton!!.isEnabled = true

        if (trackItems.size > 0) {
            trackItems.clear()
            trackAdapter!!.notifyDataSetChanged()
        }

        // Clears every counter and angle so values from the previous session cannot reach the
        // start button.
        remainingShots = 0
        durationMs = 0
        panAngle = 0
        tiltAngle = 0
        timelapseStarted = false

        // Switches the work mode to 2 unless a status is set or settings are already locked. The
        // previous mode is saved in WORK_MODE_CACHE and the lock flag is set, so a second show()
        // does not overwrite the cached mode. A mode already equal to 2 is left alone.
        if (!SharedHelpers.isV2S()) {
            MomentPlayController.getInstance().updateRecordState(true)
            val gimbalHelper = GimbalSettingsHelper.instance
            Log.d("GimbalSettingsHelper", "initTimelapseSetting: ")

            AudioDisplayUtils.getInstance()
            if (!AudioDisplayUtils.isAnyStatusSet() &&
                !AppUtil.getBooleanPref(activity, "IS_SETTINGS_ALL_LOCK", false)
            ) {
                val pref = activity
                    .getSharedPreferences("velronor_joy", 0)
                val currentMode = pref.getInt("WORK_MODE", 0)
                if (currentMode != 2) {
                    AppUtil.setIntPref(activity, 2, "WORK_MODE")
                    AppUtil.setIntPref(activity, currentMode, "WORK_MODE_CACHE")
                    AppUtil.setBooleanPref(activity, "IS_SETTINGS_ALL_LOCK", true)
                    gimbalHelper.applyWorkMode(2, activity)
                }
            }
        }

        if (SharedHelpers.isV2S()) {
            Log.d(logTag, "show: enter timelapse")
            // Parsing the hex string of 99 back in radix 16 gives 99 again, so this byte is simply
            // 99.
            val enterTimelapse = Integer.parseInt(Integer.toHexString(99), 16).toByte()
            val dataPacket = byteArrayOf(
                enterTimelapse,
                HexUtils.intToByte(0),
                HexUtils.intToByte(0),
                0,
                HexUtils.intToByte(0)
            )
            val encodedPacket = if (StringUtils.isV2()) {
                PacketCodec.encodeV2(dataPacket)
            } else {
                PacketCodec.encodeV1(dataPacket)
            }
            BleServerHolder.server.send(encodedPacket)
            DebugLog.trace()
            HexUtils.bytesToHex(encodedPacket)
        }
    }

    /**
     * Builds the duration list without its zero entry and compares delayTimes' first element with
     * that list's first label.
     */
    fun isDelayChanged(): Boolean {
        val times = ArrayList<DelayTime?>()
        val labels = activity.resources.getStringArray(R.array.normal_delay_times)
        for (i in labels.indices) {
            val minutes = labels[i]
            val longValue = when (i) {
                0 -> 0L
                1 -> 60000L
                2 -> 300000L
                3 -> 600000L
                4 -> 1800000L
                5 -> 3600000L
                6 -> 7200000L
                7 -> 10800000L
                else -> 1L
            }
            times.add(DelayTime(minutes, longValue))
        }
        times.removeAt(0)
        val currentLabel = times.get(0)!!.label
        return !delayTimes.get(0)!!.equals(currentLabel)
    }

    /**
     * Close restores gimbal and playback state and returns the activity to pattern selection.
     * Start either sends the duration packet or starts a plain time-lapse; both paths dismiss the
     * dialog.
     */
    override fun onClick(v: View) {
        if (v.id.toLong() == R.id.rl_close.toLong()) {
            // The initial gimbal commands are sent again only when the cached pitch mark is 2, the
            // same rule releaseResources uses.
            if (AppUtil.getIntPref(activity, 1, "CACHE_PITCH_MARK_DEFAULT") == 2) {
                DebugLog.trace()
                GimbalCommandBuilder.instance
                    .sendInitialCommands(activity, Handler(Looper.getMainLooper()))
                DebugLog.trace()
            }
            DebugLog.trace()
            MomentPlayController.getInstance()
            MomentPlayController.restoreState()
            DebugLog.trace()
            GimbalSettingsHelper.instance.resetTimelapseSetting(activity)
            val cameraActivity = presenter.activity
            val bottomView = cameraActivity.mBottomView
            bottomView.operationButton.isClickable = true
            ListenerHub.getInstance().setEnabled(false)
            bottomView.operationButton.visibility = View.VISIBLE
            ListenerHub.getInstance().setEnabled(false)
            // Clears the activity's reference to this dialog before pattern selection is shown.
            cameraActivity.timeLapseDialog = null
            cameraActivity.showPatternSelect(cameraActivity.patternType)
            Objects.toString(cameraActivity.patternType)
            dismiss()
        } else if (v.id == R.id.tv_normal_time_start_record) {
            DebugLog.trace()
            DebugLog.trace()
            if (durationMs > 0) {
                // Whole minutes, truncated: 150000 ms gives 2.
                val minutes = (durationMs / 60L / 1000L).toInt()
                val durationBytes = Integer.parseInt(Integer.toHexString(101), 16).toByte()
                DebugLog.trace()
                val quantity = remainingShots
                val secondaryQuantity = HexUtils.intToByte(0)
                // Payload order is command, zero, zero, shot count, minutes; toByte keeps only the
                // low 8 bits of the count, so 300 is sent as 44.
                val dataPacket = byteArrayOf(
                    durationBytes,
                    HexUtils.intToByte(0),
                    secondaryQuantity,
                    quantity.toByte(),
                    HexUtils.intToByte(minutes)
                )
                val encodedPacket = if (StringUtils.isV2()) {
                    PacketCodec.encodeV2(dataPacket)
                } else {
                    PacketCodec.encodeV1(dataPacket)
                }
                BleServerHolder.server.send(encodedPacket)
                // Capture is not started here; it starts later, when handleResponse receives
                // setDurationNotify.
                dismiss()
            } else {
                presenter.startTimeLapse(panAngle, tiltAngle, false)
                val cameraActivity = presenter.activity
                cameraActivity.patternType = PatternType.TIME_LAPSE
                cameraActivity.timeLapseDialog = null
                // A zero pan angle also updates the bottom operation button.
                if (panAngle == 0L) {
                    cameraActivity.mBottomView.updateOperationButton(true, true)
                }
                dismiss()
            }
        }
    }

    /**
     * Reverses show(): it unregisters from EventBus, clears the points without notifying the
     * adapter, and clears the battery query flag.
     */
    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
        trackItems.clear()
        AppUtil.setBooleanPref(activity, "IS_QUERY_BATTERY", false)
    }

    companion object {

        const val INITIAL_STATE = 0

        /**
         * Send initial gimbal commands if needed and reset the time-lapse settings.
         */
        @JvmStatic
        fun releaseResources(context: Context, handler: Handler?) {
            // Reads CACHE_PITCH_MARK_DEFAULT directly from the velronor_joy preferences with a
            // default of 1, so this needs only a Context and not a shown dialog.
            val sharedPref = context.getSharedPreferences("velronor_joy", 0)
            val pitchMarkDefault = sharedPref.getInt("CACHE_PITCH_MARK_DEFAULT", 1)
            if (pitchMarkDefault == 2) {
                synchronized(SyncLock::class.java) {}
                GimbalCommandBuilder.instance
                    .sendInitialCommands(context, handler)
            }
            MomentPlayController.getInstance()
            MomentPlayController.restoreState()
            val gimbalHelper = GimbalSettingsHelper.instance
            gimbalHelper.resetTimelapseSetting(context)
        }
    }
}
