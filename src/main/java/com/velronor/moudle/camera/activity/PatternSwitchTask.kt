package com.velronor.moudle.camera.activity

import android.view.View
import com.velronor.moudle.camera.bean.PatternType
import lib.device.app.camera.pattern.PatternPostTask

class PatternSwitchTask(
    val activity: CameraActivity,
    val patternType: PatternType
) : Runnable {
    override fun run() {
        activity.momentPlayView.visibility = View.GONE
        activity.momentView.visibility = View.GONE
        activity.showZoomFocusLayout()
        activity.zoomFocusLayout.setShown(true)
        activity.bottomView.visibility = View.VISIBLE
        activity.momentShowing = false
        activity.setPatternType(patternType)
        activity.bottomView.setPatternType(patternType)
        // Posted rather than run here, so PatternPostTask runs after this method returns and after
        // work already queued on bottomView.
        activity.bottomView.post(PatternPostTask(this))
        activity.updateStatusLayout()
    }
}
