/*
 * Load-more footer that, while loading, steps a three-dot indicator on a Timer and keeps a hint
 * text hidden. onStateChanged schedules a fixed-rate DispatchTask on Loading and cancels it on
 * None. advanceFooterPage, defined alongside, moves pageIndex forward and wraps it at pageCount.
 * Detaching cancels both the task and the Timer, so onAttachedToWindow first creates a new Timer
 * and then restarts the task if one was running. onMeasure fills zero paddings with 20dp once,
 * then centres the content in exact heights using the tallest child's height.
 */
package com.calvetec.app.main.refresh

import com.scwang.smart.refresh.layout.util.SmartUtil
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.calvetec.app.R
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import app.ble.DispatchTask
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.util.Objects
import java.util.Timer

class VelronorClassicFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshFooter {

    var pageIndex = 0
    val pageCount = 3
    /**
     * This is a var because a cancelled java.util.Timer rejects new tasks with
     * IllegalStateException, so attach replaces it after a detach.
     */
    var timer = Timer()
    /**
     * True from the time detach cancels timer until the next attach replaces it.
     */
    private var timerCancelled = false
    /**
     * Records whether a task was running at detach, so attach can restart it.
     */
    private var resumeOnAttach = false
    var pageTask: DispatchTask? = null

    private var paddingTop = 20
    private var paddingBottom = 20
    private var contentHeight = 0

    val indicator: CircleIndicator
    val hintText: TextView

    init {
        View.inflate(context, R.layout.velronor_layout_footer, this)
        indicator = findViewById(R.id.footerIndicator)
        hintText = findViewById(R.id.hint)

        // Same dot layout as the header but in a dark colour: the selected dot is 10dp wide
        // against 4dp, and there are 3 dots.
        val config = indicator.indicatorConfig
        config.setNormalColor(resources.getColor(R.color.color_1a1a1a, null))
        config.setSelectedColor(resources.getColor(R.color.color_1a1a1a, null))
        config.setNormalWidth(resources.getDimensionPixelSize(R.dimen.dp_4))
        config.setSelectedWidth(resources.getDimensionPixelSize(R.dimen.dp_10))
        config.setIndicatorSpace(config.selectedWidth)
        config.setIndicatorSize(pageCount)
        config.setGravity(IndicatorConfig.Direction.CENTER)

        // The hint starts hidden, and Loading hides it again.
        hintText.visibility = INVISIBLE
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        super.onStateChanged(refreshLayout, oldState, newState)
        Objects.toString(newState)
        when (newState) {
            // Each Loading cancels the previous task and schedules a new one. The first step runs
            // at once, then one every 500 ms.
            RefreshState.Loading -> {
                hintText.visibility = INVISIBLE
                indicator.visibility = VISIBLE
                pageTask?.cancel()
                val task = DispatchTask(this, 14)
                pageTask = task
                timer.scheduleAtFixedRate(task, 0L, 500L)
            }
            // None only stops the stepping. The indicator and hint keep whatever visibility they
            // had.
            RefreshState.None -> {
                pageTask?.cancel()
                pageTask = null
            }
            else -> {}
        }
    }

    /**
     * Returns true whatever the flag, after the base class has handled it.
     */
    override fun setNoMoreData(success: Boolean): Boolean {
        super.setNoMoreData(success)
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The Timer must be replaced before the scheduling below, or scheduleAtFixedRate would
        // throw on the cancelled Timer.
        if (timerCancelled) {
            timer = Timer()
            timerCancelled = false
        }
        if (resumeOnAttach && pageTask == null) {
            val task = DispatchTask(this, 14)
            pageTask = task
            timer.scheduleAtFixedRate(task, 0L, 500L)
        }
        resumeOnAttach = false
    }

    override fun onDetachedFromWindow() {
        // Read before pageTask is cleared: a task running at detach means a restart on attach.
        resumeOnAttach = pageTask != null
        pageTask?.cancel()
        pageTask = null
        // Cancelling the Timer ends its thread and discards any tasks still scheduled.
        timer.cancel()
        timerCancelled = true
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This runs only until contentHeight is known. A zero top or bottom padding becomes 20dp
        // through SmartUtil.dp2px, and a non-zero one is kept. For example, top 0 and bottom 12px
        // give top dp2px(20) and bottom 12px.
        if (contentHeight == 0) {
            paddingTop = getPaddingTop()
            paddingBottom = getPaddingBottom()
            if (paddingTop == 0 || paddingBottom == 0) {
                val left = paddingLeft
                val right = paddingRight
                paddingTop = paddingTop.takeIf { it != 0 } ?: SmartUtil.dp2px(20.0F)
                paddingBottom = paddingBottom.takeIf { it != 0 } ?: SmartUtil.dp2px(20.0F)
                setPadding(left, paddingTop, right, paddingBottom)
            }
            clipToPadding = false
        }
        // An exact height below the content height gets negative padding of half the difference:
        // content 150 in a height of 100 gives -25 on each side. Other exact heights get zero
        // padding. contentHeight is 0 on the first pass, so that pass always gets zero.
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
            // Otherwise the remembered paddings apply, including any 20dp defaults.
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // After super.onMeasure, the tallest child's height is kept once, which turns on the
        // centring above.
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
