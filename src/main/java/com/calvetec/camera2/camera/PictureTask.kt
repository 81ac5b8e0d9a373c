/*
 * Turns captured picture bytes into a Bitmap and delivers it to the presenter in two queued
 * stages. With taskId 0 it decodes the bytes from a LegacyCameraController and submits a follow-up
 * PictureTask with taskId 1 through TaskExecutorHolder; that task passes the Bitmap to
 * CameraPresenter.handlePicture. flag and orientation are carried unchanged between the two
 * stages.
 */
package com.calvetec.camera2.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import app.async.TaskExecutorHolder
import com.calvetec.camera2.impl.CameraPresenter

/**
 * The runtime types of target and payload must match taskId, because the casts in run throw
 * ClassCastException otherwise.
 */
class PictureTask(
    val target: Any,
    val payload: Any,
    val flag: Boolean,
    val orientation: Int,
    val taskId: Int
) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                // takePictureRequest matching task
                val controller = target as LegacyCameraController
                val compressed = payload as ByteArray

                // Decode at the stored size, without density scaling
                val options = BitmapFactory.Options().apply {
                    inScaled = false
                }
                val generatedBitmap = BitmapFactory.decodeByteArray(compressed, 0, compressed.size, options)
                
                if (generatedBitmap != null) {
                    controller.eventHandler?.let { handler ->
                        val presenter = handler as CameraPresenter
                        TaskExecutorHolder.instance.executeOnOthers(
                            PictureTask(presenter, generatedBitmap, flag, orientation, 1)
                        )
                        // Returning here means the warning below is logged only when no follow-up
                        // task was queued.
                        return
                    }
                }
                Log.w("e", "takePictureRequest: null bitmap!!")
            }
            else -> {
                // CameraPresenter picture task
                val presenter = target as CameraPresenter
                val bitmap = payload as Bitmap
                presenter.handlePicture(orientation, bitmap, flag)
            }
        }
    }
}
