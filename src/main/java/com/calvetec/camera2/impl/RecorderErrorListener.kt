/*
 * MediaRecorder error listener: codes 1 and 100 signal SyncLock. Every error then launches a
 * coroutine on AppScope.context that reports FAILED, calls startRecording(null, false, null) on
 * the controller and sets recordingFailed.
 */
package com.calvetec.camera2.impl

import android.media.MediaRecorder
import com.calvetec.camera2.camera.RecordStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import scope.AppScope
import app.camera4.SyncLock

internal class RecorderErrorListener(
    val owner: CameraPresenter
) : MediaRecorder.OnErrorListener {

    override fun onError(
        recorder: MediaRecorder?,
        what: Int,
        extra: Int
    ) {
        synchronized(SyncLock::class.java) { }
        when (what) {
            1 -> {
                SyncLock.notifyChange()
            }

            100 -> {
                SyncLock.notifyChange()
            }
        }
        CoroutineScope(AppScope.context).launch {
            owner.recordStatusListener
                ?.onRecordStatus(RecordStatus.FAILED)
            // A null listener or controller skips its call, but recordingFailed is set regardless.
            owner.cameraController
                ?.startRecording(null, false, null)
            owner.recordingFailed = true
        }
    }
}
