/*
 * Starts a prepared MediaRecorder only if it is still the presenter's current recorder, so a
 * recorder replaced before this runs is ignored.
 */
package com.calvetec.camera2.impl

import android.media.MediaRecorder
import com.calvetec.camera2.camera.RecordStatus

class StartRecordingLambda(
        private val mediaRecorder: MediaRecorder,
        private val presenter: CameraPresenter
    ) {

        operator fun invoke() {
            if (mediaRecorder == presenter.mediaRecorder) {
                try {
                    // START is reported before start() and RECORDING after it; any throw skips
                    // RECORDING and cleans up the camera.
                    presenter.updateStatus(RecordStatus.START)
                    mediaRecorder.start()
                    presenter.updateStatus(RecordStatus.RECORDING)
                } catch (th: Throwable) {
                    th.printStackTrace()
                    CameraPresenter.cleanupCamera(presenter)
                }
            }
        }
    }
