/*
 * Declares the operations a camera controller offers to the rest of the app: attaching preview
 * surfaces and listener callbacks, driving the camera and preview lifecycle, taking pictures and
 * recording video, steering focus, metering, zoom, exposure and white balance, and answering
 * capability and state queries. Implementations carry all behaviour; the interface fixes only
 * signatures and return types.
 */
package com.calvetec.camera2.camera;

import android.graphics.SurfaceTexture;
import android.util.Range;
import android.view.Surface;

import com.calvetec.camera2.bean.CameraMode;
import com.calvetec.camera2.bean.CustomSize;
import com.calvetec.camera2.camera.features.AWBMode;
import com.calvetec.camera2.impl.CameraPresenter;
import com.calvetec.camera2.impl.RecordingStarter;

import camera.model.CameraCallback;
import camera.model.CameraUiCallback;
import camera.model.FrameListener;

import java.util.ArrayList;

public interface CameraController2 {
    // Surface & Preview 管理
    void setSensitivity(int index);

    void setPreviewSurface(SurfaceTexture surface);

    void setPreviewTexture(SurfaceTexture texture);

    void setPreviewFormat(int format);

    void setPreviewCallback(CaptureListener listener);

    void setShutterCallback(CameraMarker callback);

    void setPictureCallback(CameraStateListener listener);

    void setCaptureEventListener(CameraEventListener listener);

    void setSizeCallback(CameraCallback callback);

    void setVideoOutput(com.google.android.exoplayer2.StatelessCallbacks listener);

    void setSurfaceCallback(CameraSettings callback);

    void setAutoFocusCallback(camera.model.CameraSettings config);

    void setFocusListener(FrameListener listener);


    void setCameraCallback(CameraPresenter callback);

    void setUiCallback(CameraUiCallback callback);

    // 生命周期
    void startPreview();

    void pausePreview();

    void stopPreview();

    void closeCamera();

    void release();

    void reconnect();

    void switchCamera();

    boolean isOpened();

    boolean isPreviewRunning();

    // 拍照 & 录像
    void takePicture();

    void cancelRecording();

    /**
     * The caller supplies the recording Surface itself, together with whether audio is captured
     * and a RecordingStarter listener.
     */
    void startRecording(Surface surface, boolean audioEnabled, RecordingStarter listener);

    void stopRecording();

    boolean isRecording();

    // 曝光 & 对焦 & ae & af
    void focusAt(float x, float y);

    void setZoomValue(float value);

    /**
     * There are two focus setters. One takes a value whose parameter is named in centimetres and
     * the other a value named progress; how either maps to lens units is left to the
     * implementation.
     */
    void setLensFocusDistance(float distanceCm);

    void setFocusDistance(float progress);

    void setMeteringPoint(float x, float y);

    void setAwbMode(AWBMode mode);

    void unlockAeAwb();

    void unlockFocus();

    float getZoom();

    float getMaxZoom();

    // 参数
    void setCameraMode(CameraMode mode);

    void setPreviewSize(int width, int height);

    void setPreviewViewSize(int width, int height);

    void setJpegQuality(int quality);

    void setExposureTime(int index);

    void setPreviewFps(int targetFps);

    void autoFocus();

    void cancelAutoFocus();

    // 查询
    boolean isAutoFocusSupported();

    boolean isFlashSupported();

    /**
     * Returns a raw ArrayList, so the element type is unchecked and callers must cast. The same
     * holds for getSupportedSizes and getSupportedPreviewSizes below, and for the raw Range from
     * getFpsRange.
     */
    ArrayList getSupportedFlashModes();

    FlashMode cycleFlashMode(FlashMode current);

    FlashMode getFlashMode();

    float getExposureCompensation();

    ExposureCompensationRange getExposureRange();

    SensorValues getSensorValues();

    boolean isSmoothZoomSupported();

    int getColorTemperature();

    Range getFpsRange();

    int getSensorOrientation();

    CustomSize getVideoSize();

    boolean setCustomPreviewSize(CustomSize size);

    ArrayList getSupportedSizes();

    ArrayList getSupportedPreviewSizes();

    void startFaceDetection();
}
