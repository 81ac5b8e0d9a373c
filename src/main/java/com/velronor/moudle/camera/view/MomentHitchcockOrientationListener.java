/*
 * Drives a MomentHitchcockView. onStart switches it to near mode and, if a listener is set,
 * reports the smart Hitchcock state as on. Each orientation change is turned into rotation
 * degrees, and only 0 and 90 are mapped, to view orientations 270 and 0. Any other degree value
 * leaves the current orientation unchanged.
 */
package com.velronor.moudle.camera.view;

import com.calvetec.hohempro.baselib.Imp.OrientationType;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

import camera.CameraProgressCallback;

public final class MomentHitchcockOrientationListener implements MomentListener, CameraProgressCallback {

    public final MomentHitchcockView hitchcockView;

    public MomentHitchcockOrientationListener(MomentHitchcockView hitchcockView) {
        this.hitchcockView = hitchcockView;
    }

    @Override
    public void onStart() {
        hitchcockView.applyNearMode(true);
        if (hitchcockView.listener != null)
            hitchcockView.listener.setSmartHitchcockState(true);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onOrientationChanged(OrientationType orientationType) {
        int degree = AudioDisplayUtils.getInstance().getRotationDegrees(orientationType);
        if (degree == 0) {
            hitchcockView.applyOrientation(270);
        } else if (degree == 90) {
            hitchcockView.applyOrientation(0);
        }
    }
}
