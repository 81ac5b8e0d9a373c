package com.velronor.moudle.camera.view;

/**
 * Listener of MomentHitchcockView: told whether the smart Hitchcock (near) mode is on when the
 * user starts a shot or picks the near mode.
 */
public interface CameraStateHolder {
    void setSmartHitchcockState(boolean state);
}
