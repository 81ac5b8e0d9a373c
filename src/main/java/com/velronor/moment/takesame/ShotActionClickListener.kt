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
                val fragment = listener.fragment
                val size = fragment.shotGroup.storyboards?.size ?: 0
                if(index < size){
                    activity.currentShotIndex = index
                    activity.tutorialView?.let {
                        val binding = it.viewBinding
                        binding.progressView.segments.removeAt(index)
                        binding.progressView.invalidate()
                    }
                    CameraActivity.focusMinSize(activity)
                    val storyboards = fragment.shotGroup.storyboards!!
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
                    CameraActivity.focusMinSize(activity)

                    activity.dismissTutorial()
                }
            }
        }
    }

}
