package com.velronor.moudle.camera.activity;

/**
 * The camera screen's own capture flags: whether a video recording runs, whether it is paused,
 * and whether a photo was requested.
 */
public final class CameraState {
    public boolean recording;
    public boolean paused;
    public boolean photographing;
}
