/*
 * A text view that animates between an upright pose and a -90 degree pose moved toward the right
 * edge and vertical middle of its parent. animateToRotation reduces 90 and 270 to one rotated
 * state and every other angle to the upright state. It does nothing when the view is hidden, an
 * animation set is already stored, or the view is already in the requested state. The translation
 * offset is measured from the current layout and then kept, and both directions reuse it. Later
 * rotations run only once animatorSet is null again.
 */
package com.velronor.moudle.camera.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.velronor.moudle.camera.R

class StepCounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Only 0 (upright) and 270 (rotated) are ever assigned here.
     */
    var rotationState: Int = 0
    var offsetX = 0
    var offsetY = 0
    var targetRotation = 0
    var animatorSet: AnimatorSet? = null

    var currentIndex = 0
    var maxIndex = 0
    fun animateToRotation(rotation: Int) {
        if (visibility != View.VISIBLE) {
            return
        }
        if (animatorSet != null) {
            return
        }

        var dstRotationState = 0
        when (rotation) {
            // For example, 90 and 270 both map to 270, while 0 and 180 map to 0.
            90, 270 -> dstRotationState = 270
            else -> {}
        }

        if (this.rotationState == dstRotationState) {
            return
        }

        // The state is recorded before the animation is built, so a second call for the same
        // target returns early even if this one fails to animate.
        this.rotationState = dstRotationState

        // The offset is recomputed while either component is zero. For a parent of 1000x600 and a
        // 100x40 view at (100, 20), the centre (150, 40) moves to (950, 300), giving an offset of
        // (800, 260).
        if (offsetX == 0 || offsetY == 0) {
            try {
                // If the parent is not a ViewGroup the cast throws, the catch leaves both offsets
                // at 0, and the view only rotates without moving.
                val parent = parent as ViewGroup
                val parentW = parent.width
                val parentH = parent.height
                val w = this.width
                val h = this.height
                val x = (this.x + w / 2).toInt()
                val y = (this.y + h / 2).toInt()
                val newX = parentW - w / 2
                val newY = parentH / 2
                offsetX = newX - x
                offsetY = newY - y
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        this.targetRotation = rotation


        synchronized(this) {
            if (animatorSet != null) animatorSet!!.cancel()
            val animator1: ObjectAnimator
            val animator2: ObjectAnimator
            val animator3: ObjectAnimator
            // The rotated case animates from 0 to -90 and from 0 to the offset, and the upright
            // case reverses this. Each starts from fixed values rather than the view's current
            // ones, so an interrupted animation jumps to its start pose.
            when (targetRotation) {
                90, 270 -> {
                    animator1 = ObjectAnimator.ofFloat(
                        this@StepCounterView,
                        "rotation",
                        *floatArrayOf(0f, -90f)
                    )
                    animator2 = ObjectAnimator.ofFloat(
                        this@StepCounterView,
                        "translationX",
                        *floatArrayOf(
                            0f,
                            offsetX.toFloat()
                        )
                    )
                    animator3 = ObjectAnimator.ofFloat(
                        this@StepCounterView,
                        "translationY",
                        *floatArrayOf(
                            0f,
                            offsetY.toFloat()
                        )
                    )
                }

                else -> {
                    animator1 = ObjectAnimator.ofFloat(
                        this@StepCounterView,
                        "rotation",
                        *floatArrayOf(-90f, 0f)
                    )
                    animator2 = ObjectAnimator.ofFloat(
                        this@StepCounterView,
                        "translationX",
                        *floatArrayOf(
                            offsetX.toFloat(), 0f
                        )
                    )
                    animator3 = ObjectAnimator.ofFloat(
                        this@StepCounterView,
                        "translationY",
                        *floatArrayOf(
                            offsetY.toFloat(), 0f
                        )
                    )
                }
            }

            animatorSet = AnimatorSet()
            // Rotation and both translations run together, so the turn and the move finish at the
            // same moment.
            animatorSet!!.playTogether(animator1, animator2, animator3)
            animatorSet!!.addListener(AnimationCallbackAdapter(2, this))
            animatorSet!!.start()
        }
    }

    init {
        context.resources.getDimensionPixelSize(R.dimen.dp_52)
    }
}
