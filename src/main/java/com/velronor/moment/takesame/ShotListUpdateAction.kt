/*
 * Refills the adapter's shots from a newly received shot group, but only when its storyboards
 * differ from the stored bundle's and that bundle has image paths.
 */
package com.velronor.moment.takesame

import com.velronor.network.bean.TakeSameStyleShotGroup

class ShotListUpdateAction(private val shotAdapter: TakeSameStyleAdapter) : (TakeSameStyleShotGroup?) -> Unit{
    override fun invoke(shotGroup: TakeSameStyleShotGroup?) {
        shotGroup?.storyboards?.also {
            if(shotAdapter.shotBundle?.templateShotGroup?.storyboards == it){
                // This return leaves only the also block, so an equal list ends the call with
                // nothing changed.
                return@also
            }
            val imageAbsPathList = shotAdapter.shotBundle?.templateShotImg
            if(imageAbsPathList.isNullOrEmpty()){
                // This return exits invoke itself, so with no stored bundle or no image paths the
                // list stays as it was.
                return
            }
            shotAdapter.shots.clear()
            shotAdapter.shots.addAll(it)
            shotAdapter.notifyDataSetChanged()
        }
    }
}
