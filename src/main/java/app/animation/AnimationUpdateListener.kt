package app.animation

import android.animation.ValueAnimator
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.internal.a_2
import com.google.android.material.textfield.f_2
import com.velronor.moudle.camera.view.ObjectSelectAnimationView
import com.calvetec.camera2.impl.CameraPresenter
import animation.Interpolator2
import color.ColorHelper
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable

/**
 * kind decides the cast type of target. Every kind except 3 reads animatedValue as Float, so the
 * animator must produce floats or the cast throws.
 */
class AnimationUpdateListener(val target:Any, val kind:Int): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(kind){
            0->{
                throw UnsupportedOperationException("DefaultTimeBar runs this itself")
            }
            1->{
                throw UnsupportedOperationException("Material's SearchView animation helper runs this itself")
            }
            2->{
                target as ClippableRoundedCornerLayout
                target.updateClipBoundsAndCornerRadius(target.left.toFloat(),target.top.toFloat(),target.right.toFloat(),target.bottom.toFloat(),animation.animatedValue as Float)
            }
            3->{
                target as DrawerLayout
                val animatedFraction = animation.animatedFraction
                // -1728053248 == 0x99000000
                target.setScrimColor(ColorHelper.withAlpha(-1728053248,
                    Interpolator2.lerp(android.graphics.Color.alpha(-1728053248), animatedFraction, 0)))
            }
            4->{
                target as a_2
                target.l(animation.animatedValue as Float)
            }
            5->{
                target as DrawerArrowDrawable
                val floatValue = animation.animatedValue as Float
                // An unchanged value skips invalidateSelf to avoid a redundant redraw.
                target.progress = floatValue
            }
            6->{
                target as f_2
                target.a.alpha = animation.animatedValue as Float
            }
            7->{
                target as ObjectSelectAnimationView
                val loopValue = animation.animatedValue as Float
                // Example with halfSize 100, loopValue 0.5 and hand width 40: jump is 100, the
                // hand translation is -100+100+20 = 20, and the box translation is 50-100 = -50 at
                // scale 0.5. At loopValue 1, the box sits at 0 with scale 1.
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
                // Updates are applied only while the zoom animation reports running; false keeps
                // the running animation going.
                if (animation.isRunning) {
                    target.setZoom(animatedValue, false)
                }
            }
        }
    }
}
