package com.velronor.moudle.camera.activity

import android.view.View

/**
 * Hides progress and tutorial tip, restoring the zoom value controls.
 */
fun CameraActivity.hideTutorialOverlay() {
    mBottomView.progressIndicator.visibility = View.GONE
    tutorialView?.hideBestDurationTip()
    hideCircleZoomView()
    updateZoomViews()
    showZoomValueView()
}
