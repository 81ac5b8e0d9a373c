package com.calvetec.camera2.camera;

import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;

import com.calvetec.camera2.bean.CameraMode;

/**
 * These are process-wide mutable defaults; any assignment is seen by every reader of these static
 * fields.
 */
public abstract class CameraDefaults {
    public static final Size FHD_SIZE;
    public static final Size HD_SIZE;
    public static final Size UHD_SIZE;
    public static int defaultBitrate;
    public static int defaultFlashIndex;
    public static int defaultFps;
    public static int defaultHeight;
    public static LensFacing defaultLensFacing;
    public static int defaultWidth;
    public static int defaultZoomIndex;
    /** Side of the square crop taken from preview frames for recognition; capped by the frame's shorter side. */
    public static int defaultCropSize = 720;
    public static boolean isHdrEnabled;
    /** Beauty (face reshape) switch of the beauty panel. */
    public static boolean beautyOpen;
    /** Ordinal of the MagicStickInfo.Type filter in use. */
    public static int filterMode;
    public static boolean isMuted;
    public static boolean isRecordingPaused;
    public static boolean isStabilizationEnabled;
    public static long recordElapsed;
    public static int recordCount;
    public static long recordStartTime;
    public static PreviewScale previewScale;
    public static TimeLapse timeLapseMode;
    public static float zoomStep;
    /** Set when a moment pattern starts, with the zoom it started from in savedZoom. */
    public static boolean keepZoom;
    public static float savedZoom = 1f;
    public static final SparseIntArray orientationMap;

    /*
     * Shared state of the running camera screen, read and written by the screen, the controllers
     * and the moment modes.
     */
    public static CameraMode cameraMode = CameraMode.PHOTO;
    /** Sensor-to-display rotation in degrees (a key of orientationMap). */
    public static int orientation;
    public static int lowerFps = 30;
    public static int upperFps = 30;
    public static boolean manualFocus;
    /** Number of preview frames still to be taken as photos instead of a still capture. */
    public static int previewCaptureCount;
    /** Take photos from the preview stream instead of a still capture. */
    public static boolean captureFromPreview;
    public static boolean isRecording;
    public static boolean isCapturing;
    public static boolean faceAdjusting;
    /** Time-lapse: speed factor, shot interval and total duration, as set in the time-lapse dialog. */
    public static float lapseSpeed;
    public static long lapseInterval;
    public static long lapseDuration;
    /** Mobile delay moment: tap interval in seconds, disappear time and resulting video length in seconds. */
    public static float timeDelaySpeed;
    public static long timeDelaySeconds;
    public static long timeDelayVideoSeconds;

    static {
        // The default width and height match FHD_SIZE.
        defaultWidth = 1920;
        defaultHeight = 1080;
        defaultFps = 30;
        defaultZoomIndex = 0;
        PreviewScale fullScale = PreviewScale.FULL;
        previewScale = PreviewScale.SCALE_43;
        defaultFlashIndex = 0;
        UHD_SIZE = new Size(3840, 2160);
        FHD_SIZE = new Size(1920, 1080);
        HD_SIZE = new Size(1280, 720);
        Size sdSize = new Size(720, 480);
        Integer fps30 = 30;
        Range<Integer> fixed30Range = new Range<>(fps30, fps30);
        Range<Integer> range30To60 = new Range<>(fps30, 60);
        Integer fps120 = 120;
        Range<Integer> fixed120Range = new Range<>(fps120, fps120);
        isRecordingPaused = false;
        recordCount = 0;
        timeLapseMode = TimeLapse.NORMAL;
        // One fifteenth, so fifteen steps add up to 1.0.
        zoomStep = 0.06666667f;
        recordStartTime = 0;
        recordElapsed = 0;
        FlashMode flashMode = FlashMode.OFF;
        isMuted = false;
        defaultBitrate = 160;
        isHdrEnabled = false;
        isStabilizationEnabled = false;
        defaultLensFacing = LensFacing.BACK;
        // Maps each rotation to the rotation plus 90 degrees modulo 360, e.g. 270 maps to 0. Keys
        // are appended in ascending order, which lets SparseIntArray.append add them without a
        // search.
        orientationMap = new SparseIntArray();
        orientationMap.append(0, 90);
        orientationMap.append(90, 180);
        orientationMap.append(180, 270);
        orientationMap.append(270, 0);
        CameraMode cameraMode = CameraMode.PHOTO;
        RecordStatus recordStatus = RecordStatus.PREPARE;
    }
}
