/*
 * Drives one Camera2 device for the lens given to the constructor, from opening it through
 * preview, recording and still capture. The constructor reads the camera characteristics and
 * starts a private handler thread. setSurfaceCallback turns the reported capabilities into fields
 * and value ladders for the UI. reconnect opens the device asynchronously, updateCameraFeatures
 * builds the shared preview request in captureRequestBuilder, and createSession opens a capture
 * session on the chosen surfaces. Each setter changes captureParams, copies the result onto that
 * builder and calls repeatPreview, which builds a fresh request and resubmits it as the repeating
 * request. Session and request state is shared across threads under sessionLock and deviceLock,
 * and setSurfaceCallback and setAutoFocusCallback must run before any method that reads the
 * lateinit cameraSettings or cameraConfig.
 */
package com.calvetec.camera2.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.media.ImageReader
import android.os.Build
import android.os.HandlerThread
import android.util.Log
import android.util.Range
import android.util.Size
import android.util.SparseArray
import android.view.Surface
import com.google.android.exoplayer2.StatelessCallbacks
import com.google.android.gms.internal.measurement.LegacyApi
import com.google.firebase.messaging.SharedCallbacks
import com.velronor.moudle.camera.activity.ActivityTaskRunnable
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.activity.CompatHelper
import com.calvetec.camera2.bean.CameraMode
import com.calvetec.camera2.bean.CustomSize
import com.calvetec.camera2.camera.features.AFMode
import com.calvetec.camera2.camera.features.AWBMode
import com.calvetec.camera2.impl.CameraPresenter
import com.calvetec.camera2.impl.RecordingStarter
import com.calvetec.hohempro.baselib.utils.DeviceChecks
import androidx.core.content.ContextCompat
import androidx.core.math.MathUtils
import camera.model.CameraCallback
import camera.model.CameraSettings as CameraConfig
import camera.model.CameraUiCallback
import camera.model.FrameListener
import threading.SessionCallback
import app.camera4.SensorToPreviewTransform
import app.camera4.SyncLock

/**
 * Camera2 controller: opens the camera device, builds preview, recording and still capture
 * sessions, and applies focus, exposure, white balance, flash and zoom settings.
 */
class CameraController(context: Context, facing: LensFacing) : CameraController2 {

    /**
     * The single request builder that every setter changes and that repeatPreview builds from.
     * updateCameraFeatures replaces it, and release sets it to null, which turns most setters into
     * no-ops until a new one is built.
     */
    var captureRequestBuilder: CaptureRequest.Builder? = null
    /**
     * Set from the sensor active array size in setSurfaceCallback. applyZoomRect uses it as the
     * base rectangle for zoom cropping, and applyDefaultMetering does nothing while it is null.
     */
    var cropRegion: Rect? = null
    var imageReader: ImageReader? = null
    var stateCallback: CameraStateListener? = null
    var stateListener: CameraMarker? = null
    @JvmField var videoOutput: StatelessCallbacks? = null
    lateinit var coordinateMapper: SensorToPreviewTransform
    var previewMatrix: Matrix? = null
    @JvmField var sizeCallback: CameraCallback? = null
    /**
     * Holds a copy of cameraSettings.jpegSizes. When it is non-empty, createSession adds an
     * ImageReader to photo sessions and startPreview goes on to the still capture path; when it is
     * empty, startPreview only asks the presenter for a preview frame.
     */
    var highSpeedSizes: ArrayList<Size>? = null
    var recordSizes: ArrayList<CustomSize>? = null
    var surfaceTexture: SurfaceTexture? = null
    var afModes: ArrayList<AFMode>? = null
    var previewSurface: Surface? = null
    var flashSupported = false
    /**
     * Exposure compensation bounds from setSurfaceCallback. setExposureCompensation rejects values
     * outside them, and isOpened and isExposureSupported return true only when both bounds are
     * non-zero.
     */
    var exposureMin = 0
    var recordSurface: Surface? = null
    var exposureMax = 0
    var recordSurfaceEnabled: Boolean = false
    /**
     * ISO bounds reported by the sensor; they are stored only when the upper bound is above the
     * lower one, and they filter the fixed ISO ladder built in setSurfaceCallback.
     */
    var minIsoBound: Int = 0
    var previewListener: CaptureListener? = null
    var maxIsoBound: Int = 0
    /**
     * Sensor exposure time bounds in nanoseconds; each candidate frame duration in the exposure
     * ladder is kept only when it falls between them, inclusive.
     */
    var minExposureNs: Long = 0
    var afState: Int? = null
    var maxExposureNs: Long = 0
    var resultAfMode: Int? = null
    var resultAfState: Int? = null
    @JvmField var captureEventListener: CameraEventListener? = null
    var awbModeNames: ArrayList<String>? = null
    @JvmField var cameraMode: CameraMode? = null
    @JvmField var uiCallback: CameraUiCallback? = null
    var pendingCapture: CaptureResultCallback? = null
    /**
     * Read by getExposureCompensation, which clamps it into the focus distance bounds before
     * turning it into a fraction.
     */
    var currentZoom: Float = 0f
    lateinit var cameraConfig: CameraConfig
    lateinit var cameraSettings: CameraSettings
    /**
     * Normalized manual focus position between 0 and 1. setLensFocusDistance stores the caller's
     * fraction here, and getExposureCompensation recomputes it while manual focus is off.
     */
    var zoomRatio = 0f
    var sessionConfig: CameraExecutor? = null
    var cameraDevice: CameraDevice? = null
    @JvmField var awbMode: AWBMode? = null
    var captureSession: CameraCaptureSession? = null
    var recordingListener: RecordingStarter? = null
    /**
     * Guards opening, closing and request rebuilding. Where both locks are taken, as in
     * startRecording and updateCameraFeatures, deviceLock is taken first and sessionLock second,
     * and new code should keep that order.
     */
    val deviceLock = Any()
    /**
     * Guards captureSession, captureRequestBuilder, sessionConfig and sessionReady. Every
     * submission to the session goes through a block on this lock.
     */
    val sessionLock = Any()
    /**
     * startRepeating submits nothing while this is false. startRecording sets it only after the
     * preview surface has been added as a target, and updateCameraFeatures and release clear it
     * when the builder is dropped.
     */
    var sessionReady = false
    /**
     * Still capture progress marker: startPreview sets it to 1 when it starts a flash pre-focus,
     * and triggerPrecapture sets it to 3.
     */
    @JvmField var captureState: Int = 0
    var stateCounter: Int = 0
    @JvmField val exposureRange = SensorValues()
    var isoSetting: Int? = null
    var exposureTime: Long? = null
    var lastAeLock: Int? = null
    var touchFocus: Boolean = false
    /**
     * Preview buffer size and fps range, 1280x720 at 30 by default. createSession sizes the
     * SurfaceTexture from it, applyFpsRange reads its fps bounds, and touch points are scaled
     * against it.
     */
    var previewSize = CustomSize(1280, 720, 30)
    @JvmField var videoSize = CustomSize(1280, 720, 30)
    /**
     * Size of the ImageReader that createSession builds for photo sessions; setPreviewSize writes
     * it.
     */
    var jpegSize = Size(1440, 1080)
    /**
     * Starts true, so startRepeating submits nothing until this is set to false.
     * closeCaptureSession sets it back to true.
     */
    var sessionClosed = true
    /**
     * Gates startRepeating, capture and switchCamera, and decides whether setCameraMode rebuilds
     * the request right away.
     */
    var cameraOpened = false
    /**
     * Holds every control value (AF, AE, AWB, flash, zoom, regions, fps). Its apply methods copy
     * these values onto a given builder, so a value changed here has no effect on the camera until
     * an apply call and a resubmit follow.
     */
    val captureParams: CaptureRequestConfig = CaptureRequestConfig()

    /**
     * Starting control values: auto exposure with a 33,333,333 ns exposure time (one frame at 30
     * fps), AWB mode 1, AF mode 0, no flash, zoom 1.0, no crop, a zero-weight metering region and
     * a 5500 color temperature.
     */
    init {
        captureParams.exposureCompensationEnabled = false
        captureParams.manualExposure = false
        captureParams.afMode = 0
        captureParams.sensitivity = 0
        captureParams.exposureTime = 33333333L
        captureParams.frameDuration = 0L
        captureParams.awbMode = 1
        captureParams.flashMode = FlashMode.OFF
        captureParams.manualFocus = false
        captureParams.exposureCompensation = 0
        captureParams.meteringRegion = MeteringRectangle(0, 0, 0, 0, 0)
        captureParams.zoomRatio = 1.0f
        captureParams.cropRegion = null
        captureParams.colorTemperature = 5500
        Range(2000, 20000)
        captureParams.meteringAreaCount = 0
    }

    val focusMode: FocusMode = FocusMode.AF_AUTO

    init {
        val aeMode = AutoExposureMode.AE_OFF
    }

    var previewWidth = 1920
    var previewHeight = 1080
    var minZoom = 0f
    @JvmField var maxZoom = 0f
    var isoValues = ArrayList<Int>()
    var fpsValues = ArrayList<Int>()
    var exposureTimes = ArrayList<Long>()
    var maxFocusDistance = 0f
    var minFocusDistance = 0f
    var focusRange = 0f
    var afRegionSupported = false
    var aeRegionSupported = false
    /**
     * Filled in setSurfaceCallback with the exposure compensation bounds and a derived step, and
     * returned by getExposureRange.
     */
    val zoomRange = ExposureCompensationRange(0)

    init {
        CaptureResultCallback(this, 1)
    }

    /**
     * Zoom as a fraction between no zoom (0) and maxZoom (1); setZoomValue and setFocusDistance
     * keep it current.
     */
    var zoomProgress = 0.0f
    /**
     * Last zoom factor passed to applyZoomRect; getMaxZoom returns it.
     */
    var zoomMultiplier: Float = 1.0f

    /**
     * Shared capture callback. Every repeating preview request, the AF trigger captures and the
     * precapture trigger report their results through it, and startPreview reads its
     * afFocusReached flag.
     */
    val focusCallback: CaptureStateCallback = CaptureStateCallback(this)
    /**
     * Listener attached to each ImageReader that createImageReader builds; it runs on
     * cameraHandler.
     */
    val focusCallback2 = ImageAvailableHandler(this)
    /**
     * Last state passed on by notifyRecordingState; a repeated state is not posted again.
     */
    var recordingState = 0
    /**
     * One-shot flag armed by the focus helpers. notifyRecordingState posts to the UI only while it
     * is set and then clears it.
     */
    var pendingFocus = false
    val deferredTask = SharedCallbacks(this, 22)
    /**
     * Context used only for the camera permission check in reconnect.
     */
    val appContext: Context = context
    val lensFacing: LensFacing = facing
    val cameraManager: CameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    var characteristics: CameraCharacteristics? = null
    /**
     * Dedicated thread whose looper runs cameraHandler. unlockFocus quits it, and nothing in this
     * class starts it again.
     */
    val cameraThread: HandlerThread
    var cameraHandler: MessageHandler? = null
    val executor: SessionCallback

    /**
     * The characteristics are fetched once for the lens id. If the lookup throws, the error is
     * printed and characteristics stays null; setSurfaceCallback later reads it with a non-null
     * assertion.
     */
    init {
        if (this.characteristics == null) {
            try {
                this.characteristics = cameraManager.getCameraCharacteristics(facing.idStr)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            this.captureParams.characteristics = this.characteristics
        }
        // The thread is started here so that its looper exists before MessageHandler is built on
        // it. Below API 29, that handler receives the open, session and capture callbacks.
        cameraThread = HandlerThread("s")
        cameraThread.start()
        cameraHandler = MessageHandler(this, cameraThread.looper, 0)
        // From API 29 on, this SessionCallback is the executor for openCamera and for the
        // SessionConfiguration built in createSession.
        executor = SessionCallback(this)
    }

    override fun setVideoOutput(playbackListener: StatelessCallbacks) {
        this.videoOutput = playbackListener
    }

    /**
     * Writes jpegSize, which createSession uses for the ImageReader; the preview buffer size in
     * previewSize is not changed.
     */
    override fun setPreviewSize(width: Int, height: Int) {
        jpegSize = Size(width, height)
        jpegSize.toString()
    }

    /**
     * Copies the reported capabilities into fields and builds the ISO and exposure ladders. It
     * must run before reconnect and the setters, since they read cameraSettings, and it needs
     * characteristics to be non-null for the AWB list. recordSizes is a new list on each call,
     * while the ladders are cleared and refilled.
     */
    override fun setSurfaceCallback(cameraSettings: CameraSettings) {
        this.cameraSettings = cameraSettings
        ArrayList<Any>()
        recordSizes = ArrayList()
        ArrayList<Any>()
        highSpeedSizes = ArrayList(cameraSettings.jpegSizes)
        cropRegion = cameraSettings.activeArraySize
        minZoom = cameraSettings.minZoomRatio
        maxZoom = cameraSettings.maxZoomRatio
        maxFocusDistance = cameraSettings.minFocusDistance
        minFocusDistance = cameraSettings.closeFocusFlag
        // focusRange is the span the focus fraction maps onto. With 10 and 0 as the two bounds it
        // is 10, so a fraction of 0.25 lands at 7.5 in setManualFocusDistance.
        focusRange = maxFocusDistance - minFocusDistance
        flashSupported = cameraSettings.hasFlash
        val focusAreas = cameraSettings.maxFocusAreas
        afRegionSupported = focusAreas > 0
        val highSpeed = cameraSettings.isHighSpeedVideo
        aeRegionSupported = cameraSettings.maxMeteringAreas > 0
        afModes = cameraSettings.afModes
        captureParams.meteringAreaCount = focusAreas
        exposureMin = cameraSettings.minExposureCompensation
        exposureMax = cameraSettings.maxExposureCompensation
        val step = cameraSettings.exposureCompensationStep
        // Compensation counts as available only when the span is positive and the step is above
        // zero; bounds of 0 and 0 leave it off.
        captureParams.exposureCompensationEnabled = exposureMax > exposureMin && step > 0
        zoomRange.min = exposureMin.toFloat()
        zoomRange.max = exposureMax.toFloat()
        // The stored step is span times the device step. For example, bounds of -12 and 12 with a
        // step of 1/6 give 24 × 1/6 = 4.
        zoomRange.step = (exposureMax - exposureMin) * step
        exposureTimes.clear()
        fpsValues.clear()
        // The ladders are built only for backward-compatible or manual-sensor cameras; otherwise
        // isoValues keeps its previous contents and the fps and exposure lists stay empty.
        if (cameraSettings.capabilityValues.contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) || cameraSettings.isManualSensor) {
            isoValues.clear()
            val isoUpper = cameraSettings.maxIso.toLong()
            val isoLower = cameraSettings.minIso.toLong()
            // The ISO ladder runs 100–775 in steps of 25, 800–1550 in steps of 50 and 1600–3200 in
            // steps of 100, and keeps only values inside the sensor bounds. Bounds of 100 and 1600
            // give 28 + 16 + 1 = 45 entries. setSensitivity indexes this list.
            if (isoUpper > isoLower) {
                minIsoBound = isoLower.toInt()
                maxIsoBound = isoUpper.toInt()
                synchronized(SyncLock::class.java) {
                }
                // The ladder starts at 100 whatever the lower bound is, so no value below 100 is
                // offered and a sensor topping out under 100 gets an empty list.
                var iso = 100
                while (iso < 800) {
                    if (minIsoBound <= iso && iso <= maxIsoBound) {
                        isoValues.add(iso)
                    }
                    iso += 25
                }
                iso = 800
                while (iso < 1600) {
                    if (minIsoBound <= iso && iso <= maxIsoBound) {
                        isoValues.add(iso)
                    }
                    iso += 50
                }
                iso = 1600
                while (iso <= 3200) {
                    if (minIsoBound <= iso && iso <= maxIsoBound) {
                        isoValues.add(iso)
                    }
                    iso += 100
                }
            }
            val exposureUpper = cameraSettings.exposureTimeMax.toLong()
            val exposureLower = cameraSettings.exposureTimeMin.toLong()
            // fpsValues and exposureTimes grow in step, so index i in one matches index i in the
            // other. Each duration is 1e9 / fps ns and is kept only when it lies inside the sensor
            // bounds; setExposureTime indexes exposureTimes.
            if (exposureUpper > exposureLower) {
                minExposureNs = exposureLower
                maxExposureNs = exposureUpper
                var fpsCandidate = 2
                // Candidates 2 to 9 fps, one by one; 2 fps gives 500,000,000 ns.
                while (fpsCandidate < 10) {
                    val durationNs = 1_000_000_000L / fpsCandidate
                    if (minExposureNs <= durationNs && durationNs <= maxExposureNs) {
                        fpsValues.add(fpsCandidate)
                        exposureTimes.add(durationNs)
                    }
                    fpsCandidate++
                }
                fpsCandidate = 10
                while (fpsCandidate < 100) {
                    val durationNs = 1_000_000_000L / fpsCandidate
                    if (minExposureNs <= durationNs && durationNs <= maxExposureNs) {
                        // When 35 fps (28,571,428 ns) is in range, 33 fps at 30,303,030 ns is
                        // added just before it. The 33 entry therefore depends on 35 being
                        // allowed, not on its own duration.
                        if (fpsCandidate == 35) {
                            fpsValues.add(33)
                            exposureTimes.add(30303030L)
                        }
                        fpsValues.add(fpsCandidate)
                        exposureTimes.add(durationNs)
                    }
                    fpsCandidate += 5
                }
                fpsCandidate = 100
                while (fpsCandidate < 1000) {
                    val durationNs = 1_000_000_000L / fpsCandidate
                    if (minExposureNs <= durationNs && durationNs <= maxExposureNs) {
                        // Before 150, 250 and 500 fps, entries for 120, 240 and 480 are added with
                        // 8,333,333, 4,166,666 and 2,083,333 ns. As with 33, each depends only on
                        // the larger candidate's duration passing the bounds check.
                        if (fpsCandidate == 150) {
                            fpsValues.add(120)
                            exposureTimes.add(8333333L)
                        } else if (fpsCandidate == 250) {
                            fpsValues.add(240)
                            exposureTimes.add(4166666L)
                        } else if (fpsCandidate == 500) {
                            fpsValues.add(480)
                            exposureTimes.add(2083333L)
                        }
                        fpsValues.add(fpsCandidate)
                        exposureTimes.add(durationNs)
                    }
                    fpsCandidate += 50
                }
                fpsCandidate = 1000
                // Candidates 1000 to 9900 fps in steps of 100; 1000 gives 1,000,000 ns.
                while (fpsCandidate < 10000) {
                    val durationNs = 1_000_000_000L / fpsCandidate
                    if (minExposureNs <= durationNs && durationNs <= maxExposureNs) {
                        fpsValues.add(fpsCandidate)
                        exposureTimes.add(durationNs)
                    }
                    fpsCandidate += 100
                }
                SyncLock.trace()
            }
        }
        // The AWB names follow the device's mode order, and setJpegQuality treats an index as a
        // position in this list. Modes not matched below are left out, so positions need not match
        // the device array.
        val awbModes = characteristics!!.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES)
        if (awbModes == null || awbModes.isEmpty()) {
            awbModeNames = null
        } else {
            val awbModeNames = ArrayList<String>()
            for (awbMode in awbModes) {
                when (awbMode) {
                    CameraMetadata.CONTROL_AWB_MODE_AUTO -> awbModeNames.add("awb_mode_auto")
                    CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT -> awbModeNames.add("awb_mode_incandescent")
                    CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT -> awbModeNames.add("awb_mode_fluorescent")
                    // The same string is matched in setJpegQuality, so the two spellings must
                    // change together or that mode will resolve to -1.
                    CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT -> awbModeNames.add("awb_mode_wram_fluorescent")
                    CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT -> awbModeNames.add("awb_mode_daylight")
                    CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT -> awbModeNames.add("awb_mode_cloudy_daylight")
                    CameraMetadata.CONTROL_AWB_MODE_TWILIGHT -> awbModeNames.add("awb_mode_twilight")
                    CameraMetadata.CONTROL_AWB_MODE_SHADE -> awbModeNames.add("awb_mode_shade")
                }
            }
            this.awbModeNames = awbModeNames
        }
        // Only sizes that are the very same instances as CameraDefaults.UHD_SIZE, FHD_SIZE or HD_SIZE
        // are kept, because === compares references; an equal size held in a different object is
        // skipped.
        for (size2 in cameraSettings.yuvSizes) {
            if (size2 === CameraDefaults.UHD_SIZE) {
                // Each matched size is offered for recording at 30 fps.
                recordSizes!!.add(CustomSize(size2, 30))
            } else if (size2 === CameraDefaults.FHD_SIZE) {
                recordSizes!!.add(CustomSize(size2, 30))
            } else if (size2 === CameraDefaults.HD_SIZE) {
                recordSizes!!.add(CustomSize(size2, 30))
            }
        }
    }

    override fun setAutoFocusCallback(config: CameraConfig) {
        // cameraConfig is lateinit; pausePreview and applyFpsRange read it and throw if this has
        // not been called.
        this.cameraConfig = config
    }

    /**
     * Asks the camera service to open the lens; the result arrives later in DeviceStateCallback,
     * not before this method returns. Nothing is opened when a device is already held or the
     * CAMERA permission is missing, and both cases only log.
     */
    @SuppressLint("MissingPermission")
    override fun reconnect() {
        if (cameraDevice != null) {
            SyncLock.e("_setUpCamera: setup camera failed! cause camera running now!")
            return
        }
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            SyncLock.e("permission is not granted!")
            return
        }
        // The AF mode is picked before opening: continuous video if offered, else auto, else off.
        // Only captureParams is changed, so the value takes effect when updateCameraFeatures
        // applies it to a new builder.
        val afModes = cameraSettings.afModes
        var afMode = AFMode.OFF
        if (afModes.contains(AFMode.CONTINUOUS_VIDEO)) {
            afMode = AFMode.CONTINUOUS_VIDEO
        } else if (afModes.contains(AFMode.AUTO)) {
            afMode = AFMode.AUTO
        }
        captureParams.afMode = afMode.mode
        val callback: CameraDevice.StateCallback = DeviceStateCallback(this)
        try {
            lensFacing.toString()
            lensFacing.id
            synchronized(SyncLock::class.java) {
            }
            // From API 29 on, callbacks run on the SessionCallback executor; older versions
            // deliver them on cameraHandler.
            if (Build.VERSION.SDK_INT >= 29) {
                cameraManager.openCamera(lensFacing.idStr, executor, callback)
            } else {
                cameraManager.openCamera(lensFacing.idStr, callback, cameraHandler)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            SyncLock.e(exception.message + ", " + CameraDefaults.defaultLensFacing)
            if (stateCallback != null) {
                stateCallback!!.onPreviewStop()
            }
        }
        SyncLock.trace()
    }

    override fun setCameraCallback(callback: CameraPresenter) {
    }

    /**
     * Starts a still capture: runs a flash pre-focus when flash is needed, otherwise hands
     * over to the capture callback or captures directly on devices that skip focus/exposure.
     */
    override fun startPreview() {
        // skipFocus is true only for one device model when the wide or tele lens is in use.
        val model = DeviceChecks.model
        val needFix = model == "DCO-AL00"
        val isBlockedLens = lensFacing == LensFacing.WIDE || lensFacing == LensFacing.TELE
        val skipFocus = needFix && isBlockedLens
        // Without jpeg sizes, or on that model and lens, the presenter captures a preview frame
        // instead of a still. This cast throws if previewListener is set to something that is not
        // a CameraPresenter.
        if (highSpeedSizes == null || highSpeedSizes!!.size <= 0 || skipFocus) {
            if (previewListener != null) {
                (previewListener as CameraPresenter).capturePreviewFrame()
            }
            return
        }
        // For one manufacturer constant in DeviceChecks, the still is captured at once with no
        // focus or exposure steps; the model list only adds a log line.
        if (DeviceChecks.OPPO_COMPANY_NAME == DeviceChecks.manufacturer) {
            if (listOf("PCKM70", "PCKT00", "PCKM00", "CPH1945", "CPH1951", "PCKM80").contains(model)) {
                Log.w("Manufacturer", "skipFocusExposureToCapture: $model")
            }
            captureStillPicture()
            return
        }
        // Flash pre-focus is wanted when focus has not yet been reached, a flash exists, and the
        // flash mode is neither OFF nor LIGHT. It is also skipped while isMuted is set
        // (setManualFocusDistance sets it) or manual mode is on.
        val focusFlag = focusCallback.afFocusReached
        val mode2 = captureParams.flashMode
        val useFlash = mode2 != FlashMode.OFF && mode2 != FlashMode.LIGHT &&
            !CameraDefaults.isMuted && !isManualControlEnabled()
        if (!focusFlag && flashSupported && useFlash) {
            synchronized(SyncLock::class.java) {
            }
            System.currentTimeMillis()
            // The AF START trigger is written onto the shared builder and sent once with
            // focusCallback, and the state becomes 1. The builder keeps START until something
            // writes IDLE back, as resetAfTrigger does.
            stateCounter = 0
            captureRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
            sendPreviewWithCallback(focusCallback)
            setCaptureState(1)
            return
        }
        // The remaining case hands the capture to a new CaptureResultCallback. While
        // pendingCapture is non-null, takePicture returns at once.
        pendingCapture = CaptureResultCallback(this)
        pendingCapture!!.start()
    }

    override fun setPictureCallback(callback: CameraStateListener) {
        this.stateCallback = callback
    }

    override fun setPreviewCallback(callback: CaptureListener) {
        this.previewListener = callback
    }

    /**
     * Tears down the running session under sessionLock: it clears the repeating flag, drops
     * sessionConfig, aborts in-flight captures, and closes the session. Removing both targets from
     * the builder lets a later session add its own surfaces without holding stale ones.
     */
    override fun stopPreview() {
        SyncLock.trace()
        synchronized(sessionLock) {
            if (cameraDevice != null && captureSession != null) {
                stopRepeatingOnSession(captureSession)
                sessionConfig = null
                try {
                    captureSession!!.abortCaptures()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                closeCaptureSession()
                if (captureRequestBuilder != null) {
                    if (previewSurface != null) {
                        captureRequestBuilder!!.removeTarget(previewSurface!!)
                    }
                    if (recordSurface != null) {
                        captureRequestBuilder!!.removeTarget(recordSurface!!)
                    }
                }
            }
        }
        SyncLock.trace()
    }

    /**
     * Runs only when stabilization is on and the device check passes. It then closes the session,
     * rebuilds the request, puts the preview surface back as a target, and opens a new session.
     */
    override fun pausePreview() {
        if (cameraConfig.stabilizationEnabled && DeviceChecks.isSonyOrSupportedSamsung()) {
            closeCaptureSession()
            updateCameraFeatures()
            if (previewSurface != null) {
                if (captureRequestBuilder != null) {
                    captureRequestBuilder!!.addTarget(previewSurface!!)
                }
                createSession()
            }
        }
    }

    override fun setPreviewSurface(surface: SurfaceTexture) {
        surface.toString()
        synchronized(SyncLock::class.java) {
        }
        // createSession returns without doing anything while no texture is stored.
        this.surfaceTexture = surface
    }

    override fun setPreviewTexture(surface: SurfaceTexture) {
        // The texture is cleared only when the caller passes the very instance that is stored; any
        // other texture is ignored.
        if (surfaceTexture === surface) {
            Log.w("s", "delSurfaceTexture: del surface when equals true")
            this.surfaceTexture = null
        }
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it rebuilds the request while the device
     * is open and, if offered, switches AF to continuous video on the builder without resubmitting
     * it.
     */
    override fun setCameraMode(cameraMode: CameraMode) {
        cameraMode.toString()
        if (this.cameraMode != cameraMode) {
            this.cameraMode = cameraMode
            val width = CameraDefaults.defaultWidth
            if (cameraDevice != null && cameraOpened) {
                updateCameraFeatures()
            }
            if (afModes != null && afModes!!.contains(AFMode.CONTINUOUS_VIDEO)) {
                captureParams.afMode = CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                if (captureRequestBuilder != null) {
                    captureParams.applyAfMode(captureRequestBuilder)
                }
            }
        }
    }

    /**
     * Only clears the isRepeating flag on the current CameraExecutor; no call is made to the
     * session here. The session argument serves only as a non-null check.
     */
    fun stopRepeatingOnSession(session: CameraCaptureSession?) {
        Log.d("s", "stopRepeating: ")
        synchronized(sessionLock) {
            if (session != null) {
                if (sessionConfig != null && sessionConfig!!.isRepeating) {
                    sessionConfig!!.isRepeating = false
                }
            }
        }
    }

    /**
     * Resets metering and refocuses; it takes no picture. It needs an open session, no pending
     * capture and no touch focus. AF only changes when more than one AF mode exists, and then
     * notifyRecordingState(1) follows.
     */
    override fun takePicture() {
        synchronized(sessionLock) {
            SyncLock.trace()
            if (cameraDevice == null || captureSession == null) {
                return
            }
            // touchFocus set by focusAt blocks this reset until setMeteringPoint or this method
            // clears it.
            if (pendingCapture != null || touchFocus) {
                return
            }
            applyDefaultMetering()
            if (afModes != null && afModes!!.size > 1) {
                val supportsContinuous = afModes!!.contains(AFMode.CONTINUOUS_VIDEO)
                if (supportsContinuous) {
                    SyncLock.trace()
                    // With continuous video AF offered, the camera goes back to it and the preview
                    // is resubmitted; no trigger is sent.
                    captureParams.afMode = CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                    val builder = captureRequestBuilder
                    if (builder != null) {
                        captureParams.applyAfMode(builder)
                        repeatPreview()
                    }
                } else if (previewWidth > 0 && previewHeight > 0) {
                    val x = previewSize.width shr 1
                    val y = previewSize.height shr 1
                    touchFocus = false
                    pendingFocus = true
                    triggerAfAt(x, y)
                }
                notifyRecordingState(1)
            }
        }
    }

    /**
     * Locks auto exposure on the current preview request.
     */
    fun clearPreview() {
        synchronized(SyncLock::class.java) {
        }
        if (captureRequestBuilder != null && captureSession != null) {
            // Messages with what 4107 still queued on the camera handler are dropped before the
            // lock is applied.
            cameraHandler!!.removeMessages(4107)
            captureParams.aeLock = true
            captureParams.applyAeLock(captureRequestBuilder)
            // The locked request is sent once through focusCallback and then becomes the repeating
            // request.
            sendPreviewWithCallback(focusCallback)
            repeatPreview()
        }
    }

    override fun setAwbMode(awb: AWBMode?) {
        // The mode is stored even when unsupported, but it reaches captureParams and the camera
        // only when cameraSettings lists it.
        awbMode = awb
        awb.toString()
        if (cameraSettings.awbModes.contains(awb)) {
            captureParams.awbMode = awb!!.mode
            if (captureSession != null && captureRequestBuilder != null) {
                captureParams.applyAwbMode(captureRequestBuilder!!)
                repeatPreview()
            }
        }
    }

    /**
     * Selects the white balance mode at the given index of the supported mode names.
     */
    override fun setJpegQuality(index: Int) {
        synchronized(SyncLock::class.java) {
        }
        val awbModeNames = this.awbModeNames
        // Works only in manual mode and only for an index inside the list built by
        // setSurfaceCallback; anything else is ignored.
        if (awbModeNames != null && isManualControlEnabled()) {
            if (index > -1 && index < awbModeNames.size) {
                val name = awbModeNames[index]
                SyncLock.trace()
                // The stored name is mapped back to the Camera2 constant; a name with no match
                // gives -1.
                captureParams.awbMode = when (awbModeNames[index]) {
                    "awb_mode_cloudy_daylight" -> CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT
                    "awb_mode_daylight" -> CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT
                    "awb_mode_fluorescent" -> CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT
                    "awb_mode_incandescent" -> CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT
                    "awb_mode_shade" -> CameraMetadata.CONTROL_AWB_MODE_SHADE
                    "awb_mode_twilight" -> CameraMetadata.CONTROL_AWB_MODE_TWILIGHT
                    "awb_mode_auto" -> CameraMetadata.CONTROL_AWB_MODE_AUTO
                    "awb_mode_wram_fluorescent" -> CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT
                    else -> -1
                }
                // The preview is resubmitted only when applyAwbMode reports true.
                if (captureParams.applyAwbMode(captureRequestBuilder)) {
                    SyncLock.trace()
                    repeatPreview()
                }
            }
        }
    }

    override fun getSupportedSizes(): ArrayList<AWBMode> {
        // Returns the settings' own list, not a copy, so changes made by a caller show up in
        // cameraSettings.
        return cameraSettings.awbModes
    }

    /**
     * Sets the ISO at the given index; an index out of range returns to automatic sensitivity.
     */
    override fun setSensitivity(index: Int) {
        synchronized(SyncLock::class.java) {
        }
        // Manual mode must be on; outside it, nothing changes.
        if (isoValues != null && isManualControlEnabled()) {
            if (index > -1 && index < isoValues.size) {
                isoValues[index].toString()
                SyncLock.trace()
                val sensitivity = isoValues[index]
                // Picking the ISO that is already set does nothing. A new value turns on manual
                // exposure and resubmits.
                if (sensitivity != captureParams.sensitivity) {
                    captureParams.sensitivity = sensitivity
                    captureParams.manualExposure = true
                    captureParams.applyExposureMode(captureRequestBuilder)
                    repeatPreview()
                }
            } else {
                // Any index outside the ladder, such as -1, turns manual exposure off and clears
                // the sensitivity key on the builder before reapplying the exposure mode.
                captureParams.manualExposure = false
                captureRequestBuilder!!.set(CaptureRequest.SENSOR_SENSITIVITY, null as Int?)
                captureParams.applyExposureMode(captureRequestBuilder)
                repeatPreview()
            }
        }
    }

    /**
     * Posts the state to the activity's UI handler only when it differs from the last one and
     * pendingFocus is armed. When the state is the same, pendingFocus stays set for a later call.
     */
    fun notifyRecordingState(state: Int) {
        if (recordingState != state && pendingFocus) {
            recordingState = state
            val callback = uiCallback
            if (callback != null) {
                // uiCallback must be a CameraActivity, or this cast throws.
                val activity = callback as CameraActivity
                val handler = activity.mUiHandler
                if (handler != null) {
                    handler.post(ActivityTaskRunnable(state, activity, 2))
                }
            }
            pendingFocus = false
        }
    }

    /**
     * While manual focus is off, the value is recomputed as 1 − (clamp(currentZoom) − min) /
     * range. With bounds 0 and 10 and currentZoom 2.5, that is 0.75. In manual focus, the fraction
     * last given to setLensFocusDistance is returned.
     */
    override fun getExposureCompensation(): Float {
        if (!captureParams.manualFocus && focusRange > 0.0f) {
            zoomRatio = 1.0f - (MathUtils.clamp(currentZoom, minFocusDistance, maxFocusDistance) - minFocusDistance) / focusRange
        }
        return zoomRatio
    }

    override fun autoFocus() {
    }

    override fun setPreviewFormat(compensation: Int) {
        setExposureCompensation(compensation)
    }

    fun setExposureCompensation(compensation: Int) {
        synchronized(SyncLock::class.java) {
        }
        // Values outside the compensation bounds are dropped. A value inside them is kept in
        // captureParams even when no builder exists yet.
        if (compensation < exposureMin || compensation > exposureMax) {
            return
        }
        captureParams.exposureCompensation = compensation
        if (captureRequestBuilder != null) {
            captureParams.applyExposureCompensation(captureRequestBuilder)
            repeatPreview()
        }
    }

    override fun getSensorOrientation(): Int {
        // Returns the stored exposure compensation value.
        return captureParams.exposureCompensation
    }

    override fun isPreviewRunning(): Boolean {
        // Returns whether the camera reported a flash unit.
        return flashSupported
    }

    /**
     * Returns exposure to automatic with the defaults from init (sensitivity 0, 33,333,333 ns),
     * sets the control mode to auto, reapplies AWB, clears the metering regions and resubmits. It
     * needs a device and a session.
     */
    override fun cancelAutoFocus() {
        if (cameraDevice != null && captureSession != null) {
            captureParams.manualExposure = false
            captureParams.sensitivity = 0
            captureParams.exposureTime = 33333333L
            val requestBuilder = captureRequestBuilder
            if (requestBuilder != null) {
                requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
                captureParams.applyExposureMode(captureRequestBuilder)
                captureParams.applyAwbMode(captureRequestBuilder)
                applyDefaultMetering()
                repeatPreview()
            }
        }
    }

    /**
     * Focuses at a point given as fractions of the preview size.
     */
    override fun setMeteringPoint(x: Float, y: Float) {
        // Fractions scale by previewSize: 0.5 and 0.5 on 1280x720 give (640, 360). pendingFocus is
        // armed so that the next notifyRecordingState posts.
        val px = (previewSize.width * x).toInt()
        val py = (previewSize.height * y).toInt()
        touchFocus = false
        pendingFocus = true
        triggerAfAt(px, py)
    }

    /**
     * Focuses at a touched point given as fractions of the preview size.
     */
    override fun focusAt(x: Float, y: Float) {
        val px = (previewSize.width * x).toInt()
        val py = (previewSize.height * y).toInt()
        // touchFocus stays set after this call, which makes takePicture return early until
        // setMeteringPoint clears it.
        val focusLocked = focusCallback.afFocusReached
        touchFocus = true
        triggerAfAt(px, py)
    }

    override fun getSupportedPreviewSizes(): ArrayList<Int> {
        return fpsValues
    }

    override fun getFlashMode(): FlashMode? {
        return captureParams.flashMode
    }

    /**
     * Sets the manual focus position as a fraction of the focus range.
     */
    override fun setLensFocusDistance(distance: Float) {
        // The fraction is stored even when manual focus is unsupported; it is applied only when
        // isAutoFocusSupported passes.
        zoomRatio = distance
        if (isAutoFocusSupported()) {
            setManualFocusDistance(distance)
        }
    }

    /**
     * Maps a fraction to a lens focus distance: maxFocusDistance − focusRange × fraction, clamped
     * into the bounds. With 10 and 0 as bounds, 0.25 gives 7.5 and 1.5 clamps to 0. Nothing
     * happens without a builder and a session.
     */
    fun setManualFocusDistance(mode: Float) {
        synchronized(deviceLock) {
            if (captureRequestBuilder == null || captureSession == null) {
                return
            }
            val f = maxFocusDistance - focusRange * mode
            val distance = MathUtils.clamp(f, minFocusDistance, maxFocusDistance)
            SyncLock.logInfo()
            // AF is set to mode 0 on the builder before the manual distance is written, so the
            // lens position comes from LENS_FOCUS_DISTANCE.
            captureParams.afMode = 0
            captureParams.applyAfMode(captureRequestBuilder)
            val manualFocus = captureParams.manualFocus
            captureParams.manualFocus = true
            captureParams.focusDistance = distance
            if (captureRequestBuilder != null) {
                captureRequestBuilder!!.set(CaptureRequest.LENS_FOCUS_DISTANCE, distance)
            }
            try {
                // isMuted stays true after this, which keeps startPreview off the flash pre-focus
                // path until triggerAfAt sets it back to false.
                CameraDefaults.isMuted = true
                repeatPreview()
                return
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    override fun unlockAeAwb() {
    }

    override fun getZoom(): Float {
        return maxZoom
    }

    override fun setZoomValue(zoomValue: Float) {
        // With a maximum zoom of 1 or less, there is nothing to zoom and the call is ignored.
        if (maxZoom <= 1.0f) {
            return
        }
        // Progress is (zoom − 1) / (max − 1): a maximum of 5 and a zoom of 3 give 0.5.
        zoomProgress = (zoomValue - 1.0f) / (maxZoom - 1.0f)
        applyZoomRect(zoomValue)
    }

    override fun setShutterCallback(marker: CameraMarker?) {
        stateListener = marker
    }

    /**
     * Crops the active array around its center for the given zoom factor and applies it.
     */
    fun applyZoomRect(targetZoom: Float) {
        synchronized(sessionLock) {
            val region = cropRegion
            if (region == null || maxZoom <= 1.0f) {
                return
            }
            zoomMultiplier = targetZoom
            // Example: a 4000x3000 region at zoom 2 has a center of (2000, 1500) and a crop
            // half-size of 1000x750, giving (1000, 750, 3000, 2250). The rectangle is built around
            // the region's size measured from (0, 0); region.left and region.top are not added.
            val halfWidth = region.width() shr 1
            val halfHeight = region.height() shr 1
            val scale = 2.0f * targetZoom
            val cropHalfWidth = (region.width() / scale).toInt()
            val cropHalfHeight = (region.height() / scale).toInt()
            val rect = Rect(
                Math.max(halfWidth - cropHalfWidth, 0),
                Math.max(halfHeight - cropHalfHeight, 0),
                Math.max(halfWidth + cropHalfWidth, 0),
                Math.max(halfHeight + cropHalfHeight, 0)
            )
            rect.toString()
            SyncLock.trace()
            // A zoom below minZoom is stored as 1.0, but the crop rectangle still uses the
            // original value.
            val z = if (targetZoom < minZoom) 1.0f else targetZoom
            captureParams.zoomRatio = z
            captureParams.cropRegion = rect
            // AE is locked during the zoom only when a record surface is enabled, and never on
            // logical multi-cameras or one device model.
            captureParams.aeLock = recordSurfaceEnabled
            if (cameraSettings.isLogicalMultiCamera) {
                captureParams.aeLock = false
            } else {
                val model = DeviceChecks.model
                if (model == DeviceChecks.modelCode2201116SC) {
                    captureParams.aeLock = false
                }
            }
            if (captureRequestBuilder != null) {
                captureParams.applyZoom(captureRequestBuilder)
                captureParams.applyAeLock(captureRequestBuilder)
                // The locked request is submitted first, and the lock is then cleared on the
                // builder without a resubmit. The next repeatPreview therefore runs with AE
                // unlocked.
                repeatPreview()
                captureParams.aeLock = false
                captureParams.applyAeLock(captureRequestBuilder)
            }
            return
        }
    }

    override fun getMaxZoom(): Float {
        return zoomMultiplier
    }

    /**
     * Sets the zoom as a fraction between no zoom and the maximum zoom.
     */
    override fun setFocusDistance(progress: Float) {
        zoomProgress = progress
        // A fraction maps linearly onto 1..maxZoom: with a maximum of 5, a fraction of 0.5 gives
        // 3.0 and 0 gives 1.0.
        applyZoomRect((maxZoom - 1.0f) * progress + 1.0f)
    }

    override fun isSmoothZoomSupported(): Boolean {
        return true
    }

    override fun getExposureRange(): ExposureCompensationRange {
        return this.zoomRange
    }

    override fun getSensorValues(): SensorValues {
        return exposureRange
    }

    /**
     * Sets the exposure time at the given index; an index out of range clears the manual value.
     */
    override fun setExposureTime(interval: Int) {
        synchronized(SyncLock::class.java) {
        }
        // Manual mode must be on; outside it, nothing changes.
        if (exposureTimes != null && isManualControlEnabled()) {
            if (interval > -1 && interval < exposureTimes.size) {
                exposureTimes[interval].toString()
                SyncLock.trace()
                val nTime = exposureTimes[interval]
                // An equal exposure time does nothing. A new one turns on manual exposure if
                // needed and resubmits the preview.
                if (nTime != captureParams.exposureTime) {
                    if (!captureParams.manualExposure) {
                        captureParams.manualExposure = true
                    }
                    captureParams.exposureTime = nTime
                    captureParams.applyExposureMode(captureRequestBuilder)
                    repeatPreview()
                }
            } else {
                // An index outside the ladder clears the exposure time key on the builder.
                // manualExposure and the stored exposureTime stay as they were, so the next
                // applyExposureMode decides the outcome.
                captureRequestBuilder!!.set(CaptureRequest.SENSOR_EXPOSURE_TIME, null as Long?)
                captureParams.applyExposureMode(captureRequestBuilder)
                repeatPreview()
            }
        }
    }

    override fun isFlashSupported(): Boolean {
        // Returns whether the device has been marked open.
        return cameraOpened
    }

    /**
     * With a flash unit, the mode is stored and applied through applyExposureMode, then returned.
     * Without one, the stored mode is left alone and OFF is returned.
     */
    override fun cycleFlashMode(flashMode: FlashMode): FlashMode {
        flashMode.toString()
        synchronized(SyncLock::class.java) {
        }
        if (flashSupported) {
            captureParams.flashMode = flashMode
            captureParams.applyExposureMode(captureRequestBuilder)
            repeatPreview()
            return flashMode
        }
        return FlashMode.OFF
    }

    /**
     * Attaches or detaches a record surface and restarts the repeating request. Both locks are
     * taken, deviceLock first. Without a session, enabled=true throws and enabled=false does
     * nothing.
     */
    override fun startRecording(surface: Surface?, enabled: Boolean, recordingListener: RecordingStarter?) {
        surface.toString()
        SyncLock.trace()
        this.recordSurface = surface
        this.recordSurfaceEnabled = enabled
        synchronized(deviceLock) { synchronized(sessionLock) {
            if (sessionConfig != null) {
                val surfaces = sessionConfig!!.surfaces
                if (enabled && surface != null) {
                    // When the surface is not among the current session outputs, the listener is
                    // stored and a new session is built to include it. The return means this
                    // listener is not called here.
                    if (surfaces.contains(surface)) {
                        surface.toString()
                    } else {
                        Log.w("s", "setRecordSurface: does not $surface")
                        this.recordingListener = recordingListener
                        createSession()
                        return
                    }
                }
                // The request is rebuilt so that only targets present in the session's surface
                // list get added. sessionReady becomes true only once the preview surface is
                // added, and repeatPreview sends nothing before that.
                updateCameraFeatures()
                if (captureRequestBuilder != null) {
                    if (previewSurface != null && surfaces.contains(previewSurface!!)) {
                        captureRequestBuilder!!.addTarget(previewSurface!!)
                        sessionReady = true
                    } else {
                        Log.w("s", "setRecordSurface: failed to add input surface! $previewSurface")
                    }
                    if (surface != null && surfaces.contains(surface)) {
                        captureRequestBuilder!!.addTarget(surface)
                    } else {
                        Log.w("s", "setRecordSurface: failed to add encode surface! $surface")
                    }
                }
                repeatPreview()
                // The listener is told to start recording after the repeating request has been
                // resubmitted.
                if (recordingListener != null) {
                    recordingListener.startRecording()
                }
            } else if (enabled) {
                throw java.lang.RuntimeException("session is not available!!!")
            }
        } }
    }

    override fun isAutoFocusSupported(): Boolean {
        // Requires a far bound above 1 and a non-negative near bound; a fixed-focus report with
        // both at 0 gives false.
        return maxFocusDistance > 1.0f && minFocusDistance >= 0.0f
    }

    override fun cancelRecording() {
    }

    @Suppress("UNCHECKED_CAST")
    override fun getFpsRange(): Range<Int>? = captureParams.fpsRange as Range<Int>?

    override fun isOpened(): Boolean {
        // True only when both compensation bounds are non-zero, so a camera reporting 0 and 4
        // counts as not open.
        return exposureMin != 0 && exposureMax != 0
    }

    override fun getSupportedFlashModes(): ArrayList<Int> {
        // Returns the ISO ladder itself, not a copy.
        return this.isoValues
    }

    override fun stopRecording() {
    }

    /**
     * Builds a new capture session. It needs the device, the request builder and a SurfaceTexture,
     * and returns quietly when any is missing. The new session's state callback is a fresh
     * CameraExecutor holding the surface list. No targets are added to the builder here; callers
     * such as startRecording and pausePreview add them.
     */
    fun createSession() {
        cameraMode.toString()
        SyncLock.trace()
        if (cameraDevice == null) {
            SyncLock.e("camera device is null!!!")
            return
        }
        if (captureRequestBuilder == null) {
            SyncLock.e("capture request not available")
            return
        }
        if (surfaceTexture == null) {
            return
        }
        // The old preview surface is released and removed from the builder before a new one is
        // made from the texture at previewSize.
        if (previewSurface != null) {
            captureRequestBuilder!!.removeTarget(previewSurface!!)
            previewSurface!!.release()
        }
        previewSize.toString()
        SyncLock.trace()
        surfaceTexture!!.setDefaultBufferSize(previewSize.width, previewSize.height)
        previewSurface = Surface(surfaceTexture!!)
        // In slow motion, the record surface is used except for three manufacturer constants in
        // DeviceChecks, where it is left out.
        if (cameraMode == CameraMode.SLOW_MOTION) {
            recordSurfaceEnabled =
                DeviceChecks.HONOR_COMPANY_NAME != DeviceChecks.manufacturer &&
                DeviceChecks.SONY_COMPANY_NAME != DeviceChecks.manufacturer &&
                DeviceChecks.OPPO_COMPANY_NAME != DeviceChecks.manufacturer
        }
        val surfaces: List<Surface>
        // Video modes get the preview plus the record surface when one is enabled. Photo modes add
        // a new ImageReader at jpegSize only when jpeg sizes exist.
        if (cameraMode != CameraMode.PHOTO && cameraMode != CameraMode.MOMENT_PHOTO) {
            surfaces = if (recordSurface != null && recordSurfaceEnabled) {
                listOf(previewSurface!!, recordSurface!!)
            } else {
                SyncLock.logDebug("createSession: $previewSurface, $recordSurface")
                listOf(previewSurface!!)
            }
        } else if (highSpeedSizes != null && highSpeedSizes!!.size > 0) {
            createImageReader(jpegSize.width, jpegSize.height)
            surfaces = listOf(previewSurface!!, imageReader!!.surface)
        } else {
            surfaces = listOf(previewSurface!!)
        }
        surfaces.toString()
        cameraMode.toString()
        SyncLock.trace()
        // startRecording and closeCamera later check whether a surface belongs to the session
        // against this surface list.
        val sessionConfig = CameraExecutor(this)
        sessionConfig.surfaces.clear()
        sessionConfig.surfaces.addAll(surfaces)
        this.sessionConfig = sessionConfig
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                val configs = ArrayList<OutputConfiguration>()
                for (surface in surfaces) {
                    ApiCompat.doNothing()
                    val config = ApiCompat.newOutputConfiguration(surface)
                    configs.add(config)
                }
                val isSlowMotion = cameraMode == CameraMode.SLOW_MOTION
                // Session type 1 is SessionConfiguration.SESSION_HIGH_SPEED and 0 is
                // SESSION_REGULAR, so slow motion asks for a constrained high-speed session on
                // every API level.
                val sessionType = if (isSlowMotion) {
                    1
                } else {
                    0
                }
                CompatHelper.ignoreAll()
                val sessionConfiguration: SessionConfiguration =
                    CompatHelper.createSessionConfiguration(sessionType, configs, executor, sessionConfig)
                cameraDevice!!.createCaptureSession(sessionConfiguration)
            } else if (cameraMode == CameraMode.SLOW_MOTION) {
                cameraDevice!!.createConstrainedHighSpeedCaptureSession(surfaces, sessionConfig, cameraHandler)
            } else {
                cameraDevice!!.createCaptureSession(surfaces, sessionConfig, cameraHandler)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        synchronized(sessionLock) {
            rebuildTransforms()
        }
        SyncLock.trace()
    }

    override fun switchCamera() {
        synchronized(SyncLock::class.java) {
        }
        // Nothing happens until the device is marked open. It then stops any running session,
        // rebuilds the request, and opens a new session for the current mode.
        if (!cameraOpened) {
            return
        }
        if (captureSession != null) {
            stopPreview()
        }
        updateCameraFeatures()
        createSession()
        previewSize.toString()
        SyncLock.trace()
    }

    /**
     * Clears all pending handler work and quits the camera thread. cameraHandler is null
     * afterwards, and the thread is not started again.
     */
    override fun unlockFocus() {
        if (cameraHandler != null) {
            cameraHandler!!.removeCallbacksAndMessages(null)
            cameraHandler = null
        }
        cameraThread.quitSafely()
    }

    /**
     * Detaches the recording surface and recreates the session without it.
     */
    override fun closeCamera() {
        synchronized(sessionLock) {
            if (sessionConfig != null && captureRequestBuilder != null) {
                val surface = recordSurface
                // Nothing happens unless the record surface belongs to the current session.
                if (surface != null && sessionConfig!!.surfaces.contains(surface)) {
                    val code = DeviceChecks.slowMotionModel
                    // On one device model in slow motion, the record surface stays attached and
                    // the session is only rebuilt; in all other cases it is removed and disabled
                    // first.
                    if (DeviceChecks.model != code || cameraMode != CameraMode.SLOW_MOTION) {
                        surface.toString()
                        captureRequestBuilder!!.removeTarget(surface)
                        recordSurfaceEnabled = false
                        recordSurface = null
                        createSession()
                        return
                    }
                    createSession()
                    return
                }
            }
        }
    }

    /**
     * Shuts down in order: pending handler work, session, request builder, device and ImageReader.
     * The camera thread keeps running; unlockFocus stops it.
     */
    override fun release() {
        SyncLock.trace()
        if (cameraHandler != null) {
            cameraHandler!!.removeCallbacksAndMessages(null)
        }
        closeCaptureSession()
        synchronized(sessionLock) {
            captureRequestBuilder = null
            sessionReady = false
        }
        closeCameraDevice()
        if (imageReader != null) {
            imageReader!!.close()
            imageReader = null
        }
        captureRequestBuilder = null
        SyncLock.trace()
    }

    override fun startFaceDetection() {
    }

    override fun setFocusListener(surface: FrameListener) {
    }

    override fun isRecording(): Boolean {
        // Returns whether manual focus is active.
        return captureParams.manualFocus
    }

    /**
     * Stores a new color temperature, 5500 by default, and applies it through applyAwbMode with a
     * resubmit. An unchanged value does nothing.
     */
    override fun setPreviewFps(previewFps: Int) {
        val before = this.captureParams.colorTemperature
        if (before != previewFps) {
            awbMode.toString()
            this.captureParams.colorTemperature = previewFps
            if (captureRequestBuilder != null) {
                this.captureParams.applyAwbMode(captureRequestBuilder)
                repeatPreview()
            }
        }
    }

    override fun setPreviewViewSize(width: Int, height: Int) {
        // The view size feeds rebuildTransforms and the guard in takePicture.
        previewWidth = width
        previewHeight = height
        synchronized(SyncLock::class.java) {
        }
    }

    override fun getVideoSize(): CustomSize {
        return videoSize
    }

    override fun getColorTemperature(): Int {
        return captureParams.colorTemperature
    }

    override fun setCaptureEventListener(listener: CameraEventListener) {
        this.captureEventListener = listener
    }

    override fun setSizeCallback(callback: CameraCallback) {
        this.sizeCallback = callback
    }

    override fun setUiCallback(callback: CameraUiCallback) {
        this.uiCallback = callback
    }

    /**
     * previewSize and videoSize both point at the same object afterwards, and the CameraDefaults
     * size is updated. Nothing is rebuilt here; the new size takes effect on the next
     * createSession. A null size returns false and changes nothing.
     */
    override fun setCustomPreviewSize(size: CustomSize?): Boolean {
        size.toString()
        synchronized(SyncLock::class.java) {
        }
        if (size != null) {
            previewSize = size
            videoSize = size
            applyDefaultSize(size)
            return true
        }
        return false
    }

    @Throws(Throwable::class)
    protected fun finalize() {
        Log.d("s", "finalize: ")
        try {
            release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets AE/AF metering regions around a preview point and fires a one-shot auto focus.
     */
    fun triggerAfAt(x: Int, y: Int) {
        synchronized(SyncLock::class.java) {
        }
        // previewMatrix is set by rebuildTransforms at the end of createSession, so touch focus
        // does nothing until a session has been created. In that case it only logs.
        if (cameraDevice != null && captureSession != null && previewMatrix != null && captureRequestBuilder != null) {
            // The AE region radius is a quarter of the preview height, but at least 500: a height
            // of 720 gives 180, so 500 is used.
            val rectangle = meteringRectAt(x, y, Math.max(previewSize.height shr 2, 500))
            if (aeRegionSupported) {
                // Touching a point also unlocks AE and resets compensation to 0 so that exposure
                // can settle on the new region.
                captureParams.aeLock = false
                captureParams.exposureCompensation = 0
                captureParams.setAeRegions(arrayOf(rectangle))
                captureParams.applyAeRegions(captureRequestBuilder)
                captureParams.applyAeLock(captureRequestBuilder)
                captureParams.applyExposureCompensation(captureRequestBuilder)
            }
            val afModes = this.afModes
            if (afModes != null && afModes.size > 1) {
                SyncLock.trace()
                // The AF region uses a fixed radius of 100, and AF regions are written only when
                // the camera reports any.
                val afRectangle = meteringRectAt(x, y, 100)
                if (afRegionSupported) {
                    captureParams.setAfRegions(arrayOf(afRectangle))
                    captureParams.applyAfRegions(captureRequestBuilder)
                }
                // A separate request is built for the trigger so that the AF START trigger goes
                // out once and never sits on the repeating request.
                val builder: CaptureRequest.Builder? = try {
                    createRequestFromPreview()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (builder == null) {
                    return
                }
                CameraDefaults.isMuted = false
                captureParams.manualFocus = false
                val tag = FilterCameraLoader2.CaptureRequestTag(FilterCameraLoader2.CaptureRequestType.FOCUS)
                builder.setTag(tag)
                captureParams.afMode = CameraMetadata.CONTROL_AF_MODE_AUTO
                captureParams.applyAll(builder)
                builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
                val request = builder.build()
                // Auto AF is applied to the repeating builder only after the trigger request has
                // been built, so the two requests share the mode but not the trigger.
                captureParams.applyAfMode(captureRequestBuilder)
                // awaitingAfResult tells focusCallback that the next AF result belongs to this
                // tagged trigger.
                focusCallback.awaitingAfResult = true
                capture(request, focusCallback)
                repeatPreview()
                SyncLock.trace()
                return
            }
            // With one AF mode or none, only the AE region change is resubmitted.
            afModes.toString()
            SyncLock.trace()
            repeatPreview()
            return
        }
        previewMatrix.toString()
        captureSession.toString()
        SyncLock.logVerbose()
    }

    /**
     * Maps a square of the given radius around a preview point to a sensor metering rectangle.
     */
    fun meteringRectAt(x: Int, y: Int, radius: Int): MeteringRectangle {
        // The square is clipped to the preview bounds before it is mapped. Example: (640, 360)
        // with radius 100 on 1280x720 gives (540, 260, 740, 460).
        val left = Math.max(x - radius, 0)
        val top = Math.max(y - radius, 0)
        val right = MathUtils.clamp(x + radius, 0, previewSize.width)
        val bottom = MathUtils.clamp(y + radius, 0, previewSize.height)
        val area = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        // coordinateMapper is lateinit, so this throws if rebuildTransforms has not run yet.
        val mapper = coordinateMapper
        val mapped = RectF()
        mapper.transform.mapRect(mapped, area)
        // MeteringRectangle takes x, y, width and height here, all clamped to be non-negative,
        // with weight 999.
        return MeteringRectangle(
            Math.max(mapped.left, 0.0f).toInt(), Math.max(mapped.top, 0.0f).toInt(),
            Math.max(mapped.width(), 0.0f).toInt(), Math.max(mapped.height(), 0.0f).toInt(), 999
        )
    }

    fun applyFpsRange() {
        synchronized(sessionLock) {
            val mode = cameraMode
            // Video modes lock AE to the preview size's fps range; photo modes leave the range
            // unset.
            if (mode != CameraMode.PHOTO && mode != CameraMode.MOMENT_PHOTO) {
                captureParams.setFpsRange(Range(previewSize.lowerFps, previewSize.upperFps))
            } else {
                captureParams.setFpsRange(null)
            }
            // Stabilization on the checked devices also leaves the range unset, whatever the mode.
            if (cameraConfig.stabilizationEnabled && DeviceChecks.isSonyOrSupportedSamsung()) {
                captureParams.setFpsRange(null)
            }
        }
    }

    fun rebuildTransforms() {
        synchronized(SyncLock::class.java) {
        }
        // The mapper converts between the CameraDefaults size and sensor coordinates, so
        // applyDefaultSize must have run for touch mapping to match the preview.
        coordinateMapper = SensorToPreviewTransform(
            characteristics,
            RectF(0.0f, 0.0f, CameraDefaults.defaultWidth.toFloat(), CameraDefaults.defaultHeight.toFloat())
        )
        LegacyApi.viewToFrameMatrix(Size(CameraDefaults.defaultWidth, CameraDefaults.defaultHeight), Size(previewWidth, previewHeight))
        // previewMatrix maps the default frame size onto the view size from setPreviewViewSize.
        previewMatrix = LegacyApi.frameToViewMatrix(Size(CameraDefaults.defaultWidth, CameraDefaults.defaultHeight), Size(previewWidth, previewHeight))
    }

    /** Exposure compensation is offered when the camera reported compensation bounds. */
    fun isExposureSupported(): Boolean {
        return exposureMin != 0 && exposureMax != 0
    }

    /** Pro mode needs the ISO ladder, which setSurfaceCallback builds only from a real sensor span. */
    fun isManualModeSupported(): Boolean {
        return isoValues.isNotEmpty()
    }

    /** Pro mode switched off: manual focus is released and exposure returns to auto. */
    fun resetManualControls() {
        captureParams.manualFocus = false
        captureParams.applyAfMode(captureRequestBuilder)
        cancelAutoFocus()
    }

    /** Pro mode switched on: the stored manual values go back onto the preview request. */
    fun enableManualControls() {
        val builder = captureRequestBuilder
        if (cameraDevice != null && captureSession != null && builder != null) {
            captureParams.applyAll(builder)
            repeatPreview()
        }
    }

    fun isManualControlEnabled(): Boolean {
        val listener = this.previewListener
        // The cast throws if previewListener is set to something that is not a CameraPresenter.
        // The manual setters check this flag before changing anything.
        return listener != null && (listener as CameraPresenter).isManualMode
    }

    /**
     * Every setter ends here. Nothing is sent without a builder, and results go to focusCallback.
     */
    fun repeatPreview() {
        synchronized(sessionLock) {
            if (captureRequestBuilder != null) {
                repeatPreviewWith(focusCallback)
            }
        }
    }

    fun startRepeating(request: CaptureRequest, callback: CaptureStateCallback?) {
        request.toString()
        captureSession.toString()
        synchronized(sessionLock) {
            // Nothing is submitted unless sessionReady is set, the device is marked open, the
            // session is not marked closed, and both the device and the session exist.
            if (sessionReady) {
                if (!cameraOpened) {
                    return
                }
                if (sessionClosed) {
                    return
                }
                if (cameraDevice != null) {
                    val session = captureSession
                    if (session != null) {
                        try {
                            // A constrained high-speed session only accepts bursts from
                            // createHighSpeedRequestList, so slow motion repeats a burst rather
                            // than a single request.
                            if (session is CameraConstrainedHighSpeedCaptureSession) {
                                session.setRepeatingBurst(session.createHighSpeedRequestList(request), callback, cameraHandler)
                            } else {
                                session.setRepeatingRequest(request, callback, cameraHandler)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * A new request is built on each call, so builder changes made since the last call take
     * effect.
     */
    fun repeatPreviewWith(callback: CaptureStateCallback?) {
        synchronized(sessionLock) {
            val builder = captureRequestBuilder
            if (builder != null) {
                startRepeating(builder.build(), callback)
            }
        }
    }

    fun createImageReader(width: Int, height: Int) {
        synchronized(SyncLock::class.java) {
        }
        // Any previous reader is closed before its replacement is created; the new one holds at
        // most 2 images.
        val reader = imageReader
        if (reader != null) {
            reader.close()
        }
        imageReader = ImageReader.newInstance(width, height, 256, 2)
        imageReader!!.setOnImageAvailableListener(focusCallback2, cameraHandler)
    }

    fun setCaptureState(state: Int) {
        synchronized(SyncLock::class.java) {
        }
        captureState = state
    }

    /**
     * Builds a still capture request and sends it through capture, which handles high-speed
     * sessions. It needs a device and a session.
     */
    fun captureStillPicture() {
        synchronized(sessionLock) {
            val device = cameraDevice
            if (device != null && captureSession != null) {
                val reader = imageReader
                if (reader != null) {
                    reader.surface.toString()
                    SyncLock.trace()
                }
                try {
                    val builder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
                    // While CameraDefaults.previewCaptureCount is above zero, the still goes to
                    // the preview surface instead of the ImageReader.
                    if (CameraDefaults.previewCaptureCount > 0) {
                        builder.addTarget(previewSurface!!)
                    } else {
                        builder.addTarget(imageReader!!.surface)
                    }
                    // All stored controls are copied onto the still request, with JPEG quality
                    // fixed at 100.
                    captureParams.applyAll(builder)
                    builder.set(CaptureRequest.JPEG_QUALITY, 100.toByte())
                    capture(builder.build(), CaptureResultCallback(this, 0))
                } catch (e: CameraAccessException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Captures a still image into the image reader with the preview's crop region.
     */
    fun capturePicture() {
        if (cameraDevice == null) {
            return
        }
        synchronized(SyncLock::class.java) {
        }
        try {
            val builder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            val key = CaptureRequest.SCALER_CROP_REGION
            // Only the crop region is copied from the preview request; the other stored controls
            // are not applied to this still.
            val rect = captureRequestBuilder!!.get(key)
            if (rect != null) {
                builder.set(key, rect)
            }
            builder.addTarget(imageReader!!.surface)
            builder.set(CaptureRequest.JPEG_QUALITY, 100.toByte())
            val callback = CaptureResultCallback(this, 2)
            // Flash ON fires a single flash for this frame.
            if (captureParams.flashMode == FlashMode.ON) {
                builder.set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_SINGLE)
            }
            // The repeating flag is cleared before the capture. The capture goes straight to the
            // session with a null handler, skipping the cameraOpened check and the high-speed
            // burst handling in capture.
            stopRepeatingOnSession(captureSession)
            captureSession!!.capture(builder.build(), callback, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun capture(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?) {
        synchronized(sessionLock) {
            if (cameraDevice != null) {
                val session = captureSession
                // A capture is sent only while the device is marked open; failures are printed,
                // and the callback is not told.
                if (session != null && cameraOpened) {
                    try {
                        if (session is CameraConstrainedHighSpeedCaptureSession) {
                            session.captureBurst(session.createHighSpeedRequestList(request), callback, cameraHandler)
                        } else {
                            session.capture(request, callback, cameraHandler)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Sends the current builder once. startPreview and triggerPrecapture use this to deliver a
     * trigger value written on the builder.
     */
    fun sendPreviewWithCallback(callback: CaptureStateCallback?) {
        synchronized(sessionLock) {
            val builder = captureRequestBuilder
            if (builder != null) {
                capture(builder.build(), callback)
            }
        }
    }

    /**
     * Clears AF/AE regions and exposure compensation on the preview request.
     */
    fun applyDefaultMetering() {
        synchronized(SyncLock::class.java) {
        }
        // Nothing is reset while cropRegion is null. Regions are cleared only where the camera
        // reports support for them.
        val rect = cropRegion
        if (rect != null) {
            MeteringRectangle(rect, 0)
            val afModes = this.afModes
            if (afModes != null && afModes.size > 1) {
                val characteristics = this.characteristics
                if (characteristics != null &&
                    characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)!! > 0
                ) {
                    captureParams.setAfRegions(null)
                }
            }
            if (aeRegionSupported) {
                val characteristics = this.characteristics
                if (characteristics != null &&
                    characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)!! > 0
                ) {
                    captureParams.setAeRegions(null)
                    captureParams.aeLock = false
                }
            }
            // Compensation is reset to 0 even when no builder exists. The builder is updated but
            // not resubmitted; callers follow with repeatPreview.
            captureParams.exposureCompensation = 0
            val builder = captureRequestBuilder
            if (builder != null) {
                captureParams.applyAfRegions(builder)
                captureParams.applyAeRegions(captureRequestBuilder)
                captureParams.applyExposureCompensation(captureRequestBuilder)
                captureParams.applyAeLock(captureRequestBuilder)
            }
        }
    }

    /**
     * Runs under deviceLock; close errors are printed and the field is cleared anyway.
     */
    fun closeCameraDevice() {
        Log.d("s", "closeCameraDevice: $cameraDevice")
        synchronized(deviceLock) {
            val device = cameraDevice
            if (device != null) {
                try {
                    device.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                cameraDevice = null
            }
        }
    }

    fun closeCaptureSession() {
        Log.d("s", "closeCaptureSession: $captureSession")
        // Marks the session closed, so startRepeating sends nothing until it is marked open again.
        synchronized(sessionLock) {
            val session = captureSession
            if (session != null) {
                try {
                    session.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                captureSession = null
                sessionClosed = true
            }
        }
    }

    /**
     * Builds a new request with the preview's capture intent and output surfaces.
     */
    @Throws(CameraAccessException::class)
    fun createRequestFromPreview(): CaptureRequest.Builder? {
        synchronized(sessionLock) {
            val device = cameraDevice
            if (device != null && previewSurface != null) {
                val builder = captureRequestBuilder
                if (builder != null) {
                    val key = CaptureRequest.CONTROL_CAPTURE_INTENT
                    // The stored intent value is used as the template id. For the two intents
                    // updateCameraFeatures sets, preview and video record, these numbers match
                    // TEMPLATE_PREVIEW and TEMPLATE_RECORD.
                    val request = device.createCaptureRequest(builder.get(key)!!)
                    request.set(key, captureRequestBuilder!!.get(key))
                    request.addTarget(previewSurface!!)
                    val recordSurface = this.recordSurface
                    // The record surface is added whenever one is set, even if it is not part of
                    // the session.
                    if (recordSurface != null) {
                        request.addTarget(recordSurface)
                    }
                    return request
                }
            }
            return null
        }
    }

    /**
     * Recreates the preview request, preferring the record template unless the device is excluded.
     */
    fun updateCameraFeatures() {
        SyncLock.trace()
        synchronized(deviceLock) {
            // This check only logs. With a null device, the non-null assertion below throws, and
            // the outer catch prints the error and leaves the builder null.
            if (cameraDevice == null || !cameraOpened) {
                SyncLock.e("createPreviewRequest: camera not create!")
            }
            try {
                synchronized(sessionLock) {
                    // Dropping the builder and clearing sessionReady stops all submissions until a
                    // caller adds targets again, as startRecording does.
                    captureRequestBuilder = null
                    sessionReady = false
                }
                // The record template is used unless both the manufacturer and the model match the
                // configured pair; if it fails or is excluded, the preview template is used
                // instead.
                if (DeviceChecks.previewTemplateManufacturer != DeviceChecks.manufacturer ||
                    DeviceChecks.previewTemplateModel != DeviceChecks.model
                ) {
                    try {
                        captureRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
                        captureRequestBuilder!!.set(
                            CaptureRequest.CONTROL_CAPTURE_INTENT,
                            CameraMetadata.CONTROL_CAPTURE_INTENT_VIDEO_RECORD
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        captureRequestBuilder = null
                    }
                }
                if (captureRequestBuilder == null) {
                    Log.d("s", "createPreviewRequest: create record template false ")
                    captureRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    captureRequestBuilder!!.set(
                        CaptureRequest.CONTROL_CAPTURE_INTENT,
                        CameraMetadata.CONTROL_CAPTURE_INTENT_PREVIEW
                    )
                }
                applyFpsRange()
                captureParams.fpsRange?.toString()
                SyncLock.trace()
                val range = captureParams.fpsRange
                if (range != null) {
                    val lower: Int = range.lower as Int
                    // Frame duration is 1e9 / lower ns, e.g. a lower bound of 30 gives
                    // 33,333,333 ns; with no range it is 0.
                    captureParams.frameDuration = (1E09 / lower).toLong()
                } else {
                    captureParams.frameDuration = 0L
                }
                // All stored controls are copied onto the new builder; no targets are added here.
                captureParams.applyAll(captureRequestBuilder)
            } catch (e: Exception) {
                SyncLock.trace()
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        init {
            ArrayList<Any>()
            SparseArray<Any>()
        }

        @JvmStatic
        fun applyDefaultSize(size: CustomSize) {
            size.toString()
            synchronized(SyncLock::class.java) {
            }
            CameraDefaults.defaultWidth = size.width
            CameraDefaults.defaultHeight = size.height
            size.lowerFps
            CameraDefaults.defaultFps = size.upperFps
        }

        /**
         * Reports the focus distance as a percentage of the focus range.
         */
        @JvmStatic
        fun reportFocusDistance(controller: CameraController, distance: Float, fromStream: Boolean) {
            val listener = controller.captureEventListener
            if (listener != null) {
                val range = controller.focusRange
                // Example: with a far bound of 10, a range of 10 and a distance of 2.5, progress
                // is (10 − 2.5) / 10 × 100 = 75; a zero range reports 0.
                val progress = if (range > 0.0f) {
                    ((controller.maxFocusDistance - distance) / range * 100.0f).toInt()
                } else {
                    0
                }
                listener.onEvent(progress, fromStream)
            }
        }

        @JvmStatic
        fun requestStillCapture(controller: CameraController) {
            synchronized(SyncLock::class.java) {
            }
            controller.captureStillPicture()
        }

        @JvmStatic
        fun triggerPrecapture(controller: CameraController) {
            synchronized(SyncLock::class.java) {
            }
            val builder = controller.captureRequestBuilder
            val key = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER
            builder!!.set(key, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_START)
            controller.setCaptureState(3)
            controller.sendPreviewWithCallback(controller.focusCallback)
            controller.captureRequestBuilder!!.set(key, CameraMetadata.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE)
        }

        @JvmStatic
        @Throws(CameraAccessException::class)
        fun repeatRequest(controller: CameraController, request: CaptureRequest, callback: CaptureStateCallback) {
            synchronized(controller.sessionLock) {
                if (controller.cameraDevice != null) {
                    val session = controller.captureSession
                    if (session != null) {
                        if (session is CameraConstrainedHighSpeedCaptureSession) {
                            session.setRepeatingBurst(session.createHighSpeedRequestList(request), callback, controller.cameraHandler)
                        } else {
                            session.setRepeatingRequest(request, callback, controller.cameraHandler)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun resetAfTrigger(controller: CameraController) {
            try {
                controller.captureRequestBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
                controller.sendPreviewWithCallback(null)
                controller.repeatPreview()
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                    return
                }
            }
            try {
                val mode = FocusMode.ERROR
                synchronized(SyncLock::class.java) {
                }
                controller.repeatPreview()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
