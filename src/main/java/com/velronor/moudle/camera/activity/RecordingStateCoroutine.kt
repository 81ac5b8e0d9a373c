/*
 * Redraws the bottom bar for the current pattern and recording state.
 */
package com.velronor.moudle.camera.activity

fun CameraActivity.applyRecordingState(recording: Boolean) {
    mBottomView.setPattern(patternType, recording)
}
