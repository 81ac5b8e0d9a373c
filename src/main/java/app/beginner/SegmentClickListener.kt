/*
 * Handles the segmented-moment page buttons. Type 0 leaves for VIDEO pattern selection, 1 redoes
 * the current segment, and any other type moves on to the next step.
 */
package app.beginner

import android.view.View
import com.velronor.moudle.camera.bean.PatternType

/**
 * @description：分段时刻页面按钮点击
 * @className：SegmentClickListener
 */
class SegmentClickListener(
    private val segmentedMomentFragment: SegmentedMomentFragment,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 0) {
            // Without a cameraHost, the exit button does nothing.
            if (segmentedMomentFragment.cameraHost != null) {
                val localActivity = segmentedMomentFragment.cameraHost!!.activity
                localActivity.releaseVideoSession()
                localActivity.showPatternSelect(PatternType.VIDEO)
            }
        } else if (type == 1) {
            segmentedMomentFragment.hidePlaybackViews()
            // Clears the current item's done flag and progress, then copies that item into the
            // process view's segments at the same index and redraws the view with playback mode
            // off.
            segmentedMomentFragment.items[segmentedMomentFragment.currentIndex].done = false
            segmentedMomentFragment.items[segmentedMomentFragment.currentIndex].progress = 0.0f
            segmentedMomentFragment.processView?.apply {
                setPlaybackMode(false)
                segments[segmentedMomentFragment.currentIndex] =
                    segmentedMomentFragment.items[segmentedMomentFragment.currentIndex]
                refresh()
            }
        } else {
            segmentedMomentFragment.onNextStep()
        }
    }
}
