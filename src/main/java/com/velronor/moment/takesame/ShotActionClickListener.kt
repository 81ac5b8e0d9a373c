/*
 * Handles three shot buttons of the playback fragment, chosen by action type. One clears the
 * current shot's recorded video, one updates selection state, and one cancels, which refreshes the
 * camera and dismisses the tutorial.
 */
package com.velronor.moment.takesame

import android.view.View
import com.velronor.moudle.camera.activity.CameraActivity

class ShotActionClickListener(private val owner : TakeSameStylePlaybackFragment, private val actionType : Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(actionType){
            0 -> {
                // 清除当前镜头已拍摄的视频
                val listener = owner.playbackListener ?: return
                val index = owner.currentIndex
                val activity = listener.activity
                activity.dismissTutorial()
                val fragment = listener.takeSameHolder
                // The shot count comes from the listener's takeSameHolder, not from owner; an
                // index at or past it changes nothing apart from the tutorial already dismissed
                // above.
                val size = fragment.shotGroup.storyboards?.size ?: 0
                if(index < size){
                    activity.shotGroupIndex = index
                    activity.tutorialView?.let {
                        val binding = it.viewBinding
                        binding.indicator.selectedPositions.remove(index)
                        binding.indicator.invalidate()
                    }
                    CameraActivity.refreshFocusMin(activity)
                    val storyboards = fragment.shotGroup.storyboards!!
                    // The indicator mark and the stored path are dropped together, then the group
                    // is written back with saveToLocal.
                    storyboards[index].videoPath = null
                    fragment.shotGroup.saveToLocal()
                }
            }
            1 -> {
                owner.updateSelectionState()
            }

            else -> {
                // 取消按钮的实现
                owner.playbackListener?.let {
                    val activity = it.activity
                    CameraActivity.refreshFocusMin(activity)

                    activity.dismissTutorial()
                }
            }
        }
    }

}
