/*
 * Handles capture session configuration for the activity held by the owning open callback. On
 * success it stores the session and, when a request builder exists, starts a repeating request on
 * the camera handler; on failure nothing happens.
 */
package com.velronor.moudle.camera.activity;

import android.hardware.camera2.CameraCaptureSession;

import app.camera4.SyncLock;

public final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public final CameraOpenCallback owner;

    public SessionStateCallback(CameraOpenCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        synchronized (SyncLock.class) {

        }
        owner.activity.captureSession = session;
        if (owner.activity.requestBuilder != null) {
            try {
                // No per-capture callback is attached, and exceptions are only printed.
                owner.activity.captureSession.setRepeatingRequest(owner.activity.requestBuilder.build(), null, owner.activity.cameraHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
    }
}
