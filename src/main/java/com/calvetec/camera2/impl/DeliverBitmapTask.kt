/*
 * Runnable that adds the bitmap as a track thumbnail via owner.trackNotify, which must be
 * non-null, and both mode branches do the same.
 */
package com.calvetec.camera2.impl

import android.graphics.Bitmap

internal class DeliverBitmapTask(
    val owner: CameraPresenter,
    val bitmap: Bitmap,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                owner.trackNotify!!.addTrackThumbnail(bitmap)
            }

            else -> {
                owner.trackNotify!!.addTrackThumbnail(bitmap)
            }
        }
    }
}
