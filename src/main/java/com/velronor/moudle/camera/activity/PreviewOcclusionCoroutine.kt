/*
 * Resizes the preview touch area to the given width, height and horizontal offset, then animates
 * the left and right occlusion bands toward the gaps this leaves in the surface container. Both
 * band animations run together for 250 ms with ease-in-out. Each animated value goes to an update
 * listener tagged 0 or 1, and an end listener tagged 1 is attached to the set.
 */
package com.velronor.moudle.camera.activity

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import kotlinx.coroutines.CoroutineScope

class PreviewOcclusionCoroutine(
    private val activity: CameraActivity,
    private val previewWidth: Int,
    private val translateX: Int,
    private val previewHeight: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.previewTouchArea.getLayoutParams().width = previewWidth
        activity.previewTouchArea.getLayoutParams().height = previewHeight
        activity.previewTouchArea.setTranslationX(translateX.toFloat())
        activity.previewTouchArea.requestLayout()
        // The right gap is the container width minus the preview width and the offset, floored at
        // 0. For example, a container of 1080, a preview of 810 and an offset of 135 give 135.
        val rightOcclusionStart: Int = Math.max(
            activity.surfaceContainer!!.getLayoutParams().width - previewWidth - translateX, 0
        )
        val leftWidth: Int = activity.previewLeftOcclusion.getWidth()
        val rightWidth: Int = activity.previewRightOcclusion.getWidth()
        // When both bands already have their target widths, no animation starts, so none of the
        // listeners are called.
        if (leftWidth != translateX
            || rightWidth != rightOcclusionStart
        ) {
            val animSet: AnimatorSet = AnimatorSet()
            animSet.setDuration(250L)
            animSet.setInterpolator(AccelerateDecelerateInterpolator())
            val leftAnim: ValueAnimator =
                ValueAnimator.ofInt(
                    leftWidth,
                    translateX
                )
            leftAnim.addUpdateListener(OcclusionWidthListener(0, activity))
            val rightAnim: ValueAnimator =
                ValueAnimator.ofInt(
                    rightWidth,
                    rightOcclusionStart
                )
            rightAnim.addUpdateListener(OcclusionWidthListener(1, activity))
            animSet.playTogether(leftAnim, rightAnim)
            animSet.addListener(AnimatorEndListener(1, activity))
            animSet.start()
        }
    }
}
