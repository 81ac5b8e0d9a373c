/*
 * Shows a looping tutorial animation in which a selection box grows from nothing to full size
 * beside a hand image. Each constructor inflates the layout, binds both images and resets them to
 * their start pose. playAnimation builds one repeating ValueAnimator and drives the box scale from
 * it. The running flag outlives a window detach, which cancels the animator, so reattaching the
 * view restarts the loop.
 */
package com.velronor.moudle.camera.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.velronor.moudle.camera.R

class ObjectSelectAnimationView : FrameLayout {
    lateinit var ivSelectionHand: ImageView
    lateinit var ivSelectionBox: ImageView
    var animator: ValueAnimator? = null
    public var running = false
    /**
     * Half of dp_100 in pixels; the box is sized to twice this, and both images are shifted up and
     * left by this amount.
     */
    val halfSize = resources.getDimension(R.dimen.dp_100) / 2
    val logTag = "ObjectSelectAnimationVi"

    init {
        val orientation = resources.configuration.orientation
    }

    constructor(context: Context) : super(context) {
        initViews(getContext())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(getContext())
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(getContext())
    }

    fun resetViews() {
        ivSelectionBox.apply {
            translationX = -halfSize
            translationY = -halfSize

            // Assigning layoutParams back, rather than only changing their fields, makes the view
            // request a new layout with the new size.
            layoutParams = layoutParams.apply {
                width = (halfSize * 2).toInt()
                height = (halfSize * 2).toInt()
            }
            // Scale 0 hides the box until the animator grows it.
            scaleX = 0f
            scaleY = 0f

        }
        ivSelectionHand.apply {
            translationX = -halfSize
            translationY = -halfSize
        }
    }

    /**
     * Must run before resetViews or playAnimation, since both read the lateinit image fields bound
     * here.
     */
    fun initViews(context: Context) {
        inflate(context, R.layout.view_object_select_tutorial_anim, this)
        ivSelectionBox = findViewById(R.id.view_osta_iv_box) as ImageView
        ivSelectionHand = findViewById(R.id.view_osta_iv_hand)  as ImageView
        resetViews()
    }

    public fun playAnimation() {
        // The animator is built only once; later calls reset the views and restart the same
        // instance.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 2000
                // Each 2000 ms cycle runs progress from 0 to 1, so the box snaps back to scale 0
                // at every repeat.
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { animation ->
                    // Grow the selection box with the animation progress
                    val progress = animation.animatedValue as Float
                    ivSelectionBox.scaleX = progress
                    ivSelectionBox.scaleY = progress
                }
            }
        }
        resetViews()
        animator?.start()
        running = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // running stays true after onDetachedFromWindow cancels the animator, so a view that
        // returns to the window resumes its loop.
        if (running && animator?.isStarted == false) {
            animator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
