/*
 * Runs when a same-style shot group is chosen. It rebinds the tutorial view to the activity's
 * stored template and group, then points it at the current index, turning -1 into 0.
 */
package com.velronor.moudle.camera.activity

import com.velronor.network.bean.TakeSameStyleShotGroup

class TakeSameStyleSelectionCallback(private val activity: CameraActivity) : (TakeSameStyleShotGroup) -> Unit {
    override fun invoke(stem: TakeSameStyleShotGroup) {
        activity.tutorialView?.bindTemplate(activity.takeSameStyleTemplate!!, activity.takeSameStyleShotGroup!!)

        if (activity.shotGroupIndex == -1) {
            activity.shotGroupIndex = 0
        }
        activity.tutorialView?.tutorialIndex = activity.shotGroupIndex
    }

}
