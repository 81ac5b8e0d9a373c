/*
 * Applies one-off size adjustments once a view has been laid out, each branch unregistering the
 * listener so it fires only once. Depending on type, it gives two side-by-side containers a share
 * of the view's width, shows the camera guide and hides progress, or widens a video frame to match
 * its height and records that size on the fragment.
 */
package com.velronor.moment.takesame

import android.util.Size
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.beginner.SegmentedMomentFragment
import app.camera4.SyncLock
import com.velronor.moudle.camera.activity.CameraActivity
import com.calvetec.hohempro.baselib.view.RoundRelativeLayout

class LayoutSizeListener(private val target: Any, private val type: Int, private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when(type){
            0 -> {
                // With a view width of 1000, each container gets 400; if the width is still 0
                // nothing is resized, and because the listener is already removed no later layout
                // retries.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val viewWidth = view.width
                val width = viewWidth * 0.4f
                if (width > 0) {
                    val fragment = target as TakeSameStylePlaybackFragment
                    val viewBinding = fragment.viewBinding
                    val replaceContainer =
                        viewBinding.b as RoundRelativeLayout
                    val w = width.toInt()
                    replaceContainer.layoutParams.width = w
                    replaceContainer.requestLayout()
                    val templateContainer =
                        viewBinding.a as RoundRelativeLayout
                    templateContainer.layoutParams.width = w
                    templateContainer.requestLayout()
                }
            }
            1 -> {
                val container = view as RelativeLayout
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val w = container.width
                val h = container.height
                Size(w, h).toString()
                // 仅在 SyncLock 上同步一次
                synchronized(SyncLock::class.java) {}
                (target as CameraActivity).cameraGuide?.let {
                    // The guide is redrawn at its current guideIndex only when it already has a
                    // view; hideProgress runs whether or not a guide exists.
                    if (it.view != null) {
                        it.showGuide(it.guideIndex)
                    }
                }

                (target as CameraActivity).hideProgress()
            }
           else -> {
               val videoFrame = view as FrameLayout
               //获取view宽高回调
               videoFrame.viewTreeObserver.removeOnGlobalLayoutListener(this)
               // Width is height divided by 0.5625, truncated, so a 900 px tall frame becomes 1600
               // px wide; the same pair is stored on the fragment before the frame is resized.
               val w = (videoFrame.height / 0.5625).toInt()
               val h = videoFrame.height
               val fragment = target as SegmentedMomentFragment
               fragment.previewWidth = w
               fragment.previewHeight = h

               videoFrame.layoutParams.width = w
               videoFrame.requestLayout()
           }
        }

    }

}
