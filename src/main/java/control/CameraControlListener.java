/*
 * Declares the events the camera screen handles: object selection and detection, tracking loss,
 * recording and time-lapse starts, zoom and slider changes, Smart Hitchcock state and raw gimbal
 * messages. Only signatures are declared, with no shared state and no required call order, so any
 * sequencing between these events belongs to the implementer and its callers.
 */
package control;

import android.graphics.Rect;

import camera.model.ObjectRect;
import com.velronor.moudle.camera.bean.SmartHitchcockState;
import gimbal.GimbalMessage;

/**
 * Callbacks from the camera, the tracker and the gimbal that the camera screen acts on.
 */
public interface CameraControlListener {
    void onRectSelected(Rect selectRect);

    void onObjectDetected();

    void onObjectRectChanged(ObjectRect objectRectInfo);

    void finishObjectSelect();

    void showFaceObjectHint();

    void resetZoomOnTrackLost();

    void onCancelTracking();

    void onVideoRecordingToggled(boolean isActive);

    void startTimeLapse(long startDelay, long intervalMillis, boolean isActive);

    void resumeBatteryQuery();

    void onSliderChanged(float value);

    void onZoomChanged(float zoom);

    void onSmartHitchcockStateChanged(SmartHitchcockState smartHitchcockState);

    void onGimbalMessage(GimbalMessage message);

    void onIntelligenceZoomClosed();
}
