/*
 * Applies one layout adjustment to the camera activity's views, chosen by the action code, and is
 * meant to run as a posted Runnable. Action 0 hides the preview occlusion image. Actions 1 to 3
 * shift a possibly rotated view sideways, and any other code starts the occlusion fade-out.
 */
package com.velronor.moudle.camera.activity

import android.view.View

class CameraViewLayoutRunnable(val action: Int, val cameraActivity: CameraActivity) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                cameraActivity.ivPreviewOcclusionImage.visibility = View.INVISIBLE
            }
            1 -> {
                val isRotated = cameraActivity.mResolutionFpsView.rotation != 0f
                val resolutionWidth = cameraActivity.mResolutionFpsView.width
                val resolutionHeight = cameraActivity.mResolutionFpsView.height
                // A rotated, measured view shifts by half its height minus half its width, each
                // half truncated by integer division. For example, width 200 and height 40 give 20
                // - 100 = -80. A view that is not rotated or has zero size resets to 0.
                val res = if (isRotated && (resolutionWidth > 0) && (resolutionHeight > 0)) (resolutionHeight / 2 - resolutionWidth / 2).toFloat() else 0f
                resolutionWidth
                resolutionHeight
                cameraActivity.mResolutionFpsView.translationX = res
            }
            2 -> {
                val resoCl = cameraActivity.beautyLayout
                resoCl?.let { rc ->
                    val isRotated = resoCl.rotation != 0f
                    val resolutionWidth = resoCl.width
                    val resolutionHeight = resoCl.height
                    // The sign is the opposite of action 1: width 200 and height 40 give 100 - 20
                    // = 80. Nothing happens when beautyLayout is null, and action 3 does the same
                    // for overlayLayout.
                    val res = if (isRotated && (resolutionWidth > 0) && (resolutionHeight > 0)) (resolutionWidth / 2 - resolutionHeight / 2).toFloat() else 0f
                    rc.translationX = res
                }
            }
            3 -> {
                val resoCl = cameraActivity.overlayLayout
                resoCl?.let { rc ->
                    val isRotated = resoCl.rotation != 0f
                    val resolutionWidth = resoCl.width
                    val resolutionHeight = resoCl.height
                    val res = if (isRotated && (resolutionWidth > 0) && (resolutionHeight > 0)) (resolutionWidth / 2 - resolutionHeight / 2).toFloat() else 0f
                    rc.translationX = res
                }
            }
            else -> {
                cameraActivity.fadeOutPreviewOcclusion()
            }
        }
    }
}
