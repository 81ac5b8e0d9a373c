/*
 * Drives the width of one preview occlusion bar from a running ValueAnimator: mode 0 resizes the
 * left bar and any other mode the right bar.
 */
package com.velronor.moudle.camera.activity

import android.animation.ValueAnimator
import android.view.ViewGroup

/**
 * 头尾遮挡动画的接口回调
 */

class OcclusionWidthListener(private val mode: Int, private val activity: CameraActivity) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {

        when (mode) {
            0 -> {
                val layoutParams: ViewGroup.LayoutParams =
                    activity.previewLeftOcclusion.layoutParams
                // The animator must produce Int values, as from ValueAnimator.ofInt. Any other
                // type throws ClassCastException on the first frame.
                layoutParams.width = animator.animatedValue as Int
                // Assigning layoutParams back requests a relayout. Changing width on the existing
                // object alone would not.
                activity.previewLeftOcclusion.layoutParams = layoutParams
            }
            else -> {
                val layoutParams: ViewGroup.LayoutParams =
                    activity.previewRightOcclusion.layoutParams
                layoutParams.width = animator.animatedValue as Int
                activity.previewRightOcclusion.layoutParams = layoutParams
            }
        }
    }
}
