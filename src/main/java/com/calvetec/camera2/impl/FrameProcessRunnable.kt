/*
 * Turns one camera frame buffer into a square, oriented bitmap and hands it to the presenter
 * through the UI thread. Both paths build an ARGB_8888 bitmap of the frame size and center-crop
 * it. The crop is rotated 90 degrees unless CameraDefaults.defaultFlashIndex is 90 or 270, the
 * full-size bitmap is recycled, and a DeliverBitmapTask tagged 0 or 1 by path is posted. Nothing
 * is produced unless presenter.outputTarget is set, and it is checked again before delivery. The
 * non-zero path also mirrors the image for a flipped presenter and can switch tracking to mode 1.
 */
package com.calvetec.camera2.impl

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import app.camera4.SyncLock
import app.utils.AppUtils
import com.calvetec.camera2.camera.CameraDefaults
import com.calvetec.image_native.VelronorNative
import java.nio.ByteBuffer

/**
 * recognitionType 0 copies raw ARGB_8888 pixels; any other value converts through VelronorNative and
 * may also flip.
 */
class GestureRecognizeLambda(
        val presenter: CameraPresenter,
        val imageBuffer: ByteBuffer?,
        val imageWidth: Int,
        val imageHeight: Int,
        val recognitionType: Int
    ) : Runnable {

        /**
         * Both paths assert the buffer non-null, so a null buffer throws before outputTarget is
         * checked.
         */
        override fun run() {
            when (recognitionType) {
                0 -> {
                    val buffer = imageBuffer!!
                    synchronized(SyncLock::class.java) {}
                    if (presenter.outputTarget != null) {
                        val bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
                        // Path 0 expects the buffer to hold raw pixels for exactly imageWidth by
                        // imageHeight; a smaller buffer makes copyPixelsFromBuffer throw.
                        bitmap.copyPixelsFromBuffer(buffer)
                        // The square side is the smaller of defaultCropSize and the shorter frame
                        // side. A 1280x720 frame with defaultCropSize 480 crops to 480x480; with
                        // 1080 it crops to 720x720.
                        val cropSize = Math.min(imageWidth, imageHeight)
                        val defaultCropStyle = CameraDefaults.defaultCropSize
                        var croppedBitmap =
                            if (defaultCropStyle > cropSize) AppUtils.cropCenter(bitmap, cropSize, cropSize)
                            else AppUtils.cropCenter(bitmap, defaultCropStyle, defaultCropStyle)
                        val defaultFlashIndex = CameraDefaults.defaultFlashIndex
                        // Any value other than 90 or 270, such as 0 or 180, rotates the crop by 90
                        // degrees.
                        if (defaultFlashIndex != 270 && defaultFlashIndex != 90) {
                            croppedBitmap = AppUtils.rotateBitmap(croppedBitmap, 90.0f)!!
                        }
                        bitmap.recycle()
                        // outputTarget is read again after the image work, so a target cleared in
                        // the meantime stops delivery.
                        if (presenter.outputTarget != null) {
                            SyncLock.step()
                            val context: Context? = presenter.activity
                            if (context != null) {
                                val deliverTask: Runnable = DeliverBitmapTask(presenter, croppedBitmap, 0)
                                (context as Activity).runOnUiThread(deliverTask)
                            }
                        }
                    }
                }
                else -> {
                    val buffer = imageBuffer!!
                    if (presenter.outputTarget != null) {
                        val bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
                        // Path 1 reads the buffer's backing array, so the buffer must be
                        // array-backed; the native call writes the converted frame into the new
                        // bitmap.
                        VelronorNative.convertToBitmap(buffer.array(), imageWidth, imageHeight, bitmap, imageWidth, imageHeight)
                        val cropSize = Math.min(imageWidth, imageHeight)
                        val defaultCropStyle = CameraDefaults.defaultCropSize
                        var croppedBitmap =
                            if (defaultCropStyle > cropSize) AppUtils.cropCenter(bitmap, cropSize, cropSize)
                            else AppUtils.cropCenter(bitmap, defaultCropStyle, defaultCropStyle)
                        // Mirroring happens before the 90-degree rotation, so it flips the
                        // unrotated crop horizontally.
                        if (presenter.isFlipped()) {
                            croppedBitmap = AppUtils.flipBitmap(croppedBitmap, true, false)
                        }
                        val defaultFlashIndex = CameraDefaults.defaultFlashIndex
                        if (defaultFlashIndex != 270 && defaultFlashIndex != 90) {
                            croppedBitmap = AppUtils.rotateBitmap(croppedBitmap, 90.0f)!!
                        }
                        bitmap.recycle()
                        val positioningOptions = presenter.workState
                        // Object tracking forces track mode 1 on presenter and tracker, only when it
                        // differs.
                        if (positioningOptions.objectTrackEnabled && presenter.trackMode != 1) {
                            presenter.trackMode = 1
                            presenter.visionHelper.setTrackMode(1)
                        }
                        if (presenter.outputTarget != null) {
                            val context: Context? = presenter.activity
                            if (context != null) {
                                val deliverTask: Runnable = DeliverBitmapTask(presenter, croppedBitmap, 1)
                                (context as Activity).runOnUiThread(deliverTask)
                            }
                        }
                    }
                }
            }
        }
    }
