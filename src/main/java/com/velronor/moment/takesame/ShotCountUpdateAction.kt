/*
 * Applied with each new shot bundle. It refills the adapter's shots from the bundle's storyboards,
 * redraws the list and shows the storyboard count in tvTemplateActionCount.
 */
package com.velronor.moment.takesame

import android.content.Context
import com.velronor.moudle.camera.R

class ShotCountUpdateAction(
    private val shotAdapter: TakeSameStyleAdapter,
    private val owner: TakeSameStyleFragment,
    private val context: Context)
    : (TakeSameStyleShotAndImg?) -> Unit{
    override fun invoke(shotBundle: TakeSameStyleShotAndImg?) {
        shotAdapter.shots.also {
            it.clear()
            shotBundle?.also { shotAndImg -> it.addAll(shotAndImg.templateShotGroup.storyboards!!) }
        }
        // ShotListUpdateAction later compares against this stored bundle and reads its image
        // paths.
        shotAdapter.shotBundle = shotBundle
        shotAdapter.notifyDataSetChanged()
        owner.viewBinding.tvTemplateActionCount.text = context.getString(R.string.HH_Recreate_StoryboardCount,
            shotBundle?.templateShotGroup?.storyboards!!.size)
    }
}
