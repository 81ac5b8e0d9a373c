/*
 * Banner indicator that draws one circle per page in a horizontal row. The current page uses the
 * selected width and radius at full opacity, and the other pages use the normal size. Positions
 * added to selectedPositions take the selected color. onMeasure sizes the view from the banner
 * config. onDraw either centers the row or shifts it left so the current dot stays on screen.
 */
package com.velronor.moment.takesame

import android.content.Context
import android.graphics.Canvas
import android.util.ArraySet
import android.util.AttributeSet
import com.youth.banner.indicator.BaseIndicator

/**
 * 圆形指示器
 * */
class TakeSameCircleIndicator : BaseIndicator {
    /**
     * 指示器Y轴中心点坐标
     */
    private var centerY = 0

    /**
     * 正常状态下圆半径
     */
    private var normalRadius: Int

    /**
     * 使用选中颜色绘制的位置
     */
    val selectedPositions = ArraySet<Int>()

    /**
     * 选中状态圆半径
     */
    private var selectedRadius: Int

    /**
     * The two shorter constructors delegate down to the three-argument one, which does all the
     * setup.
     */
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // 增加View渲染预览代码
        if (isInEditMode) {
            // Preview values for the layout editor: 5 dots, opaque white normal color and opaque
            // red selected color.
            config.setIndicatorSize(5)
            config.setNormalColor(-0x1)
            config.setSelectedColor(-0x10000)
        }
        // Radius is half the configured width using integer division, so a width of 9 gives a
        // radius of 4.
        normalRadius = config.getNormalWidth() / NUMBER_02
        selectedRadius = config.getSelectedWidth() / NUMBER_02
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val indicatorSize = config.getIndicatorSize()
        // 少于两个点时不处理
        if (indicatorSize <= 1) { return }
        // 计算半径
        normalRadius = config.getNormalWidth() / NUMBER_02
        selectedRadius = config.getSelectedWidth() / NUMBER_02
        // 圆心Y取两种半径中的较大值
        centerY = if (selectedRadius > normalRadius) selectedRadius else normalRadius
        // view总宽度 = 间隔个数 * 间隔长度 + 选中圆点宽度 + (默认圆点个数 * 默认圆点宽度)
        val viewWidth =
            (indicatorSize - NUMBER_01) * config.getIndicatorSpace() +
                    config.getSelectedWidth() + (indicatorSize - NUMBER_01) * config.getNormalWidth()
        // view总宽度 * 总高度
        setMeasuredDimension(
            viewWidth,
            if (config.getNormalWidth() > config.getSelectedWidth()) config.getNormalWidth() else config.getSelectedWidth()
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val indicatorSize = config.getIndicatorSize()
        // 少于两个点时不绘制
        if (indicatorSize <= 1) { return }

        // View宽度
        val viewWidth = width
        // 指示器的总长度
        val indicatorWidth =
            (indicatorSize - 1) * (config.getNormalWidth() + config.getIndicatorSpace()) +
                    config.getSelectedWidth()
        val currentPosition = config.getCurrentPosition()
        // 起始x坐标
        val startX: Int
        // For example, a view width of 200 and an indicator width of 100 give startX = 50.
        if (viewWidth > indicatorWidth) {
            // 默认绘制在View中间
            startX = (viewWidth - indicatorWidth) / NUMBER_02
        } else {
            // With normal width 10, space 10, position 5 and view width 80, start is 120, which
            // exceeds 80, so startX = 80 - 120 = -40 and the row shifts left.
            val start =
                (config.getNormalWidth() + config.getIndicatorSpace()) * (currentPosition + NUMBER_01)
            // 超出View宽度时向左偏移，使当前页可见
            startX = if (start > viewWidth) getWidth() - start else 0
        }

        var currentX = startX.toFloat()
        for (i in 0 until indicatorSize) {
            // 标记过的位置使用选中颜色
            if (selectedPositions.contains(i)) {
                mPaint.color = config.getSelectedColor()
                // Alpha 0xFF is used for the current dot. Other marked dots use 0x99 and unmarked
                // dots use 0x4C, so non-current dots appear faded.
                mPaint.alpha = if (currentPosition == i) 0xFF else 0x99
            } else {
                mPaint.color = config.getNormalColor()
                mPaint.alpha = if (currentPosition == i) 0xFF else 0x4C
            }

            // 当前点宽度
            val itemWidth =
                if (currentPosition == i) config.getSelectedWidth() else config.getNormalWidth()
            // 半径
            val radius =
                (if (currentPosition == i) selectedRadius else normalRadius).toFloat()

            // 绘制该点，圆心X = 当前起点 + 半径
            canvas.drawCircle(currentX + radius, centerY.toFloat(), radius, mPaint)

            // 下一个点的起点
            currentX += (config.getIndicatorSpace() + itemWidth).toFloat()
        }
    }

    companion object {
        private const val NUMBER_02 = 2
        private const val NUMBER_01 = 1
    }

}
