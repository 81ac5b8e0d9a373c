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
import com.calvetec.camera2.camera.FlashMode;
import com.calvetec.camera2.camera.LensFacing;
import com.calvetec.camera2.camera.PreviewScale;

import java.util.List;

/**
 * One camera of the filter camera screen, as FilterCameraLoader2 drives it: its background thread
 * and session, preview and record surfaces, still pictures, video sizes per lens, zoom, focus,
 * exposure, white balance and flash, and the listeners told about its state.
 */
public interface CameraDeviceController {
    void startBackgroundThread();

    void stopBackgroundThread();

    void initCameraInfo();

    boolean isSupported();

    void setUpCamera();

    void release();

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setViewSize(int width, int height);

    Size getViewSize();

    void setPreviewScale(PreviewScale previewScale);

    void startPreview();

    void stopPreview();

    void setCameraMode(CameraMode cameraMode);

    LensFacing getLensFacing();

    void setRecordSurface(Surface surface, boolean record);

    void removeRecordSurface();

    void setPictureSize(int width, int height);

    List<Size> getJpegSizes();

    void takePicture(PreviewScale previewScale, PictureListener pictureListener);

    CustomSize getVideoSize();

    CustomSize getSelectedVideoSize();

    boolean setVideoSize(CustomSize videoSize);

    List<CustomSize> getVideoSizes();

    List<CustomSize> getVideoSizesForLens(LensFacing lensFacing);

    List<CustomSize> getFourThreeVideoSizes(LensFacing lensFacing);

    List<CustomSize> getFps30VideoSizes();

    List<CustomSize> getFps30VideoSizesForLens(LensFacing lensFacing);

    List<CustomSize> getSlowMotionSizes();

    List<CustomSize> getHighSpeedSizes(LensFacing lensFacing);

    boolean hasSlowMotion(LensFacing lensFacing);

    Range<Integer> getFpsRange();

    float getMaxZoom();

    float getMaxZoomRatio();

    float getZoomRatioValue();

    void setZoomRatio(float zoomRatio);

    void setZoomProgress(float progress);

    void autoFocusAt(int x, int y);

    void focusAndLock(int x, int y);

    void setAutoFocus(boolean continuous);

    boolean supportsManualFocus();

    void setManualFocus(float progress);

    boolean hasExposureCompensation();

    void adjustExposure(int value);

    List<Integer> getExposureDenominators();

    void setManualExposureTime(int exposureTimeIndex);

    List<Integer> getIsoValues();

    void setManualIso(int isoIndex);

    List<String> getAwbModes();

    void setManualWhiteBalance(int whiteBalanceIndex);

    void resetManualSettings();

    boolean hasFlash();

    FlashMode getFlashMode();

    FlashMode switchFlash(FlashMode flash);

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
