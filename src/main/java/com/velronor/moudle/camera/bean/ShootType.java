package com.velronor.moudle.camera.bean;

/**
 * Gimbal steady style ("STEADY_STYLE" setting 0 to 3): each work mode carries its own parameter
 * packets for each style.
 */
public enum ShootType {
    GENERAL,
    SOFT,
    MOVING,
    FAST
}
