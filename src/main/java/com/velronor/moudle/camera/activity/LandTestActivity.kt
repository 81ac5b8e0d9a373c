/*
 * Runs a device and camera test screen. onCreate sets up a fullscreen window, requests camera,
 * audio and NtpTimeBase permissions, builds a Room database, starts the BLE server, and creates a
 * CameraPresenter from default CameraSettings. It then writes device details, lens-query timing
 * and codec size probes to a monospace TextView, and wires a manual camera control, a circle zoom
 * view with a value overlay, and a guide bubble. EventBus registration in onCreate and
 * unregistration in onDestroy bracket onGetMessage, which turns landscapeGuide to match
 * orientation events. printCameraInfo appends a per-camera table to the same TextView, and most
 * CameraView and ResultListener callbacks have empty bodies.
 */
package com.velronor.moudle.camera.activity

import android.Manifest
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.media.AudioRecord
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.room.Room

import com.velronor.moment.draft.repository.AppDatabase
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.bean.MagicStickInfo
import com.velronor.moudle.camera.bean.PatternType
import com.velronor.moudle.camera.bean.ResultVideo
import com.velronor.moudle.camera.bean.ShowTimeInfo
import com.velronor.moudle.camera.view.CameraManualView2 as CameraManualView
import com.velronor.moudle.camera.view.CircleZoomView
import com.velronor.moudle.camera.view.ZoomValueView
import com.velronor.moudle.camera.view.ZoomChangeListener
import com.calvetec.camera2.bean.CustomSize
import com.calvetec.camera2.camera.LensFacing
import com.calvetec.camera2.camera.PreviewScale
import com.calvetec.camera2.camera.RecordStatusListener
import com.calvetec.camera2.camera.SensorValues
import com.calvetec.camera2.impl.CameraPresenter
import com.calvetec.hohempro.baselib.Imp.OrientationType
import com.calvetec.hohempro.baselib.utils.DeviceChecks
import com.calvetec.hohempro.baselib.utils.NotchHelper
import com.calvetec.hohempro.baselib.view.happybubble.landscape.BubbleRelativeLayout

import app.ble2.BleServerHolder
import app.camera.core.controller.ResultListener
import camera.ui.CameraView
import camera.samsung.SamsungCaptureKeys
import app.camera4.CodecHelperHolder
import app.camera4.SyncLock
import app.camera4.MediaCodecHelper
import app.nav.NoOpCameraListener
import debug.DebugLog
import app.di.NtpTimeBase
import device.control.OrientationManager
import merger.MergerPlaybackFragment
import app.common2.CommonUtils
import camera.model.CameraSettings

import java.util.Collections
import java.util.Objects

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LandTestActivity : AppCompatActivity(), CameraView, ResultListener {

    /**
     * Assigned in onCreate. printCameraInfo reads cameraSettings from it, so calling that method
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var cameraPresenter: CameraPresenter
    /**
     * Assigned in onCreate. Both onCreate and printCameraInfo append to it, so its text grows and
     * is never cleared.
     */
    lateinit var testInfo: TextView

    /**
     * Nothing in this class assigns it, and onGetMessage does nothing while it is null.
     */
    var landscapeGuide: MergerPlaybackFragment? = null

    /**
     * Set to this at the start of onCreate, before the BLE server receives it.
     */
    var currentActivity: LandTestActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts orientation tracking with the application context. onCreate starts it again with
        // the activity later on.
        OrientationManager.getInstance().start(applicationContext)//application 方式
        currentActivity = this

        // Must be paired with the unregister call in onDestroy. EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this)

        // Any exception during window setup is swallowed, so setContentView still runs with
        // whatever flags were applied up to that point. requestWindowFeature has to run before
        // setContentView, or Android throws.
        try {
            NotchHelper.detectNotch(this)

            window.setFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            )
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

            // This is an assignment, not an or. It replaces the layout flags set above, so the
            // final flags are hide navigation, fullscreen and immersive.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE

            // Fully transparent, the same value as Color.TRANSPARENT.
            window.navigationBarColor = Color.parseColor("#00000000")

            val params = window.attributes
            // The attributes are handed to CompatHelper and written back only on API 28 and above.
            // Below that, window.attributes stays untouched.
            if (Build.VERSION.SDK_INT >= 28) {
                CompatHelper.enableShortEdgeCutout(params)
                window.attributes = params
            }


        } catch (e: Exception) {

        }


        setContentView(R.layout.activity_land_test)

        // Called again after the permission request. requestPermissions returns at once, so both
        // calls run before the user answers.
        NtpTimeBase.syncTime(this@LandTestActivity)

        // Only logged. AudioRecord returns a negative error code instead of a buffer size when it
        // does not support the arguments.
        val a = AudioRecord.getMinBufferSize(48000, 12, 2)
        Log.d("LandTestActivity", "onCreate: getMinBufferSize $a")
        PreviewScale.values().forEach {
            it.scale
            it.toString()
        }

        // Camera and audio come first, then NtpTimeBase appends its required and optional entries
        // to the same list. 555 is the request code that comes back with the result.
        val permissions = mutableListOf<String>()
        permissions.add(Manifest.permission.CAMERA)
        permissions.add(android.Manifest.permission.RECORD_AUDIO)

        NtpTimeBase.addRequiredPermissions(permissions)
        NtpTimeBase.addOptionalPermissions(permissions)
        requestPermissions(permissions.toTypedArray(), 555)

        NtpTimeBase.syncTime(this@LandTestActivity)

        SamsungCaptureKeys.RECORDING_MIN_FPS.toString()
        SamsungCaptureKeys.RECORDING_MAX_FPS.toString()

        // allowMainThreadQueries lets DAO calls run on the main thread without Room throwing
        // IllegalStateException. The database file is named "app-base-data".
        val db = Room.databaseBuilder(applicationContext, AppDatabase::class.java, "app-base-data")
            .allowMainThreadQueries()
            .build()
        val draftDao = db.draftDao()
        CoroutineScope(Dispatchers.IO).launch {
            draftDao.toString()
            db.toString()
        }
        // Starts the BLE server with this activity. Scanning is started separately further down,
        // after the server is running.
        BleServerHolder.server.start(currentActivity)

        // This activity is passed as the CameraView, so the presenter's view callbacks land in the
        // override methods below.
        cameraPresenter = CameraPresenter(this@LandTestActivity, this)
        val workState = CameraSettings()

        // The same CameraSettings instance supplies both the work state and its previewScale.
        cameraPresenter.setWorkState(workState)
        cameraPresenter.setPreviewScale(workState.previewScale)

        // The no-argument Handler binds to the current thread's looper, here the main thread. The
        // runnable, with code 0, fires 2000 ms after onCreate.
        val dispatchRunnable = LandTestDispatchRunnable(this, 0)
        Handler().postDelayed(dispatchRunnable, 2000)

        // test_tv_info must be a TextView, or this cast throws ClassCastException.
        testInfo = findViewById<View>(R.id.test_tv_info) as TextView
        testInfo.typeface = Typeface.MONOSPACE

        // Only its cameraLensFacings call is used, and that call is the one timed below.
        val deviceHelper = com.google.android.exoplayer2.RequestHelper(this)


        val tt = System.currentTimeMillis()
        deviceHelper.cameraLensFacings()

        // l covers only deviceHelper.cameraLensFacings(). The second figure printed below also
        // includes the text appends in between.
        val l = System.currentTimeMillis() - tt

        // Build.SOC_MODEL exists only from API 31 (S). Older devices print the hardware name
        // followed by "low api" instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            testInfo.append(
                DeviceChecks.manufacturer +
                        ", " + DeviceChecks.model + ", " + Build.HARDWARE + ", " + Build.SOC_MODEL + "\n"
            )
        } else {
            testInfo.append(
                DeviceChecks.manufacturer +
                        ", " + DeviceChecks.model + ", " + Build.HARDWARE + "，low api\n"
            )
        }
        testInfo.append("MAIN = " + DeviceChecks.manufacturer + "-" + DeviceChecks.model + "\n")
        testInfo.append("MANUFACTURER = " + Build.MANUFACTURER + "\n")
        testInfo.append("MODEL = " + Build.MODEL + "\n")
        testInfo.append("SDK_INT = " + Build.VERSION.SDK_INT  + "\n")
        // If the lens query takes 40 ms and the appends take 3 ms, this prints "initLensFacings
        // use 40 | 43 ms".
        testInfo.append("initLensFacings use $l | " + (System.currentTimeMillis() - tt)+" ms")


        // The codec list is queried before the three size probes. Each probe passes one resolution
        // at 30 fps to MediaCodecHelper, going from 3840x2160 down to 1280x720.
        CodecHelperHolder.codecHelper.queryCodecs()
        val size4k = CustomSize(3840, 2160, 30)
        MediaCodecHelper.isSizeSupported(size4k)
        size4k.toString()
        // Takes and releases the codec log lock
        synchronized(SyncLock::class.java) {}

        val size1080 = CustomSize(1920, 1080, 30)
        MediaCodecHelper.isSizeSupported(size1080)
        size1080.toString()
        SyncLock.log()

        val size720 = CustomSize(1280, 720, 30)
        MediaCodecHelper.isSizeSupported(size720)
        size720.toString()
        SyncLock.log()

        // One listener class serves every button. The second argument tells them apart: 0 for
        // gotoCamera, 1 for the dialog button, 2 for gotoGallery and 3 for btn_test_button_02.
        findViewById<View>(R.id.gotoCamera).setOnClickListener(LandTestClickListener(this, 0))
        findViewById<View>(R.id.btn_test_dialog).setOnClickListener(LandTestClickListener(this, 1))
        findViewById<View>(R.id.gotoGallery).setOnClickListener(LandTestClickListener(this, 2))

        // The second start, this time with the activity instead of the application context.
        OrientationManager.getInstance().start(this)


        BleServerHolder.server.startScanning()
        val cmManualView = findViewById<CameraManualView>(R.id.test_cmv2)
        // Manual mode is on and auto is off. ISO and shutter each get a single value of 1000, and
        // the no-op listener drops value changes.
        cmManualView.setSupportManual(true)
        cmManualView.setAutoMode(false)
        cmManualView.setIsoValues(Collections.singletonList(1000))
        val list = Collections.singletonList(1000)
        cmManualView.setShutterValues(list)
        cmManualView.setOnManualValueChangeListener(NoOpCameraListener())
        // Range -12 to 12 with step 2. The initial compensation of 0 is the middle of that range.
        cmManualView.setExposureRange(-12f, 12f, 2f)
        cmManualView.setExposureCompensation(0f)
        val button2 = findViewById<Button>(R.id.btn_test_button_02)
        // The safe call skips the listener if the layout has no view with this id.
        button2?.setOnClickListener(LandTestClickListener(this, 3))


        val circleZoomView = findViewById<CircleZoomView>(R.id.test_view_circle_zoom)
        val zoomValueView = findViewById<ZoomValueView>(R.id.test_view_zoom_focus)

        // Shared by the touch-state listener and ZoomGestureListener2, so both post to and remove
        // from the main thread's queue.
        val handler = Handler(Looper.getMainLooper())

        // Every touch state (0 down, 2 move, 1 up) shows the value view and cancels a pending
        // hide. Only the touch up hides it again after 1000 ms; otherwise it stays until a later
        // touch up.
        circleZoomView.setOnTouchStateListener(object : ZoomChangeListener {

            // Lazy, so postDelayed and removeCallbacks get the same Runnable instance.
            // removeCallbacks matches by identity, so a new Runnable each time would leave an
            // earlier hide pending.
            val hideRunnable by lazy {
                Runnable { zoomValueView.visibility = View.GONE }
            }

            // Example: a down at 0 ms shows the view, and an up at 300 ms schedules the hide for
            // 1300 ms. A new down at 800 ms cancels that hide.
            override fun onZoomChanged(value: Int) {
                zoomValueView.setVisibility(View.VISIBLE)
                handler.removeCallbacks(hideRunnable)
                if (value == 1) {
                    handler.postDelayed(hideRunnable, 1000)
                }
            }
        })
        // The detector turns raw touch events into gesture callbacks on ZoomGestureListener2,
        // which gets both zoom views and the shared handler.
        val build = GestureDetector(
            this,
            ZoomGestureListener2(
                circleZoomView,
                zoomValueView,
                handler
            )
        )
        // Touches on the value view go through GestureForwardListener with the detector, the
        // circle view and 1.
        zoomValueView.setOnTouchListener(GestureForwardListener(build, circleZoomView, 1))

        val screenMinSide = CommonUtils.getMinScreenSide(this)
        val guide_tip = findViewById<TextView>(R.id.test_tv_guide_tip_parent)

        val bubbleContainer = findViewById<BubbleRelativeLayout>(R.id.test_brl_guide_tip_parent)
        // getDimension returns pixels. At a density of 3 this gives a 48 px arrow width and a 24
        // px height.
        val dimension = resources.getDimension(R.dimen.dp_16)
        bubbleContainer.setArrowWidth(dimension)
        bubbleContainer.setArrowHeight(dimension / 2)

        // Captures the visible children of test_ll_1 in child order, skipping null, GONE and
        // INVISIBLE ones. This is a snapshot taken once in onCreate, so later visibility changes
        // are not reflected.
        val tips = ArrayList<View>().apply {
            findViewById<LinearLayout>(R.id.test_ll_1).let { content ->
                val childCount = content.childCount
                for (index in 0 until childCount) {
                    val targetChild = content.getChildAt(index)
                    if (null == targetChild) continue
                    if (View.VISIBLE == targetChild.visibility) {
                        add(targetChild)
                    }
                }
            }
        }
        val container = findViewById<RelativeLayout>(R.id.test_rl_guide)


        // The listener keeps one new IntRef, which starts at 0, for its lifetime. That counter is
        // shared across every click on the guide container.
        container.setOnClickListener(
            GuideBubbleClickListener(
                Ref.IntRef(),
                tips,
                guide_tip,
                container,
                bubbleContainer
            )
        )
    }

    /**
     * Runs only for configuration changes the activity handles itself. Other changes recreate the
     * activity and run onCreate again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Objects.toString(newConfig)
        // Takes and releases the codec log lock
        synchronized(SyncLock::class.java) {}
    }

    override fun onPause() {
        super.onPause()
        // Takes and releases the SyncLock class monitor, so onPause blocks while another thread
        // holds that lock.
        synchronized(SyncLock::class.java) {}
    }

    /**
     * Same empty lock pass as onPause, then the display size is measured.
     */
    override fun onResume() {
        super.onResume()
        synchronized(SyncLock::class.java) {}
        val rect = Rect()
        val metrics = DisplayMetrics()
        // Real metrics include the system bar areas. On a 1080x2400 panel the rect becomes (0, 0,
        // 1080, 2400).
        windowManager.defaultDisplay.getRealMetrics(metrics)
        rect.set(0, 0, metrics.widthPixels, metrics.heightPixels)
        rect.toString()
        SyncLock.log()
        // From API 30, the rect is overwritten with maximumWindowMetrics bounds and logged a
        // second time.
        if (Build.VERSION.SDK_INT >= 30) {
            rect.set(windowManager.maximumWindowMetrics.bounds)
            rect.toString()
            SyncLock.log()
        }
    }

    /**
     * Takes a View, which suits a layout onClick attribute.
     */
    fun onClickBtnBeauty(view: View) {}

    fun showExampleVideoLayout(view: View) {}


    override fun onDestroy() {
        super.onDestroy()
        // Stops orientation tracking and resets the stored orientation
        val orientationManager = OrientationManager.getInstance()
        val listener = orientationManager.listener
        // The listener is disabled, the orientation reset to NORMAL and the field cleared only
        // when a listener exists. A second pass finds null and skips all three.
        if (listener != null) {
            listener.disable()
            orientationManager.orientation = OrientationType.NORMAL
            orientationManager.listener = null
        }

        // Runs after super.onDestroy. From here on, onGetMessage receives no more orientation
        // events.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Receives every OrientationType posted to the default EventBus, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMessage(orientationType: OrientationType) {
        DebugLog.getInstance()
            .log("TAG_ORIENTATION", " orientationType : $orientationType", true)
        // LANDSCAPE maps to 0. Every other OrientationType maps to 270.
        val angle = if (orientationType == OrientationType.LANDSCAPE) 0 else 270

        // Applies only when the guide exists, is visible, has a measured container width, and a
        // different orientation. Example: LANDSCAPE while orientation is 270 sets 0 and re-lays
        // out the player, and a repeated LANDSCAPE then changes nothing.
        landscapeGuide?.takeIf { it.isVisible && it.containerSize.width != 0 }
            ?.takeIf { angle != it.orientation }
            ?.run {
                orientation = angle
                adjustPlayerLayout()
            }
    }



    /**
     * The key name is computed but not kept, and the default handling decides the return value.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        event?.let {
            KeyEvent.keyCodeToString(it.keyCode)
        }

        return super.onKeyDown(keyCode, event)
    }


    /**
     * Reads cameraSettings through keyAt and valueAt in index order. The first line lists each
     * camera as id[front] or id[back], so two cameras give "support cameras: 0[back], 1[front], "
     * with a trailing comma.
     */
    fun printCameraInfo(isSupportHighSpeed: Boolean) {
        val parameter = StringBuilder("support cameras: ")
        val parameters = cameraPresenter.cameraSettings
        val parameterSize = parameters.size()
        for (index in 0 until parameterSize) {
            val cameraId = parameters.keyAt(index)
            val cameraParameter = parameters.valueAt(index)
            parameter.append(cameraParameter.cameraId)
                .append("[" + (if (cameraParameter.isFrontFacing) "front" else "back") + "], ")
        }

        val parameterInfo = StringBuilder("\n")
        // Column widths in the header match those of the row format below, so the columns line up
        // in the monospace TextView.
        val header = String.format(
            "%6s, %4s, %5s, %13s, %12s, %5s, %5s, %16s, %4s",
            "CID", "APE", "EFD",
            "ZoomRange",
            "FDRange",
            "Pro", "HS",
            "fpsList",
            "HD-R"
        )
        parameterInfo.append(header)
        val infoSize = parameters.size()
        for (index in 0 until infoSize) {
            val cameraId = parameters.keyAt(index)
            val cameraParameter = parameters.valueAt(index)
            parameterInfo.append("\n")
            // An id such as "0-[B]" fills the first column, and APE always prints 0.00. HD-R is
            // maxPixelRate divided by 62208000, so a rate of 124416000 prints as 2.00.
            val s = String.format(
                "%6s, %4.2f, %5.2f, (%4.3f,%5.2f), (%5.2f,%4.2f), %5b, %5b, %16s, %4.2f",
                "${cameraParameter.cameraId}-[${if (cameraParameter.isFrontFacing) "F" else "B"}]",
                0f,
                cameraParameter.focalLength35mm,
                cameraParameter.minZoomRatio,
                cameraParameter.maxZoomRatio,
                cameraParameter.minFocusDistance,
                cameraParameter.hyperfocalDistance,
                cameraParameter.isManualSensor,
                cameraParameter.isHighSpeedVideo,
                cameraParameter.fpsSet,
                cameraParameter.maxPixelRate / 62208000F
            )
            parameterInfo.append(
                s
            )
        }
        // The table ends with the manufacturer and model from DeviceChecks.
        parameterInfo.append("\n")
            .append(DeviceChecks.manufacturer)
            .append(", ").append(DeviceChecks.model)

        // The camera list and table are added to the text already shown. This touches a view, so
        // it has to run on the main thread.
        testInfo.append("\n")
        testInfo.append("${parameter}")
        testInfo.append("$parameterInfo")

        // Formats the camera table once more; the text is not used
        String.format(
            "%6s, %4s, %5s, %13s, %12s, %5s, %5s, %16s, %4s",
            "CID", "APE", "EFD", "ZoomRange", "FDRange", "Pro", "HS", "fpsList", "HD-R"
        )
        for (i in 0 until parameters.size()) {
            val key = parameters.keyAt(i)
            val value = parameters.valueAt(i)
            val s = String.format(
                "%6s, %4.2f, %5.2f, (%4.3f,%5.2f), (%5.2f,%4.2f), %5b, %5b, %16s, %4.2f",
                "${value.cameraId}-[${if (value.isFrontFacing) "F" else "B"}]",
                0f,
                value.focalLength35mm, value.minZoomRatio, value.maxZoomRatio,
                value.minFocusDistance, value.hyperfocalDistance,
                value.isManualSensor, value.isHighSpeedVideo, value.fpsSet,
                value.maxPixelRate / 62208000F
            )
        }
        DeviceChecks.brandModel
    }

    /**
     * Each call returns a new, empty RelativeLayout that is not attached to the activity.
     */
    fun createRootLayout(): ViewGroup {
        return RelativeLayout(this)
    }

    /**
     * Callbacks with empty bodies like this one mean the presenter's calls into them change
     * nothing on this screen.
     */
    override fun showLoading() {

    }

    override fun setFileName(saveFilePath: String) {

    }

    override fun showToast(imagePath: String) {

    }

    override fun showProgress() {

    }

    override fun hideProgressBar() {

    }

    override fun hideLoading() {

    }

    override fun showEmpty() {

    }

    override fun hideEmpty() {

    }

    override fun showMessage(imagePath: String) {

    }

    override fun dismissLoading() {

    }

    override fun setLensFacing(lensFacing: LensFacing) {

    }

    override fun setPreviewSize(width: Int, height: Int) {

    }

    override fun setOutputUri(uri: Uri) {


    }

    override fun setSaveUri(uri: Uri) {

    }

    override fun setPreviewScale(previewScale: PreviewScale) {

    }

    override fun onError() {

    }

    override fun onCameraError() {

    }

    fun setFocusDistance(diopters: Int, status: Int, max: Int) {

    }

    override fun setExposure(compensation: Float) {

    }

    override fun onPhotoTaken() {

    }

    override fun setMaxDuration(maximum: Int) {

    }

    override fun onCameraOpened() {


    }

    override fun onCameraClosed() {

    }

    override fun onVideoSaved() {


    }

    override fun onFocusStart() {
    }

    override fun onFocusEnd() {

    }

    /**
     * Always reports DEFAULT_VALUE, which is 0.
     */
    override fun getCurrentMode(): Int {

        return DEFAULT_VALUE
    }

    override fun setOrientation(orientation: Int) {

    }

    override fun updateRecordingProgress(
        recordedMillis: Long,
        maxDurationMillis: Long,
        isOverMax: Boolean,
        loop: Boolean,
    ) {
    }

    override fun showRecordingIndicator() {

    }

    override fun hideRecordingIndicator() {

    }

    override fun showPreviewUi() {

    }

    override fun clearPreview() {

    }

    override fun showResultPreview(resultVideo: ResultVideo) {

    }

    override fun onRecordingStarted() {

    }

    override fun onRecordingStopped() {

    }

    override fun setCountdown(seconds: Int) {

    }

    override fun setZoom(zoom: Float) {

    }

    override fun setTimerSeconds(seconds: Int) {

    }

    override fun setFlashListener(onRecordListener: RecordStatusListener) {

    }

    override fun setProgressCount(progress: Int?) {
        // A null progress throws NullPointerException here. Any other value is accepted and does
        // nothing.
        progress!!
    }

    override fun setDuration(duration: Long) {

    }

    override fun showSaveDialog() {

    }

    override fun hideSaveDialog() {

    }

    override fun startCapture() {


    }

    override fun stopVideoRecording() {

    }

    override fun startVideoRecording() {

    }

    override fun hideSettings() {

    }

    override fun showSettings() {

    }

    override fun hideControls() {

    }

    fun showControls() {

    }

    override fun showFocus() {

    }

    override fun hideFocus() {

    }

    override fun startTimer() {

    }

    override fun stopTimer() {

    }

    override fun showVideoResult(resultVideo: ResultVideo) {

    }

    override fun releaseResources() {

    }

    /**
     * Callers get no CameraSettings from this activity.
     */
    override fun getPresenter(): CameraSettings? {

        return null
    }

    override fun onPause2() {

    }

    override fun onResume2() {

    }

    override fun onStop2() {

    }

    override fun startPreview() {

    }

    override fun stopPreview() {

    }

    override fun hideProgress() {

    }

    override fun releaseCamera() {

    }

    /** Declared public by CameraView as well as protected by the activity. */
    public override fun onStart() {
        super.onStart()
    }

    override fun setCameraListener(cameraParameterPackage: SensorValues) {

    }

    override fun getTimeView(): TextView? {

        // There is no time view, so callers receive null and need to handle that.
        return null
    }

    override fun showTimerCount() {

    }

    override fun hideTimeView() {

    }

    override fun resetPreview() {

    }

    override fun flipCamera() {

    }

    override fun resetTimer() {

    }

    override fun hideFlashUi() {

    }

    override fun toggleFlash() {

    }

    override fun showFlashUi() {

    }

    override fun enableShutter() {

    }

    fun disableShutter() {

    }

    override fun applyPattern(patternType: PatternType) {

    }

    override fun updatePattern(patternType: PatternType) {

    }

    override fun showPatternSelect(patternType: PatternType) {

    }

    override fun hideMagicStick() {

    }

    override fun showMagicStick(magicStickInfo: MagicStickInfo) {

    }

    override fun showGrid() {

    }

    override fun hideGrid() {

    }

    override fun showTimeInfo(showTimeInfo: ShowTimeInfo) {

    }

    override fun switchCamera() {

    }

    override fun showPermissionDenied() {

    }

    override fun setBrightness(brightness: Float) {

    }

    override fun setPatternType(patternType: PatternType) {

    }

    fun showCapturedBitmap(bitmap: Bitmap) {

    }

    override fun resetZoom() {

    }

    override fun setMuted(mute: Boolean) {

    }

    override fun setRecordingEnabled(value: Boolean) {

    }

    override fun prepareRecord() {

    }

    override fun resetRecordState() {

    }

    override fun refreshViews() {

    }

    override fun showPatternState(patternType: PatternType) {

    }

    override fun onTimeLapseStop() {

    }

    override fun switchPattern(patternType: PatternType) {

    }

    override fun onPatternChanged(patternType: PatternType) {

    }

    override fun onCleverModeSelected() {

    }

    override fun onVideoSelected(video: ResultVideo) {

    }

    override fun clearSnapshot() {

    }

    override fun setTimerVisibility(visibility: Int) {

    }

    companion object {
        /**
         * Mode value returned by getCurrentMode.
         */
        const val DEFAULT_VALUE = 0
    }



}
