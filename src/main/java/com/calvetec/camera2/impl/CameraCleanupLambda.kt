/*
 * Wraps CameraPresenter.cleanupCamera for the given presenter as an invokable callback.
 */
package com.calvetec.camera2.impl

class CameraCleanupLambda(private val presenter: CameraPresenter) {

        operator fun invoke() {
            CameraPresenter.cleanupCamera(presenter)
        }
    }
