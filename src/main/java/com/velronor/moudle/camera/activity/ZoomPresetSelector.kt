/*
 * When one of the three preset ratios on a ZoomValueView is chosen, that ratio is applied to both
 * the circular zoom dial and the camera presenter. Each ratio is read from zoomValueView at call
 * time. In every method the dial is updated before the presenter.
 */
package com.velronor.moudle.camera.activity

import com.velronor.moudle.camera.view.ZoomFocusViewListener
import com.velronor.moudle.camera.view.ZoomValueView

class ZoomPresetSelector(
    private val activity: CameraActivity, 
    private val zoomValueView: ZoomValueView
) : ZoomFocusViewListener {
    override fun applyLowerZoom() {
        activity.circleZoomView.setCurrentZoomRatio(zoomValueView.lowerZoomRatio)
        activity.mCameraPresenter.setZoomRatio(zoomValueView.lowerZoomRatio)
    }

    override fun applyCenterZoom() {
        activity.circleZoomView.setCurrentZoomRatio(zoomValueView.centerZoomRatio)
        activity.mCameraPresenter.setZoomRatio(zoomValueView.centerZoomRatio)
    }

    override fun applyUpperZoom() {
        activity.circleZoomView.setCurrentZoomRatio(zoomValueView.upperZoomRatio)
        activity.mCameraPresenter.setZoomRatio(zoomValueView.upperZoomRatio)
    }
}
