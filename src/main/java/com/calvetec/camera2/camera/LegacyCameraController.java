/*
 * Implements CameraController2 on the deprecated android.hardware.Camera API for a single lens
 * side. setSurfaceCallback copies capabilities from CameraSettings (zoom limit, AF modes, flash,
 * exposure compensation range), and reconnect opens the camera and reads its zoom ratios.
 * setPreviewSurface stores the texture, and switchCamera then binds that texture, applies focus
 * mode, sizes and fps, and starts the preview with a frame callback. Tap focus, metering, zoom,
 * flash and exposure then change Camera.Parameters through applyParameters until release frees the
 * camera. supportsFocusMode reads settings, so setSurfaceCallback must run before any focus call.
 * Zoom and opening share the instance lock.
 */
package com.calvetec.camera2.camera;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Range;
import android.util.Size;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Surface;

import com.velronor.moudle.camera.activity.CameraActivity;
import com.calvetec.camera2.bean.CameraMode;
import com.calvetec.camera2.bean.CustomSize;
import com.calvetec.camera2.camera.features.AFMode;
import com.calvetec.camera2.camera.features.AWBMode;
import com.calvetec.camera2.impl.CameraPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import camera.model.CameraCallback;
import camera.model.CameraUiCallback;
import camera.model.FrameListener;
import com.camera.core.controller.PhotoCallback;

@SuppressWarnings("deprecation")
public final class LegacyCameraController implements CameraController2 {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Selects camera id 1 for FRONT and 0 otherwise in reconnect, and mirrors X in
     * updateTransformMatrices.
     */
    public final LensFacing lensFacing;
    /**
     * Null until reconnect opens it and again after release; most methods return early while it is
     * null.
     */
    public Camera camera;
    /**
     * Last applied zoom ratio as a multiple; a driver value of 150 becomes 1.5.
     */
    public float currentZoomRatio = 1.0f;
    /**
     * Driver zoom ratios in percent, indexed by zoom step, read once in reconnect; setZoomInternal
     * does nothing while this is null.
     */
    public List zoomRatios;
    /**
     * Capabilities from setSurfaceCallback; supportsFocusMode dereferences it, so focus calls need
     * it set first.
     */
    public CameraSettings settings;
    public boolean opened = false;
    public final ArrayList pendingModes = new ArrayList();
    public Size pictureSize = null;
    public CaptureListener captureListener;
    public CameraStateListener stateListener;
    public CameraEventListener focusCallback;
    /**
     * Normalised zoom (0..1) last requested, used to skip repeated requests.
     */
    public float currentZoom = 0.0f;
    /**
     * Largest zoom ratio from settings; setZoomValue divides by maxZoom - 1 and so only runs when
     * this is above 1.
     */
    public float maxZoom = 0.0f;
    public int exposureCompensation = 0;
    /**
     * Exposure compensation index bounds from settings; isOpened reports false while either one is
     * zero.
     */
    public int minExposure = 0;
    public int maxExposure = 0;
    /**
     * Holds the exposure compensation step from settings, which setPreviewFormat uses to scale its
     * input.
     */
    public float zoomStep = 0.0f;
    /**
     * Maps driver coordinates to preview pixels; inverseMatrix below is its inverse.
     */
    public final Matrix scaleMatrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    public final float[] pointBuffer = new float[3];
    public final ExposureCompensationRange features = new ExposureCompensationRange(0);
    public final FlashMode flashMode = FlashMode.OFF;
    public com.google.android.exoplayer2.StatelessCallbacks zoomListener;
    public boolean flashEnabled;
    /**
     * Drives the preview buffer size, preview size, fps range and the tap-to-driver mapping;
     * replaced by updatePreviewSize.
     */
    public CustomSize previewSize = new CustomSize(1280, 720, 30);

    /**
     * Video size returned by getVideoSize and updated in place by setCustomPreviewSize.
     */
    public final CustomSize defaultSize = new CustomSize(1280, 720, 30);
    /**
     * Driver flash string last applied, so applyFlashMode writes to the camera only when the
     * string changes.
     */
    public String flashModeName = "off";
    public final SensorValues cameraParams = new SensorValues();
    public com.calvetec.camera2.bean.CameraMode cameraMode;
    public SurfaceTexture surfaceTexture = null;
    public CameraCallback eventHandler;
    /**
     * True only when the settings allow a zoom ratio above 1.
     */
    public boolean zoomSupported = false;
    /**
     * Set by focusAt and cleared by setMeteringPoint.
     */
    public boolean focusLocked = false;

    /**
     * AF modes from settings; switchCamera prefers continuous-video, then auto.
     */
    public final ArrayList focusModes = new ArrayList();

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        SparseIntArray sparseIntArray2 = new SparseIntArray();
        sparseIntArray.append(0, 270);
        sparseIntArray.append(1, 0);
        sparseIntArray.append(2, 90);
        sparseIntArray.append(3, 180);

        sparseIntArray2.append(0, 90);
        sparseIntArray2.append(1, 180);
        sparseIntArray2.append(2, 270);
        sparseIntArray2.append(3, 0);
    }

    public LegacyCameraController(LensFacing lensFacing) {
        new SparseArray<>();
        AWBMode awbMode = AWBMode.AUTO;
        this.lensFacing = lensFacing;
    }

    // Builds an area around (x, y) in the driver's -1000..1000 coordinate space.
    public static Camera.Area createFocusArea(float x, float y, int size) {
        // Each edge is clamped on its own, so an area near the border shrinks rather than shifts:
        // x 980 with size 50 gives left 930 and right 1000. Weight 1000 is the largest the legacy
        // API allows.
        int left = androidx.core.math.MathUtils.clamp((int) (x - size), -1000, 1000);
        int top = androidx.core.math.MathUtils.clamp((int) (y - size), -1000, 1000);
        int right = androidx.core.math.MathUtils.clamp((int) (x + size), -1000, 1000);
        int bottom = androidx.core.math.MathUtils.clamp((int) (y + size), -1000, 1000);
        synchronized (app.camera4.SyncLock.class) {
        }
        return new Camera.Area(new Rect(left, top, right, bottom), 1000);
    }

    @Override
    public final FlashMode getFlashMode() {
        return null;
    }

    @Override
    public final void setPreviewSize(int w, int h) {
        // Stores the picture size that startPreview and switchCamera apply, not the preview size.
        pictureSize = new Size(w, h);
    }

    @Override
    public final void setVideoOutput(com.google.android.exoplayer2.StatelessCallbacks onPausePlayBack) {
        this.zoomListener = onPausePlayBack;
    }

    @Override
    public final void setJpegQuality(int quality) {
    }

    @Override
    public final void startPreview() {

        // When a default zoom index or HDR is set, the shot comes from the presenter's
        // preview-frame capture instead of the driver.
        if (CameraDefaults.defaultZoomIndex > 0 || CameraDefaults.isHdrEnabled) {
            CaptureListener cameraPresenter = this.captureListener;
            if (cameraPresenter != null) {
                // Assumes the capture listener is a CameraPresenter; any other implementation
                // throws ClassCastException here.
                CameraPresenter cameraPresenter2 = (CameraPresenter) cameraPresenter;
                cameraPresenter2.capturePreviewFrame();
            }
            return;
        }

        synchronized (app.camera4.SyncLock.class) {
        }
        Camera camera = this.camera;
        // Needs an opened camera and a size from setPreviewSize, otherwise nothing is captured.
        if (camera == null || pictureSize == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
        // 100 is the top of the driver's JPEG quality range.
        parameters.setJpegQuality(100);
        camera.setParameters(parameters);
        LensFacing lensFacing = this.lensFacing;
        boolean isFrontLens = lensFacing == LensFacing.FRONT;

        int rotation = CameraDefaults.orientationMap.get(CameraDefaults.orientation);
        PictureTakenCallback pictureTakenCallback = new PictureTakenCallback(this, isFrontLens, rotation);
        // Shutter and raw callbacks are null, so only the JPEG data reaches PictureTakenCallback,
        // along with the lens side and rotation.
        camera.takePicture(null, null, pictureTakenCallback);
    }

    @Override
    public final void setCameraCallback(CameraPresenter cameraPresenter) {
    }

    @Override
    public final void setPreviewViewSize(int w, int h) {
    }

    @Override
    public final ArrayList getSupportedSizes() {
        return settings.awbModes;
    }

    @Override
    public final void setPictureCallback(CameraStateListener stateListener) {

        this.stateListener = stateListener;
    }

    @Override
    public final void stopPreview() {

        Camera sCamera = this.camera;
        if (sCamera != null) {
            // Driver errors are logged and swallowed so callers can stop the preview in any state.
            try {
                sCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final float getZoom() {
        return maxZoom;
    }

    @Override
    public final void setAwbMode(AWBMode awbMode) {
    }

    @Override
    public final void setPreviewFps(int targetFps) {
        // The camera2 controllers take a white-balance colour temperature here; the legacy camera
        // API has no such control, so it is ignored like setAwbMode.
    }

    @Override
    public final void setPreviewTexture(SurfaceTexture surfaceTexture) {
        // Only clears the stored texture when it is the same object; a different texture is
        // ignored, and storing happens in setPreviewSurface.
        if (this.surfaceTexture == surfaceTexture) {
            this.surfaceTexture = null;
        }
    }

    @Override
    public final void setZoomValue(float zoomValue) {

        // Maps a ratio onto 0..1: with maxZoom 4, a ratio of 2.5 gives (2.5 - 1) / (4 - 1) = 0.5.
        // Ratios below 1 are ignored, and maxZoom must exceed 1 so the divisor is not zero.
        if (zoomSupported && zoomValue >= 1.0f && maxZoom > 1.0f) {
            setZoomInternal((zoomValue - 1.0f) / (maxZoom - 1.0f));
        }
    }

    @Override
    public final void setCameraMode(CameraMode cameraMode) {
        this.cameraMode = cameraMode;
        int lens = CameraDefaults.defaultLensFacing.getId();
    }

    @Override
    public final boolean setCustomPreviewSize(CustomSize size) {
        if (size == null) {
            return false;
        }
        // Updates defaultSize through set rather than replacing the field, so getVideoSize keeps
        // returning the same object; null is rejected with false.
        defaultSize.set(size);
        return true;
    }

    @Override
    public final CustomSize getVideoSize() {
        return defaultSize;
    }


    @Override
    public final void takePicture() {

        Camera camera;
        camera = this.camera;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // In auto mode a pending focus pass is cancelled before the focus and metering state is
        // reset.
        if ("auto".equals(parameters.getFocusMode())) {
            try {
                camera.cancelAutoFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resets exposure compensation and clears focus and metering areas back to driver
        // defaults; area setters run only when the device supports at least one area.
        parameters.setExposureCompensation(0);
        if (supportsFocusMode("af_mode_video")) {
            parameters.setFocusMode("continuous-video");
        }
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(null);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(null);
        }
        applyParameters(parameters);
        // Reads the mode after the possible switch to continuous-video, so only cameras still in
        // auto mode get a new focus pass, which has no callback.
        if ("auto".equals(parameters.getFocusMode())) {
            try {
                camera.autoFocus(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final int getColorTemperature() {
        return 5500;
    }

    @Override
    public final boolean isFlashSupported() {
        return opened;
    }

    @Override
    public final FlashMode cycleFlashMode(FlashMode flashMode) {

        // Applies the requested mode only on devices with a flash, and returns OFF in every case.
        if (this.flashEnabled) {
            applyFlashMode(flashMode);
        }
        return com.calvetec.camera2.camera.FlashMode.OFF;
    }

    @Override
    public final boolean isAutoFocusSupported() {

        return false;
    }

    @Override
    public final void unlockFocus() {


    }

    @Override
    public final void setFocusListener(FrameListener onFocusListener) {

    }

    @Override
    public final void setCaptureEventListener(CameraEventListener onErrorListener) {

        focusCallback = onErrorListener;
    }

    @Override
    public final void closeCamera() {
    }

    @Override
    public final void focusAt(float eventX, float eventY) {

        // Inputs are fractions of the preview: 0.5, 0.5 on 1280x720 gives pixel 640, 360, which
        // the inverse matrix maps to driver point 0, 0.
        int viewWidth = (int) (previewSize.getWidth() * eventX);
        int viewHeight = (int) (previewSize.getHeight() * eventY);
        if (camera != null && supportsFocusMode("af_mode_auto")) {
            updateTransformMatrices();
            float[] points = {viewWidth, viewHeight};
            inverseMatrix.mapPoints(points);
            float x = points[0];
            float y = points[1];
            focusLocked = true;
            focusAtArea(x, y);
        }
    }

    @Override
    public final void setSensitivity(int index) {
    }

    @Override
    public final float getExposureCompensation() {

        return 0.0f;
    }

    @Override
    public final void autoFocus() {
    }

    @Override
    public final boolean isPreviewRunning() {
        return flashEnabled;
    }

    @Override
    public final int getSensorOrientation() {
        return exposureCompensation;
    }

    @Override
    public final void cancelAutoFocus() {

    }
    @Override
    public final void setMeteringPoint(float eventX, float eventY) {

        int viewWidth = (int) (previewSize.getWidth() * eventX);
        int viewHeight = (int) (previewSize.getHeight() * eventY);
        synchronized (app.camera4.SyncLock.class) {
        }
        if (camera != null && supportsFocusMode("af_mode_auto")) {
            updateTransformMatrices();
            float[] points = {viewWidth, viewHeight};
            Arrays.toString(points);
            app.camera4.SyncLock.trace();
            inverseMatrix.mapPoints(points);
            focusLocked = false;
            // Unlike focusAt, failures inside focusAtArea, such as the driver rejecting the areas,
            // are caught here.
            try {
                focusAtArea(points[0], points[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final ArrayList getSupportedPreviewSizes() {
        return new ArrayList();
    }
    @Override
    public final void setPreviewFormat(int exposure) {
        synchronized (app.camera4.SyncLock.class) {
        }
        if (camera == null) {
            return;
        }
        // isOpened tests the exposure bounds, so this returns early until setSurfaceCallback
        // supplies a non-zero min and max.
        if (!isOpened()) {
            app.camera4.SyncLock.trace();
            return;
        }
        // Maps the requested value onto the exposure compensation range and clamps it.
        int max = maxExposure;
        int min = minExposure;
        float step = zoomStep;
        // Integer division truncates. With min -12, max 12 and step 1/6: divisor (int)16.67 = 16
        // and factor (int)4.0 = 4, so input 50 gives 50/16 = 3, times 4 is 12, plus -12 gives 0;
        // input 100 gives 12. A step below 0.01 makes the divisor 0, and the division throws.
        this.exposureCompensation = (exposure / ((int) (step * 100.0f)) * ((int) ((max - min) * step))) + min;
        app.camera4.SyncLock.trace();
        int value = this.exposureCompensation;
        int lower = this.minExposure;
        // Clamping catches overshoot: input 120 gives 7 * 4 - 12 = 16, which becomes the maximum,
        // 12.
        if (value < lower) {
            this.exposureCompensation = lower;
        } else {
            int upper = this.maxExposure;
            if (value > upper) {
                this.exposureCompensation = upper;
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setExposureCompensation(this.exposureCompensation);
        applyParameters(parameters);
    }
    @Override
    public final void setFocusDistance(float f) {
        synchronized (app.camera4.SyncLock.class) {
        }
        // Passes a 0..1 value straight to setZoomInternal; values outside that range are ignored.
        if (zoomSupported && f >= 0.0f && f <= 1.0f) {
            setZoomInternal(f);
        }
    }

    @Override
    public final boolean isOpened() {
        // Tests the exposure bounds from setSurfaceCallback, not the camera field; a device whose
        // min or max compensation is 0 reports false.
        if (minExposure == 0 || maxExposure == 0) {
            return false;
        }
        return true;
    }

    @Override
    public final void switchCamera() {
        Objects.toString(this.camera);
        Camera mCameraInstance = this.camera;
        if (mCameraInstance != null) {
            SurfaceTexture mPreviewTexture = this.surfaceTexture;
            // Returns without starting the preview until setPreviewSurface has stored a texture.
            if (mPreviewTexture == null) {
                synchronized (app.camera4.SyncLock.class) {
                }
                return;
            }
            if (previewSize == null) {
                app.camera4.SyncLock.trace();
                return;
            }
            try {
                // The texture must be bound before startPreview; if binding fails, no parameters
                // are changed.
                mCameraInstance.setPreviewTexture(mPreviewTexture);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Camera.Parameters parameters = mCameraInstance.getParameters();

            // Prefers continuous-video focus, then auto; otherwise the driver's current mode
            // stays.
            ArrayList modes = focusModes;
            if (modes.contains(AFMode.CONTINUOUS_VIDEO)) {
                parameters.setFocusMode("continuous-video");
            } else if (modes.contains(AFMode.AUTO)) {
                parameters.setFocusMode("auto");
            }

            // Buffer size, preview size and fps range all come from previewSize, so the texture
            // matches the frames the driver delivers.
            mPreviewTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
            parameters.setPreviewFpsRange(previewSize.getLowerFps(), previewSize.getUpperFps());

            Size camera4Size = pictureSize;
            // Picture size is set only after setPreviewSize has supplied one.
            if (camera4Size != null) {
                parameters.setPictureSize(camera4Size.getWidth(), pictureSize.getHeight());
            }
            // Stabilisation is switched off wherever the device supports it.
            if (parameters.isVideoStabilizationSupported()) {
                parameters.setVideoStabilization(false);
            }
            applyParameters(parameters);
            if (flashEnabled) {
                applyFlashMode(flashMode);
            }
            // The frame callback is installed before starting, so the first preview frames already
            // reach PreviewFrameCallback.
            camera.setPreviewCallback(new PreviewFrameCallback(this));
            camera.startPreview();
        }
    }

    @Override
    public final void pausePreview() {
    }

    @Override
    public final void setExposureTime(int index) {
    }

    @Override
    public final void setPreviewCallback(CaptureListener cameraPresenter) {
        captureListener = cameraPresenter;
    }

    @Override
    public final void setShutterCallback(CameraMarker shutterListener) {
    }

    @Override
    public final ExposureCompensationRange getExposureRange() {
        return features;
    }

    @Override
    public final SensorValues getSensorValues() {
        return cameraParams;
    }

    @Override
    public final void startRecording(Surface surface, boolean enable, com.calvetec.camera2.impl.RecordingStarter recordingStarter) {

        if (recordingStarter != null) {
            recordingStarter.startRecording();
        }

    }

    @Override
    public final boolean isRecording() {

        return false;
    }

    @Override
    public final ArrayList getSupportedFlashModes() {

        return new ArrayList();
    }

    @Override
    public final Range getFpsRange() {

        return null;
    }

    @Override
    public final void setSurfaceCallback(CameraSettings cameraSettings) {

        settings = cameraSettings;
        // addAll appends, so a second call adds duplicates to pendingModes and focusModes instead
        // of replacing them.
        pendingModes.addAll(cameraSettings.aeFlashModes);

        float maxZoomValue = cameraSettings.maxZoomRatio;

        // A maximum ratio of 1.0 disables zoom entirely.
        zoomSupported = maxZoomValue > 1.0f;
        maxZoom = maxZoomValue;
        focusModes.addAll(settings.afModes);
        flashEnabled = settings.hasFlash;
        // These bounds and the step feed isOpened and setPreviewFormat.
        minExposure = settings.minExposureCompensation;
        maxExposure = settings.maxExposureCompensation;
        zoomStep = settings.exposureCompensationStep;
        synchronized (app.camera4.SyncLock.class) {
        }

    }

    @Override public final void setUiCallback(CameraUiCallback cameraUiCallback) {
    }

    @Override
    public final void setAutoFocusCallback(camera.model.CameraSettings config) {
        // The legacy camera takes no camera config; focus runs through autoFocus and AutoFocusListener.
    }
    /**
     * Applies a normalised zoom under the instance lock shared with reconnect. A value of 0.5 with
     * driver getMaxZoom 30 gives index 15; if zoomRatios[15] is 250, the ratio becomes 2.5. Value
     * 1.0 gives the last index, getMaxZoom. A request equal to the last value, or one that yields
     * the same ratio, skips setParameters. Errors such as a rejected parameter set are logged.
     */
    public final void setZoomInternal(float value) {
        synchronized (this) {
            Camera sCamera = this.camera;
            if (sCamera != null && zoomRatios != null) {
                if (zoomSupported) {
                    if (currentZoom != value) {
                        currentZoom = value;
                        try {
                            Camera.Parameters parameters = sCamera.getParameters();
                            int index = (int) (value * parameters.getMaxZoom());
                            float k = ((float) (((Integer) this.zoomRatios.get(index)).intValue() * 0.01));

                            if (currentZoomRatio == k) {
                                return;
                            }
                            currentZoomRatio = k;
                            parameters.setZoom(index);
                            applyParameters(parameters);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        com.google.android.exoplayer2.StatelessCallbacks zoomListener = this.zoomListener;
                        if (zoomListener != null) {
                            zoomListener.getClass();
                            int i = CameraActivity.DEFAULT_CAMERA_REQUEST_CODE;
                        }
                    }
                }
            }

        }
    }

    @Override
    public final void unlockAeAwb() {}

    @Override
    public final void setLensFocusDistance(float value) {

        // Ignores the value and only reports onEvent(0, false) to the capture event listener, if
        // one is set.
        CameraEventListener listener = this.focusCallback;
        if (listener != null) {
            listener.onEvent(0, false);
        }

    }

    @Override
    public final boolean isSmoothZoomSupported() {
        return false;
    }

    @Override
    public final float getMaxZoom() {
        return currentZoomRatio;
    }

    public void setPhotoCallback(PhotoCallback callback) {
    }

    @Override
    public final void startFaceDetection() {
    }

    @Override
    public final void reconnect() {
        Objects.toString(lensFacing);
        lensFacing.getIdStr();

        // Holds the same lock as setZoomInternal, so zoom cannot run against a half-initialised
        // camera; a call while already open only logs.
        synchronized (this) {
            if (camera == null) {
                try {
                    // Fixed ids: 1 for FRONT, 0 for any other lens.
                    int cameraId = lensFacing == LensFacing.FRONT ? 1 : 0;
                    camera = Camera.open(cameraId);

                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, cameraInfo);

                    // setZoomInternal needs these ratios and does nothing until they are read.
                    zoomRatios = camera.getParameters().getZoomRatios();
                    opened = true;

                    camera.setZoomChangeListener(new CameraZoomChangeListener());
                    camera.setAutoFocusMoveCallback(new AutoFocusMoveListener(this));
                    // The preview is rotated a fixed 90 degrees; the sensor orientation in
                    // cameraInfo is not consulted.
                    camera.setDisplayOrientation(90);

                    // Shutter sound is turned off only where the device allows it.
                    if (cameraInfo.canDisableShutterSound) {
                        camera.enableShutterSound(false);
                    }

                    CameraStateListener listener = stateListener;
                    if (listener != null) {
                        listener.onOpen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Open or setup failures reach the state listener as onError instead of
                    // propagating.
                    CameraStateListener listener = stateListener;
                    if (listener != null) {
                        listener.onError();
                    }
                }
            } else {
                app.camera4.SyncLock.info("setUpCamera: camera has setup!");
            }
        }
    }
    // Maps driver coordinates (-1000..1000) to preview pixels; the inverse maps preview points back.
    public final void updateTransformMatrices() {
        int width = previewSize.getWidth();
        int height = previewSize.getHeight();
        scaleMatrix.reset();
        int front = (lensFacing == LensFacing.FRONT) ? 1 : 0;
        synchronized (app.camera4.SyncLock.class) {
        }

        // The front lens negates X first, so taps mirror. For a 1280x720 back lens, driver point
        // (1000, -1000) maps to pixel (1280, 0).
        float scaleX = front != 0 ? -1.0f : 1.0f;
        scaleMatrix.setScale(scaleX, 1.0f);
        scaleMatrix.postScale(width / 2000.0f, height / 2000.0f);
        scaleMatrix.postTranslate(width / 2.0f, height / 2.0f);
        RectF rectF = new RectF(0.0f, 0.0f, width, height);
        // focusAt and setMeteringPoint use inverseMatrix to turn preview pixels back into driver
        // coordinates.
        scaleMatrix.invert(inverseMatrix);
        rectF.toString();
        app.camera4.SyncLock.trace();
        inverseMatrix.mapRect(rectF);
        rectF.toString();
        app.camera4.SyncLock.trace();

    }
    @Override
    public final void setSizeCallback(CameraCallback cameraCallback) {
        eventHandler = cameraCallback;
    }

    /**
     * Cancels running auto-focus, unlocks auto-exposure and resets compensation, and switches to
     * auto focus when supported. It then sets a 50-unit focus area and a 200-unit metering area
     * around (x, y) and starts auto-focus with AutoFocusListener. camera must be non-null, and
     * both callers check this.
     */
    public final void focusAtArea(float x, float y) {

        int focusModeSupported = 0;
        ArrayList<Camera.Area> focusAreas = new ArrayList<>();
        focusAreas.add(createFocusArea(x, y, 50));
        ArrayList<Camera.Area> meteringAreas = new ArrayList<>();
        meteringAreas.add(createFocusArea(x, y, 200));
        try {
            camera.cancelAutoFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isAutoExposureLockSupported()) {
            parameters.setAutoExposureLock(false);
        }
        parameters.setExposureCompensation(0);
        String focusMode = parameters.getFocusMode();
        if (supportsFocusMode("af_mode_auto")) {
            parameters.setFocusMode("auto");
            focusMode = parameters.getFocusMode();
        }
        synchronized (app.camera4.SyncLock.class) {

        }
        // The legacy API honours focus areas only in these modes, so in any other mode only
        // metering is set.
        if ("auto".equals(focusMode) || "continuous-picture".equals(focusMode) || "continuous-video".equals(focusMode) || "macro".equals(focusMode)) {
            focusModeSupported = 1;
        }

        if (parameters.getMaxNumFocusAreas() > 0 && focusMode != null && focusModeSupported != 0) {
            parameters.setFocusAreas(focusAreas);
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(meteringAreas);
            }
            applyParameters(parameters);
        } else if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(meteringAreas);
            applyParameters(parameters);
        } else {
            app.camera4.SyncLock.warn("doFocusXY: not support focus");
        }
        AutoFocusListener autoFocusListener = new AutoFocusListener(this);
        try {
            // The event listener is notified as soon as autoFocus starts, not when focusing
            // completes.
            camera.autoFocus(autoFocusListener);
            CameraEventListener listener = this.focusCallback;
            if (listener != null) {
                listener.onEvent(0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void stopRecording() {
    }

    @Override
    public final void cancelRecording() {
        // The legacy camera does not record (isRecording is always false), so there is nothing to cancel.
    }

    public final void setLevel(int level) {
    }

    /**
     * Understands two keys: "af_mode_video" checks CONTINUOUS_VIDEO and "af_mode_auto" checks
     * AUTO; any other string gives false. Throws NullPointerException if settings has not been
     * set.
     */
    public final boolean supportsFocusMode(String str) {

        ArrayList list = settings.afModes;
        boolean res = false;
        if (!str.equals("af_mode_video")) {
            if (str.equals("af_mode_auto")) {
                res = list.contains(AFMode.AUTO);
            }
        } else {
            res = list.contains(AFMode.CONTINUOUS_VIDEO);
        }
        return res;
    }

    public final void stopPreviewCallback() {
    }

    public final void applyFlashMode(FlashMode flashMode) {
        String modeName = flashModeName;
        // Maps each mode to the driver's flash string, with LIGHT becoming torch; other values
        // keep the current name, so nothing is written.
        switch (flashMode) {
            case OFF -> modeName = "off";
            case ON -> modeName = "on";
            case AUTO -> modeName = "auto";
            case LIGHT -> modeName = "torch";
            default -> {
            }
        }
        if (!modeName.equals(flashModeName)) {
            flashModeName = modeName;
            Camera sCamera = camera;
            if (sCamera != null) {
                Camera.Parameters parameters = sCamera.getParameters();
                parameters.setFlashMode(flashModeName);

                applyParameters(parameters);
            }
        }
    }

    @Override public final void setPreviewSurface(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * Single setParameters path: it does nothing without a camera, and a parameter set the driver
     * rejects is logged instead of thrown, so callers go on with the old settings.
     */
    public final void applyParameters(Camera.Parameters parameters) {
        Camera sCamera = this.camera;
        if (sCamera != null) {
            try {
                sCamera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void release() {

        Camera sCamera = this.camera;
        if (sCamera != null) {
            // Stops the preview before releasing; clearing the field lets reconnect open the
            // camera again.
            sCamera.stopPreview();
            this.camera.release();
            this.camera = null;
            opened = false;
        }
    }

    public final boolean updatePreviewSize(CustomSize size) {
        Objects.toString(cameraMode);
        Objects.toString(size);
        synchronized (app.camera4.SyncLock.class) {
        }
        if (size != null) {
            // Null keeps the current size. The new size takes effect at the next switchCamera or
            // focus mapping. The method returns false in every case.
            this.previewSize = size;
        }
        return false;
    }
}
