/*
 * Moves a take-same-style session either to export or to another shot, after dismissing the
 * tutorial.
 */
package com.velronor.moudle.camera.activity

import android.content.Intent
import com.velronor.moment.takesame.TakeSameStyleExportActivity
import com.velronor.moment.takesame.TakeSameStylePlaybackFragment

class TakeSameStyleNavigator(
    val activity: CameraActivity,
    val takeSameHolder: TakeSameStylePlaybackFragment,
) {
    fun openTakeSameStep(index: Int, export: Boolean) {
        val tag = activity.tag
        activity.dismissTutorial()
        val holder = takeSameHolder
        // Export launches the export activity with the holder's template and shot group through
        // permissionLauncher, and index is ignored.
        if (export) {
            val template = holder.template
            val group = holder.shotGroup
            val intent = Intent(activity, TakeSameStyleExportActivity::class.java)
            intent.putExtra("TSS.TEMPLATE", template)
            intent.putExtra("TSS.SHOT_GROUP", group)
            activity.permissionLauncher.launch(intent)
        } else {
            val shotCount = holder.shotGroup.storyboards?.size ?: 0
            // An index at or past the storyboard count changes nothing. A null storyboard list
            // counts as 0, so every index from 0 upwards is then ignored. E.g. with 3 storyboards,
            // indices 0 to 2 are accepted.
            if (index < shotCount) {
                activity.shotGroupIndex = index
                activity.tutorialView?.tutorialIndex = index
                CameraActivity.refreshFocusMin(activity)
            }
        }
    }
}
