/*
 * Draws a horizontal dial of ManualItem labels, one every itemWidth pixels with interval-1 minor
 * ticks between them, and lets the user drag or fling it through a GestureDetector and a Scroller.
 * The item closest to the cursor (the view's horizontal center unless it was set before the first
 * draw) is drawn in the highlight color. On each draw, once no fling is running and no finger is
 * down, scrollX snaps to the nearest item. When it is already aligned, the chosen label goes back
 * into the selecting CameraManualView and the shutter, ISO or white balance is applied through the
 * activity's presenter. onTouchEvent maintains the touching flag that holds off this snapping
 * during a drag.
 */
package com.velronor.moudle.camera.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Scroller
import com.velronor.moudle.camera.R
import com.velronor.moudle.camera.activity.CameraActivity
import com.velronor.moudle.camera.bean.ImageManualItem
import com.velronor.moudle.camera.bean.ManualItem
import com.velronor.moudle.camera.bean.StringManualItem
import app.camera4.SyncLock

open class ManualScrollView : View {
    private val gestureDetector: GestureDetector
    private var touching = false
    private val scroller: Scroller
    /**
     * While this is null, onDraw draws nothing and never snaps or reports a selection.
     */
    var items: List<ManualItem>? = null
    /**
     * The R.dimen.dp_1 dimension in pixels, the unit for the other sizes here; if it is 3 px,
     * strokes are 12 px, stepWidth is 60 px and itemWidth is 240 px.
     */
    private val dividerWidth: Int
    private val textBaseline: Int
    /**
     * Number of steps per item; the default of 4 matches the constructor's itemWidth of 80 units,
     * since 4 * 20 = 80.
     */
    private var interval = 4
    private val strokeWidth: Int
    val normalPaint: Paint
    private val highlightPaint: Paint
    private val tickPaint: Paint
    val stepWidth: Int
    var itemWidth: Int
    /**
     * Int.MAX_VALUE means unset; the first onDraw replaces it with half the width, and nothing
     * resets it, so a later width change keeps the old cursor.
     */
    private var cursorX = Int.MAX_VALUE

    //左右边界
    var maxScroll = 0
    private var viewHeight = 0
    private var selectListener: ManualSelectListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val callback: GestureDetector.OnGestureListener = ManualScrollGestureListener(this)
        scroller = Scroller(context)
        gestureDetector = GestureDetector(context, callback)
        dividerWidth = resources.getDimensionPixelOffset(R.dimen.dp_1)
        // This value is used both as the text size and as the labels' baseline y, so labels sit
        // against the top edge.
        textBaseline = 18 * resources.getDimensionPixelOffset(R.dimen.sp_1)
        strokeWidth = 4 * dividerWidth
        stepWidth = 20 * dividerWidth
        itemWidth = 80 * dividerWidth
        normalPaint = Paint().apply {
            color = Color.WHITE
            strokeWidth = this@ManualScrollView.strokeWidth.toFloat()
            style = Paint.Style.FILL
            textSize = textBaseline.toFloat()
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        highlightPaint = Paint().apply {
            color = Color.parseColor("#FF4D00")
            strokeWidth = this@ManualScrollView.strokeWidth.toFloat()
            style = Paint.Style.FILL
            textSize = textBaseline.toFloat()
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
        tickPaint = Paint().apply {
            color = Color.WHITE
            // The tick stroke is a fixed 5 px and does not scale with dividerWidth.
            strokeWidth = 5f
            style = Paint.Style.FILL
        }
    }

    fun setOnManualSelectListener(l: ManualSelectListener?) {
        selectListener = l
    }

    /**
     * No redraw is requested here; the new spacing shows on the next onDraw, which recomputes the
     * item width from interval on its own.
     */
    fun setScrollInterval(interval: Int) {
        this.interval = interval
        itemWidth = interval * stepWidth
    }

    /**
     * While the Scroller still reports motion, the view moves to its current position and asks for
     * another frame; this chain of frames is what animates a fling.
     */
    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Local copies of the fields keep the values fixed for the rest of this pass.
        val items = items ?: return
        val width = width
        val height = height
        val centerX = width shr 1
        if (cursorX == Int.MAX_VALUE) {
            cursorX = centerX
        }
        val interval = interval
        val stepWidth = stepWidth
        val itemWidth = interval * stepWidth
        // maxScroll is the scrollX that puts the last item under the cursor: 5 items with
        // itemWidth 240 give 960.
        maxScroll = (items.size - 1) * itemWidth
        viewHeight = height
        // Positions are in content coordinates: item i sits at cursorX + i * itemWidth, so item 0
        // is under the cursor when scrollX is 0.
        var x = cursorX
        val focusArrowY = textBaseline + 3 * dividerWidth
        val tickMoveY = 8 * dividerWidth
        val scrollX = scrollX
        // focusX is the cursor in content coordinates; with the centered cursor, minX and maxX
        // cover the visible range plus one item on each side, so partly visible items are still
        // drawn.
        val focusX = scrollX + cursorX
        val maxX = centerX + focusX + itemWidth
        val minX = focusX - centerX - itemWidth
        val size = items.size
        for (index in 0 until size) {
            val item = items[index]
            if (x > minX && x < maxX) {
                // An item is highlighted when it lies within half an item of the cursor: with
                // itemWidth 240 and focusX 1000, x from 880 up to 1119 is highlighted and x of
                // 1120 is not.
                if (x < focusX - (itemWidth shr 1) || x >= focusX + (itemWidth shr 1)) {
                    if (item is StringManualItem) {
                        canvas.drawText(item.text, x.toFloat(), textBaseline.toFloat(), normalPaint)
                    } else if (item is ImageManualItem) {

                    }
                    canvas.drawLine(
                        x.toFloat(),
                        focusArrowY.toFloat(),
                        x.toFloat(),
                        viewHeight.toFloat(),
                        normalPaint
                    )
                } else {
                    if (item is StringManualItem) {
                        canvas.drawText(
                            item.text,
                            x.toFloat(),
                            textBaseline.toFloat(),
                            highlightPaint
                        )
                    } else if (item is ImageManualItem) {

                    }
                    canvas.drawLine(
                        x.toFloat(),
                        focusArrowY.toFloat(),
                        x.toFloat(),
                        viewHeight.toFloat(),
                        highlightPaint
                    )
                }
                // Minor ticks fill the gap after every item except the last, at multiples of
                // stepWidth, and are shorter than the item lines by tickMoveY at each end; an
                // interval of 4 gives 3 ticks.
                if (index != size - 1) {
                    for (i in 1 until interval) {
                        val drawX = (x + i * stepWidth).toFloat()
                        canvas.drawLine(
                            drawX, (focusArrowY + tickMoveY).toFloat(), drawX,
                            (height - tickMoveY).toFloat(), tickPaint
                        )
                    }
                }
            }
            // x advances for skipped items too, so every position stays tied to its index.
            x += itemWidth
        }
        // Snapping waits until no fling is running and no finger is down; calling
        // computeScrollOffset here also advances the scroller.
        if (!scroller.computeScrollOffset() && !touching) {
            // Rounds to the nearest item: with itemWidth 240, scrollX 350 gives (350 + 120) / 240
            // = 1 and snaps to 240, while scrollX 370 gives 2 and snaps to 480.
            val destI = (scrollX + (itemWidth shr 1)) / itemWidth
            val newX = (destI * itemWidth)
            // The snap's invalidate brings another draw, and the selection is reported on a pass
            // that finds scrollX already aligned; every such idle, aligned draw reports it again.
            if (newX != scrollX) {
                scrollTo(newX, 0)
                invalidate()
            } else {
                val listener = selectListener
                if (listener != null) {
                    // The select listener must be a CameraManualView, and its listener a
                    // CameraActivity. Anything else throws ClassCastException.
                    val view = listener as CameraManualView
                    if (view.callback != null) {
                        // mode 0: shutter, 1: ISO, 2: white balance
                        var tag: String? = null
                        // Labels come from the CameraManualView's own item list, not from this
                        // view's items; an index beyond that list or a non-string item leaves the
                        // stored values as they were.
                        val viewItems = view.items
                        if (viewItems != null && destI < viewItems.size) {
                            val item = viewItems[destI]
                            if (item is StringManualItem) {
                                tag = item.text
                                // The label and index are stored separately for each mode, so each
                                // setting keeps its own dial position.
                                if (view.selectedIndex == 0) {
                                    view.setShutterValue(tag)
                                    view.shutterIndex = destI
                                } else if (view.selectedIndex == 1) {
                                    view.setISOValue(tag)
                                    view.isoIndex = destI
                                } else if (view.selectedIndex == 2) {
                                    view.setWBValue(tag)
                                    view.whiteBalanceIndex = destI
                                }
                            }
                        }
                        val mode = view.selectedIndex
                        val activity = view.callback as CameraActivity
                        synchronized(SyncLock::class.java) {}
                        when (mode) {
                            0 -> {
                                // Shutter and ISO receive destI - 1 while white balance receives
                                // destI unchanged, so index 0 reaches the shutter and ISO calls as
                                // -1.
                                activity.mCameraPresenter.applyShutter(destI - 1)
                            }
                            1 -> {
                                activity.mCameraPresenter.applyIso(destI - 1)
                            }
                            2 -> {
                                activity.mCameraPresenter.applyWhiteBalance(destI)
                            }
                            else -> {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * touching holds off the snap in onDraw during a drag; on release, if the scroller has
     * finished, invalidate brings the draw that snaps, and otherwise the snap waits for the draws
     * the running scroller drives.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> touching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                if (scroller.isFinished) {
                    invalidate()
                }
            }
            else -> {
            }
        }
        // Every event, DOWN included, goes to the detector and its result is returned, so the view
        // gets the rest of a gesture only when the detector reports DOWN as handled.
        return gestureDetector.onTouchEvent(event)
    }

    /** The scroller that carries flings; the gesture listener starts and stops it. */
    fun getFlingScroller(): Scroller = scroller
}
