/*
 * Screens drive a camera loader only through these declarations, so each camera operation they
 * need, from opening to release, appears here as one method. Most listeners are handed over by a
 * setter of their own, while takePicture takes its listener with the request. The interface holds
 * no state, and says nothing of threads or of the order calls must follow; those are left to the
 * implementing loader.
 */
package app.camera.core.controller;

import android.graphics.SurfaceTexture;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import app.camera.core.ActivityCallback;
import app.camera.core.ExposureListener;
import app.camera.core.PreviewCallback;
import app.camera.core.presenter.DebugListener;
import camera.model.CameraSettings;
import camera.model.FrameListener;

import com.calvetec.camera2.bean.CameraMode;
import com.calvetec.camera2.bean.CustomSize;
import com.calvetec.camera2.camera.CaptureListener;
import com.calvetec.camera2.camera.FlashMode;
import com.calvetec.camera2.camera.LensFacing;
import com.calvetec.camera2.camera.PreviewScale;
import com.velronor.moudle.camera.activity.PreviewListener;

import java.util.List;

/**
 * A Camera2 camera loader (FilterCameraLoader2): opening and releasing the camera and its
 * background thread, preview and recording surfaces, photo capture, zoom, focus, manual
 * exposure, the sizes the lens supports, and the listeners it reports to.
 */
public interface CameraDeviceController {

    // Set-up and life cycle
    boolean isSupported();

    /**
     * RuntimeException is unchecked, so this clause does not force callers to catch it; it only
     * records that reading the camera info can fail at run time.
     */
    void initCameraInfo() throws RuntimeException;

    void setUpCamera();

    void startBackgroundThread();

    void stopBackgroundThread();

    void startPreview();

    void stopPreview();

    void release();

    // Surfaces and sizes
    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setRecordSurface(Surface surface, boolean record);

    void removeRecordSurface();

    void setViewSize(int width, int height);

    Size getViewSize();

    void setPictureSize(int width, int height);

    void setPreviewScale(PreviewScale previewScale);

    void setCameraMode(CameraMode cameraMode);

    LensFacing getLensFacing();

    Range<Integer> getFpsRange();

    List<Size> getJpegSizes();

    List<CustomSize> getVideoSizes();

    List<CustomSize> getVideoSizesForLens(LensFacing lensFacing);

    List<CustomSize> getFourThreeVideoSizes(LensFacing lensFacing);

    List<CustomSize> getFps30VideoSizes();

    List<CustomSize> getFps30VideoSizesForLens(LensFacing lensFacing);

    List<CustomSize> getHighSpeedSizes(LensFacing lensFacing);

    List<CustomSize> getSlowMotionSizes();

    boolean hasSlowMotion(LensFacing lensFacing);

    boolean setVideoSize(CustomSize videoSize);

    CustomSize getVideoSize();

    CustomSize getSelectedVideoSize();

    // Capture
    void takePicture(PreviewScale previewScale, PictureListener pictureListener);

    // Flash
    boolean hasFlash();

    FlashMode getFlashMode();

    FlashMode switchFlash(FlashMode flash);

    // Zoom
    float getMaxZoom();

    float getMaxZoomRatio();

    float getZoomRatioValue();

    void setZoomRatio(float zoomRatio);

    void setZoomProgress(float progress);

    // Focus
    void setAutoFocus(boolean continuous);

    void autoFocusAt(int x, int y);

    void focusAndLock(int x, int y);

    boolean supportsManualFocus();

    void setManualFocus(float progress);

    // Exposure and white balance
    boolean hasExposureCompensation();

    void adjustExposure(int value);

    List<Integer> getIsoValues();

    void setManualIso(int isoIndex);

    List<Integer> getExposureDenominators();

    void setManualExposureTime(int exposureTimeIndex);

    List<String> getAwbModes();

    void setManualWhiteBalance(int whiteBalanceIndex);

    void resetManualSettings();

    // Listeners
    void setPreviewCallback(PreviewCallback callback);

    void setZoomListener(ZoomListener zoomListener);

    void setExposureListener(ExposureListener exposureListener);

    void setCaptureListener(CaptureListener listener);

    void setResultListener(ResultListener resultListener);

    void setCameraListener(CameraListener listener);

    void setFrameListener(FrameListener frameListener);

    void setActivityCallback(ActivityCallback activityCallback);

    void setDebugListener(DebugListener debugListener);

    void setStateListener(StateListener stateListener);

    void setEventListener(EventCallback eventListener);

    void setPreviewListener(PreviewListener previewListener);

    void setRecordListener(CameraSettings recordListener);
}
