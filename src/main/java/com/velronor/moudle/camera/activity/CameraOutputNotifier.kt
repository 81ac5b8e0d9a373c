/*
 * Stores a finished capture's output path on the CaptureFile when asked to, then queues a
 * PlayCaptureRunnable with flag 1 on the activity's handler, so playback runs on that handler's
 * thread.
 */
package com.velronor.moudle.camera.activity

import com.calvetec.camera2.camera.CaptureFile
import app.camera4.SyncLock

class CameraOutputNotifier(
    val cameraActivity: CameraActivity,
    val camera: CaptureFile
) {

    fun dispatchOutputPath(outputPath: String, updateCameraPath: Boolean) {
        // Wait until no other thread holds the SyncLock class lock
        synchronized(SyncLock::class.java) {
        }
        if (updateCameraPath) {
            camera.filePath = outputPath
        }
        cameraActivity.handler!!.post(PlayCaptureRunnable(cameraActivity, camera, 1))
    }
}
