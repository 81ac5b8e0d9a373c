package com.velronor.moudle.camera.activity

import android.view.View

/**
 * Hides progress and tutorial tip, restoring camera switch and zoom value controls.
 */
fun CameraActivity.hideTutorialOverlay() {
    mBottomView.progressIndicator.visibility = View.GONE
    tutorialView?.hideBestDurationTip()
    showCameraSwitchButton()
    hideCircleZoomView()
    updateZoomViews()
    showZoomValueView()
}
