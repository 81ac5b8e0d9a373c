/*
 * Shows a tip text that hides itself when tapped and can turn between upright and a quarter turn
 * for sideways orientations. The constructor inflates the layout and caps the text width.
 * animateRotation runs the rotation and both translations together in one AnimatorSet, and keeps
 * that set in animatorSet until it ends so that overlapping calls are dropped.
 */
package com.velronor.moudle.camera.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.velronor.moudle.camera.R
import app.common2.CommonUtils

class CameraTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var tvContent: TextView

    /**
     * Non-null only while an animation runs; the end listener clears it, and animateRotation
     * returns at once while it is set.
     */
    var animatorSet: AnimatorSet? = null
    /**
     * Together with offsetY, this moves the view's center to margin from the parent's left edge
     * and to the parent's vertical middle; both are computed once and reused in both directions.
     */
    private var offsetX = 0
    private var offsetY = 0
    private var orientation = 0

    /**
     * Last target angle, 270 or 0, used only to skip repeated requests; the View rotation that
     * ObjectAnimator animates is a separate property.
     */
    private var rotation = 0
    private val margin = resources.getDimensionPixelSize(R.dimen.dp_52)

    init {
        inflate(context, R.layout.view_camera_tips, this)
        tvContent = findViewById(R.id.view_ct_tv_content)
        // Caps the text at 80% of the shorter screen side, e.g. 864 px when that side is 1080 px.
        tvContent.maxWidth = (CommonUtils.getMinScreenSide(context) * 0.8f).toInt()
        findViewById<ImageView>(R.id.view_ct_iv_close)
        setOnClickListener {
            visibility = View.GONE
        }
    }

    fun animateRotation(newOrientation: Int) {
        if (visibility != View.VISIBLE) return
        if (animatorSet != null) return
        // Both sideways orientations map to one target, so going from 90 to 270 starts no
        // animation.
        val angle = when (newOrientation) {
            90, 270 -> 270
            else -> 0
        }
        if (rotation == angle) return
        rotation = angle
        // x and y include the current translation, so this gives correct offsets only on the first
        // sideways turn, while translation is still zero. A missing or non-ViewGroup parent throws
        // inside the try and leaves the offsets at zero.
        if (offsetX == 0 || offsetY == 0) try {
            val parentView: ViewGroup = parent as ViewGroup
            val parentWidth = parentView.width
            val parentHeight = parentView.height
            val viewWidth = width
            val viewHeight = height
            val right = x + viewWidth / 2
            val top = y + viewHeight / 2
            val right1 = margin
            offsetX = right1 - right.toInt()
            offsetY = parentHeight / 2 - top.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this@CameraTipView.orientation = newOrientation
        synchronized(this@CameraTipView) {
            // 执行动画
            if (animatorSet != null) {
                animatorSet!!.cancel()
            }
            val rotationValues: FloatArray
            val values: FloatArray
            val valuesY: FloatArray
            // Sideways goes from upright to -90 degrees and out to the offsets; any other
            // orientation plays the same path in reverse.
            when (orientation) {
                270, 90 -> {
                    rotationValues = floatArrayOf(
                        0f, -90f
                    )
                    values = floatArrayOf(0f, offsetX.toFloat())
                    valuesY = floatArrayOf(0f, offsetY.toFloat())
                }

                else -> {
                    rotationValues = floatArrayOf(
                        -90f, 0f
                    )
                    values = floatArrayOf(offsetX.toFloat(), 0f)
                    valuesY = floatArrayOf(offsetY.toFloat(), 0f)
                }
            }
            animatorSet = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(
                        this@CameraTipView, "rotation", *rotationValues
                    ),
                    ObjectAnimator.ofFloat(
                        this@CameraTipView, "translationX", *values
                    ),
                    ObjectAnimator.ofFloat(
                        this@CameraTipView, "translationY", *valuesY
                    )
                )
                // Clearing animatorSet here is what lets the next orientation change animate.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animatorSet = null
                    }
                })
            }
            animatorSet!!.start()
        }
    }

    fun setContent(content: String) {
        tvContent.text = content
    }

    fun setContent(@StringRes content: Int) {
        tvContent.setText(content)
    }

    companion object {
        @JvmField
        val DEFAULT_STATE = 0
    }
}
