/*
 * Opens one Camera2 device for preview, video recording and still capture, and exposes its
 * controls through CameraDeviceController. The constructor loads the lens characteristics and
 * starts a camera HandlerThread; initCameraInfo turns those characteristics into size, frame-rate,
 * ISO, shutter, AF and AWB option lists; setUpCamera opens the device, whose callback builds
 * requestBuilder; startPreview then creates a session whose configured callback attaches the
 * surfaces and starts the repeating request. Control setters change captureParams, copy them into
 * requestBuilder and resend it with repeatPreview. PreviewCaptureCallback reads every result to
 * track focus and to drive the capture state machine that takePicture starts when flash is needed.
 * sessionLock guards the session, builder and open flags, and cameraDeviceLock guards the device
 * reference.
 */
package com.calvetec.camera2.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.util.SparseArray;
import android.view.Surface;

import androidx.core.content.ContextCompat;
import androidx.core.math.MathUtils;

import app.common.util.DeviceUtil;
import app.camera.core.ActivityCallback;
import camera.model.CameraSettings;
import app.camera.core.ExposureListener;
import app.camera.core.PreviewCallback;
import app.camera.core.controller.CameraDeviceController;
import app.camera.core.controller.CameraListener;
import app.camera.core.controller.EventCallback;
import camera.model.FrameListener;
import app.camera.core.controller.ImageAvailableCallback;
import app.camera.core.controller.PictureListener;
import com.velronor.moudle.camera.activity.PreviewListener;
import app.camera.core.controller.ResultListener;
import app.camera.core.controller.StateListener;
import app.camera.core.controller.ZoomListener;
import com.calvetec.camera2.impl.CameraPresenter;
import app.camera.core.presenter.DebugListener;
import logging.LogUtil;
import app.camera4.SensorToPreviewTransform;
import util.SizeComparator;
import app.camera4.MediaCodecHelper;

import com.velronor.moudle.camera.activity.CameraActivity;
import com.calvetec.camera2.bean.CameraMode;
import com.calvetec.camera2.bean.CustomSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FilterCameraLoader2 implements CameraDeviceController {

    /**
     * Assigned in the static block below; it names the camera HandlerThread and tags the Log calls
     * in finalize and initPreviewRequest.
     */
    public static final String TAG;

    /**
     * Message ids for CameraHandler. Of these, TAKE_PICTURE, APPLY_FOCUS, FOCUS_XY,
     * GOTO_AUTO_FOCUS and ADJUST_EXPOSURE run work in handleMessage; the rest only get a name in
     * the log line. processFocusState removes queued GOTO_AUTO_FOCUS messages when a tap focus
     * locks, so that message must not undo a fresh lock.
     */
    private static final int MESSAGE_INIT_CAMERA_INFO = 4096;
    private static final int MESSAGE_OPEN_CAMERA = 4097;
    private static final int MESSAGE_CLOSE_CAMERA = 4098;
    private static final int MESSAGE_SWITCH_CAMERA = 4099;
    private static final int MESSAGE_CREATE_SESSION = 4100;
    private static final int MESSAGE_START_RECORD = 4101;
    private static final int MESSAGE_STOP_RECORD = 4102;
    private static final int MESSAGE_TAKE_PICTURE = 4103;
    private static final int MESSAGE_APPLY_FOCUS = 4104;
    private static final int MESSAGE_FOCUS_XY = 4105;
    private static final int MESSAGE_APPLY_ZOOM = 4106;
    private static final int MESSAGE_GOTO_AUTO_FOCUS = 4107;
    private static final int MESSAGE_RELOAD_SESSION = 4108;
    private static final int MESSAGE_ADJUST_EXPOSURE = 4109;

    /**
     * Names kept in afModes. initCameraInfo builds them from CONTROL_AF_AVAILABLE_MODES, and
     * parseAfMode turns a name back into its CaptureRequest constant, so a new name must be added
     * to both places.
     */
    private static final String AF_MODE_OFF = "af_mode_off";
    private static final String AF_MODE_MACRO = "af_mode_macro";
    private static final String AF_MODE_AUTO = "af_mode_auto";
    private static final String AF_MODE_PICTURE = "af_mode_picture";
    private static final String AF_MODE_VIDEO = "af_mode_video";
    private static final String AF_MODE_EDOF = "af_mode_edof";

    /**
     * Names kept in awbModes and awbModeName. setManualWhiteBalance maps a name at a list index to
     * its CaptureRequest constant, and PreviewCaptureCallback maps each result's AWB mode back to
     * a name, with anything not listed reported as the auto name.
     */
    private static final String AWB_MODE_AUTO = "awb_mode_auto";
    private static final String AWB_MODE_DAYLIGHT = "awb_mode_daylight";
    private static final String AWB_MODE_FLUORESCENT = "awb_mode_fluorescent";
    private static final String AWB_MODE_INCANDESCENT = "awb_mode_incandescent";
    private static final String AWB_MODE_SHADE = "awb_mode_shade";
    private static final String AWB_MODE_TWILIGHT = "awb_mode_twilight";
    private static final String AWB_MODE_WARM_FLUORESCENT = "awb_mode_wram_fluorescent";
    private static final String AWB_MODE_CLOUDY_DAYLIGHT = "awb_mode_cloudy_daylight";

    static {
        TAG = "FilterCameraLoader2";
        new ArrayList<>();
        new SparseArray<>();
    }

    public final Context context;//context
    public LensFacing lensFacing;//镜头
    public CameraManager cameraManager;//相机

    //相机子线程相关的
    public HandlerThread cameraThread;
    /**
     * Handler bound to cameraThread's looper. It is passed to openCamera, to session creation, to
     * every capture and repeating call and to the ImageReader listener, so the device, session and
     * capture callbacks all run on that one thread. release sets it to null.
     */
    public Handler cameraHandler;

    //相机的锁
    public final Object cameraDeviceLock = new Object();

    //配置会话的锁
    public final Object sessionLock = new Object();

    /**
     * True once a builder has the preview surface as target, set by onConfigured or
     * setRecordSurface; initPreviewRequest and release reset it. setRepeatingSafely sends nothing
     * while it is false, so control changes made before a session exists stay in the builder until
     * preview starts.
     */
    public boolean sessionConfigured = false;

    /**
     * Still-capture state read by PreviewCaptureCallback.processCaptureResult: 1 waits for AF to
     * settle, 3 waits for the AE precapture to begin, 4 waits for it to end, and 5 marks the still
     * request as sent; 2 is set and immediately replaced by 3. Any value above 0 also feeds the
     * 30-frame timeout.
     */
    public int captureState = 0;
    /**
     * Counts results seen while captureState is above 0; it is reset to 0 whenever captureState is
     * 0 or the count passes 30.
     */
    public int stateFrameCount = 0;

    /**
     * Sensitivity and exposure time copied from the most recent completed result; null when the
     * result omits them.
     */
    public Integer lastSensitivity = null;
    public Long lastExposureTime = null;
    public String awbModeName = null;
    /**
     * Set by focusAndLock and cleared by autoFocusAt, by setAutoFocus's center-focus path and by
     * the focus callback. While it is true, a locked tap focus also locks AE and posts state 3,
     * and setAutoFocus returns without changing focus.
     */
    public boolean pendingFocus = false;

    /**
     * Size and frame range requested for preview and recording. startPreview sizes the
     * SurfaceTexture buffer from videoSize; setVideoSize replaces both fields together, and
     * getVideoSize returns lastVideoSize.
     */
    public CustomSize videoSize = new CustomSize(1280, 720, 30);
    public CustomSize lastVideoSize = new CustomSize(1280, 720, 30);

    /**
     * Dimensions of the JPEG ImageReader that startPreview creates in photo mode; setPictureSize
     * takes effect on the next startPreview.
     */
    public Size pictureSize = new Size(1440, 1080);
    /**
     * True until onConfigured stores a session, and set back by closeCaptureSession;
     * setRepeatingSafely sends nothing while it is true.
     */
    public boolean sessionClosed = true;
    /**
     * Set in onOpened after the preview request is built and cleared by the device's closed,
     * disconnected and error callbacks. capture and setRepeatingSafely send nothing while it is
     * false.
     */
    public boolean cameraOpened = false;

    /**
     * Desired request values such as AF and AE modes, metering regions, AE lock, compensation,
     * crop, fps range, flash and manual exposure. The apply methods copy them into a builder, and
     * because this object outlives each builder, initPreviewRequest and onConfigured can restore
     * every setting with applyAll.
     */
    public final CaptureRequestConfig captureParams = new CaptureRequestConfig();

    public FocusMode focusMode = FocusMode.AF_AUTO;

    //相机设备
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;//相机会话
    /**
     * Replaced by initPreviewRequest with a builder that has no targets. Every control setter
     * edits it and repeatPreview builds a new request from it, so its targets must stay within the
     * surfaces the current session was created with.
     */
    public CaptureRequest.Builder requestBuilder;//预览请求
    public CameraCharacteristics cameraCharacteristics;//相机特性

    /**
     * Must be set before startPreview, which returns without a session while it is null; its
     * default buffer size is set to videoSize there.
     */
    public SurfaceTexture surfaceTexture;
    public Surface previewSurface;//预览的surface
    public Surface recordSurface;//录制的surface
    /**
     * Whether the record surface should be a request target; setRecordSurface sets it, and
     * onConfigured reads it for one manufacturer constant on newer SDKs.
     */
    public boolean recordEnabled;
    /**
     * JPEG reader holding up to two images, closed and recreated on every photo-mode startPreview
     * and closed by release; its surface is a session output only in photo mode with JPEG sizes.
     */
    public ImageReader imageReader;//拍照

    /**
     * Non-null once takePicture has sent its still request; setAutoFocus returns early while it is
     * set.
     */
    public TakePictureCallback takePictureCallback;

    /**
     * Sensor active area from characteristics. applyZoom computes the crop rectangle inside it and
     * returns while it is null, and clearMeteringRectangles does the same.
     */
    public Rect activeArraySize;
    public Size pixelArraySize;

    public CameraListener cameraListener;
    public ZoomListener zoomListener;
    public FrameListener frameListener;
    /**
     * Built by initUserMatrix: viewToImageMatrix maps view taps into video-frame coordinates and
     * sensorMapper then maps those into sensor coordinates. focusAtPoint returns early while
     * viewToImageMatrix is null, so taps do nothing until startPreview has run.
     */
    public SensorToPreviewTransform sensorMapper;
    public Matrix viewToImageMatrix;
    public PreviewCallback previewCallback;
    public CaptureListener captureListener;
    public ResultListener resultListener;
    public ExposureListener exposureListener;
    public ActivityCallback activityCallback;

    /**
     * Option lists filled by initCameraInfo; each stays null until it runs. jpegSizes holds only
     * near-4:3 JPEG sizes, and an empty list makes startPreview configure preview only and
     * takePicture use a preview frame.
     */
    public List<Size> jpegSizes;
    public List<Size> outputSizes;
    public List<CustomSize> videoSizes;
    public List<CustomSize> fourThreeVideoSizes;
    public List<CustomSize> highSpeedSizes;
    public List<CustomSize> fps30Sizes;

    public boolean frontFacing;
    /**
     * Target AE fps ranges from characteristics; initCameraInfo scans the fixed ones to decide
     * whether 24 fps is offered.
     */
    public Range<Integer>[] fpsRanges;
    /**
     * Null when the device reports no AF modes. Callers treat a list with at most one entry as
     * having no selectable focus, and continuous-video AF is chosen wherever its name is present.
     */
    public List<String> afModes;
    public boolean flashAvailable;

    /**
     * Exposure compensation range in steps and the size of one step in EV; all three are 0 when
     * the device reports no usable range.
     */
    public int exposureCompMin;
    public int exposureCompMax;
    public float exposureStep;

    public Integer lastAfMode;
    public Integer lastAeState;
    public Integer lastAfState;

    /**
     * ISO bounds and the ISO ladder offered to the UI; setManualIso indexes isoValues directly.
     */
    public int isoMin;
    public int isoMax;
    public List<Integer> isoValues;

    /**
     * Shutter bounds in nanoseconds and two parallel lists, where exposureDenominators[i] gives
     * the 1/n label for exposureTimes[i]; setManualExposureTime indexes exposureTimes.
     */
    public long exposureTimeMin;
    public long exposureTimeMax;
    public List<Integer> exposureDenominators;
    public List<Long> exposureTimes;

    public int maxAfRegions;
    public int maxAeRegions;

    /**
     * Latest lens focus distance read from results and passed to the ZoomListener; initCameraInfo
     * seeds it with minFocusDistance.
     */
    public float focusDistance;//实时的

    public List<String> awbModes;
    public CameraMode cameraMode;

    public boolean constrainedHighSpeedSupported;

    /**
     * View size used for tap mapping and the AE metering square; it defaults to 1920x1080 until
     * setViewSize. defaultFps is the high frame rate that initCameraInfo adds to the standard
     * video sizes when throughput allows.
     */
    public int viewWidth;
    public int viewHeight;
    public int defaultFps;

    // 放大倍数
    public float maxZoom;

    /**
     * Lens limits from characteristics, both in diopters; 0 means the key was missing. Manual
     * focus needs both above 0, and afSupported needs minFocusDistance above 0.
     */
    public float minFocusDistance;
    public float hyperfocalDistance;

    /**
     * True when the device reports more than one partial result per frame; focus state is then
     * processed from onCaptureProgressed rather than from onCaptureCompleted.
     */
    public boolean partialResults;
    public boolean afSupported;
    public boolean meteringAeSupported;
    /**
     * True when there is no AF but AE regions and AE lock are available.
     */
    public boolean aeOnlyMetering;
    public boolean aeLockAvailable;

    /**
     * focusProgress and zoomProgress are fractions from 0 to 1 of the manual focus and zoom
     * ranges; zoomRatio is the last ratio passed to applyZoom before clamping.
     */
    public float focusProgress;
    public int exposureCompensation;
    public float zoomProgress;
    public float zoomRatio;

    //预览状态的回调
    public final PreviewCaptureCallback previewCaptureCallback;
    /**
     * Handed to each ImageReader that startPreview creates and run on cameraHandler.
     */
    public final ImageReader.OnImageAvailableListener imageAvailableListener;

    /**
     * notifyStateChanged posts a state only when pendingStateNotify is set and the state differs
     * from lastNotifiedState, then clears the flag, so each arming produces at most one post.
     */
    public int lastNotifiedState;
    public boolean pendingStateNotify;
    public FocusStateObserver focusStateObserver;

    public FilterCameraLoader2(Context context, LensFacing lensFacing) {
        AutoExposureMode autoExposureMode = AutoExposureMode.AE_AUTO;
        viewWidth = 1920;
        viewHeight = 1080;
        defaultFps = 60;
        maxZoom = 0.0F;
        minFocusDistance = 0.0F;
        hyperfocalDistance = 0.0F;
        partialResults = false;
        afSupported = false;
        meteringAeSupported = false;
        aeOnlyMetering = false;
        aeLockAvailable = false;
        focusProgress = 0.0F;
        new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                    TotalCaptureResult result) {
                super.onCaptureCompleted(session, request, result);
                LogUtil.d("focusCaptureCallback-onCaptureCompleted: "
                        + result.get(CaptureResult.CONTROL_AF_STATE) + ", "
                        + result.get(CaptureResult.CONTROL_AF_TRIGGER) + ", "
                        + result.get(CaptureResult.CONTROL_AF_MODE));
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                if (afState != null && (afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED
                        || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                        || afState == CaptureResult.CONTROL_AF_STATE_INACTIVE)) {
                    FilterCameraLoader2.this.requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                            CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                    FilterCameraLoader2.this.captureSingle(FilterCameraLoader2.this.previewCaptureCallback);
                    if (FilterCameraLoader2.this.pendingFocus) {
                        int meta = FocusMode.AF_OFF.getMeta();
                        LogUtil.d("setAutoFocusMode: " + meta);
                        captureParams.afMode = meta;
                        captureParams.applyAfMode(requestBuilder);
                        Float distance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                        if (distance != null) {
                            requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, distance);
                        }
                        captureParams.aeLock = true;
                        captureParams.applyAeLock(requestBuilder);
                        FilterCameraLoader2.this.pendingFocus = false;
                    }
                    FilterCameraLoader2.this.repeatPreview();
                }
            }
        };
        exposureCompensation = 0;
        zoomProgress = 0.0F;
        zoomRatio = 1.0F;
        new CameraCaptureSession.StateCallback() {
            @Override
            public void onActive(CameraCaptureSession session) {
                LogUtil.d("onActive: " + session);
                super.onActive(session);
            }

            @Override
            public void onCaptureQueueEmpty(CameraCaptureSession session) {
                super.onCaptureQueueEmpty(session);
            }

            @Override
            public void onClosed(CameraCaptureSession session) {
                super.onClosed(session);
                LogUtil.d("onClosed: " + session);
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession session) {
                LogUtil.e("onConfigureFailed: " + session);
            }

            @Override
            public void onConfigured(CameraCaptureSession session) {
                LogUtil.d("onConfigured: " + session);
            }

            @Override
            public void onReady(CameraCaptureSession session) {
                super.onReady(session);
                LogUtil.d("onReady: " + session);
            }

            @Override
            public void onSurfacePrepared(CameraCaptureSession session, Surface surface) {
                super.onSurfacePrepared(session, surface);
                LogUtil.d("onSurfacePrepared: " + session);
            }
        };
        // One shared instance serves the repeating preview, tap-focus triggers and precapture
        // requests, so its fields carry focus and lock state across all of them.
        previewCaptureCallback = new PreviewCaptureCallback();
        // Receives this loader so that image callbacks can reach its state.
        imageAvailableListener = new ImageAvailableCallback(this);
        lastNotifiedState = 0;
        pendingStateNotify = false;
        focusStateObserver = new FocusStateObserver() {};
        this.context = context;
        this.lensFacing = lensFacing;
        //相机管理器
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        //初始化特性
        initCharacteristics();
        //启动子线程
        cameraThread = new HandlerThread(TAG);
        // The thread must run before getLooper, which returns null for a thread that has not been
        // started.
        cameraThread.start();
        // Characteristics are loaded above, before the thread exists; initCameraInfo is not run
        // here, so the option lists stay null until the caller runs it.
        cameraHandler = new CameraHandler(cameraThread.getLooper());
    }

    /**
     * Resends the current builder through setRepeating, which, unlike setRepeatingSafely, does not
     * check sessionConfigured, cameraOpened or sessionClosed and lets CameraAccessException reach
     * the caller. onConfigured uses it right after storing the new session, before sessionClosed
     * matters.
     */
    public static void sendRepeatingPreview(FilterCameraLoader2 filterCameraLoader2) throws CameraAccessException {
        synchronized (filterCameraLoader2.sessionLock) {
            CaptureRequest.Builder builder = filterCameraLoader2.requestBuilder;
            if (builder != null) {
                filterCameraLoader2.setRepeating(builder.build());
            }
        }
    }

    //超过一定帧数后，执行拍照
    public static void onPrepareCaptureReady(FilterCameraLoader2 loader) {
        LogUtil.d("onPrepareCaptureReady: ");
        synchronized (loader.sessionLock) {
            // Called from the capture state machine once AF and AE are ready or the frame limit is
            // passed; without a device and session nothing is sent and captureState stays 5.
            if (loader.cameraDevice != null && loader.captureSession != null) {
                if (loader.imageReader != null) {
                    LogUtil.d("prepareToTakePicture: " + loader.imageReader.getSurface());
                }
                try {
                    CaptureRequest.Builder builder = loader.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                    // A positive previewCaptureCount sends the still request to the preview
                    // surface only, so the picture is taken from preview frames; otherwise it goes
                    // to the ImageReader, which exists only after a photo-mode startPreview with
                    // JPEG sizes.
                    if (CameraDefaults.previewCaptureCount > 0) {
                        builder.addTarget(loader.previewSurface);
                    } else {
                        builder.addTarget(loader.imageReader.getSurface());
                    }
                    // All stored settings are applied first so the still frame matches the
                    // preview's focus, exposure, crop and flash; the quality key is set
                    // afterwards.
                    loader.captureParams.applyAll(builder);
                    builder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);
                    // TakePictureCallback resends the preview request when the still capture
                    // completes or fails.
                    loader.capture(builder.build(), loader.new TakePictureCallback());
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Converts a focus distance to a 0 to 100 position between minimum focus and hyperfocal. With
     * min 10, hyperfocal 0.5 and distance 5 the value is (5 - 10) / (0.5 - 10) * 100 = 52.6,
     * truncated to 52; distance 10 gives 0 and 0.5 gives 100. A minimum of 0 reports 0.
     */
    public static void notifyFocusDistance(FilterCameraLoader2 loader, float distance, boolean manual) {
        ZoomListener listener = loader.zoomListener;
        if (listener != null) {
            float minFocus = loader.minFocusDistance;
            int progress = minFocus > 0.0F
                    ? (int) ((distance - minFocus) / (loader.hyperfocalDistance - minFocus) * 100.0F) : 0;
            listener.onFocusChanged(progress, distance, manual);
        }
    }

    /**
     * Switching on a null String throws NullPointerException; unknown names return -1.
     */
    public static int parseAfMode(String afMode) {
        switch (afMode) {
            case AF_MODE_OFF:
                return CaptureRequest.CONTROL_AF_MODE_OFF;
            case AF_MODE_PICTURE:
                return CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
            case AF_MODE_MACRO:
                return CaptureRequest.CONTROL_AF_MODE_MACRO;
            case AF_MODE_VIDEO:
                return CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
            case AF_MODE_AUTO:
                return CaptureRequest.CONTROL_AF_MODE_AUTO;
            case AF_MODE_EDOF:
                return CaptureRequest.CONTROL_AF_MODE_EDOF;
            default:
                return -1;
        }
    }

    @Override
    public Range<Integer> getFpsRange() {
        return captureParams.fpsRange;
    }

    /**
     * Tap focus in view coordinates. AE is metered on a large square and unlocked; when AF can be
     * selected, a separate one-shot request with AF_MODE_AUTO and TRIGGER_START runs a single scan
     * on a small square, and repeating preview resumes from requestBuilder without the trigger.
     */
    public final void focusAtPoint(int x, int y) {
        LogUtil.dFormat("focusWithXY(%d, %d).", x, y);
        // All four are needed: the device and session to send requests, the matrix to map the tap,
        // and the builder to hold the new regions.
        if (cameraDevice == null || captureSession == null || viewToImageMatrix == null || requestBuilder == null) {
            LogUtil.i("mCameraCaptureSession is null." + viewToImageMatrix + ", " + captureSession);
            return;
        }
        // The AE square's half-width is a quarter of the view height but at least 500; a
        // 1080-pixel view gives 1080 >> 2 = 270, raised to 500.
        int rectWidth = Math.max(viewHeight >> 2, 500);
        MeteringRectangle meteringRectangle = createMeteringRectangle(x, y, rectWidth);
        // Resetting compensation and lock means a tap meters fresh exposure for the new point
        // rather than keeping an earlier adjustment.
        if (meteringAeSupported) {
            MeteringRectangle[] aeRegions = new MeteringRectangle[]{meteringRectangle};
            captureParams.aeLock = false;
            captureParams.exposureCompensation = 0;
            captureParams.setAeRegions(aeRegions);
            captureParams.applyAeRegions(requestBuilder);
            captureParams.applyAeLock(requestBuilder);
            captureParams.applyExposureCompensation(requestBuilder);
        }

        // Without at least two AF modes there is nothing to trigger, so only the new AE settings
        // are sent.
        if (afModes == null || afModes.size() <= 1) {
            LogUtil.d("focusWithXY: " + afModes);
            repeatPreview();
            return;
        }
        LogUtil.d("focusWithXY: maxExposureRegions = " + maxAeRegions + ", "
                + "maxFocusRegions = " + maxAfRegions);

        // The AF square has a fixed half-width of 100 view pixels, smaller than the AE square.
        MeteringRectangle afMeteringRectangle = createMeteringRectangle(x, y, 100);
        if (afSupported) {
            MeteringRectangle[] afRegions = new MeteringRectangle[]{afMeteringRectangle};
            captureParams.setAfRegions(afRegions);
            captureParams.applyAfRegions(requestBuilder);
        }

        // The focus request is built from a separate builder so that the trigger below never
        // becomes part of the repeating request; a null builder means the device, preview surface
        // or main builder is missing.
        CaptureRequest.Builder afBuilder = null;
        try {
            afBuilder = createCaptureRequestBuilder();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (afBuilder == null) {
            return;
        }

        // Leaving manual focus here lets takePicture's flash path run again and makes focus
        // distance reports say automatic.
        CameraDefaults.manualFocus = false;
        captureParams.manualFocus = false;

        // The FOCUS tag lets onCaptureStarted tell this request apart from others that reach the
        // same callback.
        afBuilder.setTag(new CaptureRequestTag(CaptureRequestType.FOCUS));
        captureParams.afMode = CaptureRequest.CONTROL_AF_MODE_AUTO;
        captureParams.applyAll(afBuilder);
        // An AF trigger has to be sent once, not repeated on every frame; the trigger is set only
        // on this one-shot request.
        afBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        CaptureRequest afRequest = afBuilder.build();

        // requestBuilder gets AF_MODE_AUTO too, so the repeating preview holds the lens where the
        // scan ends instead of returning to continuous focus.
        captureParams.applyAfMode(requestBuilder);

        // send request
        previewCaptureCallback.focusLockPending = true;
        // focusLockPending makes processFocusState treat the next settled AF state as the result
        // of this scan; the following repeatPreview resumes streaming with the new regions.
        capture(afRequest, previewCaptureCallback);

        // repeat
        repeatPreview();
    }

    @Override
    public Size getViewSize() {
        return new Size(viewWidth, viewHeight);
    }

    /**
     * 选择合适的帧率范围
     */
    public final Range<Integer> selectFpsRange() {
        // A variable CameraDefaults range such as 30 to 60 always becomes [30, 60], and a fixed one
        // such as 60/60 becomes [60, 60]. Returns null until characteristics are loaded.
        synchronized (sessionLock) {
            // Called from initPreviewRequest outside photo mode when upperFps is not 30; until
            // characteristics load the result is null and the device's default range is used.
            if (cameraCharacteristics != null) {
                if (CameraDefaults.lowerFps != CameraDefaults.upperFps) {
                    return new Range<>(30, 60);
                }
                return new Range<>(CameraDefaults.lowerFps, CameraDefaults.upperFps);
            }
            return null;
        }
    }

    @Override
    public FlashMode getFlashMode() {
        return captureParams.flashMode;
    }

    /**
     * Builds a square of half-width rectWidth around (x, y), clipped to 0 and to
     * CameraDefaults.defaultWidth/videoHeight. It is then mapped through viewToImageMatrix and
     * sensorMapper.transform into sensor coordinates. Both matrices come from initUserMatrix, which
     * startPreview runs. Weight 999 lies inside the 0 to 1000 range that MeteringRectangle
     * accepts.
     */
    public final MeteringRectangle createMeteringRectangle(int x, int y, int rectWidth) {
        // Example: tap (100, 200) with half-width 500 gives left 0, top 0, right 600, bottom 700
        // before clipping to the video size.
        int left = Math.max(x - rectWidth, 0);
        int top = Math.max(y - rectWidth, 0);
        int right = Math.max(x + rectWidth, 0);
        int bottom = Math.max(y + rectWidth, 0);

        RectF rect = new RectF(left, top, Math.min(right, CameraDefaults.defaultWidth),
                Math.min(bottom, CameraDefaults.defaultHeight));

        // mapRect transforms rect in place; the two-argument form below writes the sensor-space
        // result into rect2.
        viewToImageMatrix.mapRect(rect);
        RectF rect2 = new RectF();
        sensorMapper.transform.mapRect(rect2, rect);
        // Negative origins and sizes are clamped to 0 because MeteringRectangle rejects negative
        // values; the rectangle takes origin plus width and height, not right and bottom.
        return new MeteringRectangle((int) Math.max(rect2.left, 0.0F), (int) Math.max(rect2.top, 0.0F),
                (int) Math.max(rect2.right - rect2.left, 0.0F), (int) Math.max(rect2.bottom - rect2.top, 0.0F), 999);
    }

    @Override
    public void setPictureSize(int width, int height) {
        pictureSize = new Size(width, height);
    }

    /**
     * Rebuilds sensorMapper and viewToImageMatrix from CameraDefaults.defaultWidth/videoHeight and the
     * view size. A changed video or view size reaches tap mapping only when startPreview calls
     * this again.
     */
    public final void initUserMatrix() {
        LogUtil.d("initUserMatrix: ");
        // sensorMapper is built from the characteristics and the current video size, so it must be
        // rebuilt after setVideoSize.
        sensorMapper = new SensorToPreviewTransform(cameraCharacteristics,
                new RectF(0.0F, 0.0F, CameraDefaults.defaultWidth, CameraDefaults.defaultHeight));

        // 图像 -> 视图
        Size imageSize = new Size(CameraDefaults.defaultWidth, CameraDefaults.defaultHeight);
        // A uniform image-to-view scale and vertical offset are computed here and logged; only the
        // view-to-image matrix below is stored.
        Size viewSize = getViewSize();
        Matrix imageToViewMatrix = new Matrix();
        int imageWidth = imageSize.getWidth();
        int imageHeight = imageSize.getHeight();
        int viewW = viewSize.getWidth();
        int viewH = viewSize.getHeight();
        float viewWidthF = viewW;
        float imageWidthF = imageWidth;
        float scaleX = viewWidthF / imageWidthF;
        float viewHeightF = viewH;
        float imageHeightF = imageHeight;
        float scaleY = viewHeightF / imageHeightF;
        LogUtil.dFormat("getImageToViewMatrix(%d,%d -> %d,%d) : %f, %f", imageWidth, imageHeight, viewW, viewH,
                scaleX, scaleY);
        float translate;
        if (scaleX == scaleY) {
            translate = 0.0F;
        } else {
            translate = (imageHeightF * scaleX - viewHeightF) / 2.0F;
            scaleX = imageHeight == viewH || imageWidthF * scaleY < viewWidthF ? scaleX : scaleY;
        }
        imageToViewMatrix.setScale(scaleX, scaleX, 0.0F, 0.0F);
        imageToViewMatrix.postTranslate(0.0F, -translate);
        LogUtil.dFormat("getImageToViewMatrix(scale=%f, translate=%f)", scaleX, translate);

        // 视图 -> 图像
        Size imageSize2 = new Size(CameraDefaults.defaultWidth, CameraDefaults.defaultHeight);
        Size viewSize2 = getViewSize();
        Matrix viewToImage = new Matrix();
        int imageWidth2 = imageSize2.getWidth();
        int imageHeight2 = imageSize2.getHeight();
        int viewWidth2 = viewSize2.getWidth();
        int viewHeight2 = viewSize2.getHeight();
        float imageWidth2F = imageWidth2;
        float viewWidth2F = viewWidth2;
        // Example: a 1920x1080 image and a 1920x1200 view give scale 1.0 and scale2 0.9. They
        // differ, so the offset is (1200 * 1.0 - 1080) / 2 = 60; 1080 is not 1200 and 1920 * 0.9 =
        // 1728 is less than 1920, so scale stays 1.0. A tap at y 600 then maps to y 540.
        float scale = imageWidth2F / viewWidth2F;
        float imageHeight2F = imageHeight2;
        float viewHeight2F = viewHeight2;
        float scale2 = imageHeight2F / viewHeight2F;
        LogUtil.dFormat("getViewToImageMatrix(%d,%d -> %d,%d) : %f, %f", viewWidth2, viewHeight2, imageWidth2,
                imageHeight2, scale, scale2);
        float translate2;
        // With equal ratios the view is an exact resize of the image and no offset is needed; a
        // 1280x720 image in a 1920x1080 view gives 0.667 on both axes.
        if (scale == scale2) {
            translate2 = 0.0F;
        } else {
            translate2 = (viewHeight2F * scale - imageHeight2F) / 2.0F;
            scale = imageHeight2 == viewHeight2 || imageWidth2F * scale2 < viewWidth2F ? scale : scale2;
        }
        // One scale for both axes keeps the aspect ratio; the offset applies to y only, so x is
        // never shifted.
        viewToImage.setScale(scale, scale, 0.0F, 0.0F);
        viewToImage.postTranslate(0.0F, -translate2);
        LogUtil.dFormat("getViewToImageMatrix(scale=%f, translate=%f)", scale, translate2);
        viewToImageMatrix = viewToImage;
    }

    @Override
    public void setManualWhiteBalance(int whiteBalanceIndex) {
        // Needs the presenter in manual mode and a loaded AWB list; an index outside the list is
        // ignored, not treated as a reset.
        if (awbModes == null || !supportsManualControl()) {
            return;
        }
        if (whiteBalanceIndex > -1 && whiteBalanceIndex < awbModes.size()) {
            int awbMode = -1;
            switch (awbModes.get(whiteBalanceIndex)) {
                case AWB_MODE_DAYLIGHT:
                    awbMode = CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT;
                    break;
                case AWB_MODE_INCANDESCENT:
                    awbMode = CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT;
                    break;
                case AWB_MODE_SHADE:
                    awbMode = CaptureRequest.CONTROL_AWB_MODE_SHADE;
                    break;
                case AWB_MODE_AUTO:
                    awbMode = CaptureRequest.CONTROL_AWB_MODE_AUTO;
                    break;
                case AWB_MODE_FLUORESCENT:
                    awbMode = CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT;
                    break;
                case AWB_MODE_CLOUDY_DAYLIGHT:
                    awbMode = CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT;
                    break;
                case AWB_MODE_TWILIGHT:
                    awbMode = CaptureRequest.CONTROL_AWB_MODE_TWILIGHT;
                    break;
                case AWB_MODE_WARM_FLUORESCENT:
                    awbMode = CaptureRequest.CONTROL_AWB_MODE_WARM_FLUORESCENT;
                    break;
                default:
                    break;
            }
            captureParams.awbMode = awbMode;
            // The preview is resent only when applyAwbMode reports that it changed the builder.
            if (captureParams.applyAwbMode(requestBuilder)) {
                LogUtil.d("setManualWhiteBalance: " + captureParams.awbMode);
                repeatPreview();
            }
        }
    }

    /**
     * captureListener must be a CameraPresenter, because its isManualMode flag is read through
     * that cast; null means no manual control.
     */
    public final boolean supportsManualControl() {
        CaptureListener listener = captureListener;
        return listener != null && ((CameraPresenter) listener).isManualMode;
    }

    @Override
    public void setViewSize(int width, int height) {
        // The new size reaches tap mapping and the AE square only when initUserMatrix runs again
        // in startPreview.
        this.viewWidth = width;
        this.viewHeight = height;
        LogUtil.dFormat("view size(%d, %d)", width, viewHeight);
    }

    //初始化配置
    public final void initCharacteristics() {
        // Loads characteristics once; a failure leaves both fields null, and setUpCamera calls
        // this again so that a later attempt can retry.
        if (cameraCharacteristics == null) {
            try {
                cameraCharacteristics = cameraManager.getCameraCharacteristics(lensFacing.getIdStr());
            } catch (Exception e) {
                e.printStackTrace();
            }
            captureParams.characteristics = cameraCharacteristics;
        }
    }

    @Override
    public List<String> getAwbModes() {
        return this.awbModes;
    }

    /**
     * Every control setter ends here: a new request is built from the current builder and sent as
     * repeating, which has no effect until a session is configured and the camera is open.
     */
    public final void repeatPreview() {
        synchronized (sessionLock) {
            if (requestBuilder != null) {
                setRepeatingSafely(requestBuilder.build(), previewCaptureCallback);
            }
        }
    }

    @Override
    public List<CustomSize> getVideoSizesForLens(LensFacing lensFacing) {
        // Lists returned by these getters are the fields filled by initCameraInfo for this
        // loader's lens and are null before that.
        return this.videoSizes;
    }

    /**
     * Any of the three flags below means no usable session, so the request is dropped silently and
     * stays only in the builder.
     */
    public final void setRepeatingSafely(CaptureRequest request, CameraCaptureSession.CaptureCallback callback) {
        synchronized (sessionLock) {
            if (!sessionConfigured) {
                return;
            }
            if (!cameraOpened) {
                return;
            }
            if (sessionClosed) {
                return;
            }
            if (cameraDevice != null && captureSession != null) {
                try {
                    // A constrained high-speed session accepts only request lists made by
                    // createHighSpeedRequestList, sent as a burst; a plain repeating request fails
                    // there.
                    if (captureSession instanceof CameraConstrainedHighSpeedCaptureSession) {
                        CameraConstrainedHighSpeedCaptureSession session =
                                (CameraConstrainedHighSpeedCaptureSession) captureSession;
                        List<CaptureRequest> requestList = session.createHighSpeedRequestList(request);
                        session.setRepeatingBurst(requestList, callback, cameraHandler);
                    } else {
                        captureSession.setRepeatingRequest(request, callback, cameraHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends with previewCaptureCallback as the callback whatever the caller wants and does not
     * check the session flags; used only through sendRepeatingPreview.
     */
    public final void setRepeating(CaptureRequest request) throws CameraAccessException {
        synchronized (sessionLock) {
            if (cameraDevice != null && captureSession != null) {
                if (captureSession instanceof CameraConstrainedHighSpeedCaptureSession) {
                    CameraConstrainedHighSpeedCaptureSession session =
                            (CameraConstrainedHighSpeedCaptureSession) captureSession;
                    List<CaptureRequest> requestList = session.createHighSpeedRequestList(request);
                    session.setRepeatingBurst(requestList, previewCaptureCallback, cameraHandler);
                } else {
                    captureSession.setRepeatingRequest(request, previewCaptureCallback, cameraHandler);
                }
            }
        }
    }

    @Override
    public void setRecordSurface(Surface surface, boolean record) {
        // The record surface must already be one of the current session's outputs, because this
        // only changes request targets and does not recreate the session.
        LogUtil.d("setRecordSurface: " + surface + ", " + record);
        recordSurface = surface;
        recordEnabled = record;
        synchronized (sessionLock) {
            // initPreviewRequest gives a builder without targets, so both surfaces have to be
            // added back here.
            initPreviewRequest();
            if (requestBuilder != null) {
                if (previewSurface != null) {
                    requestBuilder.addTarget(previewSurface);
                    // Marking the session as configured here lets the repeatPreview below send
                    // even before onConfigured has run again.
                    sessionConfigured = true;
                }
                // The record surface becomes a target only when record is true; with false the
                // stream stays configured but receives no frames.
                if (recordSurface != null && record) {
                    requestBuilder.addTarget(surface);
                }
            }
            repeatPreview();
        }
    }

    public final void requestExposureAdjust(int value) {
        LogUtil.d("requestAdjustExposure: " + value + ", " + exposureStep);
        // A step of 0 means no compensation support, and the division below would otherwise use a
        // zero divisor.
        if (exposureStep <= 0) {
            return;
        }
        // Integer arithmetic moves the value in coarse steps. With step 1/3 and range -12 to 12:
        // (int) 33.3 = 33 and (int) (24 * 0.333) = 8, so value 50 gives 50 / 33 * 8 - 12 = -4,
        // value 0 gives -12 and value 99 gives 3 * 8 - 12 = 12, before the clamp.
        exposureCompensation = value / (int) (exposureStep * 100.0F)
                * (int) ((exposureCompMax - exposureCompMin) * exposureStep) + exposureCompMin;
        if (exposureCompensation < exposureCompMin) {
            exposureCompensation = exposureCompMin;
        } else if (exposureCompensation > exposureCompMax) {
            exposureCompensation = exposureCompMax;
        }
        captureParams.exposureCompensation = exposureCompensation;
        if (requestBuilder != null) {
            captureParams.applyExposureCompensation(requestBuilder);
            repeatPreview();
        }
    }

    @Override
    public void stopPreview() {
        LogUtil.d("stopPreview: false");
        synchronized (sessionLock) {
            // Repeating is stopped and in-flight captures aborted before close so that no buffers
            // go to the old surfaces; the targets are removed so the builder is not left pointing
            // at the closed session's outputs.
            if (cameraDevice != null && captureSession != null) {
                try {
                    captureSession.stopRepeating();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    captureSession.abortCaptures();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                closeCaptureSession();
                if (requestBuilder != null) {
                    if (previewSurface != null) {
                        requestBuilder.removeTarget(previewSurface);
                    }
                    if (recordSurface != null) {
                        requestBuilder.removeTarget(recordSurface);
                    }
                }
            }
        }
    }

    public final void setState(int state) {
        captureState = state;
    }

    public final void applyZoom(float zoomRatio) {
        // Returns without a sensor area or without digital zoom, so a maxZoom of 1 disables zoom
        // entirely.
        synchronized (sessionLock) {
            if (activeArraySize == null) {
                return;
            }
            if (maxZoom <= 1) {
                return;
            }
            // The unclamped ratio is stored for getZoomRatioValue; the clamped one goes to
            // captureParams.
            this.zoomRatio = zoomRatio;
            zoomRatio = MathUtils.clamp(zoomRatio, 1.0F, maxZoom);
            // The ratio is rounded down to a multiple of one over the active height; with height
            // 3000, 2.12345 becomes (int) 6370.35 / 3000 = 2.12333. A height of 0 or less uses 100
            // instead.
            float px = activeArraySize.height() <= 0 ? 100 : activeArraySize.height();
            zoomRatio = ((int) (zoomRatio * px)) / px;
            Rect zoomRect = null;
            // Example: a 4000x3000 array at ratio 2 has center (2000, 1500) and deltas (1000,
            // 750), giving crop Rect(1000, 750, 3000, 2250).
            if (activeArraySize != null && maxZoom > 1) {
                int xCenter = activeArraySize.width() >> 1;
                int yCenter = activeArraySize.height() >> 1;
                int xDelta = (int) (activeArraySize.width() / (2 * zoomRatio));
                int yDelta = (int) (activeArraySize.height() / (2 * zoomRatio));
                zoomRect = new Rect(
                        Math.max(xCenter - xDelta, 0),
                        Math.max(yCenter - yDelta, 0),
                        Math.max(xCenter + xDelta, 0),
                        Math.max(yCenter + yDelta, 0)
                );
            }
            LogUtil.d("setZoomRatio: " + zoomRatio + ", " + zoomRect);

            captureParams.zoomRatio = zoomRatio;
            captureParams.cropRegion = zoomRect;

            // AE is locked for the repeating request sent with the new crop; the builder is then
            // set back to unlocked without being sent, so the unlock reaches the device with the
            // next repeatPreview.
            captureParams.aeLock = true;
            if (requestBuilder != null) {
                captureParams.applyZoom(requestBuilder);
                captureParams.applyAeLock(requestBuilder);
                repeatPreview();

                captureParams.aeLock = false;
                captureParams.applyAeLock(requestBuilder);
            }
        }
    }

    @Override
    public float getMaxZoom() {
        return maxZoom;
    }

    @Override
    public void setPreviewCallback(PreviewCallback callback) {
        this.previewCallback = callback;
    }

    @Override
    public List<CustomSize> getFourThreeVideoSizes(LensFacing lensFacing) {
        return this.fourThreeVideoSizes;
    }

    @Override
    public void setZoomRatio(float zoomRatio) {
        // The progress is the ratio's share of the zoom range; maxZoom 8 and ratio 2 give (2 - 1)
        // / (8 - 1) = 0.143.
        if (maxZoom <= 1) {
            return;
        }
        this.zoomProgress = (zoomRatio - 1) / (maxZoom - 1);
        applyZoom(zoomRatio);
    }

    @Override
    public boolean hasSlowMotion(LensFacing lensFacing) {
        return this.highSpeedSizes != null && highSpeedSizes.size() > 0;
    }

    @Override
    public void setCameraMode(CameraMode cameraMode) {
        // CameraDefaults.cameraMode is static and shared. The builder is rebuilt only while the
        // camera is open, and continuous-video AF is then chosen whenever it is available, in any
        // mode.
        this.cameraMode = cameraMode;
        // Written before the builder rebuild so that initPreviewRequest, which reads cameraMode,
        // picks the fps range for the new mode.
        CameraDefaults.cameraMode = cameraMode;

        synchronized (sessionLock) {
            if (cameraDevice != null && cameraOpened) {
                initPreviewRequest();
            }
        }

        if (requestBuilder != null) {
            if (afModes != null && afModes.contains(AF_MODE_VIDEO)) {
                captureParams.afMode = parseAfMode(AF_MODE_VIDEO);
                captureParams.applyAfMode(requestBuilder);
            }
        }
    }

    @Override
    public CustomSize getVideoSize() {
        return this.lastVideoSize;
    }

    @Override
    public void focusAndLock(int x, int y) {
        // pendingFocus is set before the scan so that processFocusState, on lock, locks AE and
        // posts state 3; the post happens only if pendingStateNotify is already armed.
        pendingFocus = true;
        focusAtPoint(x, y);
    }

    @Override
    public FlashMode switchFlash(FlashMode flash) {
        LogUtil.d("switchFlash: " + flash);
        // The flash mode travels with the AE mode in Camera2, so applyExposureMode writes it.
        // Without a flash unit, captureParams is left unchanged and OFF is returned.
        if (flashAvailable) {
            captureParams.flashMode = flash;
            captureParams.applyExposureMode(requestBuilder);
            repeatPreview();
            return flash;
        } else {
            return FlashMode.OFF;
        }
    }

    @Override
    public boolean supportsManualFocus() {
        // Manual focus needs both lens limits, because applyFocus interpolates between them.
        return minFocusDistance > 0 && hyperfocalDistance > 0;
    }

    @Override
    public void stopBackgroundThread() {
        // Pending camera messages are dropped first; quitSafely lets messages already due finish.
        // Unlike release, the fields keep their references.
        if (cameraHandler != null) {
            cameraHandler.removeCallbacksAndMessages(null);
        }
        if (cameraThread != null) {
            cameraThread.quitSafely();
        }
    }

    @Override
    public void setZoomListener(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    @Override
    public void removeRecordSurface() {
        synchronized (sessionLock) {
            // Only the request target changes; the record stream stays configured in the session.
            if (requestBuilder != null && recordSurface != null) {
                requestBuilder.removeTarget(recordSurface);
                repeatPreview();
            }
        }
    }

    @Override
    public void autoFocusAt(int x, int y) {
        // Starts a plain tap focus with no AE lock and arms one state notification.
        pendingFocus = false;
        pendingStateNotify = true;
        focusAtPoint(x, y);
    }

    @Override
    public List<Size> getJpegSizes() {
        return jpegSizes;
    }

    @Override
    public List<CustomSize> getVideoSizes() {
        return this.videoSizes;
    }

    @Override
    public List<CustomSize> getFps30VideoSizesForLens(LensFacing lensFacing) {
        return this.fps30Sizes;
    }

    @Override
    public boolean hasFlash() {
        return flashAvailable;
    }

    @Override
    public void setManualIso(int isoIndex) {
        // Needs the ISO list and the presenter's manual mode; a valid index equal to the current
        // sensitivity sends nothing.
        if (isoValues != null && supportsManualControl()) {
            if (isoIndex > -1 && isoIndex < isoValues.size()) {
                LogUtil.d("setManualISO: " + isoValues.get(isoIndex));
                int iso = isoValues.get(isoIndex);
                if (iso != captureParams.sensitivity) {
                    captureParams.sensitivity = iso;
                    captureParams.manualExposure = true;
                    captureParams.applyExposureMode(requestBuilder);
                    repeatPreview();
                }
            } else {
                // Any index outside the list, such as -1, returns to auto exposure by clearing the
                // manual flag and the sensitivity key; this branch uses requestBuilder directly,
                // so a built request is required.
                captureParams.manualExposure = false;
                requestBuilder.set(CaptureRequest.SENSOR_SENSITIVITY, null);
                captureParams.applyExposureMode(requestBuilder);
                repeatPreview();
            }
        }
    }

    @Override
    public void resetManualSettings() {
        // Restores automatic exposure and white balance and clears metering after a lens switch;
        // nothing happens without an open session.
        if (cameraDevice == null || captureSession == null) {
            return;
        }

        // 切换镜头，清除缓存
        captureParams.manualExposure = false;
        captureParams.sensitivity = 0;
        // 1,000,000,000 ns / 30 = 33,333,333 ns, a 1/30 s default shutter for the next manual
        // exposure.
        captureParams.exposureTime = 1000000000L / 30;

        if (requestBuilder != null) {
            requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
            captureParams.applyExposureMode(requestBuilder);
            captureParams.applyAwbMode(requestBuilder);
            clearMeteringRectangles();
            repeatPreview();
        }
    }

    @Override
    public CustomSize getSelectedVideoSize() {
        return videoSize;
    }

    @Override
    public void setManualFocus(float progress) {
        applyFocus(progress);
    }

    @Override
    public void adjustExposure(int value) {
        requestExposureAdjust(value);
    }

    @Override
    public List<Integer> getExposureDenominators() {
        return this.exposureDenominators;
    }

    @Override
    public void finalize() throws Throwable {
        Log.d(TAG, "finalize: ");
        try {
            release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finalize();
    }

    @Override
    public void setZoomProgress(float progress) {
        // Inverse of setZoomRatio; progress 0.5 with maxZoom 8 gives ratio (8 - 1) * 0.5 + 1 =
        // 4.5.
        this.zoomProgress = progress;
        applyZoom((maxZoom - 1) * progress + 1);
    }

    @Override
    public boolean hasExposureCompensation() {
        // A range with 0 as one end reports no compensation, even if the other end is nonzero.
        return exposureCompMin != 0 && exposureCompMax != 0;
    }

    @Override
    public void setExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    @Override
    public void setCaptureListener(CaptureListener listener) {
        this.captureListener = listener;
    }

    //创建预览会话
    @Override
    public void startPreview() {
        // Session creation is asynchronous: this builds the request and the output list, asks the
        // device for a session, and SessionStateCallback.onConfigured later attaches targets and
        // starts the repeating preview.
        LogUtil.d("startPreview: false, " + captureParams.afMode);

        // Any running session is stopped and its targets removed before the builder is replaced.
        if (captureSession != null) {
            stopPreview();
        }

        // A new builder is made each time so that it holds the fps range for the current mode and
        // no targets of an earlier session.
        synchronized (sessionLock) {
            initPreviewRequest();
        }

        //检查相机设备是否打开
        if (cameraDevice == null) {
            // Without a device or a builder no session is created and the matrices are not
            // rebuilt.
            LogUtil.e("camera device is null!!!");
        } else if (requestBuilder == null) {
            LogUtil.e("capture request not available");
        } else {
            //每次都会关闭原先的session，然后重开
            LogUtil.d("createSession: close last session");
            // Closes any session still stored, since a device has one active session at a time.
            closeCaptureSession();

            //必须有surface才可以创建session
            if (surfaceTexture != null) {
                // The old preview Surface is released before a new one is made from the same
                // SurfaceTexture.
                if (previewSurface != null) {
                    requestBuilder.removeTarget(previewSurface);
                    previewSurface.release();
                }

                //设置surfaceTexture的尺寸
                LogUtil.d("createSession: " + videoSize);
                // The buffer size decides the preview stream resolution, so it must be set before
                // the Surface is created and the session configured; photo mode uses videoSize as
                // well.
                surfaceTexture.setDefaultBufferSize(videoSize.getWidth(), videoSize.getHeight());
                //创建新的surface
                previewSurface = new Surface(surfaceTexture);
                List<Surface> outputs;
                // Photo mode outputs preview plus the JPEG reader; other modes output preview plus
                // recording and return early without a session while recordSurface is null.
                if (cameraMode == CameraMode.PHOTO) {
                    if (jpegSizes != null && jpegSizes.size() > 0) {
                        int width = pictureSize.getWidth();
                        int height = pictureSize.getHeight();

                        LogUtil.dFormat("resetCaptureImageReader: %d, %d", width, height);
                        if (imageReader != null) {
                            imageReader.close();
                        }
                        // A new reader is made at pictureSize on every start, so setPictureSize
                        // takes effect here; its listener runs on the camera thread.
                        imageReader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 2);

                        imageReader.setOnImageAvailableListener(imageAvailableListener, cameraHandler);
                        outputs = Arrays.asList(previewSurface, imageReader.getSurface());
                    } else {
                        // 仅有Preview
                        outputs = Collections.singletonList(previewSurface);
                    }
                } else {
                    // Returning here leaves no session and skips initUserMatrix, so taps stay
                    // inactive until a record surface arrives and startPreview runs again.
                    if (recordSurface == null) {
                        LogUtil.d("startPreview: " + videoSize);
                        return;
                    }
                    outputs = Arrays.asList(previewSurface, recordSurface);
                }
                LogUtil.d("createSession: " + outputs + ", " + cameraMode);
                CameraCaptureSession.StateCallback stateCallback = new SessionStateCallback();
                try {
                    // Slow motion uses a constrained high-speed session; the preview and record
                    // surfaces are its only outputs, and every request sent to it is converted to
                    // a high-speed burst elsewhere.
                    if (cameraMode == CameraMode.SLOW_MOTION) {
                        cameraDevice.createConstrainedHighSpeedCaptureSession(outputs, stateCallback, cameraHandler);
                    } else {
                        cameraDevice.createCaptureSession(outputs, stateCallback, cameraHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The tap matrices are rebuilt from the current video and view sizes right after
                // the session request, before onConfigured runs.
                synchronized (sessionLock) {
                    initUserMatrix();
                }
                LogUtil.d("createSession: end create session");
            }
        }
        LogUtil.d("startPreview: " + videoSize);
    }

    @Override
    public List<CustomSize> getFps30VideoSizes() {
        return this.fps30Sizes;
    }

    @Override
    public void setManualExposureTime(int exposureTimeIndex) {
        // Same pattern as setManualIso: a valid index sets a new shutter time and turns manual
        // exposure on; an equal value sends nothing.
        if (exposureTimes != null && supportsManualControl()) {
            if (exposureTimeIndex > -1 && exposureTimeIndex < exposureTimes.size()) {
                LogUtil.d("setManualExposureTime: " + exposureTimes.get(exposureTimeIndex));
                long exposureTime = exposureTimes.get(exposureTimeIndex);
                if (exposureTime != captureParams.exposureTime) {
                    if (!captureParams.manualExposure) {
                        captureParams.manualExposure = true;
                    }
                    captureParams.exposureTime = exposureTime;
                    captureParams.applyExposureMode(requestBuilder);
                    repeatPreview();
                }
            } else {
                // An index outside the list clears the shutter key and reapplies the exposure
                // mode; requestBuilder must exist for this branch.
                requestBuilder.set(CaptureRequest.SENSOR_EXPOSURE_TIME, null);
                captureParams.applyExposureMode(requestBuilder);
                repeatPreview();
            }
        }
    }

    @Override
    public float getMaxZoomRatio() {
        return maxZoom;
    }

    @Override
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    //关闭摄像头
    @Override
    public void release() {
        //关闭会话
        closeCaptureSession();
        // Order matters: the session is closed first, then the builder is dropped so no late
        // repeatPreview can use it, then the device, reader and thread are released.
        synchronized (sessionLock) {
            requestBuilder = null;
            sessionConfigured = false;
        }
        synchronized (cameraDeviceLock) {
            if (cameraDevice != null) {
                try {
                    cameraDevice.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cameraDevice = null;
            }
        }

        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }

        //关闭线程
        if (cameraThread != null) {
            // The handler is dropped with its thread; a later setUpCamera would then pass a null
            // handler to openCamera.
            cameraThread.quitSafely();
            cameraThread = null;
            cameraHandler = null;
        }
    }

    @Override
    public List<CustomSize> getSlowMotionSizes() {
        return this.highSpeedSizes;
    }

    @Override
    public void initCameraInfo() throws RuntimeException {
        // Needs loaded characteristics; the unboxed LENS_FACING value throws NullPointerException
        // if characteristics are null.
        int facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        boolean isNeedAddSlowMotion = true;
        frontFacing = facing == CameraCharacteristics.LENS_FACING_FRONT;

        // 分辨率
        pixelArraySize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        activeArraySize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

        LogUtil.d("initCameraInfo: " + activeArraySize + ", " + pixelArraySize);

        Range<Long> exposureTimeRange = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
        Long maxFrameDuration = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION);

        LogUtil.d("initCameraInfo: exposureTimeRange = " + exposureTimeRange);
        LogUtil.d("initCameraInfo: maxFrameDuration = " + maxFrameDuration);

        StreamConfigurationMap configs = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

        // Without a stream map or SurfaceTexture output sizes there is no preview, so a
        // RuntimeException stops initialization before any list is assigned.
        if (configs == null) {
            throw new RuntimeException("stream config is null!");
        }

        Size[] surfaceSupport = configs.getOutputSizes(SurfaceTexture.class);

        if (surfaceSupport == null || surfaceSupport.length == 0) {
            throw new RuntimeException("camera2 not support surfaceTexture preview");
        }

        // A sorted copy, so later loops over outputSizes see the order defined by SizeComparator.
        outputSizes = new ArrayList<>(Arrays.asList(surfaceSupport));
        Collections.sort(outputSizes, new SizeComparator());

        int[] caps = cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);

        // Constrained high-speed support gates the slow motion lists and the high-fps video
        // entries below.
        for (int cap : caps) {
            if (cap == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO) {
                constrainedHighSpeedSupported = true;
            }
        }

        // 受限的机型需在允许列表中才可添加慢动作
        boolean slowMotionRestricted = DeviceUtil.slowMotionRestrictedModels.contains(DeviceUtil.model);
        // A device is restricted when its model is in DeviceUtil's list or its device name is in
        // the configured list; a restricted device offers slow motion only when the config also
        // lists it as allowed.
        if (!slowMotionRestricted) {
            List<String> restrictedDevices = DeviceUtil.config.getSlowMotionRestrictedDevices();
            slowMotionRestricted = restrictedDevices != null && restrictedDevices.contains(DeviceUtil.device);
        }
        if (slowMotionRestricted) {
            List<String> allowedDevices = DeviceUtil.config.getSlowMotionAllowedDevices();
            isNeedAddSlowMotion = allowedDevices != null && allowedDevices.contains(DeviceUtil.device);
        }

        LogUtil.d("initCameraInfo: isNeedAddSlowMotion = " + isNeedAddSlowMotion);

        // zoom here holds the largest throughput found among high-speed modes, measured in units
        // of 1280x720 at 30 fps, not a zoom factor; it starts at 1.
        float zoom = 1.0F;

        // 检测高速录像部分
        if (!frontFacing && constrainedHighSpeedSupported) {
            // High-speed sizes are gathered only for lenses that are not front-facing; otherwise
            // highSpeedSizes stays null and hasSlowMotion is false.
            highSpeedSizes = new ArrayList<>();
            Size[] highSpeedVideoSizes = configs.getHighSpeedVideoSizes();
            LogUtil.d("initCameraInfo: highSpeedSizes = " + Arrays.toString(highSpeedVideoSizes));
            if (highSpeedVideoSizes != null && highSpeedVideoSizes.length != 0) {
                for (Size size : highSpeedVideoSizes) {
                    Range<Integer>[] fpsRanges = configs.getHighSpeedVideoFpsRangesFor(size);
                    for (Range<Integer> fpsRange : fpsRanges) {
                        // Only the three standard sizes from CameraDefaults are considered; all
                        // other high-speed sizes are ignored.
                        if (size.equals(CameraDefaults.UHD_SIZE) ||
                                size.equals(CameraDefaults.FHD_SIZE) ||
                                size.equals(CameraDefaults.HD_SIZE)) {
                            // 以 1280x720@30 为单位统计最大吞吐
                            float fps = (float) fpsRange.getUpper().intValue() * size.getWidth() * size.getHeight()
                                    / (1280 * 720 * 30);
                            // Throughput examples: 1920x1080 at 240 fps gives 240 * 2073600 /
                            // 27648000 = 18.0, 1280x720 at 120 gives 4.0, and 3840x2160 at 120
                            // gives 36.0. The model check comes after this, so a skipped size
                            // still raises the figure.
                            if (fps > zoom) {
                                zoom = fps;
                            }
                            // On this one model, high-speed sizes of width 1920 or more are not
                            // offered as slow motion.
                            if (DeviceUtil.isModel("V2271A") && size.getWidth() >= 1920) {
                                continue;
                            }

                            // Slow motion entries need a fixed range, an upper rate under 480 and
                            // an encoder that accepts the size, and are added only when slow
                            // motion is allowed.
                            if (fpsRange.getLower().equals(fpsRange.getUpper()) && isNeedAddSlowMotion) {
                                CustomSize customSize = new CustomSize(size,
                                        fpsRange.getLower(), fpsRange.getUpper());
                                if ((fpsRange.getUpper() < 480) && MediaCodecHelper.isSizeSupported(customSize)) {
                                    highSpeedSizes.add(customSize);
                                }
                            }
                        }
                    }
                }
                // Sorted by CustomSize's own ordering.
                Collections.sort(highSpeedSizes);
                LogUtil.d("initCameraInfo: " + highSpeedVideoSizes);
            }
        }

        //获取支持的帧率
        fpsRanges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);

        // A missing fps range array would make the loop below throw NullPointerException.
        LogUtil.d("initCameraInfo: this.fpsRanges = " + Arrays.toString(fpsRanges));

        List<Integer> frameList = new ArrayList<>();
        int minFpsSupport = 30;

        // Only fixed ranges are scanned; starting from 30, the lowest fixed rate decides whether
        // 24 fps is offered. Ranges [15,15], [24,24] and [30,30] give 15, so frameList becomes
        // [30, 24].
        for (Range<Integer> fpsRange : fpsRanges) {
            if (fpsRange.getUpper().equals(fpsRange.getLower())) {
                if (fpsRange.getLower() < minFpsSupport) {
                    minFpsSupport = fpsRange.getLower();
                }
            }
        }

        frameList.add(30);
        if (minFpsSupport <= 24) {
            frameList.add(24);
        }

        videoSizes = new ArrayList<>();
        fourThreeVideoSizes = new ArrayList<>();

        LogUtil.d("initCameraInfo: " + frameList);

        // High-fps entries need the constrained high-speed capability, a model outside the two
        // hard-coded exclusions that apply to its manufacturer, and either no high-fps restriction
        // or a device that DeviceUtil rates as high performance.
        boolean highSpeedReady = false;
        if (constrainedHighSpeedSupported) {
            boolean modelAllowed = DeviceUtil.SAMSUNG.equals(DeviceUtil.manufacturer)
                    ? !DeviceUtil.model.startsWith("SM-G998")
                    : !DeviceUtil.model.equals("MT2110") && !DeviceUtil.model.equals("MT2111");
            if (modelAllowed) {
                boolean highFpsRestricted = DeviceUtil.highFpsRestrictedModels.contains(DeviceUtil.model);
                if (!highFpsRestricted) {
                    List<String> restrictedDevices = DeviceUtil.config.getHighFpsRestrictedDevices();
                    highFpsRestricted = restrictedDevices != null && restrictedDevices.contains(DeviceUtil.device);
                }
                highSpeedReady = !highFpsRestricted || DeviceUtil.isHighPerformance();
            }
        }

        for (Size size : this.outputSizes) {

            // Check avc capability
            if (!MediaCodecHelper.isSizeSupported(new CustomSize(size.getWidth(), size.getHeight(), 30))) {
                // Sizes the encoder cannot handle at 30 fps are skipped for every list built in
                // this loop.
                continue;
            }

            // The three standard sizes get one entry per rate in frameList, and contains checks
            // keep duplicates out; any other exact 4:3 size goes to fourThreeVideoSizes at 30 fps.
            if (size.equals(CameraDefaults.UHD_SIZE) || size.equals(CameraDefaults.FHD_SIZE)
                    || size.equals(CameraDefaults.HD_SIZE)) {
                for (Integer lowerFps : frameList) {
                    CustomSize customSize = new CustomSize(size, lowerFps);
                    if (!videoSizes.contains(customSize)) {
                        videoSizes.add(customSize);
                    }
                }
                LogUtil.d("initCameraInfo: " + highSpeedReady + ", " + zoom);
                // A defaultFps entry is added where throughput allows: UHD needs 18, FHD 4.5 and
                // HD 2. A best mode of 1280x720 at 120 gives 4.0, so only HD gets the high rate.
                if (highSpeedReady) {
                    // High-performance devices override the figure with 18, which enables all
                    // three sizes; the front lens of FRONT_LIMITED_MODEL gets 1, which enables
                    // none. The override persists for the rest of the loop.
                    if (DeviceUtil.isHighPerformance()) {
                        if (DeviceUtil.isModel(DeviceUtil.FRONT_LIMITED_MODEL) && frontFacing) {
                            zoom = 1.0F;
                        } else {
                            zoom = 18.0F;
                        }
                    }
                    if (size.equals(CameraDefaults.UHD_SIZE) && zoom >= 18) {
                        CustomSize customSize = new CustomSize(size, defaultFps);
                        if (!videoSizes.contains(customSize)) {
                            videoSizes.add(customSize);
                        }
                    }
                    if (size.equals(CameraDefaults.FHD_SIZE) && (zoom >= 4.5)) {
                        CustomSize customSize = new CustomSize(size, defaultFps);
                        if (!videoSizes.contains(customSize)) {
                            videoSizes.add(customSize);
                        }
                    }
                    if (size.equals(CameraDefaults.HD_SIZE) && (zoom >= 2)) {
                        CustomSize customSize = new CustomSize(size, defaultFps);
                        if (!videoSizes.contains(customSize)) {
                            videoSizes.add(customSize);
                        }
                    }
                }
            } else if (size.getHeight() / ((float) size.getWidth()) == 0.75f) {
                // Exact float equality holds for sizes such as 1440x1080 or 1280x960, where 1080 /
                // 1440 is exactly 0.75.
                fourThreeVideoSizes.add(new CustomSize(size, 30));
            }
        }

        Collections.sort(videoSizes);

        LogUtil.d("initCameraInfo: videoSizeList = " + videoSizes);
        Collections.sort(fourThreeVideoSizes);
        // fps30Sizes keeps the video entries whose upper rate is 30, built after sorting so it
        // follows the same order.
        fps30Sizes = new ArrayList<>();
        for (CustomSize customSize : videoSizes) {
            if (customSize.getUpperFps() == 30) {
                fps30Sizes.add(customSize);
            }
        }

        jpegSizes = new ArrayList<>();

        // JPEG sizes within 0.05 of 4:3 are kept, so 4000x3000 at 0.75 passes and 16:9 sizes at
        // 0.5625 do not; with no JPEG sizes the list stays empty.
        Size[] sizes = configs.getOutputSizes(ImageFormat.JPEG);

        if (sizes != null) {
            for (Size size : sizes) {
                float m = size.getHeight() / ((float) size.getWidth());
                if (Math.abs(m - 0.75) < 0.05) {
                    jpegSizes.add(size);
                }
            }
            Collections.sort(jpegSizes, new SizeComparator());
            LogUtil.d("initCameraInfo: jpegSizeList = " + jpegSizes);
        }

        Float maxZoomTmp = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        LogUtil.d("initCameraInfo: maxDigitalZoom = " + maxZoomTmp);
        // A missing value or a value of 1 or less becomes 1, which applyZoom and setZoomRatio
        // treat as no zoom.
        if (maxZoomTmp == null || maxZoomTmp <= 1) {
            maxZoom = 1;
        } else {
            //设置相机最大的放大比例
            maxZoom = maxZoomTmp;
        }

        // Each reported AF constant becomes a name; an empty or missing array leaves afModes null.
        int[] availableAfModeArr = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        List<String> availableAfModeList;

        if (availableAfModeArr != null && availableAfModeArr.length != 0) {
            availableAfModeList = new ArrayList<>();

            for (int i : availableAfModeArr) {
                switch (i) {
                    case CameraCharacteristics.CONTROL_AF_MODE_AUTO:
                        availableAfModeList.add(AF_MODE_AUTO);
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_MACRO:
                        availableAfModeList.add(AF_MODE_MACRO);
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                        availableAfModeList.add(AF_MODE_VIDEO);
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                        availableAfModeList.add(AF_MODE_PICTURE);
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_EDOF:
                        availableAfModeList.add(AF_MODE_EDOF);
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_OFF:
                        availableAfModeList.add(AF_MODE_OFF);
                        break;
                    default:
                        break;
                }
            }
        } else {
            availableAfModeList = null;
        }

        afModes = availableAfModeList;
        Boolean flashInfoAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        flashAvailable = flashInfoAvailable != null && flashInfoAvailable;

        // 测光
        maxAfRegions = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        // Both region counts are unboxed, so a missing key throws NullPointerException here.
        maxAeRegions = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);

        // 对焦
        Float minFocus = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        minFocusDistance = minFocus == null ? 0.0F : minFocus;
        Float hyperfocal = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
        hyperfocalDistance = hyperfocal == null ? 0.0F : hyperfocal;
        // AF counts as supported when the lens can focus closer than infinity; a fixed-focus lens
        // reports 0 and gets false.
        this.afSupported = minFocusDistance > 0;
        this.focusDistance = minFocusDistance;

        // AE测光
        Integer maxAeRegion = cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        // AE metering is read again as a nullable value, so a missing key gives false here.
        meteringAeSupported = maxAeRegion != null && maxAeRegion > 0;

        // AE锁定
        Boolean aeLockedAvailable = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE);
        aeLockAvailable = aeLockedAvailable != null && aeLockedAvailable;

        // AE补偿
        Range<Integer> ecStepRange = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        // Compensation is enabled only for a range with distinct ends; the step is a rational such
        // as 1/3, stored as 0.333.
        if (ecStepRange != null && ecStepRange.getUpper() > ecStepRange.getLower()) {
            exposureCompMin = ecStepRange.getLower();
            exposureCompMax = ecStepRange.getUpper();
            exposureStep = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue();
            captureParams.exposureCompensationEnabled = true;
        } else {
            exposureCompMin = 0;
            exposureCompMax = 0;
            exposureStep = 0;
            captureParams.exposureCompensationEnabled = false;
        }

        // 硬件级别至少为 LIMITED（EXTERNAL 视同 LIMITED）
        int deviceLevel = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        // With the platform's level values (LIMITED 0, FULL 1, LEGACY 2, LEVEL_3 3, EXTERNAL 4),
        // every level except LEGACY passes this test.
        boolean supportManualControl = deviceLevel != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
                && (deviceLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL
                || deviceLevel >= CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);

        if (supportManualControl) {
            Range<Integer> sensitivityRange = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
            if (sensitivityRange != null) {
                isoMin = sensitivityRange.getLower();
                isoMax = sensitivityRange.getUpper();
                isoValues = new ArrayList<>();
                LogUtil.d("initCameraInfo: ISO(" + isoMin + ", " + isoMax + ")");
                // The ISO ladder uses steps of 25 from 100 to 775, 50 from 800 to 1550 and 100
                // from 1600 to 3200, each kept only inside the sensor range; a 100 to 1600 sensor
                // gives 28 + 16 + 1 = 45 values.
                for (int i = 100; i < 800; i += 25) {
                    if (isoMin <= i && i <= isoMax) {
                        isoValues.add(i);
                    }
                }
                for (int i = 800; i < 1600; i += 50) {
                    if (isoMin <= i && i <= isoMax) {
                        isoValues.add(i);
                    }
                }
                for (int i = 1600; i <= 3200; i += 100) {
                    if (isoMin <= i && i <= isoMax) {
                        isoValues.add(i);
                    }
                }
                if (exposureTimeRange != null) {
                    exposureTimes = new ArrayList<>();
                    exposureDenominators = new ArrayList<>();
                    exposureTimeMin = exposureTimeRange.getLower();
                    exposureTimeMax = exposureTimeRange.getUpper();

                    // Shutter times are 1,000,000,000 ns / n for n in 2 to 9, 10 to 95 by 5, 100
                    // to 950 by 50 and 1000 to 9900 by 100; n = 50 gives 20,000,000 ns, or 1/50 s.
                    // Both lists get the same entries in the same order, from longest to shortest.
                    for (int i = 2; i < 10; i++) {
                        long time = 1000000000L / i;
                        if (exposureTimeMin <= time && time <= exposureTimeMax) {
                            exposureDenominators.add(i);
                            exposureTimes.add(time);
                        }
                    }
                    for (int i = 10; i < 100; i += 5) {
                        long time = 1000000000L / i;
                        if (exposureTimeMin <= time && time <= exposureTimeMax) {
                            exposureDenominators.add(i);
                            exposureTimes.add(time);
                        }
                    }
                    for (int i = 100; i < 1000; i += 50) {
                        long time = 1000000000L / i;
                        if (exposureTimeMin <= time && time <= exposureTimeMax) {
                            exposureDenominators.add(i);
                            exposureTimes.add(time);
                        }
                    }
                    for (int i = 1000; i < 10000; i += 100) {
                        long time = 1000000000L / i;
                        if (exposureTimeMin <= time && time <= exposureTimeMax) {
                            exposureDenominators.add(i);
                            exposureTimes.add(time);
                        }
                    }
                    LogUtil.d("initCameraInfo: ExposureTime(" + exposureTimeMin + ", " + exposureTimeMax + ")");
                }
            }
        }

        // Same mapping as for AF: a missing or empty array leaves awbModes null, and
        // setManualWhiteBalance then does nothing.
        int[] awb = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        List<String> awbModeList;
        if (awb == null || awb.length == 0) {
            awbModeList = null;
        } else {
            awbModeList = new ArrayList<>();
            for (int i : awb) {
                switch (i) {
                    case CameraCharacteristics.CONTROL_AWB_MODE_AUTO:
                        awbModeList.add(AWB_MODE_AUTO);
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_INCANDESCENT:
                        awbModeList.add(AWB_MODE_INCANDESCENT);
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_FLUORESCENT:
                        awbModeList.add(AWB_MODE_FLUORESCENT);
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_WARM_FLUORESCENT:
                        awbModeList.add(AWB_MODE_WARM_FLUORESCENT);
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_DAYLIGHT:
                        awbModeList.add(AWB_MODE_DAYLIGHT);
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT:
                        awbModeList.add(AWB_MODE_CLOUDY_DAYLIGHT);
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_TWILIGHT:
                        awbModeList.add(AWB_MODE_TWILIGHT);
                        break;
                    case CameraCharacteristics.CONTROL_AWB_MODE_SHADE:
                        awbModeList.add(AWB_MODE_SHADE);
                        break;
                    default:
                        break;
                }
            }
        }
        awbModes = awbModeList;

        Integer partialResultCount = cameraCharacteristics.get(CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT);
        // Partial results matter only when more than one is sent per frame; a missing key gives
        // false.
        partialResults = partialResultCount != null && partialResultCount > 1;

        this.aeOnlyMetering = !afSupported && meteringAeSupported && aeLockAvailable;

        // The builder exists only when this runs after the camera has opened; continuous-video AF
        // is then applied at once if the device has it.
        if (requestBuilder != null) {
            if (afModes != null && afModes.contains(AF_MODE_VIDEO)) {
                captureParams.afMode = parseAfMode(AF_MODE_VIDEO);
                captureParams.applyAfMode(requestBuilder);
            }
        }
    }

    @Override
    public void setAutoFocus(boolean continuous) {
        // The continuous argument is not consulted; continuous-video AF is chosen when available,
        // otherwise the view center is tap-focused.
        synchronized (sessionLock) {
            LogUtil.d("setAutoFocus: " + continuous);
            if (cameraDevice == null || captureSession == null) {
                return;
            }
            // Returns while a still capture has been sent or a tap focus is waiting to lock, so
            // those are not interrupted.
            if (takePictureCallback != null || pendingFocus) {
                return;
            }
            clearMeteringRectangles();
            // With two or more AF modes, regions are cleared and continuous-video AF used when
            // listed; other devices get a center tap, 960x540 for a 1920x1080 view.
            if (afModes != null && afModes.size() > 1) {
                if (afModes.contains(AF_MODE_VIDEO)) {
                    LogUtil.d("setAutoFocus: SFocusMode.VIDEO");
                    captureParams.afMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
                    if (requestBuilder != null) {
                        captureParams.applyAfMode(requestBuilder);
                        repeatPreview();
                    }
                } else if (viewWidth > 0 && viewHeight > 0) {
                    pendingFocus = false;
                    pendingStateNotify = true;
                    focusAtPoint(viewWidth >> 1, viewHeight >> 1);
                }
                // Posts state 1 only when a notification is armed, as the center-tap path does
                // above, and state 1 was not the last one posted.
                notifyStateChanged(1);
            }
        }
    }

    @Override
    public List<Integer> getIsoValues() {
        return this.isoValues;
    }

    @Override
    public LensFacing getLensFacing() {
        return this.lensFacing;
    }

    @Override
    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    //打开摄像头
    @Override
    public void setUpCamera() {
        // A second call while a device is held does nothing, and without camera permission nothing
        // is opened.
        if (cameraDevice != null) {
            LogUtil.e("_setUpCamera: setup camera failed! cause camera running now!");
            return;
        }

        //权限检查
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.e("permission is not granted!");
            return;
        }

        //再次初始化配置
        initCharacteristics();

        CameraDeviceCallback cameraDeviceCallback = new CameraDeviceCallback();
        try {
            LogUtil.d("_setUpCamera: " + lensFacing + ", " + lensFacing.getId());
            // Opening is asynchronous: CameraDeviceCallback.onOpened later stores the device and
            // builds the request on cameraHandler. onOpenFailed is called here only when
            // openCamera itself throws; later failures go to onError.
            cameraManager.openCamera(lensFacing.getIdStr(), cameraDeviceCallback, cameraHandler);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage() + ", " + lensFacing);
            if (cameraListener != null) {
                cameraListener.onOpenFailed();
            }
        }
        LogUtil.d("_setUpCamera: camera opened");
    }

    /**
     * 手动对焦
     */
    public final void applyFocus(float focusProgress) {
        // Interpolates the lens distance in diopters from minimum focus at progress 0 to
        // hyperfocal at 1. With min 10, hyperfocal 0.2 and progress 0.5 the distance is (0.2 - 10)
        // * 0.5 + 10 = 5.1.
        synchronized (cameraDeviceLock) {
            this.focusProgress = focusProgress;
            if (requestBuilder != null && captureSession != null && supportsManualFocus()) {
                float focus = (hyperfocalDistance - minFocusDistance) * this.focusProgress + minFocusDistance;
                LogUtil.dFormat("applyFocus: calFocus(%f, %f, %f)", minFocusDistance, focus, hyperfocalDistance);
                // LENS_FOCUS_DISTANCE is honoured only with AF off, so the AF mode is switched
                // before the distance is set.
                captureParams.afMode = CaptureRequest.CONTROL_AF_MODE_OFF;
                captureParams.applyAfMode(requestBuilder);
                captureParams.manualFocus = true;
                captureParams.focusDistance = focus;
                if (requestBuilder != null) {
                    requestBuilder.set(CaptureRequest.LENS_FOCUS_DISTANCE, focus);
                }
                try {
                    // The shared manual-focus flag makes takePicture skip its AF and flash wait.
                    CameraDefaults.manualFocus = true;
                    repeatPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public final void notifyStateChanged(int state) {
        // activityCallback must be a CameraActivity, whose handler runs the StateRunnable; without
        // an activity the armed flag is still consumed.
        if (lastNotifiedState != state && pendingStateNotify) {
            lastNotifiedState = state;
            ActivityCallback callback = activityCallback;
            if (callback != null) {
                CameraActivity activity = (CameraActivity) callback;
                Handler handler = activity.handler;
                if (handler != null) {
                    handler.post(new StateRunnable(activity, state));
                }
            }
            pendingStateNotify = false;
        }
    }

    //拍照
    @Override
    public void takePicture(PreviewScale previewScale, PictureListener pictureListener) {
        boolean imageReaderError = false;

        // On this one model the wide and tele lenses are treated as unable to use the JPEG reader,
        // so their pictures come from preview frames.
        if (DeviceUtil.isModel("DCO-AL00")) {
            imageReaderError = lensFacing == LensFacing.WIDE || lensFacing == LensFacing.TELE;
        }
        if (jpegSizes != null && jpegSizes.size() > 0 && !imageReaderError) {
            //对焦和闪光
            if (!previewCaptureCallback.focusLocked && flashAvailable) {
                // With flash needed, AF not yet locked, no manual focus and no manual mode, an AF
                // trigger is sent and state 1 starts the machine in processCaptureResult, which
                // later calls onPrepareCaptureReady; takePicture returns at once.
                FlashMode flashMode = captureParams.flashMode;
                if (flashMode != FlashMode.OFF && flashMode != FlashMode.LIGHT
                        && !CameraDefaults.manualFocus && !supportsManualControl()) {
                    LogUtil.d("stillLockFocus: ");
                    this.stateFrameCount = 0;
                    requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                    captureSingle(previewCaptureCallback);
                    setState(1);
                    return;
                }
            }
            // Set before the session check so setAutoFocus stops changing focus from this point.
            takePictureCallback = new TakePictureCallback();
            synchronized (sessionLock) {
                if (cameraDevice == null || captureSession == null) {
                    return;
                }
                try {
                    CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                    builder.addTarget(previewSurface);
                    // The JPEG reader becomes a target only when preview capture is not
                    // configured; otherwise the presenter is told to take a preview frame while
                    // the request still goes to the preview surface.
                    if (CameraDefaults.previewCaptureCount <= 0 && !CameraDefaults.captureFromPreview) {
                        builder.addTarget(imageReader.getSurface());
                    } else if (captureListener != null) {
                        //通知presenter从预览取帧
                        ((CameraPresenter) captureListener).capturePreviewFrame();
                    }
                    // Here the quality is set before applyAll, the reverse of
                    // onPrepareCaptureReady's order.
                    builder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);//质量
                    captureParams.applyAll(builder);
                    capture(builder.build(), takePictureCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Without JPEG sizes, or with the reader path ruled out, the presenter takes the picture
        // from a preview frame; captureListener must be a CameraPresenter.
        if (captureListener != null) {
            ((CameraPresenter) captureListener).capturePreviewFrame();
        }
    }

    /**
     * Sends the current builder once, leaving the repeating request alone; triggers set just
     * before this go out with that single frame.
     */
    public final void captureSingle(CameraCaptureSession.CaptureCallback callback) {
        synchronized (sessionLock) {
            if (requestBuilder != null) {
                capture(requestBuilder.build(), callback);
            }
        }
    }

    @Override
    public void setActivityCallback(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    /**
     * Needs an open camera and a stored session; high-speed sessions get a burst list instead of a
     * single request, and errors are printed.
     */
    public final void capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback) {
        synchronized (sessionLock) {
            if (cameraDevice != null && captureSession != null && cameraOpened) {
                try {
                    if (captureSession instanceof CameraConstrainedHighSpeedCaptureSession) {
                        CameraConstrainedHighSpeedCaptureSession session =
                                (CameraConstrainedHighSpeedCaptureSession) captureSession;
                        session.captureBurst(session.createHighSpeedRequestList(request), callback, cameraHandler);
                    } else {
                        captureSession.capture(request, callback, cameraHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        LogUtil.d("setSurfaceTexture: " + surfaceTexture);
        this.surfaceTexture = surfaceTexture;
    }

    public final void clearMeteringRectangles() {
        LogUtil.d("clearMeteringRectangles: ");
        // AF regions are cleared only when AF can be selected and regions are supported, AE
        // regions and lock only when AE metering is supported; compensation is reset in every
        // case. Changes go into the builder, and callers resend.
        if (activeArraySize == null) {
            return;
        }
        new MeteringRectangle(activeArraySize, 0);
        if (afModes != null && afModes.size() > 1) {
            if (cameraCharacteristics != null &&
                    cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0) {
                captureParams.setAfRegions(null);
            }
        }
        if (meteringAeSupported) {
            if (cameraCharacteristics != null &&
                    cameraCharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0) {
                captureParams.setAeRegions(null);
                captureParams.aeLock = false;
            }
        }
        captureParams.exposureCompensation = 0;
        if (requestBuilder != null) {
            captureParams.applyAfRegions(requestBuilder);
            captureParams.applyAeRegions(requestBuilder);
            captureParams.applyExposureCompensation(requestBuilder);
            captureParams.applyAeLock(requestBuilder);
        }
    }

    public final void closeCaptureSession() {
        // Setting sessionClosed stops setRepeatingSafely from sending to the closed session.
        synchronized (sessionLock) {
            if (captureSession != null) {
                try {
                    captureSession.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                captureSession = null;
                sessionClosed = true;
            }
        }
    }

    @Override
    public float getZoomRatioValue() {
        return this.zoomRatio;
    }

    public final CaptureRequest.Builder createCaptureRequestBuilder() throws Exception {
        synchronized (sessionLock) {
            CameraDevice device = this.cameraDevice;
            // The new builder's template comes from the main builder's capture intent; the PREVIEW
            // and VIDEO_RECORD intent values equal TEMPLATE_PREVIEW and TEMPLATE_RECORD. It gets
            // preview and record targets but none of captureParams, which focusAtPoint applies
            // itself.
            if (device != null && previewSurface != null && requestBuilder != null) {
                CaptureRequest.Builder builder = device.createCaptureRequest(
                        requestBuilder.get(CaptureRequest.CONTROL_CAPTURE_INTENT).intValue());
                CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_CAPTURE_INTENT;
                builder.set(key, requestBuilder.get(key));
                builder.addTarget(previewSurface);
                if (recordSurface != null) {
                    builder.addTarget(recordSurface);
                }
                return builder;
            }
            return null;
        }
    }

    @Override
    public List<CustomSize> getHighSpeedSizes(LensFacing lensFacing) {
        return this.highSpeedSizes;
    }

    //创建预览请求
    public final void initPreviewRequest() {
        LogUtil.d("createPreviewRequest: ");
        // This check only logs; onOpened calls this before setting cameraOpened, and a missing
        // device makes both creations below fail, leaving requestBuilder null.
        if (cameraDevice == null || !cameraOpened) {
            LogUtil.e("createPreviewRequest: camera not create!");
        }
        try {
            // The old builder is dropped under the lock so that a concurrent repeatPreview sees
            // null rather than a half-built builder.
            synchronized (sessionLock) {
                requestBuilder = null;
                sessionConfigured = false;
            }
            try {
                // The record template is tried first so that preview and recording share its
                // settings; if it fails, the preview template is used.
                requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                requestBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, CaptureRequest.CONTROL_CAPTURE_INTENT_VIDEO_RECORD);
            } catch (Exception e) {
                e.printStackTrace();
                requestBuilder = null;
            }

            if (requestBuilder == null) {
                Log.d(TAG, "createPreviewRequest: create record template false ");
                requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                requestBuilder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, CaptureRequest.CONTROL_CAPTURE_INTENT_PREVIEW);
            }
            // Photo mode and 30 fps video leave the range null, so the device chooses; other rates
            // use selectFpsRange.
            synchronized (sessionLock) {
                if (cameraMode != CameraMode.PHOTO) {
                    if (CameraDefaults.upperFps == 30) {
                        captureParams.setFpsRange(null);
                    } else {
                        captureParams.setFpsRange(selectFpsRange());
                    }
                } else {
                    captureParams.setFpsRange(null);
                }
            }
            LogUtil.d("initCaptureRequest: " + captureParams.fpsRange);
            if (captureParams.fpsRange != null) {
                int lower = (Integer) captureParams.fpsRange.getLower();
                // The frame duration follows the lower fps bound: 30 gives 1 / 30 * 1E9 =
                // 33,333,333 ns and 60 gives 16,666,666 ns; no range gives 0.
                captureParams.frameDuration = (long) (1.0 / lower * 1E09);
            } else {
                captureParams.frameDuration = 0L;
            }
            // Stored settings are copied into the new builder, so a rebuild keeps focus, exposure,
            // zoom and flash choices.
            captureParams.applyAll(requestBuilder);
        } catch (Exception e) {
            LogUtil.d("createPreviewRequest: create failed!");
            e.printStackTrace();
        }
    }

    @Override
    public boolean setVideoSize(CustomSize videoSize) {
        LogUtil.d("setVideoSize: " + videoSize);
        // Writes the shared CameraDefaults fields that fps selection and tap mapping read; they take
        // effect on the next startPreview. A null size is rejected with false.
        if (videoSize != null) {
            this.videoSize = videoSize;
            lastVideoSize = videoSize;
            LogUtil.d("initCustomSize: " + videoSize);
            CameraDefaults.defaultWidth = videoSize.getWidth();
            CameraDefaults.defaultHeight = videoSize.getHeight();
            CameraDefaults.lowerFps = videoSize.getLowerFps();
            CameraDefaults.upperFps = videoSize.getUpperFps();
            return true;
        }
        return false;
    }

    @Override
    public void setDebugListener(DebugListener debugListener) {
    }

    @Override
    public void setPreviewScale(PreviewScale previewScale) {
    }

    @Override
    public void startBackgroundThread() {
    }

    @Override
    public void setStateListener(StateListener stateListener) {
    }

    @Override
    public void setEventListener(EventCallback eventListener) {
    }

    @Override
    public void setPreviewListener(PreviewListener previewListener) {
    }

    @Override
    public void setRecordListener(CameraSettings recordListener) {
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * Run from MESSAGE_TAKE_PICTURE. It keeps the current crop so the JPEG matches the zoom,
     * targets only the ImageReader and fires a single flash when flash is ON.
     */
    private void takePictureRequest() {
        LogUtil.i("takePictureRequest");
        try {
            CaptureRequest.Builder captureBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            Rect cropRegion = requestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
            if (cropRegion != null) {
                // 保持当前缩放
                captureBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            }
            captureBuilder.addTarget(imageReader.getSurface());
            captureBuilder.set(CaptureRequest.JPEG_QUALITY, (byte) 100);
            TakePictureCallback captureCallback = new TakePictureCallback();
            if (captureParams.flashMode == FlashMode.ON) {
                captureBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
            }
            // Repeating stops before the still request; TakePictureCallback resumes preview
            // afterwards. The null handler means callbacks use the calling thread's looper.
            captureSession.stopRepeating();
            captureSession.capture(captureBuilder.build(), captureCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface FocusStateObserver {}

    //拍照的回调
    public class TakePictureCallback extends CameraCaptureSession.CaptureCallback {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            LogUtil.d("onCaptureCompleted: TakePictureCallback completed");
            // Both outcomes resend the preview request, which matters after takePictureRequest has
            // stopped repeating.
            repeatPreview();
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
            LogUtil.d("onCaptureFailed: TakePictureCallback failed");
            repeatPreview();
        }

        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
            super.onCaptureStarted(session, request, timestamp, frameNumber);
            LogUtil.d("onCaptureStarted: TakePictureCallback start");
        }
    }

    public class PreviewCaptureCallback extends CameraCaptureSession.CaptureCallback {

        /**
         * Per-stream state: firstFrame is armed by onConfigured, focusLockPending by focusAtPoint,
         * and focusLocked is read by takePicture; lastLogTime throttles focus reports.
         */
        public int lastIso;
        public boolean firstFrame = false;
        public Integer lensState = null;
        public int lastFocusState = -1;
        public int lastAfModeValue = -1;
        public boolean focusLockPending = false;
        public long lastLogTime = 0L;
        public boolean focusLocked = false;
        public float lastFocusDistance = 0.0F;
        public int stableFocusCount = 0;

        public final String getAfStateName(Integer afState) {
            if (afState == null) {
                return "None";
            }
            switch (afState) {
                case CaptureResult.CONTROL_AF_STATE_INACTIVE:
                    return "INACTIVE";
                case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
                    return "PASSIVE SCAN";
                case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
                    return "PASSIVE FOCUSED";
                case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
                    return "ACTIVE SCAN";
                case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
                    return "FOCUSED LOCKED";
                case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
                    return "NOT FOCUSED LOCKED";
                case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
                    return "PASSIVE UNFOCUSED";
                default:
                    return "None";
            }
        }

        // 拍照状态机
        public final void processCaptureResult(CaptureResult result) {
            // A missing sensitivity is recorded as 0 in lastIso.
            int postSensitivity;
            if (result.get(CaptureResult.SENSOR_SENSITIVITY) == null) {
                postSensitivity = 0;
            } else {
                postSensitivity = result.get(CaptureResult.SENSOR_SENSITIVITY);
            }
            // The labels built below come from this result and the last completed one and feed
            // only the log line.
            if (captureState > 0) {
                String afMode = getAfModeName(lastAfMode);
                String af = getAfStateName(lastAfState);

                String afTrigger = "None";
                Integer afTriggerTmp = result.get(CaptureResult.CONTROL_AF_TRIGGER);
                if (afTriggerTmp != null) {
                    switch (afTriggerTmp) {
                        case CaptureResult.CONTROL_AF_TRIGGER_IDLE:
                            afTrigger = "IDLE";
                            break;
                        case CaptureResult.CONTROL_AF_TRIGGER_START:
                            afTrigger = "START";
                            break;
                        case CaptureResult.CONTROL_AF_TRIGGER_CANCEL:
                            afTrigger = "CANCEL";
                            break;
                        default:
                            break;
                    }
                }

                String flash = "None";
                Integer flashTmp = lastAeState;
                if (flashTmp != null) {
                    switch (flashTmp) {
                        case CaptureResult.CONTROL_AE_MODE_OFF:
                            flash = "OFF";
                            break;
                        case CaptureResult.CONTROL_AE_MODE_ON:
                            flash = "ON";
                            break;
                        case CaptureResult.CONTROL_AE_MODE_ON_AUTO_FLASH:
                            flash = "AUTO FLASH";
                            break;
                        case CaptureResult.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
                            flash = "ALWAYS FLASH";
                            break;
                        case CaptureResult.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE:
                            flash = "FLASH REDEYE";
                            break;
                        case CaptureResult.CONTROL_AE_MODE_ON_EXTERNAL_FLASH:
                            flash = "EXTERNAL FLASH";
                            break;
                        default:
                            break;
                    }
                }

                String ae = "None";
                Integer aeTmp = lastAeState;
                if (aeTmp != null) {
                    switch (aeTmp) {
                        case CaptureResult.CONTROL_AE_STATE_INACTIVE:
                            ae = "INACTIVE";
                            break;
                        case CaptureResult.CONTROL_AE_STATE_SEARCHING:
                            ae = "SEARCHING";
                            break;
                        case CaptureResult.CONTROL_AE_STATE_CONVERGED:
                            ae = "CONVERGED";
                            break;
                        case CaptureResult.CONTROL_AE_STATE_LOCKED:
                            ae = "LOCKED";
                            break;
                        case CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED:
                            ae = "FLASH_REQUIRED";
                            break;
                        case CaptureResult.CONTROL_AE_STATE_PRECAPTURE:
                            ae = "PRECAPTURE";
                            break;
                        default:
                            break;
                    }
                }

                String aeTrigger = "None";
                Integer aeTriggerTmp = result.get(CaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER);
                if (aeTriggerTmp != null) {
                    switch (aeTriggerTmp) {
                        case CaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE:
                            aeTrigger = "IDLE";
                            break;
                        case CaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER_START:
                            aeTrigger = "START";
                            break;
                        case CaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER_CANCEL:
                            aeTrigger = "CANCEL";
                            break;
                        default:
                            break;
                    }
                }

                LogUtil.d("processTakePicture: " + afMode + ", " + af +
                        ", " + afTrigger + ", " + flash + ", " + ae + ", " + aeTrigger + ", " + captureState + ", "
                        + stateFrameCount);

                // 超过30帧仍未完成则直接拍照
                if (++stateFrameCount > 30) {
                    // The count passes 30 on the 31st result seen with captureState above 0,
                    // counting partial results as well; the still request is then sent whatever AF
                    // and AE report.
                    stateFrameCount = 0;
                    setState(5);
                    onPrepareCaptureReady(FilterCameraLoader2.this);
                }
            } else {
                stateFrameCount = 0;
            }
            switch (captureState) {
                // 等待对焦锁定
                case 1: {
                    // State 1 moves on once AF has settled, focused or not, or is inactive; a
                    // result without AF state waits.
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (afState != null && (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                            || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
                            || afState == CaptureResult.CONTROL_AF_STATE_INACTIVE)) {
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        // AE that has not converged gets a one-shot precapture trigger; the
                        // trigger is reset to IDLE after captureSingle so repeated requests do not
                        // start it again. Converged or missing AE state goes straight to capture.
                        if (aeState != null && aeState != CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            setState(2);
                            LogUtil.d("onPrepareCaptureRequired: ");
                            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
                            setState(3);
                            captureSingle(previewCaptureCallback);
                            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
                        } else {
                            setState(5);
                            onPrepareCaptureReady(FilterCameraLoader2.this);
                        }
                    }
                    break;
                }
                // 等待测光开始
                case 3: {
                    // AE entering PRECAPTURE, needing flash or already converged, or no AE state,
                    // means the precapture has been taken up and state 4 starts.
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null ||
                            aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                            aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED ||
                            aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        setState(4);
                    }
                    break;
                }
                // 等待测光结束
                case 4: {
                    // The still request is sent once AE leaves PRECAPTURE.
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        LogUtil.d("processTakePicture: " + postSensitivity + ", " + lastIso);
                        setState(5);
                        onPrepareCaptureReady(FilterCameraLoader2.this);
                    }
                    break;
                }
                default:
                    break;
            }
            lastIso = postSensitivity;
        }

        public final String getAfModeName(Integer afMode) {
            if (afMode == null) {
                return "None";
            }
            switch (afMode) {
                case CaptureResult.CONTROL_AF_MODE_OFF:
                    return "OFF";
                case CaptureResult.CONTROL_AF_MODE_AUTO:
                    return "AUTO";
                case CaptureResult.CONTROL_AF_MODE_MACRO:
                    return "MACRO";
                case CaptureResult.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                    return "VIDEO CONTINUOUS";
                case CaptureResult.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                    return "PICTURE CONTINUOUS";
                case CaptureResult.CONTROL_AF_MODE_EDOF:
                    return "EDOF";
                default:
                    return "None";
            }
        }

        //自动对焦
        public final void processFocusState(CaptureResult result) {
            // Acts only on AF state changes. A tap focus resolves when the state reaches focused,
            // passive focused or an unfocused state; the two focused states count as locked and
            // clear focusLockPending, while the others leave it pending.
            if (afSupported) {
                Integer stateInteger = result.get(CaptureResult.CONTROL_AF_STATE);
                if (stateInteger != null && stateInteger != lastFocusState) {
                    lastFocusState = stateInteger;

                    LogUtil.iFormat("processFocusState: focus state changed %d - %s, %s",
                            stateInteger, getAfStateName(stateInteger),
                            getAfModeName(result.get(CaptureResult.CONTROL_AF_MODE)));
                    if (focusLockPending && (stateInteger == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED ||
                            stateInteger == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED ||
                            stateInteger == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED ||
                            stateInteger == CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED)) {
                        boolean isLock = stateInteger == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED
                                || stateInteger == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED;
                        if (isLock) {
                            LogUtil.d("processFocusState: focus lock~~~~~~~~~~~~~~~");
                            focusLocked = true;
                            focusLockPending = false;
                            // For focusAndLock, any queued GOTO_AUTO_FOCUS is removed, AE is
                            // locked and sent once, and state 3 is posted if armed.
                            if (pendingFocus) {
                                LogUtil.d("setExposureLock: true");
                                if (requestBuilder != null && captureSession != null) {
                                    cameraHandler.removeMessages(MESSAGE_GOTO_AUTO_FOCUS);
                                    captureParams.aeLock = true;
                                    captureParams.applyAeLock(requestBuilder);
                                    captureSingle(previewCaptureCallback);
                                    repeatPreview();
                                }
                                notifyStateChanged(3);
                            }
                        } else {
                            LogUtil.d("processFocusState: focus scan................");
                            focusLocked = false;
                        }
                    }

                    FocusStateObserver observer = focusStateObserver;
                    if (observer != null) {
                        stateInteger.intValue();
                    }
                }

                // AF mode changes are tracked separately and only logged.
                Integer focusModeInteger = result.get(CaptureResult.CONTROL_AF_MODE);
                if (focusModeInteger != null && focusModeInteger != lastAfModeValue) {
                    lastAfModeValue = focusModeInteger;
                    LogUtil.iFormat("processFocusState: focus state changed %d - %s, %s",
                            stateInteger, getAfStateName(stateInteger),
                            getAfModeName(result.get(CaptureResult.CONTROL_AF_MODE)));
                }
            } else {
                boolean aeOnly = aeOnlyMetering;
            }
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult frameResult) {
            // With partial results onCaptureProgressed already handled focus, so the full result
            // is not processed again.
            if (!partialResults) {
                processFocusState(frameResult);
            }

            // Stored for the capture state machine's log labels.
            lastAfMode = frameResult.get(CaptureResult.CONTROL_AF_MODE);
            lastAfState = frameResult.get(CaptureResult.CONTROL_AF_STATE);
            lastAeState = frameResult.get(CaptureResult.CONTROL_AE_STATE);

            if (frameResult.get(CaptureResult.LENS_STATE) != null
                    && !frameResult.get(CaptureResult.LENS_STATE).equals(lensState)) {
                lensState = frameResult.get(CaptureResult.LENS_STATE);
            }

            // 拍照上锁
            processCaptureResult(frameResult);

            // 节流
            if (System.currentTimeMillis() - lastLogTime > 33L) {
                // Focus reports are limited to one per 33 ms; they need manual focus support, a
                // reported AF mode and a reported lens distance.
                int focusModeTemp = frameResult.get(CaptureResult.CONTROL_AF_MODE) != null
                        ? frameResult.get(CaptureResult.CONTROL_AF_MODE) : -1;
                if (supportsManualFocus() && focusModeTemp >= 0
                        && frameResult.get(CaptureResult.LENS_FOCUS_DISTANCE) != null) {
                    float tmp;
                    if (frameResult.get(CaptureResult.LENS_FOCUS_DISTANCE) != null) {
                        tmp = frameResult.get(CaptureResult.LENS_FOCUS_DISTANCE);
                    } else {
                        LogUtil.d("getFocusDistance: null LENS_FOCUS_DISTANCE");
                        tmp = minFocusDistance;
                    }
                    if (tmp != focusDistance) {
                        focusDistance = tmp;
                    }
                    // In slow motion, distances inside the lens range count as settled after the
                    // same value arrives three more times in a row.
                    if (tmp >= hyperfocalDistance && tmp <= minFocusDistance
                            && cameraMode == CameraMode.SLOW_MOTION) {
                        if (tmp == lastFocusDistance) {
                            if (++stableFocusCount >= 3) {
                                focusDistance = tmp;
                            }
                        } else {
                            stableFocusCount = 0;
                            lastFocusDistance = tmp;
                        }
                    }
                    // The manual flag tells the listener whether the reported distance came from
                    // applyFocus.
                    if (captureParams.manualFocus) {
                        notifyFocusDistance(FilterCameraLoader2.this, focusDistance, true);
                    } else {
                        notifyFocusDistance(FilterCameraLoader2.this, focusDistance, false);
                    }
                }

                frameResult.get(CaptureResult.SCALER_CROP_REGION);
                if (frameListener != null) {
                    FrameListener frameHandler = frameListener;
                }
                lastLogTime = System.currentTimeMillis();
            }

            lastSensitivity = frameResult.get(CaptureResult.SENSOR_SENSITIVITY);
            lastExposureTime = frameResult.get(CaptureResult.SENSOR_EXPOSURE_TIME);

            // OFF, AUTO and unknown AWB modes are all reported as the auto name.
            Integer awbMode = frameResult.get(CaptureResult.CONTROL_AWB_MODE);
            String awbName;
            if (awbMode != null) {
                switch (awbMode) {
                    case CaptureResult.CONTROL_AWB_MODE_INCANDESCENT:
                        awbName = AWB_MODE_INCANDESCENT;
                        break;
                    case CaptureResult.CONTROL_AWB_MODE_FLUORESCENT:
                        awbName = AWB_MODE_FLUORESCENT;
                        break;
                    case CaptureResult.CONTROL_AWB_MODE_WARM_FLUORESCENT:
                        awbName = AWB_MODE_WARM_FLUORESCENT;
                        break;
                    case CaptureResult.CONTROL_AWB_MODE_DAYLIGHT:
                        awbName = AWB_MODE_DAYLIGHT;
                        break;
                    case CaptureResult.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT:
                        awbName = AWB_MODE_CLOUDY_DAYLIGHT;
                        break;
                    case CaptureResult.CONTROL_AWB_MODE_TWILIGHT:
                        awbName = AWB_MODE_TWILIGHT;
                        break;
                    case CaptureResult.CONTROL_AWB_MODE_SHADE:
                        awbName = AWB_MODE_SHADE;
                        break;
                    default:
                        awbName = AWB_MODE_AUTO;
                        break;
                }
            } else {
                awbName = AWB_MODE_AUTO;
            }
            awbModeName = awbName;

            if (resultListener != null) {
                CameraActivity activity = (CameraActivity) resultListener;
            }

            super.onCaptureCompleted(session, request, frameResult);
            // onConfigured arms firstFrame, so onFirstFrame fires once for the first completed
            // result of each new session.
            if (firstFrame) {
                firstFrame = false;
                LogUtil.d("onCaptureCompleted: first frame " + frameResult.getFrameNumber());
                if (cameraListener != null) {
                    cameraListener.onFirstFrame();
                }
            }
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            // Partial results feed both the capture state machine and focus tracking, so they also
            // count toward the 30-frame limit.
            processCaptureResult(partialResult);
            processFocusState(partialResult);
            super.onCaptureProgressed(session, request, partialResult);
        }

        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
            // Only requests tagged CAPTURE are logged; the FOCUS tag from focusAtPoint and
            // untagged requests pass through.
            CaptureRequestType captureRequestType = null;
            if (request != null) {
                Object tag = request.getTag();
                if (tag instanceof CaptureRequestTag) {
                    captureRequestType = ((CaptureRequestTag) tag).type;
                }
            }
            if (captureRequestType == CaptureRequestType.CAPTURE) {
                LogUtil.iFormat("onCaptureStarted: timestamp = %s, frameNumber = %d", timestamp, frameNumber);
            }
            super.onCaptureStarted(session, request, timestamp, frameNumber);
        }
    }

    //session的回调
    public class SessionStateCallback extends CameraCaptureSession.StateCallback {

        @Override
        public void onActive(CameraCaptureSession session) {
            super.onActive(session);
            LogUtil.d("onActive: ");
        }

        @Override
        public void onCaptureQueueEmpty(CameraCaptureSession session) {
            super.onCaptureQueueEmpty(session);
            LogUtil.d("onCaptureQueueEmpty: ");
        }

        @Override
        public void onClosed(CameraCaptureSession session) {
            super.onClosed(session);
            LogUtil.d("onClosed: ");
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            // A failed configuration closes the device and drops it, so startPreview will find no
            // device until setUpCamera opens it again; notifyAll wakes any thread waiting on
            // sessionLock.
            LogUtil.d("onConfigureFailed: " + session);
            synchronized (sessionLock) {
                session.getDevice().close();
                cameraDevice = null;
                sessionLock.notifyAll();
            }
        }

        @Override
        public void onConfigured(CameraCaptureSession session) {
            // If the device was dropped while the session was being built, the session is not
            // stored and only waiters are woken.
            LogUtil.d("onConfigured: " + session);

            if (cameraDevice == null) {
                synchronized (sessionLock) {
                    sessionLock.notifyAll();
                }
                return;
            }
            // High-speed sessions need a forced fps range, which captureParams applies from this
            // flag.
            captureParams.fpsRangeForced = session instanceof CameraConstrainedHighSpeedCaptureSession;

            synchronized (sessionLock) {
                if (requestBuilder != null) {
                    // Settings are applied and the session stored before any request is sent;
                    // setting sessionClosed to false lets setRepeatingSafely send again.
                    captureParams.applyAll(requestBuilder);
                    captureSession = session;
                    sessionClosed = false;
                    LogUtil.d("onConfigured: " + requestBuilder.get(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE));
                    //添加surface
                    requestBuilder.addTarget(previewSurface);
                    sessionConfigured = true;
                    if (recordSurface != null) {
                        LogUtil.d("onConfigured: start record");

                        // For one manufacturer on SDKs above R, a record surface that is not
                        // enabled is removed rather than added; removeRecordSurface takes
                        // sessionLock again, which Java allows for the same thread.
                        if (DeviceUtil.RECORD_SURFACE_BRAND.equals(DeviceUtil.manufacturer)) {
                            if (!recordEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                                removeRecordSurface();
                            } else {
                                requestBuilder.addTarget(recordSurface);
                            }
                        } else {
                            requestBuilder.addTarget(recordSurface);
                        }
                    }

                    previewCaptureCallback.firstFrame = true;

                    //开始预览
                    try {
                        // Starts streaming at once through setRepeating, which skips the flag
                        // checks.
                        sendRepeatingPreview(FilterCameraLoader2.this);
                        LogUtil.d("onConfigured: 开始预览");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The listener is called outside the lock, after preview has been requested.
            if (cameraListener != null) {
                cameraListener.onSessionConfigured();
            }
            synchronized (sessionLock) {
                sessionLock.notifyAll();
            }
        }

        @Override
        public void onReady(CameraCaptureSession session) {
            super.onReady(session);
            LogUtil.d("onReady: ");
        }

        @Override
        public void onSurfacePrepared(CameraCaptureSession session, Surface surface) {
            super.onSurfacePrepared(session, surface);
            LogUtil.d("onSurfacePrepared: ");
        }
    }

    //打开相机的回调
    public class CameraDeviceCallback extends CameraDevice.StateCallback {

        @Override
        public void onClosed(CameraDevice camera) {
            super.onClosed(camera);
            LogUtil.d("onClosed: " + camera.getId());
            // Clearing cameraOpened makes capture and setRepeatingSafely stop sending to the
            // closed device.
            synchronized (sessionLock) {
                cameraOpened = false;
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            LogUtil.d("onDisconnected: " + camera.getId());
            // A disconnected device is closed and dropped so setUpCamera can open it again, and
            // waiters on sessionLock are woken.
            synchronized (cameraDeviceLock) {
                try {
                    camera.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cameraDevice = null;
            }
            synchronized (sessionLock) {
                cameraOpened = false;
            }
            synchronized (sessionLock) {
                sessionLock.notifyAll();
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            LogUtil.d("onError: " + camera.getId() + ", " + error);
            // An error clears cameraOpened, so no further requests are sent, and wakes waiters;
            // the device reference is kept.
            synchronized (sessionLock) {
                cameraOpened = false;
                sessionLock.notifyAll();
            }
        }

        @Override
        public void onOpened(CameraDevice camera) {
            LogUtil.d("onOpened: " + camera.getId());
            try {
                cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();
                // The device is stored before the builder is made, because initPreviewRequest
                // reads cameraDevice; it only logs that cameraOpened is still false.
                synchronized (cameraDeviceLock) {
                    cameraDevice = camera;
                }
                //创建预览请求
                initPreviewRequest();
                cameraOpened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtil.d("onOpened: unlock");
            // cameraOpened is set again under the lock only if the device is still held;
            // onCameraOpened runs while the lock is held.
            synchronized (sessionLock) {
                if (cameraDevice != null) {
                    cameraOpened = true;
                }
                sessionLock.notifyAll();
                if (cameraListener != null) {
                    cameraListener.onCameraOpened();
                }
            }
        }
    }

    public static class CaptureRequestTag {
        /**
         * Attached to a request with setTag and read back in onCaptureStarted; focusAtPoint tags
         * its AF scan as FOCUS.
         */
        public CaptureRequestType type;

        public CaptureRequestTag(CaptureRequestType type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "CaptureRequestTag{" +
                    "captureRequestType=" + type +
                    '}';
        }
    }

    public enum CaptureRequestType {
        CAPTURE,
        FOCUS,
        FOCUS_AND_LOCK
    }

    /**
     * 在相机线程处理请求
     */
    public class CameraHandler extends Handler {

        /**
         * Runs on cameraThread's looper, so message work happens on the same thread as the camera
         * callbacks.
         */
        public CameraHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String name;
            switch (msg.what) {
                case MESSAGE_INIT_CAMERA_INFO:
                    name = "MESSAGE_INIT_CAMERA_INFO";
                    break;
                case MESSAGE_OPEN_CAMERA:
                    name = "MESSAGE_OPEN_CAMERA";
                    break;
                case MESSAGE_CLOSE_CAMERA:
                    name = "MESSAGE_CLOSE_CAMERA";
                    break;
                case MESSAGE_SWITCH_CAMERA:
                    name = "MESSAGE_SWITCH_CAMERA";
                    break;
                case MESSAGE_CREATE_SESSION:
                    name = "MESSAGE_CREATE_SESSION";
                    break;
                case MESSAGE_START_RECORD:
                    name = "MESSAGE_START_RECORD";
                    break;
                case MESSAGE_STOP_RECORD:
                    name = "MESSAGE_STOP_RECORD";
                    break;
                case MESSAGE_TAKE_PICTURE:
                    name = "MESSAGE_TAKE_PICTURE";
                    break;
                case MESSAGE_APPLY_FOCUS:
                    name = "MESSAGE_APPLY_FOCUS";
                    break;
                case MESSAGE_FOCUS_XY:
                    name = "MESSAGE_FOCUS_XY";
                    break;
                case MESSAGE_APPLY_ZOOM:
                    name = "MESSAGE_APPLY_ZOOM";
                    break;
                case MESSAGE_GOTO_AUTO_FOCUS:
                    name = "MESSAGE_GOTO_AUTO_FOCUS";
                    break;
                case MESSAGE_RELOAD_SESSION:
                    name = "MESSAGE_RELOAD_SESSION";
                    break;
                case MESSAGE_ADJUST_EXPOSURE:
                    name = "MESSAGE_ADJUST_EXPOSURE";
                    break;
                default:
                    name = "NO_MESSAGE";
                    break;
            }
            LogUtil.dFormat("CameraHandler -> %d, %s", msg.what, name);
            switch (msg.what) {
                case MESSAGE_TAKE_PICTURE:
                    // Same choice as in takePicture: the reader path needs an open device, and the
                    // preview-frame path needs captureListener to be a CameraPresenter.
                    if (CameraDefaults.previewCaptureCount <= 0 && !CameraDefaults.captureFromPreview) {
                        if (cameraDevice == null) {
                            break;
                        }
                        takePictureRequest();
                    } else {
                        ((CameraPresenter) captureListener).capturePreviewFrame();
                    }
                    break;
                case MESSAGE_APPLY_FOCUS:
                    // msg.obj must be a Float focus progress from 0 to 1.
                    applyFocus((Float) msg.obj);
                    break;
                case MESSAGE_FOCUS_XY:
                    // arg1 and arg2 carry the tap's view x and y.
                    focusAtPoint(msg.arg1, msg.arg2);
                    break;
                case MESSAGE_GOTO_AUTO_FOCUS:
                    try {
                        // Resets the AF trigger to IDLE with a single request and then resends the
                        // preview; requestBuilder must exist, and a failure is printed.
                        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                        captureSingle(null);
                        repeatPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        FocusMode videoFocusMode = FocusMode.AF_VIDEO;
                        LogUtil.dFormat("reqAutoFocus -> %s.", focusMode);
                        repeatPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MESSAGE_ADJUST_EXPOSURE:
                    // msg.obj must be an Integer slider value for requestExposureAdjust.
                    requestExposureAdjust((Integer) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
