/*
 * Makes the album and beauty layouts of the camera's bottom view invisible while keeping their
 * space in the layout.
 */
package com.velronor.moudle.camera.activity

import android.view.View

class HideBottomViewAction(private val cameraActivity: CameraActivity ) {
    fun hide() {
        cameraActivity.mBottomView.albumLayout.visibility = View.INVISIBLE
        cameraActivity.mBottomView.beautyLayout.visibility = View.INVISIBLE
    }
}
