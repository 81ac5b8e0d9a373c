package app.beginner

import android.view.View
import com.velronor.moudle.camera.bean.PatternType
import com.calvetec.camera2.bean.PanoramaType

/**
 * @description：返回确认对话框按钮点击，0为确认，其余为取消
 * @className：CancelDialogClickListener
 */
class CancelDialogClickListener(
    private val cancelDialogFragment: CancelDialogFragment,
    private val type: Int
) : View.OnClickListener {
    /**
     * Type 0 confirms: it locks the screen, closes the clip dialog and resets the current capture
     * mode. Any other type only closes the dialog and hides the bottom bar. Nothing happens while
     * parentDialog is null.
     */
    override fun onClick(v: View?) {
        val parentDialog = cancelDialogFragment.parentDialog
        if (type == 0) {
            if (parentDialog != null) {
                val localActivity = parentDialog.activity
                localActivity.isLocked = true
                localActivity.removeFragment(localActivity.clipVideoDialog)
                localActivity.clipVideoDialog = null
                localActivity.bottomContainer?.apply {
                    if (visibility == View.VISIBLE) {
                        visibility = View.GONE
                    }
                }
                localActivity.cameraState.geoTagEnabled = false
                localActivity.capturingFlag = false
                if (localActivity.isRecording) {
                    localActivity.hideFlashUi()
                }
                val localType = parentDialog.patternType
                val bool = parentDialog.enabled
                // The video session is released only when the parent dialog is enabled and its
                // pattern is MOMENT.
                if (bool && localType == PatternType.MOMENT) {
                    localActivity.releaseVideoSession()
                }
                val localPatternBean = localActivity.patternType
                if (localPatternBean == PatternType.PANORAMA) {
                    if (localActivity.cameraState.panoramaType == PanoramaType.MAGIC_CLONE) {
                        val dual = localActivity.bilocationView
                        dual?.reset()
                    } else {
                        // Throws if constraintAnalyzer is null in a panorama mode other than
                        // MAGIC_CLONE.
                        localActivity.gestureTrackController.stop()
                    }
                } else if (localPatternBean == PatternType.MOMENT_CONTROL_RAIN
                    || localPatternBean.isMultiMerger()
                ) {
                    localActivity.gestureTrackController.stop()
                }
                if (bool) {
                    // Whenever enabled is true, patternType must be non-null, or this throws.
                    localActivity.showPatternSelect(localType!!)
                }
            }
        } else {
            if (parentDialog != null) {
                val localActivity = parentDialog.activity
                localActivity.removeFragment(localActivity.clipVideoDialog)
                localActivity.clipVideoDialog = null
                localActivity.bottomContainer?.apply {
                    if (visibility == View.VISIBLE) {
                        visibility = View.GONE
                    }
                }
            }
        }
    }
}
