/*
 * Forwards each frame of a ValueAnimator to one of several view, drawable or presenter targets,
 * chosen by the integer kind given at construction. The target is held as Any and cast inside the
 * matching branch, so a kind that does not fit the target's real type throws ClassCastException on
 * the first frame. Most branches read animatedValue as a Float, so those animators must produce
 * floats; kind 3 reads animatedFraction instead. Every kind outside 0..7, negative ones included,
 * falls to the camera presenter branch.
 */
package app.animation

import android.animation.ValueAnimator
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.internal.AnimatedFloatListener
import com.google.android.material.textfield.DropdownMenuToggle
import com.velronor.moudle.camera.view.ObjectSelectAnimationView
import com.calvetec.camera2.impl.CameraPresenter
import anim.Interpolator2
import graphics.ColorHelper
import math.ProgressDrawable
import effect.EffectHolder

class AnimationUpdateListener(val target:Any, val kind:Int): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(kind){
            0->{
                target as DefaultTimeBar
                target.E = animation.animatedValue as Float
                target.invalidate(target.l)
            }
            1->{
                target as EffectHolder
                val floatValue = animation.animatedValue as Float
                // Alpha is written as an int in 0..255 by scaling and truncating; for example, 0.5
                // gives 127.5, which becomes 127. The unscaled value is also kept in
                // alphaFraction.
                target.alphaTarget.setAlpha((255.0f * floatValue).toInt())
                target.alphaFraction = floatValue

            }
            2->{
                target as ClippableRoundedCornerLayout
                target.l(target.left,target.top,target.right,target.bottom,animation.animatedValue as Float)
            }
            3->{
                target as DrawerLayout
                // The fraction, not animatedValue, drives the scrim, so this branch works whatever
                // value range the animator was built with.
                val animatedFraction = animation.animatedFraction
                // -1728053248 == 0x99000000
                target.setScrimColor(ColorHelper.withAlpha(-1728053248,
                    Interpolator2.lerp(com.google.android.material.navigation.l_2.l, animatedFraction, 0)))
            }
            4->{
                target as AnimatedFloatListener
                target.onAnimatedValue(animation.animatedValue as Float)
            }
            5->{
                target as ProgressDrawable
                val floatValue = animation.animatedValue as Float
                // Skipping equal values avoids an invalidateSelf call, and so a redraw, on frames
                // that do not change progress.
                if (target.progress != floatValue) {
                    target.progress = floatValue
                    target.invalidateSelf()
                }
            }
            6->{
                target as DropdownMenuToggle
                target.arrow.alpha = animation.animatedValue as Float
            }
            7->{
                target as ObjectSelectAnimationView
                val loopValue = animation.animatedValue as Float
                // Worked trace with halfSize 40, hand width 20 and loopValue 0.5: jump is 40, the
                // hand moves to -40+40+10 = 10 and the box to 20-40 = -20 at half scale. At 1 the
                // box reaches offset 0 at full size; at 0 it sits at -halfSize with zero scale.
                val jumpValue = 2 * target.halfSize * loopValue
                val selectionHandTranslateValue = -target.halfSize + jumpValue +
                        target.ivSelectionHand.width / 2

                target.ivSelectionHand.translationX = (selectionHandTranslateValue)
                target.ivSelectionHand.translationY = (selectionHandTranslateValue)

                val boxTranslateValue = jumpValue / 2 + -target.halfSize
                target.ivSelectionBox.translationX = (boxTranslateValue)
                target.ivSelectionBox.translationY = (boxTranslateValue)

                target.ivSelectionBox.scaleX = (loopValue)
                target.ivSelectionBox.scaleY = (loopValue)

            }
            else->{
                target as CameraPresenter
                val animatedValue = animation.animatedValue as Float
                // The presenter's valueAnimator must be non-null here because of the !! operator.
                // Frames are forwarded, with false as the second argument, only while that
                // animator is running.
                if (target.valueAnimator!!.isRunning) {
                    target.updateAnimatedValue(animatedValue, false)
                }
            }
        }
    }
}
