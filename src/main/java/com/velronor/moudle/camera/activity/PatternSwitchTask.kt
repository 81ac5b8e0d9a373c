package com.velronor.moudle.camera.activity

import android.view.View
import com.velronor.moudle.camera.bean.PatternType

class PatternSwitchTask(
    val activity: CameraActivity,
    val patternType: PatternType
) : Runnable {
    override fun run() {
        activity.momentPlayView.visibility = View.GONE
        activity.momentView.visibility = View.GONE
        activity.showZoomFocusLayout()
        activity.zoomFocusLayout.setProgressDisplay(true)
        activity.bottomView.visibility = View.VISIBLE
        activity.momentShowing = false
        activity.setPatternType(patternType)
        activity.bottomView.setPatternType(patternType)
        // Posted rather than run here, so the pattern view is updated after this method returns and
        // after work already queued on bottomView.
        activity.bottomView.post(SetPatternTypeLambda(activity))
        activity.updateStatusLayout()
    }
}
