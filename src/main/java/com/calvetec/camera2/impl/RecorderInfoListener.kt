/*
 * MediaRecorder info listener that rolls recording over to a new output file. Code 802 saves the
 * current output's URI and a copy of its ContentValues, restarts recorder state and gives the
 * recorder its next output. Code 803 then inserts the saved entry via
 * CameraPresenter.insertVideoEntry and clears it. The two pending fields carry that entry between
 * the callbacks, so 803 does nothing unless a rollover on 802 came first. Other handled codes only
 * signal SyncLock.
 */
package com.calvetec.camera2.impl

import android.content.ContentValues
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import com.velronor.moudle.camera.activity.CameraActivity
import java.io.IOException
import app.camera4.SyncLock
import app.util.AppUtil

internal class RecorderInfoListener(
    val owner: CameraPresenter
) : MediaRecorder.OnInfoListener {

    var pendingUri: Uri? = null
    var pendingValues: ContentValues? = null

    override fun onInfo(
        mr: MediaRecorder,
        what: Int,
        extra: Int
    ) {
        synchronized(SyncLock::class.java) { }
        when (what) {
            1 -> {
                SyncLock.notifyChange()
            }

            800 -> {
                SyncLock.notifyChange()
            }

            801 -> {
                SyncLock.notifyChange()
            }

            803 -> {
                SyncLock.notifyChange()
                // Returns early if either pending field is missing, and both are cleared only
                // after insertion.
                val uri = pendingUri ?: return
                val values = pendingValues ?: return
                CameraPresenter.insertVideoEntry(owner, uri, values)
                pendingUri = null
                pendingValues = null
            }

            802 -> {
                SyncLock.notifyChange()
                // Rollover happens only on API 29+ with more than 307200 KB (300 MB) free. Otherwise
                // the pending entry is cleared and the bottom view is reset.
                if (Build.VERSION.SDK_INT >= 29 &&
                    AppUtil.getAvailableStorageKb() > 307200L
                ) {
                    pendingUri = Uri.parse(
                        owner.outputUriString
                            .toString()
                    )
                    // The ContentValues constructor copies, so later edits to owner.contentValues
                    // for the next file leave this entry unchanged.
                    pendingValues = ContentValues(
                        owner.contentValues
                    )
                    owner.recorderRestarting = true
                    owner.updateRecorderState(
                        true
                    )
                    owner.recorderRestarting = false
                    try {
                        // A non-null nextOutputDescriptor wins, and otherwise outputFile is used.
                        // An IOException from setNextOutputFile resets the bottom view but keeps
                        // the pending entry.
                        val fd =
                            owner.nextOutputDescriptor
                        if (fd != null) {
                            owner.mediaRecorder!!
                                .setNextOutputFile(
                                    fd.fileDescriptor
                                )
                        } else {
                            owner.mediaRecorder!!
                                .setNextOutputFile(
                                    owner.outputFile
                                )
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        resetBottomView()
                    }
                } else {
                    pendingUri = null
                    pendingValues = null
                    resetBottomView()
                }
            }
        }
    }

    /**
     * cameraListener must be a CameraActivity here, since any other type makes the cast throw.
     */
    private fun resetBottomView() {
        if (owner.cameraListener != null) {
            (owner.cameraListener as CameraActivity)
                .onRecordingStopped()
        }
    }
}
