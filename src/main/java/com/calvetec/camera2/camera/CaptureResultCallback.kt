package com.calvetec.camera2.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.util.Log

/**
 * Still capture of CameraController. start() runs the AE precapture sequence, which ends in
 * captureStillPicture once exposure has settled. As a capture callback, kind 0 follows the still
 * request of captureStillPicture and kind 2 the direct still of capturePicture, which stopped the
 * preview: when the still is done or failed, the focus trigger is reset, the preview repeats again
 * and the controller may take the next picture.
 */
class CaptureResultCallback(val controller: CameraController, val kind: Int = 0) : CameraCaptureSession.CaptureCallback() {

    fun start() {
        CameraController.triggerPrecapture(controller)
    }

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        super.onCaptureCompleted(session, request, result)
        finish()
    }

    override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
        super.onCaptureFailed(session, request, failure)
        Log.w("s", "still capture failed, reason ${failure.reason}")
        finish()
    }

    private fun finish() {
        controller.setCaptureState(0)
        when (kind) {
            2 -> controller.repeatPreview()
            else -> CameraController.resetAfTrigger(controller)
        }
        controller.pendingCapture = null
    }
}
