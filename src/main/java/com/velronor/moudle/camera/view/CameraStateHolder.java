package com.velronor.moudle.camera.view;

/**
 * Listener of the hitchcock moment view: told when the smart hitchcock state turns on (near tile
 * chosen) or off (far tile chosen).
 */
public interface CameraStateHolder {
    void setSmartHitchcockState(boolean enabled);

    /** The panel's shoot button was tapped; nearMode is the near/far choice in effect. */
    void onShootStart(boolean nearMode);
}
