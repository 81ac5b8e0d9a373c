package com.calvetec.camera2.impl;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.calvetec.camera2.bean.CameraMode;
import com.calvetec.camera2.bean.CameraZoomInfo;
import com.calvetec.camera2.bean.CustomSize;
import com.calvetec.camera2.camera.CameraController;
import com.calvetec.camera2.camera.CameraDefaults;
import com.calvetec.camera2.camera.CameraSettings;
import com.calvetec.camera2.camera.CameraStateListener;
import com.calvetec.camera2.camera.CaptureFile;
import com.calvetec.camera2.camera.CaptureListener;
import com.calvetec.camera2.camera.ExposureCompensationRange;
import com.calvetec.camera2.camera.IsoRange;
import com.calvetec.camera2.camera.FlashMode;
import com.calvetec.camera2.camera.LensFacing;
import com.calvetec.camera2.camera.PreviewScale;
import com.calvetec.camera2.camera.RecordStatus;
import com.calvetec.camera2.camera.RecordStatusListener;
import com.calvetec.camera2.camera.features.AWBMode;
import com.calvetec.hohempro.baselib.utils.FilePathUtils;
import com.calvetec.image_native.core.VisionConfig;
import com.calvetec.image_native.core.FaceInfo;
import com.calvetec.image_native.core.TrackStatus;
import com.calvetec.image_native.core.TrackerInfo;
import com.calvetec.image_native.vision.OnFaceDetectListener;
import com.calvetec.image_native.vision.OnGestureDetectListener;
import com.calvetec.image_native.vision.OnObjectTrackListener;
import com.calvetec.image_native.vision.VisionHelper;

import camera.model.CameraCallback;
import com.velronor.moudle.camera.activity.AddShotCallback;
import com.velronor.moudle.camera.activity.RecordListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Glue between the camera screen and the Camera2 controller: it keeps the table of the phone's
 * cameras (filled by CameraInitLambda), owns the CameraController of the lens in use, the
 * MediaRecorder and its output file, the recording timer, zoom, flash and white balance state,
 * and the vision helper used for subject tracking. Finished photos go through
 * CaptureResultHandler to the screen.
 */
public class CameraPresenter implements CameraCallback, CaptureListener, OnFaceDetectListener, OnObjectTrackListener,
        OnGestureDetectListener {
    private static final String TAG = "CameraPresenter";

    /** android.util.Log level of the recording path's trace output. */
    public static int logLevel = Log.INFO;

    /** Told by the presenter whether the camera can be used at all. */
    public interface Callback {
        void updateCameraFeatures(boolean available);
    }

    /** Receives a thumbnail of the subject while tracking. */
    public interface TrackNotify {
        void addTrackThumbnail(Bitmap bitmap);
    }

    /** Shows a still of the preview while it is covered. */
    public interface OcclusionPreview {
        void showOcclusionPreview(Bitmap bitmap);
    }

    public final Context context;
    /** The hosting activity, or null when built from a non-activity context. */
    public final Activity activity;
    /** Object told about lens switches and recorder rollovers (the camera screen). */
    public Object cameraListener;
    /** The screen that finished files are handed to; set by attachView. */
    public Object view;
    public Callback cameraView;
    public CameraStateListener stateListener;
    public RecordStatusListener recordStatusListener;
    public TrackNotify trackNotify;
    public OcclusionPreview occlusionPreview;
    /** While non-null, tracked-subject crops are delivered (see GestureRecognizeLambda). */
    public Object outputTarget;

    public final Object lock = new Object();

    public final CameraManager cameraManager;
    public final HandlerThread cameraThread;
    public final Handler cameraHandler;
    public final CameraManager.AvailabilityCallback availabilityCallback = new CameraAvailabilityCallback();

    /** Capabilities of each usable camera, by numeric camera id. */
    public final SparseArray<CameraSettings> cameraSettings = new SparseArray<>();
    public final SparseArray<LensFacing> lensFacings = new SparseArray<>();
    public final ArrayList<Integer> wideCameraIds = new ArrayList<>();
    public final ArrayList<Integer> teleCameraIds = new ArrayList<>();
    public final ArrayList<Integer> highSpeedIds = new ArrayList<>();
    public final ArrayList<CameraZoomInfo> zoomInfos = new ArrayList<>();
    public CameraZoomInfo wideZoomInfo;
    public CameraZoomInfo teleZoomInfo;
    /** True when Camera2 is unusable and the Camera1 tables were loaded instead. */
    public boolean isLegacyCamera;
    public LensFacing currentLensFacing = LensFacing.BACK;

    public CameraController cameraController;
    /** Surface of the preview TextureView while it is available; startPreview hands it to the controller. */
    public SurfaceTexture previewTexture;
    public CameraMode cameraMode = CameraMode.PHOTO;
    /** The video size in use before slow motion switched to a high-speed size. */
    private CustomSize sizeBeforeSlowMotion;
    public camera.model.CameraSettings workState = new camera.model.CameraSettings();
    public PreviewScale previewScale = PreviewScale.SCALE_43;
    public float currentZoom = 1f;
    private ValueAnimator zoomAnimator;

    /** Manual (pro) mode: exposure and focus are set by the user, not by the camera. */
    public boolean isManualMode;
    /** The view holding the preview TextureView; photos taken from the preview are read from it. */
    public ViewGroup previewContainer;

    public final VisionHelper visionHelper = new VisionHelper();
    public final VisionConfig trackerHandle = new VisionConfig();
    public int trackMode;
    /** The screen's pattern is a plain photo or video one, not a moment pattern. */
    public boolean isNormalPattern = true;
    public boolean isObjectTracking;
    /** True while a capture sequence (panorama) of the command queue drives the camera. */
    public boolean isSequenceRunning;
    /** Listener the screen registers for object-tracking events (an ObjectTrackCallback). */
    public Object trackCallback;
    /** Set by the screen once it has registered its face and object listeners on visionHelper. */
    public boolean isTrackListenerSet;

    public MediaRecorder mediaRecorder;
    public RecordStatus recordStatus = RecordStatus.PREPARE;
    public boolean recordingFailed;
    /** True only while updateRecorderState runs for a file rollover. */
    public boolean recorderRestarting;
    public File outputFile;
    public String outputUriString = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();
    public final ContentValues contentValues = new ContentValues();
    public ParcelFileDescriptor nextOutputDescriptor;

    /** The screen told about the recording started by startRecord. */
    public RecordListener recordListener;
    /** Set once the screen stopped its gimbal battery queries (the pref IS_QUERY_BATTERY is false). */
    public boolean batteryQueryStopped;

    public Timer timer;
    /** 1 after the camera was opened, 2 after the screen resumed. */
    public int resumeState;
    public long resumeTime;

    public final CaptureResultHandler resultHandler = new CaptureResultHandler(this);

    public CameraPresenter(Context context) {
        this(context, null);
    }

    public CameraPresenter(Context context, Object cameraListener) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.cameraListener = cameraListener;
        if (cameraListener instanceof Callback) {
            this.cameraView = (Callback) cameraListener;
        }
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.cameraThread = new HandlerThread("CameraPresenter");
        this.cameraThread.start();
        this.cameraHandler = new Handler(cameraThread.getLooper());
    }

    public void attachView(Object view) {
        this.view = view;
        if (view instanceof Callback) {
            this.cameraView = (Callback) view;
        }
    }

    public void setWorkState(camera.model.CameraSettings workState) {
        this.workState = workState;
    }

    public void setPreviewScale(PreviewScale scale) {
        this.previewScale = scale;
        CameraDefaults.previewScale = scale;
    }

    /**
     * A controller for the current lens, set up with that lens's capabilities. Null when the lens
     * is not in the camera table.
     */
    public CameraController createController() {
        CameraSettings settings = cameraSettings.get(currentLensFacing.getId());
        if (settings == null) {
            return null;
        }
        CameraController controller = new CameraController(context, currentLensFacing);
        controller.setSurfaceCallback(settings);
        controller.setAutoFocusCallback(workState);
        controller.setCameraCallback(this);
        controller.setPreviewCallback(this);
        return controller;
    }

    /** Pushes mode, zoom and white balance state to the controller. */
    public void applyParams() {
        CameraController controller = cameraController;
        if (controller == null) {
            return;
        }
        controller.setCameraMode(cameraMode);
        controller.setZoomValue(currentZoom);
    }

    /** Opens the current lens; the controller starts its preview session once the device opens. */
    public void startPreview() {
        if (cameraController != null) {
            if (previewTexture != null) {
                cameraController.setPreviewSurface(previewTexture);
            }
            cameraController.reconnect();
        }
    }

    public void updateState() {
        resumeState = 1;
        resumeTime = System.currentTimeMillis();
    }

    public void setCameraMode(CameraMode mode) {
        synchronized (lock) {
            cameraMode = mode;
            if (cameraController != null) {
                cameraController.setCameraMode(mode);
            }
        }
    }

    /**
     * Sets the camera mode of a pattern change. With refreshView the screen is then told to
     * refresh the camera features it shows (lens list, zoom, video size, slow motion); patterns
     * with their own views pass false.
     */
    public void switchCameraMode(CameraMode mode, boolean refreshView) {
        if (mode == null) {
            return;
        }
        // Slow motion (switch case 1) previews and records at the lens's fastest high-speed size,
        // which its high-speed session needs; leaving it brings back the size from before.
        int[] modes = CameraSwitchMaps.$SwitchMap$com$calvetec$camera2$bean$CameraMode;
        CameraSettings settings = cameraSettings.get(currentLensFacing.getId());
        if (modes[mode.ordinal()] == 1 && modes[cameraMode.ordinal()] != 1 && isSlowMotionSupported(null)) {
            CustomSize fastest = settings.highSpeedVideoSizes.get(0);
            for (CustomSize size : settings.highSpeedVideoSizes) {
                fastest = size.getUpperFps() > fastest.getUpperFps() ? size : fastest;
            }
            sizeBeforeSlowMotion = getVideoSize();
            setVideoSize(fastest);
        } else if (modes[mode.ordinal()] != 1 && modes[cameraMode.ordinal()] == 1 && sizeBeforeSlowMotion != null) {
            setVideoSize(sizeBeforeSlowMotion);
        }
        setCameraMode(mode);
        if (refreshView && cameraView != null) {
            cameraView.updateCameraFeatures(cameraController != null);
        }
    }

    /** Highest frame rate the current lens records slow motion at, or 0 when it has none. */
    public int getSlowMotionRate() {
        CameraSettings settings = cameraSettings.get(currentLensFacing.getId());
        int rate = 0;
        if (settings != null) {
            for (CustomSize size : settings.highSpeedVideoSizes) {
                rate = Math.max(rate, size.getUpperFps());
            }
        }
        return rate;
    }

    /** Video size the open lens records at, or null without a lens. */
    public CustomSize getVideoSize() {
        CameraController controller = cameraController;
        return controller == null ? null : controller.getVideoSize();
    }

    /** Video sizes (with frame rates) the lens records at; null asks for the current lens. */
    public List<CustomSize> getSupportedVideoSizes(LensFacing lens) {
        CameraSettings settings = cameraSettings.get((lens == null ? currentLensFacing : lens).getId());
        return settings == null ? new ArrayList<>() : new ArrayList<>(settings.customVideoSizes);
    }

    /** Whether the lens records high-speed (slow-motion) video; null asks for the current lens. */
    public boolean isSlowMotionSupported(LensFacing lens) {
        CameraSettings settings = cameraSettings.get((lens == null ? currentLensFacing : lens).getId());
        return settings != null && settings.isHighSpeedVideo && !settings.highSpeedVideoSizes.isEmpty();
    }

    /** Size and frame rate the open lens previews at, or null without a lens. */
    public CustomSize getPreviewSize() {
        CameraController controller = cameraController;
        return controller == null ? null : controller.getPreviewSize();
    }

    /**
     * Previews and records at the given size from now on. False without a lens or when the lens
     * refuses the size.
     */
    public boolean setVideoSize(CustomSize size) {
        synchronized (lock) {
            return cameraController != null && cameraController.setCustomPreviewSize(size);
        }
    }

    /** Pro (manual) mode needs a Camera2 lens with manual sensor control. */
    public boolean isProModeAvailable() {
        CameraSettings settings = cameraSettings.get(currentLensFacing.getId());
        return !isLegacyCamera && settings != null && settings.isManualSensor;
    }

    /**
     * Focus span of the lens in use, from the controller's focus distances; a step is 1% of the
     * span (the controller reports focus as a percentage). All 0 without a controller.
     */
    public ExposureCompensationRange getFocusRange() {
        ExposureCompensationRange range = new ExposureCompensationRange(0);
        if (cameraController != null) {
            range.min = cameraController.getMinFocusDistance();
            range.max = cameraController.getMaxFocusDistance();
            range.step = cameraController.getFocusRange() / 100f;
        }
        return range;
    }

    /** Exposure compensation bounds of the lens in use; all 0 without a controller. */
    public ExposureCompensationRange getExposureCompensationRange() {
        if (cameraController == null) {
            return new ExposureCompensationRange(0);
        }
        return cameraController.getExposureRange();
    }

    /** The exposure-time ladder (ns) that CameraController.setExposureTime indexes. */
    public List<Long> getExposureTimeRange() {
        if (cameraController == null) {
            return new ArrayList<>();
        }
        return cameraController.getExposureTimes();
    }

    /** ISO bounds of the lens in use; the step is the finest step of the controller's ISO ladder. */
    public IsoRange getIsoRange() {
        if (cameraController == null) {
            return new IsoRange(0, 0, 0);
        }
        List<Integer> isoValues = cameraController.getIsoValues();
        int step = isoValues.size() > 1 ? isoValues.get(1) - isoValues.get(0) : 0;
        return new IsoRange(cameraController.getMinIsoBound(), cameraController.getMaxIsoBound(), step);
    }

    /** MediaRecorder can pause a recording from Android 7.0 on. */
    public boolean isVideoPauseSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Width of the preview on screen, 0 before it is laid out. */
    public int getPreviewWidth() {
        return previewContainer == null ? 0 : previewContainer.getWidth();
    }

    /** Height of the preview on screen, 0 before it is laid out. */
    public int getPreviewHeight() {
        return previewContainer == null ? 0 : previewContainer.getHeight();
    }

    public boolean isLensAvailable(LensFacing lens) {
        return lensFacings.indexOfValue(lens) >= 0;
    }

    /**
     * Closes the lens in use and opens the given one with the same mode and zoom. Unknown lenses
     * are ignored. Returns whether the lens changed.
     */
    public boolean switchLens(LensFacing lens) {
        if (lens == currentLensFacing || !isLensAvailable(lens)) {
            return false;
        }
        synchronized (lock) {
            if (cameraController != null) {
                cameraController.release();
            }
            currentLensFacing = lens;
            CameraDefaults.defaultLensFacing = lens;
            currentZoom = 1f;
            cameraController = createController();
            applyParams();
            startPreview();
            updateState();
        }
        return true;
    }

    /** Front and back in turn. Returns whether the lens changed. */
    public boolean switchCamera() {
        return switchLens(currentLensFacing == LensFacing.FRONT ? LensFacing.BACK : LensFacing.FRONT);
    }

    /** Front-camera pictures are mirrored. */
    public boolean isFlipped() {
        return currentLensFacing == LensFacing.FRONT;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public void setZoom(float zoom) {
        setZoom(zoom, true);
    }

    /**
     * Applies a zoom ratio to the lens. cancelAnimation false keeps a running zoom animation
     * going (the animation itself calls this on each step).
     */
    public void setZoom(float zoom, boolean cancelAnimation) {
        if (cancelAnimation && zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
        synchronized (lock) {
            currentZoom = zoom;
            if (cameraController != null) {
                cameraController.setZoomValue(zoom);
            }
        }
    }

    public void setZoomRatio(float ratio) {
        setZoom(ratio, true);
    }

    /** Zooms from one ratio to another over durationMs on the main thread. */
    public void animateZoom(float from, float to, int durationMs) {
        Runnable start = () -> {
            if (zoomAnimator != null) {
                zoomAnimator.cancel();
            }
            ValueAnimator animator = ValueAnimator.ofFloat(from, to);
            animator.setDuration(Math.max(0, durationMs));
            animator.addUpdateListener(a -> setZoom((Float) a.getAnimatedValue(), false));
            zoomAnimator = animator;
            animator.start();
        };
        new Handler(Looper.getMainLooper()).post(start);
    }

    /**
     * Zooms continuously at speed (zoom ratio per second): towards the lens's largest ratio when
     * positive, back to 1x when negative. 0 stops where the zoom is.
     */
    public void setZoomSpeed(float speed) {
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
            zoomAnimator = null;
        }
        CameraController controller = cameraController;
        if (speed == 0f || controller == null) {
            return;
        }
        float target = speed > 0f ? Math.max(1f, controller.getMaxZoom()) : 1f;
        int durationMs = (int) (Math.abs(target - currentZoom) / Math.abs(speed) * 1000f);
        animateZoom(currentZoom, target, durationMs);
    }

    /** Exposure compensation (EV steps) of the open lens, 0 without one. */
    public int currentEv() {
        CameraController controller = cameraController;
        return controller == null ? 0 : controller.getCaptureParams().exposureCompensation;
    }

    /** White balance (AWB) mode of the open lens, 0 without one. */
    public int currentWb() {
        CameraController controller = cameraController;
        return controller == null ? 0 : controller.getCaptureParams().awbMode;
    }

    public FlashMode getFlashMode() {
        CameraController controller = cameraController;
        FlashMode mode = controller == null ? null : controller.getFlashMode();
        return mode == null ? FlashMode.OFF : mode;
    }

    /** Returns the mode in force afterwards: OFF when the lens has no flash. */
    public FlashMode setFlashMode(FlashMode mode) {
        CameraController controller = cameraController;
        if (controller == null) {
            return FlashMode.OFF;
        }
        return controller.cycleFlashMode(mode);
    }

    public void setAwbMode(AWBMode mode) {
        if (cameraController != null) {
            cameraController.setAwbMode(mode);
        }
    }

    /** Shutter speeds of the manual dial, as the n of 1/n s (the frame rates whose exposure the sensor allows). */
    public List<Integer> getSupportedShutterSpeeds() {
        CameraController controller = cameraController;
        return controller == null ? new ArrayList<>() : controller.getFpsValues();
    }

    /** Manual dial: exposure time by index into the shutter speeds; -1 (AUTO) returns to auto exposure. */
    public void applyShutter(int index) {
        if (cameraController != null) {
            cameraController.setExposureTime(index);
        }
    }

    /** Manual dial: ISO by index into the sensor's ISO ladder; -1 (AUTO) returns to auto. */
    public void applyIso(int index) {
        if (cameraController != null) {
            cameraController.setSensitivity(index);
        }
    }

    /** Manual dial: white balance by index into the lens's supported modes; other indices are ignored. */
    public void applyWhiteBalance(int index) {
        CameraController controller = cameraController;
        if (controller == null) {
            return;
        }
        List<AWBMode> modes = controller.getSupportedSizes();
        if (index >= 0 && index < modes.size()) {
            controller.setAwbMode(modes.get(index));
        }
    }

    /** Kelvin value used while the white balance mode is OFF (custom). */
    public void setColorTemperature(int kelvin) {
        if (cameraController != null) {
            cameraController.setPreviewFps(kelvin);
        }
    }

    /** Starts or stops face detection on the preview frames. */
    public void setFaceDetectOpen(boolean open) {
        visionHelper.setOpenFace(open);
    }

    /** Starts or stops subject (object) tracking on the preview frames. */
    public void setObjectTrackOpen(boolean open) {
        visionHelper.setOpenObject(open);
    }

    /** Drops the tracked subject: the tracker stops and nothing counts as tracked any more. */
    public void stopObjectTracking() {
        visionHelper.stopTrack();
        synchronized (this) {
            isObjectTracking = false;
        }
    }

    /** True while a recorder is set up and its recording has started and not failed. */
    public boolean isRecording() {
        return mediaRecorder != null
                && (recordStatus == RecordStatus.START || recordStatus == RecordStatus.RECORDING);
    }

    public void updateStatus(RecordStatus status) {
        recordStatus = status;
        if (recordStatusListener != null) {
            recordStatusListener.onRecordStatus(status);
        }
    }

    /**
     * Records a video of the open lens into a new file of the album folder. The recorder is
     * prepared here; it starts once the capture session records into its surface (RecordingStarter).
     * The listener hears of the start, and of the saved file on stopRecord.
     */
    public void startRecord(RecordListener listener) {
        recordListener = listener;
        CameraController controller = cameraController;
        CustomSize size = getVideoSize();
        if (controller == null || size == null) {
            updateStatus(RecordStatus.FAILED);
            if (listener != null) {
                listener.setRecordingInterrupt();
            }
            return;
        }
        updateStatus(RecordStatus.PREPARE);
        recordingFailed = false;
        File dir = FilePathUtils.getDcimAlbumDir(context);
        outputFile = new File(dir, "VID_" + FilePathUtils.fileNameFormat.format(new Date()) + ".mp4");
        int fps = size.getUpperFps() > 0 ? size.getUpperFps() : 30;
        // Slow motion takes the lens's high-speed frames and plays them at 30 fps; time-lapse
        // takes one frame each interval picked in its setup (ms).
        double captureRate = 0;
        switch (CameraSwitchMaps.$SwitchMap$com$calvetec$camera2$bean$CameraMode[cameraMode.ordinal()]) {
            case 1:
                captureRate = fps;
                fps = 30;
                break;
            case 3:
                captureRate = CameraDefaults.lapseInterval > 0 ? 1000.0 / CameraDefaults.lapseInterval : 0;
                break;
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            // About 0.15 bit per pixel and frame: 1920x1080 at 30 fps gives 9.3 Mbit/s.
            recorder.setVideoEncodingBitRate((int) (size.getWidth() * (long) size.getHeight() * fps * 15 / 100));
            recorder.setVideoFrameRate(fps);
            if (captureRate > 0) {
                recorder.setCaptureRate(captureRate);
            }
            recorder.setVideoSize(size.getWidth(), size.getHeight());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOrientationHint(CameraDefaults.orientationMap.get(CameraDefaults.orientation));
            recorder.setOnInfoListener(new RecorderInfoListener(this));
            recorder.setOnErrorListener(new RecorderErrorListener(this));
            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecord: " + e.getMessage());
            recorder.release();
            recordingFailed = true;
            updateStatus(RecordStatus.FAILED);
            if (listener != null) {
                listener.setRecordingInterrupt();
            }
            return;
        }
        mediaRecorder = recorder;
        CameraDefaults.recordElapsed = 0L;
        controller.startRecording(recorder.getSurface(), true, new RecordingStarter(recorder, this));
        startTimer();
        if (listener != null) {
            listener.onRecordingStateChanged(true);
        }
    }

    /**
     * Ends the recording of startRecord: the recorder stops, the session drops its surface, and
     * the file goes to the media store, the listener and the screen's result handling.
     */
    public void stopRecord() {
        cancelTimer();
        MediaRecorder recorder = mediaRecorder;
        mediaRecorder = null;
        // A moment's countdown hands each recording its own status listener; the next recording
        // starts on the camera thread, away from the views the old one works on.
        recordStatusListener = null;
        CameraController controller = cameraController;
        if (controller != null) {
            controller.startRecording(null, false, null);
        }
        boolean saved = false;
        if (recorder != null) {
            try {
                recorder.stop();
                saved = !recordingFailed;
            } catch (RuntimeException e) {
                // stop throws when no valid frame was recorded; the file is then unusable
                Log.w(TAG, "stopRecord: " + e.getMessage());
            }
            recorder.release();
        }
        RecordListener listener = recordListener;
        if (listener != null) {
            listener.onRecordingStateChanged(false);
            listener.onRecordStopped();
        }
        File file = outputFile;
        if (saved && file != null && file.exists()) {
            CustomSize size = getVideoSize();
            CaptureFile captureFile = new CaptureFile(size == null ? 0 : size.getWidth(),
                    size == null ? 0 : size.getHeight(), "video", file.getAbsolutePath());
            // A take-same shot stays where it was recorded, for the shots' playback and export, as
            // does a moment's clip until its playback saves it; other videos go to the album.
            boolean takeSameShot = view instanceof com.velronor.moudle.camera.activity.CameraActivity
                    && (((com.velronor.moudle.camera.activity.CameraActivity) view).takeSameStyleShotGroup != null
                    || !((com.velronor.moudle.camera.activity.CameraActivity) view).patternType.isNormalPattern());
            if (listener != null && !takeSameShot) {
                listener.onVideoSaved(file.getAbsolutePath());
            }
            resultHandler.onCameraFileResult(captureFile);
        } else if (file != null && file.exists()) {
            file.delete();
        }
    }

    /** Ticks once a second while recording and keeps CameraDefaults.recordElapsed current. */
    public void startTimer() {
        cancelTimer();
        CameraDefaults.recordStartTime = System.currentTimeMillis() - CameraDefaults.recordElapsed;
        timer = new Timer("record-timer");
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                CameraDefaults.recordElapsed = System.currentTimeMillis() - CameraDefaults.recordStartTime;
            }
        }, 0L, 1000L);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * For a size rollover, names the next output file beside the current one and points
     * contentValues at it; the file being closed keeps the values copied before this call.
     */
    public void updateRecorderState(boolean rollover) {
        if (!rollover || outputFile == null) {
            return;
        }
        File dir = outputFile.getParentFile();
        String name = "VID_" + FilePathUtils.fileNameFormat.format(new Date()) + ".mp4";
        outputFile = new File(dir, name);
        nextOutputDescriptor = null;
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
    }

    /** Adds a finished video file to the media store. */
    public static void insertVideoEntry(CameraPresenter presenter, Uri collection, ContentValues values) {
        try {
            presenter.context.getContentResolver().insert(collection, values);
        } catch (RuntimeException e) {
            Log.w(TAG, "insertVideoEntry: " + e.getMessage());
        }
    }

    /**
     * After a failed recording start: stops the timer, drops the recorder, takes the recording
     * surface out of the session and reports FAILED.
     */
    public static void cleanupCamera(CameraPresenter presenter) {
        presenter.cancelTimer();
        MediaRecorder recorder = presenter.mediaRecorder;
        presenter.mediaRecorder = null;
        if (recorder != null) {
            try {
                recorder.reset();
            } catch (RuntimeException ignored) {
                // a recorder in an error state may refuse reset; it is released below anyway
            }
            recorder.release();
        }
        if (presenter.cameraController != null) {
            presenter.cameraController.closeCamera();
        }
        presenter.updateStatus(RecordStatus.FAILED);
    }

    /**
     * Second stage of a photo: turns the bitmap by orientation (and mirrors it for the front
     * camera when flip is set), writes it as JPEG into the album folder and hands the file to
     * the screen.
     */
    public void handlePicture(int orientation, Bitmap bitmap, boolean flip) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        if (flip && isFlipped()) {
            matrix.postScale(-1f, 1f);
        }
        Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        int width = output.getWidth();
        int height = output.getHeight();
        File dir = FilePathUtils.getDcimAlbumDir(context);
        File file = new File(dir, "IMG_" + FilePathUtils.fileNameFormat.format(new Date()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            output.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e(TAG, "handlePicture: " + e.getMessage());
            return;
        } finally {
            if (output != bitmap) {
                output.recycle();
            }
        }
        CaptureFile captureFile = new CaptureFile(width, height, "picture", file.getAbsolutePath());
        captureFile.orientation = orientation;
        resultHandler.onCameraFileResult(captureFile);
    }

    /**
     * Takes the photo from the preview image instead of a still capture: reads the preview
     * TextureView on the main thread and saves that picture like a still (see handlePicture).
     * Nothing happens without a preview.
     */
    public void capturePreviewFrame() {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextureView preview = findTextureView(previewContainer);
            Bitmap frame = preview == null ? null : preview.getBitmap();
            if (frame == null) {
                Log.w(TAG, "capturePreviewFrame: no preview image");
                return;
            }
            cameraHandler.post(() -> {
                handlePicture(0, frame, false);
                frame.recycle();
            });
        });
    }

    /**
     * A new preview frame: while a detector is open, the preview picture goes to the vision
     * helper (its size as the frame's), which runs each open detector on it.
     */
    public void onPreviewFrame() {
        if (!visionHelper.isOpenObject() && !visionHelper.isOpenFace() && !visionHelper.isOpenGesture()
                && !visionHelper.isOpenPersonSot()) {
            return;
        }
        TextureView preview = findTextureView(previewContainer);
        Bitmap frame = preview == null ? null : preview.getBitmap();
        if (frame == null) {
            return;
        }
        trackerHandle.setDefaultSize(frame.getWidth(), frame.getHeight());
        visionHelper.updateBitmap(frame, trackerHandle);
        visionHelper.notifyFaceDetect(trackerHandle);
        visionHelper.notifyObjectTrack(trackerHandle);
        visionHelper.notifyGestureDetect(trackerHandle);
        visionHelper.notifyPersonTrack(trackerHandle);
    }

    /**
     * A time-lapse track point was added on the gimbal: a quarter-size picture of the preview is
     * read on the main thread and handed to the callback there as the point's thumbnail. Nothing
     * happens without a preview.
     */
    public void addShot(AddShotCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextureView preview = findTextureView(previewContainer);
            if (preview == null || preview.getWidth() < 4 || preview.getHeight() < 4) {
                Log.w(TAG, "addShot: no preview image");
                return;
            }
            Bitmap thumbnail = preview.getBitmap(preview.getWidth() / 4, preview.getHeight() / 4);
            if (thumbnail != null) {
                callback.onShot(thumbnail);
            }
        });
    }

    private static TextureView findTextureView(View view) {
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextureView found = findTextureView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Stops the timer and closes the lens; the camera table is kept for resume. */
    public void pause() {
        cancelTimer();
        synchronized (lock) {
            if (cameraController != null) {
                cameraController.release();
            }
        }
    }

    /** Reopens the current lens after pause. */
    public void resume() {
        new ResumeLambda(this).invoke();
        synchronized (lock) {
            if (cameraController == null) {
                cameraController = createController();
                applyParams();
            }
            startPreview();
        }
    }

    /** Frees the recorder, the lens, the vision helper and the camera thread. */
    public void release() {
        cancelTimer();
        MediaRecorder recorder = mediaRecorder;
        mediaRecorder = null;
        if (recorder != null) {
            recorder.release();
        }
        synchronized (lock) {
            if (cameraController != null) {
                cameraController.release();
                cameraController = null;
            }
        }
        try {
            cameraManager.unregisterAvailabilityCallback(availabilityCallback);
        } catch (RuntimeException ignored) {
            // never registered
        }
        visionHelper.destroy();
        cameraThread.quitSafely();
    }

    /** Told the result of the next ImageMergeTask run on cameraHandler (the multi-shot view sets it). */
    public tasks.ImageMergeCallback mergeCallback;

    /** Zoom ratios the zoom bar steps through: 1x up to the largest ratio of the lens in tenths. */
    public List<Float> getZoomValues() {
        CameraController controller = cameraController;
        float max = controller == null ? 1f : Math.max(1f, controller.getMaxZoom());
        int steps = Math.round((max - 1f) * 10f);
        List<Float> values = new ArrayList<>(steps + 1);
        for (int i = 0; i <= steps; i++) {
            values.add(1f + i / 10f);
        }
        return values;
    }

    /** A detector was switched on: the tracker is set to the presenter's track mode again. */
    public void refreshVision() {
        visionHelper.setTrackMode(trackMode);
    }

    /** Gesture detection was switched off: the tracker goes back to the default track mode 1. */
    public void resetGesture() {
        if (trackMode != 1) {
            trackMode = 1;
            visionHelper.setTrackMode(1);
        }
    }

    /** The preview's GL renderer (filter slot, face-reshape stage), made on first use. */
    private render.EglRenderer filterRenderer;

    public render.EglRenderer getFilterRenderer() {
        if (filterRenderer == null) {
            filterRenderer = new render.EglRenderer(context);
        }
        return filterRenderer;
    }

    /**
     * The renderer's filter or beauty switch changed: face detection runs while the face-reshape
     * stage or tracking needs it, and without beauty the last face is dropped from the reshape.
     */
    public void refreshFilter() {
        render.EglRenderer renderer = getFilterRenderer();
        if (!renderer.getBeautyEnabled()) {
            renderer.setFaceData(null);
        }
        visionHelper.setOpenFace(renderer.getBeautyEnabled() || workState.isTracking());
    }

    /** Big eyes, thin face, sharp face and chin of the beauty panel go to the face-reshape stage. */
    public void applyReshapeParam(app.beauty.ReshapeParam param) {
        getFilterRenderer().setReshapeLevels(param.eyesLarge, param.faceThin, param.faceSharp, param.chinChange);
    }

    /** The tracker callbacks of the camera screen that made this presenter, or null. */
    private control.CameraControlListener controlListener() {
        return cameraListener instanceof com.velronor.moudle.camera.activity.CameraActivity
                ? new com.velronor.moudle.camera.activity.CameraActivityCallbacks2(
                        (com.velronor.moudle.camera.activity.CameraActivity) cameraListener)
                : null;
    }

    /**
     * The faces go to the face-reshape stage; the first face's box goes to the screen in the pixels
     * of the preview picture it was found in (the frame size onPreviewFrame gave the vision helper).
     */
    @Override
    public void onFaceDetectResult(List<FaceInfo> faceInfos) {
        getFilterRenderer().setFaceData(faceInfos);
        control.CameraControlListener listener = controlListener();
        if (listener != null && faceInfos != null && !faceInfos.isEmpty()) {
            listener.showFaceObjectHint();
            FaceInfo face = faceInfos.get(0);
            int width = trackerHandle.getWidth();
            int height = trackerHandle.getHeight();
            listener.onRectSelected(new android.graphics.Rect(Math.round(face.x1 * width), Math.round(face.y1 * height),
                    Math.round(face.x2 * width), Math.round(face.y2 * height)));
        }
    }

    /**
     * A lost target resets the zoom; otherwise its box goes to the screen in the pixels the screen
     * picked it in: the fractions times the lens's preview size, which the pick divided by.
     */
    @Override
    public void onObjectTrackResult(TrackerInfo trackerInfo) {
        control.CameraControlListener listener = controlListener();
        CameraController controller = cameraController;
        if (listener == null || trackerInfo == null || controller == null) {
            return;
        }
        if (trackerInfo.status == TrackStatus.TRACKER_LOST) {
            listener.resetZoomOnTrackLost();
            return;
        }
        int width = controller.getPreviewSize().getSize().getWidth();
        int height = controller.getPreviewSize().getSize().getHeight();
        camera.model.ObjectRect rect = new camera.model.ObjectRect();
        rect.rectX = Math.round(trackerInfo.x1 * width);
        rect.rectY = Math.round(trackerInfo.y1 * height);
        rect.rectWidth = Math.round((trackerInfo.x2 - trackerInfo.x1) * width);
        rect.rectHeight = Math.round((trackerInfo.y2 - trackerInfo.y1) * height);
        listener.onObjectDetected();
        listener.onObjectRectChanged(rect);
    }

    /** The tree names no action for a recognised hand gesture; the indexes are logged. */
    @Override
    public void onGestureDetectResult(List<Integer> indexes) {
        Log.d("CameraPresenter", "gestures: " + indexes);
    }

    /**
     * One step of a held exposure key: the compensation index one up or down. The controller drops
     * an index outside the lens's range, so the value stays at the end of it.
     */
    public void stepExposure(boolean increase) {
        CameraController controller = cameraController;
        if (controller == null) {
            return;
        }
        controller.setExposureCompensation(currentEv() + (increase ? 1 : -1));
    }
}
