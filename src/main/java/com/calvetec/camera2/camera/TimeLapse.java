package com.calvetec.camera2.camera;

/**
 * Kind of time-lapse being shot: NORMAL with the gimbal still, MOVING while the gimbal moves
 * between key points.
 */
public enum TimeLapse {
    NORMAL,
    MOVING
}
