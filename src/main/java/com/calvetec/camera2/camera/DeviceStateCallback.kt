package com.calvetec.camera2.camera

import android.hardware.camera2.CameraDevice
import android.util.Log

/**
 * Device callback of CameraController.reconnect: an opened device is kept, its preview request
 * built and a capture session created for it; a disconnected or failed device is closed and the
 * state listener told.
 */
class DeviceStateCallback(val controller: CameraController) : CameraDevice.StateCallback() {

    override fun onOpened(camera: CameraDevice) {
        Log.d("s", "onOpened: ${camera.id}")
        synchronized(controller.deviceLock) {
            controller.cameraDevice = camera
            controller.cameraOpened = true
        }
        controller.updateCameraFeatures()
        controller.createSession()
        controller.stateCallback?.onOpen()
    }

    override fun onDisconnected(camera: CameraDevice) {
        Log.w("s", "onDisconnected: ${camera.id}")
        release(camera)
        controller.stateCallback?.onClose()
    }

    override fun onError(camera: CameraDevice, error: Int) {
        Log.e("s", "onError: ${camera.id}, error $error")
        release(camera)
        controller.stateCallback?.onError()
    }

    /** Drops the device, whether it is still the controller's or an older one. */
    private fun release(camera: CameraDevice) {
        synchronized(controller.deviceLock) {
            if (controller.cameraDevice === camera) {
                controller.cameraOpened = false
            }
        }
        if (controller.cameraDevice === camera) {
            controller.closeCaptureSession()
            controller.closeCameraDevice()
        } else {
            camera.close()
        }
    }
}
