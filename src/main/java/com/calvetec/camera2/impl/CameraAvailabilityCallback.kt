/*
 * Listens for camera availability and access-priority changes from CameraManager; every override
 * only forwards to the base implementation, so registering it changes no presenter or view state.
 */
package com.calvetec.camera2.impl

import android.hardware.camera2.CameraManager

class CameraAvailabilityCallback : CameraManager.AvailabilityCallback() {
        override fun onCameraAccessPrioritiesChanged() {
            super.onCameraAccessPrioritiesChanged()
        }

        override fun onCameraAvailable(cameraId: String) {
            super.onCameraAvailable(cameraId)
        }

        override fun onCameraUnavailable(cameraId: String) {
            super.onCameraUnavailable(cameraId)
        }

        /**
         * The physical-camera variants receive the logical camera id together with the id of the
         * physical sub-camera.
         */
        override fun onPhysicalCameraAvailable(cameraId: String, physicalCameraId: String) {
            super.onPhysicalCameraAvailable(cameraId, physicalCameraId)
        }

        override fun onPhysicalCameraUnavailable(cameraId: String, physicalCameraId: String) {
            super.onPhysicalCameraUnavailable(cameraId, physicalCameraId)
        }
    }
