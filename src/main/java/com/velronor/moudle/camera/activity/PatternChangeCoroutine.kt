/*
 * Switches the camera presenter to the mode for a new pattern and hides the recording indicator;
 * PLAYBACK returns before anything changes.
 */
package com.velronor.moudle.camera.activity

import android.view.View
import com.velronor.moudle.camera.bean.PatternType
import com.calvetec.camera2.bean.CameraMode
import com.calvetec.camera2.bean.CustomSize
import com.calvetec.camera2.bean.PanoramaType

fun CameraActivity.applyPatternChange(newType: PatternType) {
    if (newType == PatternType.PLAYBACK) return

    val cameraMode = getCameraMode(newType)

    when (newType) {
        // Every pattern sets the camera mode. PANORAMA also shows the bilocation layout for
        // MAGIC_CLONE and hides bilocationView for other panorama types.
        PatternType.PANORAMA -> {
            mCameraPresenter.setCameraMode(cameraMode)
            if (cameraState.panoramaType == PanoramaType.MAGIC_CLONE) {
                updateBilocationLayout()
            } else {
                bilocationView?.visibility = View.GONE
            }
        }

        PatternType.BILOCATION -> {
            mCameraPresenter.setCameraMode(cameraMode)
        }

        else -> {
            mCameraPresenter.setCameraMode(cameraMode)
        }
    }

    // For non-normal patterns outside photo mode, the video size is reapplied only when the
    // current size is a supported 1920x1080 or 1280x720 at 30 fps.
    if (!newType.isNormalPattern) {
        mCameraPresenter.apply {
            // Inside apply, isNormalPattern and cameraMode are read from the presenter, not from
            // newType.
            if (isNormalPattern && this.cameraMode != CameraMode.PHOTO) {
                val currentSize = getVideoSize()
                getSupportedVideoSizes(null)?.let { supported ->
                    val size1920 = CustomSize(1920, 1080, 30)
                    val size1280 = CustomSize(1280, 720, 30)
                    when {
                        // Each case requires the size to equal the current one, so setVideoSize
                        // sets the same size again. With no match, or a null supported list, the
                        // size is left alone.
                        supported.contains(size1920) && size1920 == currentSize ->
                            setVideoSize(size1920)
                        supported.contains(size1280) && size1280 == currentSize ->
                            setVideoSize(size1280)
                    }
                }
            }
        }
    }

    hideRecordingIndicator()
}
