/*
 * Records resume state 2 and the current time, restarts an existing timer, then calls the state
 * listener's onClose.
 */
package com.calvetec.camera2.impl

class ResumeLambda(private val presenter: CameraPresenter) {

        operator fun invoke() {
            presenter.resumeState = 2
            presenter.resumeTime = System.currentTimeMillis()
            if (presenter.timer != null) {
                presenter.cancelTimer()
                presenter.startTimer()
            }
            presenter.stateListener?.onClose()
        }
    }
