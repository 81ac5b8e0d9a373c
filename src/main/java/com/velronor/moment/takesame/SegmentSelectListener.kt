/*
 * Handles the selection of a segment for one of two fragment kinds, chosen by type. For the
 * take-same playback fragment it loads the shot's recorded and sample videos, or asks to record
 * that shot, and then posts an update to the progress strip. For the segmented moment fragment it
 * stores the current index and turns the playback views on or off according to the bean's selected
 * flag.
 */
package com.velronor.moment.takesame

import androidx.fragment.app.Fragment
import app.segmented.ItemSelectionListener
import app.beginner.SegmentedMomentFragment
import app.camera4.SyncLock
import app.dispatch.DispatchTask
import com.velronor.moudle.camera.moment.segmented.view.SegmentedProcessView
import branetia.MergerItem
import java.util.Objects

class SegmentSelectListener(private val fragment: Fragment, private val type: Int) : ItemSelectionListener {
    override fun onSegmentSelected(index: Int, bean: MergerItem) {
        when(type){
            0 -> {
                val owner = fragment as TakeSameStylePlaybackFragment
                val shotGroup = owner.shotGroup
                val storyboards = shotGroup.storyboards
                // A null storyboard list or an index past its end skips loading, but the strip
                // update below is still posted.
                if(storyboards != null && storyboards.size > index){
                    val shot = storyboards[index]
                    if(shot.isFileExists()){
                        owner.loadCurrentShotVideo(index)
                        owner.loadSampleClip(index)
                    }else{
                        owner.playbackListener?.openTakeSameStep(index, false)
                    }
                }

                val viewBinding = owner.viewBinding
                val spv = (viewBinding.c as SegmentedProcessView)
                spv.rvItemListView.post(DispatchTask(index, 3, spv))

            }
            else -> {
                val owner = fragment as SegmentedMomentFragment
                owner.currentIndex = index
                Objects.toString(bean)
                // 仅在 SyncLock 上同步一次
                synchronized(SyncLock::class.java) {}
                if (bean.selected) {
                    //选中了
                    val segment = owner.project.getSegmentedVideoSafety(index)
                    Objects.toString(segment)
                    SyncLock.update()
                    owner.processView?.let {
                        it.setSelectedIndex(owner.currentIndex)
                        it.refresh()
                    }

                    owner.showPlaybackLayout()
                    if (segment != null) {
                        owner.postPlayVideo(segment)

                        // 开始播放视频预览
                        owner.startPlayback(segment)
                    }
                } else {
                    //取消了
                    owner.processView?.let {
                        // Deselecting turns off playback mode on the strip and hides the playback
                        // views, while currentIndex still moves to the tapped index.
                        it.setPlaybackMode(false)
                        it.setSelectedIndex(owner.currentIndex)
                        it.refresh()
                    }

                    owner.hidePlaybackViews()
                }
            }
        }
    }


}
