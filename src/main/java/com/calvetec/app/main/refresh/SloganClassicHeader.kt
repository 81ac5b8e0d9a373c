/*
 * Pull-down refresh header that scales a logo with the pull distance and, while refreshing, steps
 * a three-dot indicator on a Timer. onStateChanged schedules a fixed-rate DispatchTask when the
 * state becomes Refreshing and cancels it on PullDownToRefresh or None. advanceHeaderPage, defined
 * alongside, moves pageIndex forward and wraps it at pageCount. onDetachedFromWindow stops the
 * task and records whether it was running, so onAttachedToWindow can schedule a fresh one.
 * onMeasure learns the content height once, from the tallest child, and then sets padding to
 * centre that content in exact heights.
 */
package com.calvetec.app.main.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.calvetec.app.R
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import app.ble.DispatchTask
import app.util.AppUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import java.util.Timer
import kotlin.math.min

class SloganClassicHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * Current dot, from 0 to pageCount - 1. advanceHeaderPage wraps it to 0 on reaching pageCount,
     * so with 3 pages it runs 0, 1, 2, 0.
     */
    var pageIndex = 0
    val pageCount = 3
    /**
     * One Timer for the whole life of the header. Detaching only purges it, so it can still take
     * new tasks later.
     */
    val timer = Timer()
    /**
     * The running task, or null. A cancelled TimerTask cannot be scheduled again, so each start
     * creates a new DispatchTask.
     */
    var pageTask: DispatchTask? = null
    /**
     * Set on detach when a task was running, and cleared again on the next attach.
     */
    private var resumeOnAttach = false

    private var paddingTop = 20
    private var paddingBottom = 20
    /**
     * Measured height of the tallest child, learned after the first measure. 0 means it is not
     * known yet.
     */
    private var contentHeight = 0

    private val logoImage: ImageView
    val indicator: CircleIndicator

    init {
        View.inflate(context, R.layout.velronor_layout_header, this)
        // Looked up only to make sure the view exists
        val mTitleText = findViewById<View>(R.id.titleText)
        logoImage = findViewById(R.id.velronorLogo)
        indicator = findViewById(R.id.headerIndicator)

        // Both colours are white, so the selected dot differs only by its width, 10dp against 4dp.
        // The spacing equals the selected width, and the dot count matches pageCount.
        val config = indicator.indicatorConfig
        config.setNormalColor(resources.getColor(R.color.white, null))
        config.setSelectedColor(resources.getColor(R.color.white, null))
        config.setNormalWidth(resources.getDimensionPixelSize(R.dimen.dp_4))
        config.setSelectedWidth(resources.getDimensionPixelSize(R.dimen.dp_10))
        config.setIndicatorSpace(config.selectedWidth)
        config.setIndicatorSize(pageCount)
        config.setGravity(IndicatorConfig.Direction.CENTER)

        val isHasNotch = AppUtil.getBooleanPref(
            context, "IS_HAS_NOTCH", false
        )
        val safeTop =
            context.getSharedPreferences("velronor_joy", 0).getInt("IS_HAS_NOTCH_SAFE_TOP", 0)
        // The top padding is the stored notch inset only when a notch is flagged, otherwise 0.
        // Either way it replaces the default of 20.
        paddingTop = if (isHasNotch) safeTop else 0
        // The logo starts at zero scale, so it stays hidden until onMoving grows it.
        logoImage.scaleX = 0F
        logoImage.scaleY = 0F
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        super.onStateChanged(refreshLayout, oldState, newState)

        when (newState) {
            // Stopping here as well as on None ends the stepping as soon as a new pull starts, and
            // it hides the dots.
            RefreshState.PullDownToRefresh, RefreshState.None -> {
                pageTask?.cancel()
                pageTask = null
                indicator.visibility = GONE
            }
            RefreshState.Refreshing -> {
                // Any earlier task is cancelled first, so two tasks never step the same indicator.
                // A delay of 0 steps at once, then every 500 ms. pageIndex is not reset, so
                // stepping resumes from the last dot.
                pageTask?.cancel()
                val task = DispatchTask(this, 15)
                pageTask = task
                timer.scheduleAtFixedRate(task, 0L, 500L)
                indicator.visibility = VISIBLE
            }
            else -> {}
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach && pageTask == null) {
            val task = DispatchTask(this, 15)
            pageTask = task
            timer.scheduleAtFixedRate(task, 0L, 500L)
        }
        resumeOnAttach = false
    }

    override fun onDetachedFromWindow() {
        // This records the running state before pageTask is cleared, because the check needs the
        // old value.
        resumeOnAttach = pageTask != null
        pageTask?.cancel()
        pageTask = null
        // purge drops cancelled tasks from the Timer's queue but leaves the Timer itself usable.
        timer.purge()
        super.onDetachedFromWindow()
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, extendHeight: Int) {
        super.onMoving(isDragging, percent, offset, height, extendHeight)
        // The scale follows the pull percent up to a cap: percent 0.5 gives 0.5, and percent 1.6
        // gives 1.2.
        val scale = min(percent, 1.2F)
        logoImage.scaleX = scale
        logoImage.scaleY = scale
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This runs only until contentHeight is learned. It takes the current bottom padding and
        // applies the stored top padding. Setting clipToPadding to false lets content draw into
        // the padding, including the negative padding below.
        if (contentHeight == 0) {
            paddingBottom = getPaddingBottom()
            if (paddingTop == 0 || paddingBottom == 0) {
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }
            clipToPadding = false
        }
        // An exact height smaller than the content gets negative padding of half the difference:
        // content 200 in a height of 120 gives -40 at top and bottom. On the first pass
        // contentHeight is 0, so this branch gives zero padding.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            val curHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            if (curHeight < contentHeight) {
                // Negative padding keeps the content centered in a smaller exact height
                val paddingV = (curHeight - contentHeight) / 2
                setPadding(paddingLeft, paddingV, paddingRight, paddingV)
            } else {
                setPadding(paddingLeft, 0, paddingRight, 0)
            }
        } else {
            // Heights that are not exact use the stored paddings, so the header wraps its content
            // plus the insets.
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The tallest child is recorded once, after super.onMeasure has measured the children.
        if (contentHeight == 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val childHeight = child.measuredHeight
                if (contentHeight < childHeight) {
                    contentHeight = childHeight
                }
            }
        }
    }

}
