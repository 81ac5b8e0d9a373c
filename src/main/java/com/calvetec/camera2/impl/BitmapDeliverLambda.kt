/*
 * Shows one stored bitmap in the presenter's occlusion preview each time it is invoked.
 */
package com.calvetec.camera2.impl

import android.graphics.Bitmap

class BitmapDeliverLambda(
        private val presenter: CameraPresenter,
        private val bitmap: Bitmap
    ) {

        operator fun invoke() {
            presenter.occlusionPreview.showOcclusionPreview(bitmap)
        }
    }
