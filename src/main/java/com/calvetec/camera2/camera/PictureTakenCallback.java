/*
 * Receives the image bytes of a legacy camera capture. It restarts the preview, then submits a
 * PictureTask carrying the controller, the bytes, the save flag and the rotation through
 * TaskExecutorHolder.instance.executeOnOthers.
 */
package com.calvetec.camera2.camera;

import android.hardware.Camera;

import app.async.TaskExecutor;
import app.async.TaskExecutorHolder;
import app.camera4.SyncLock;

public final class PictureTakenCallback implements Camera.PictureCallback {
    public final LegacyCameraController controller;
    public final boolean shouldSave;
    public final int orientation;

    public PictureTakenCallback(LegacyCameraController controller, boolean shouldSave, int orientation) {
        this.controller = controller;
        this.shouldSave = shouldSave;
        this.orientation = orientation;
    }

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        LegacyCameraController legacyCameraController = this.controller;
        boolean save = this.shouldSave;
        int rotation = this.orientation;
        // Reading data.length makes a null data array fail here with a NullPointerException,
        // before the preview restarts or any task is queued.
        int length = data.length;
        // Waits until any current holder of the lock has released it.
        synchronized (SyncLock.class) {
        }
        if (camera != null) {
            // The legacy API stops the preview after a picture is taken, so it is restarted here
            // before the bytes are processed, and the viewfinder resumes without waiting for the
            // task.
            camera.startPreview();
        }
        int poolSize = TaskExecutor.poolSize;
        TaskExecutorHolder.instance.executeOnOthers(new PictureTask(legacyCameraController, data, save, rotation, 0));
        int width = CameraDefaults.defaultWidth;
    }
}
