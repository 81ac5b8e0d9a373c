package com.calvetec.camera2.camera

import android.hardware.camera2.CameraCaptureSession
import android.util.Log
import android.view.Surface

/**
 * Session callback of CameraController.createSession, holding the surfaces the session was made
 * with. Once configured, the session becomes the controller's, the preview request targets the
 * session's preview and record surfaces and starts repeating, and a recording that waited for
 * this session starts. A session of an older createSession call is closed at once.
 */
class CameraExecutor(val controller: CameraController) : CameraCaptureSession.StateCallback() {
    val surfaces = ArrayList<Surface>()

    /** True while the session repeats the preview request; stopRepeatingOnSession clears it. */
    var isRepeating = false

    override fun onConfigured(session: CameraCaptureSession) {
        if (controller.sessionConfig !== this) {
            session.close()
            return
        }
        var started = false
        synchronized(controller.sessionLock) {
            controller.captureSession = session
            controller.sessionClosed = false
            val builder = controller.captureRequestBuilder
            if (builder != null) {
                val preview = controller.previewSurface
                if (preview != null && surfaces.contains(preview)) {
                    builder.addTarget(preview)
                    controller.sessionReady = true
                }
                val record = controller.recordSurface
                if (record != null && controller.recordSurfaceEnabled && surfaces.contains(record)) {
                    builder.addTarget(record)
                }
                isRepeating = true
                controller.repeatPreview()
                started = controller.sessionReady
            }
        }
        if (started) {
            controller.stateCallback?.onPreviewStart()
        }
        // A recording asked for before its surface was in a session starts now that it is.
        val listener = controller.recordingListener
        val record = controller.recordSurface
        if (listener != null && record != null && surfaces.contains(record)) {
            controller.recordingListener = null
            listener.startRecording()
        }
    }

    override fun onConfigureFailed(session: CameraCaptureSession) {
        Log.e("s", "onConfigureFailed: $surfaces")
        if (controller.sessionConfig === this) {
            controller.sessionConfig = null
            controller.stateCallback?.onPreviewStop()
        }
    }

    override fun onClosed(session: CameraCaptureSession) {
        isRepeating = false
    }
}
