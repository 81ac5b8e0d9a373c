/*
 * Draws a dial of zoom ratios on a circle and turns drags on it into a zoom ratio. In portrait the
 * circle's center is at the bottom middle; in landscape it is at the middle of the right edge.
 * updateZoomInfo turns camera zoom ranges into stop values and segments, where each segment pairs
 * a zoom span with the arc of degrees it covers. translateAngle is the dial's turn inside
 * angleRange: onDraw rotates every mark by it, and onTouchEvent and setCurrentZoomRatio keep it in
 * step with currentZoomRatio through the same segments. Listeners get touch phases and each new
 * ratio.
 */
package com.velronor.moudle.camera.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.ArraySet
import android.util.AttributeSet
import android.util.Log
import android.util.Range
import android.view.MotionEvent
import android.view.View
import com.velronor.moudle.camera.R
import com.calvetec.camera2.bean.CameraZoomInfo
import com.calvetec.camera2.camera.LensFacing
import math.StringUtils
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

open class CircleZoomView : View {
    private var lastWidth: Int = 0
    private var lastHeight: Int = 0

    private lateinit var backgroundPaint: Paint
    private lateinit var basePaint: Paint
    private lateinit var focalPaint: Paint
    private lateinit var indicatorPaint: Paint

    private var lastTouchAngle = 0f
    private var touchX = 0f
    private var centerX: Float = 0f
    private var centerY: Float = 0f

    /**
     * Degrees the dial can turn, from 0 to the sum of all segment arcs; drags are clamped into it.
     */
    private var angleRange: Range<Float> = Range(0f, 0f)
    /**
     * Read once at construction, so later configuration changes are not seen by this instance.
     */
    private val portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * Half of dp_424. onMeasure makes the view exactly this deep along one axis, so only half of
     * the dial disc fits inside the view.
     */
    private val radius = (resources.getDimensionPixelSize(R.dimen.dp_424) shr 1)

    private val ringInset = resources.getDimensionPixelSize(R.dimen.dp_19)
    private val indicatorOffset = resources.getDimensionPixelSize(R.dimen.dp_18)
    private val indicatorSize = resources.getDimensionPixelSize(R.dimen.dp_9)
    private val labelSpacing = resources.getDimensionPixelSize(R.dimen.dp_8)
    private val tickInset = resources.getDimensionPixelSize(R.dimen.dp_2)

    private val labelTextSize = resources.getDimensionPixelSize(R.dimen.dp_14).toFloat()
    private val smallTextSize = resources.getDimensionPixelSize(R.dimen.dp_10).toFloat()

    private val textBounds = Rect()

    private val drawMatrix = Matrix()

    private val zoomInfos = mutableListOf<CameraZoomInfo>()
    /**
     * Drops duplicate stops, such as a lens lower bound that equals 1. android.util.ArraySet keeps
     * entries in hash order, which for positive Floats is ascending value, so toList yields stops
     * from low to high.
     */
    private val zoomStops = ArraySet<Float>()
    private val segments = mutableListOf<ScaleMarker>() // 存储所有的段信息

    /**
     * Set to -90 so that a mark whose angleStart equals translateAngle is drawn straight left of
     * the center.
     */
    private var baseAngle: Float = 0f
    /**
     * Current dial turn in degrees. Its position inside a segment's arc mirrors the ratio's
     * position inside that segment's zoom span.
     */
    private var translateAngle: Float = 0f

    private val indicatorPath = Path()

    // 最大旋转角度
    private val maxTranslateAngle
        get() = angleRange.upper - angleRange.lower

    private var currentZoomRatio = 1f

    private val whiteColor = resources.getColor(R.color.white, null)
    private val themeColor = resources.getColor(R.color.colorTheme, null)

    init {
        initPaints()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Rebuilds stops and segments from scratch and then places the dial for the current ratio;
     * drawing and touch both walk segments, so nothing is useful until this runs.
     */
    fun updateZoomInfo(zoomInfos: List<CameraZoomInfo>) {
        zoomInfos.toString()
        this@CircleZoomView.zoomInfos.clear()
        this.segments.clear()
        this.zoomStops.clear()

        //空数据
        if (zoomInfos.isEmpty()) {
            // With no cameras, segments stay empty and onDraw draws only the background, the
            // indicator and the center readout.
            isEnabled = false
            return
        }
        this@CircleZoomView.zoomInfos.addAll(zoomInfos)


        var offsetTotal = 0f
        // A single range gets a fixed 120° arc, followed by a zero-width marker so that the upper
        // bound also gets its own tick and label.
        if (zoomInfos.size == 1) {
            // 处理单一相机情况
            val info = zoomInfos[0]
            val lowerBound = info.zoomRange.lower
            val upperBound = info.zoomRange.upper
            zoomStops.add(lowerBound)
            zoomStops.add(upperBound)
            val offsetX = 120f
            offsetTotal += offsetX
            segments.add(
                ScaleMarker(
                    lowerBound, upperBound, 0f, offsetTotal
                )
            )
            segments.add(
                ScaleMarker(
                    upperBound, upperBound, offsetTotal, offsetTotal
                )
            )
        } else {
            // 多个摄像头的情况: 计算并添加范围内的所有相机变焦比例
            var minZoom = 1f
            var maxZoom = 1f
            // The stops are each lens's lower bound plus the upper bound of BACK lenses. Adding 1
            // and the overall maximum makes sure both get marks, and duplicates collapse in the
            // set.
            zoomInfos.forEach {
                zoomStops.add(it.zoomRange.lower)
                if (it.lensFacing == LensFacing.BACK)
                    zoomStops.add(it.zoomRange.upper)
                minZoom = minOf(minZoom, it.zoomRange.lower)
                maxZoom = maxOf(maxZoom, it.zoomRange.upper)
            }
            //添加1倍和最大倍数
            zoomStops.add(1f)
            zoomStops.add(maxZoom)

            // 构建所有的段
            val zoomStopsList = zoomStops.toList()
            // Each consecutive pair of stops becomes a segment, and the last stop gets a
            // zero-width segment so it is still drawn. With the edit-mode data (BACK 1–10, WIDE
            // 0.5–8, TELE 3–8) the stops are 0.5, 1, 3 and 10, giving arcs of 0–20, 20–40, 40–65
            // and 65–65.
            for (i in zoomStopsList.indices) {
                val lowerBound = zoomStopsList[i]
                val upperBound = if (i == zoomStopsList.size - 1) {
                    // 最后一段
                    lowerBound
                } else {
                    zoomStopsList[i + 1]
                }
                // 确定当前段的偏移量
                val offsetX = if (lowerBound == upperBound) {
                    0f
                } else {
                    //数字跨度
                    val spanNum = upperBound - lowerBound
                    // Arc width depends on the span and, in two branches, on the camera count, so
                    // fewer cameras get wider arcs. E.g. 3→10 spans 7, which is over 5, so with
                    // three cameras it gets 25°.
                    when {
                        spanNum > 10f -> 30f
                        spanNum > 5f -> if (zoomInfos.size <= 2) 75f else 25f
                        lowerBound >= 1f && spanNum < 1f -> 15f
                        else -> if (zoomInfos.size <= 2) 40f else 20f
                    }
                }
                // startAngle is read before the addition, so each arc starts where the previous
                // one ended and arcs never overlap.
                val startAngle = offsetTotal
                offsetTotal += offsetX  // 累加偏移量
                segments.add(
                    ScaleMarker(
                        lowerBound, upperBound, startAngle, offsetTotal
                    )
                )
            }
        }
        baseAngle = -90f
        // 0 to 65 for the edit-mode data.
        angleRange = Range(0f, offsetTotal)
        //根据当前倍数计算旋转角度
        for (scaleSegment in segments) {
            // The first segment whose upper bound reaches the ratio is used. A ratio above the
            // last stop matches none and leaves translateAngle as it was.
            if (currentZoomRatio <= scaleSegment.zoomUpper) {
                translateAngle = if (scaleSegment.zoomLower == scaleSegment.zoomUpper) {
                    scaleSegment.angleStart
                } else {
                    //根据比例，插值。
                    val weight =
                        (currentZoomRatio - scaleSegment.zoomLower) / scaleSegment.getZoomRange()
                    StringUtils.lerp(
                        scaleSegment.angleEnd, scaleSegment.angleStart, weight, scaleSegment.angleStart
                    )
                }
                break
            }
        }
        Log.d("CircleZoomView", "updateCameraZoomInfo: $currentZoomRatio translateAngle = $translateAngle")
        Log.d("CircleZoomView", "updateCameraZoomInfo: $zoomStops, \n ${segments.size}, $segments")
        invalidate()
    }

    /**
     * Runs from init, after every property declared above it has been set, so the colors, sizes
     * and currentZoomRatio of 1 are ready when the edit-mode branch calls updateZoomInfo.
     */
    private fun initPaints() {
        val orientation = resources.configuration.orientation
        basePaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.WHITE
            strokeWidth = resources.getDimension(R.dimen.dp_1)
            isAntiAlias = true
            textSize = labelTextSize
            textAlign = Paint.Align.CENTER
        }

        // Copies basePaint's stroke width, text size and alignment; used for the minor ticks.
        focalPaint = Paint(basePaint).apply {
            alpha = 127
        }
        focalPaint.color = whiteColor
        backgroundPaint = Paint(basePaint).apply {
            color = resources.getColor(R.color.color_zoom_background, null)
            style = Paint.Style.FILL
        }

        Paint(basePaint).apply {
            color = Color.RED
        }
        indicatorPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = themeColor
        }

        // Only in the layout editor: fixed sample lenses so the preview shows a filled dial.
        if (isInEditMode) {
            // 编辑模式下的预览数据
            val cameraZoomInfos = mutableListOf<CameraZoomInfo>()
            cameraZoomInfos.add(
                CameraZoomInfo(
                    "0", LensFacing.BACK, 35f, Range(1f, 10f)
                )
            )
            cameraZoomInfos.add(
                CameraZoomInfo(
                    "2", LensFacing.WIDE, 28f, Range(0.5f, 8f)
                )
            )
            cameraZoomInfos.add(
                CameraZoomInfo(
                    "3", LensFacing.TELE, 22f, Range(3f, 8f)
                )
            )
            updateZoomInfo(cameraZoomInfos)
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val ciW = this.width
        val ciH = this.height
        // 绘制环形扇区
        val startAngle = baseAngle + translateAngle

        // 绘制刻度
        val ringRadius = radius - ringInset
        val outerInnerRadius = radius - ringInset + labelSpacing
        val outerOuterRadius = radius - tickInset
        val innerOuterRadius = radius - ringInset - labelSpacing

        // Portrait puts the center at the bottom middle and landscape at the middle of the right
        // edge. Because onMeasure fixes the depth to radius, the dial shows as a half disc opening
        // into the view.
        centerX = (if (portrait) ciW shr 1 else ciW).toFloat()
        centerY = (if (portrait) ciH else ciH shr 1).toFloat()
        //绘制背景范围型
        canvas.drawCircle((centerX), centerY, radius.toFloat(), backgroundPaint)

        val rect = textBounds
        var index = 0
        for (scaleSegment in segments) {
            //计算该文本的指向角度。
            val angle = startAngle - scaleSegment.angleStart

            // Any mark within 0.5° of the dial's turn counts as current, so small float
            // differences from interpolation or clamping still highlight it in the theme color.
            val emphasize = kotlin.math.abs(translateAngle - scaleSegment.angleStart) < 0.5f
            val start1X = ringRadius * sin(Math.toRadians(angle.toDouble())).toFloat() + centerX
            val start1Y = ringRadius * cos(Math.toRadians(angle.toDouble())).toFloat() + centerY
            val start2X = radius * sin(Math.toRadians(angle.toDouble())).toFloat() + centerX
            val start2Y = radius * cos(Math.toRadians(angle.toDouble())).toFloat() + centerY
            if (emphasize) {
                basePaint.color = themeColor
            } else {
                basePaint.color = whiteColor
            }
            canvas.drawLine(start1X, start1Y, start2X, start2Y, basePaint)
            val currentZoomFactor = scaleSegment.zoomLower //对应值
            //获取刻度后面的文本线段数量
            val useLineMode = if (currentZoomFactor < 1f) {
                (scaleSegment.getZoomRange() * 10).toInt()
            } else if (scaleSegment.getZoomRange() > 1 && scaleSegment.getZoomRange() < 2) {
                2
            } else if (scaleSegment.getZoomRange() == 1f) {
                10
            } else {
                scaleSegment.getZoomRange().toInt()
            }
            val actualSmallGap = scaleSegment.angleEnd - scaleSegment.angleStart
            if (useLineMode > 0) {
                // At most 10 ticks, spread over the segment's arc, which is 0 for the last
                // segment. Tick i = length lands on the next segment's main mark; e.g. the 2 ticks
                // over the 20° arc of 1→3 fall 10° and 20° past the 1.0x mark.
                val length = minOf(useLineMode, 10)
                val angleSpan = actualSmallGap / length
                for (i in 1..length) {
                    val smallAngle = (angle - i * angleSpan)
                    val startSmallAngleX =
                        outerInnerRadius * sin(Math.toRadians(smallAngle.toDouble())).toFloat() + centerX
                    val startSmallAngleY =
                        outerInnerRadius * cos(Math.toRadians(smallAngle.toDouble())).toFloat() + centerY
                    val startSmallAngleX1 =
                        outerOuterRadius * sin(Math.toRadians(smallAngle.toDouble())).toFloat() + centerX
                    val startSmallAngleY1 =
                        outerOuterRadius * cos(Math.toRadians(smallAngle.toDouble())).toFloat() + centerY
                    canvas.drawLine(
                        startSmallAngleX, startSmallAngleY, startSmallAngleX1, startSmallAngleY1, focalPaint
                    )
                }
            }

            // 根据倍数绘制文本
            val zoomText = String.format(Locale.getDefault(), "%.1fx", currentZoomFactor)
            val textX =
                innerOuterRadius * sin(Math.toRadians(angle.toDouble())).toFloat() + centerX  //文字线段 中心
            val textY =
                innerOuterRadius * cos(Math.toRadians(angle.toDouble())).toFloat() + centerY
            canvas.save()
            // Turning by 270 - angle around the label point lines the text up along the radius; at
            // angle -90 that turn is 360°, leaving the label upright.
            canvas.rotate(270 - angle, textX, textY)//旋转角度。
            basePaint.textSize = labelTextSize
            basePaint.getTextBounds(zoomText, 0, zoomText.length, rect)
            // The text box from getTextBounds is moved onto the label point and then down by half
            // its height, and the text is drawn from the box's horizontal center and bottom.
            var heightCenter = rect.height() / 2
            rect.offset(textX.toInt(), textY.toInt())


            rect.offset(0, heightCenter)
            canvas.drawText(zoomText, rect.centerX().toFloat(), rect.bottom.toFloat(), basePaint)
            // Focal-length captions pair segments with zoomInfos by position: the n-th segment
            // shows the n-th camera's equivalent focal length, and segments past the list size get
            // none. The caption sits beside the ratio label under the same rotation.
            if (index < zoomInfos.size) {
                val bottomText = String.format(
                    Locale.getDefault(), "%.0fmm", zoomInfos[index].equivalentFocalLength
                )
                basePaint.textSize = smallTextSize
                basePaint.getTextBounds(bottomText, 0, bottomText.length, rect)
                rect.offset(rect.width() + textX.toInt() + labelSpacing, textY.toInt())
                rect.offset(0, heightCenter)
                canvas.drawText(bottomText, rect.centerX().toFloat(), rect.bottom.toFloat(), basePaint)
            }
            index++
            canvas.restore()
        }

        // 绘制指示块
        val y1 = centerY - (indicatorSize shr 1)
        val y2 = centerY + (indicatorSize shr 1)
        indicatorPath.reset()
        indicatorPath.moveTo(indicatorOffset.toFloat(), centerY)
        indicatorPath.lineTo(0f, y1)
        indicatorPath.lineTo(0f, y2)

        indicatorPath.close()
        canvas.drawPath(indicatorPath, indicatorPaint)
        // 绘制中间的小数字部分
        val zoomText = String.format(Locale.getDefault(), "%.1fx", currentZoomRatio)

        basePaint.getTextBounds(zoomText, 0, zoomText.length, rect)
        rect.offset((centerX / 2f).toInt(), centerY.toInt())
        rect.offset(0, rect.height() / 2)
        canvas.drawText(zoomText, rect.centerX().toFloat(), rect.bottom.toFloat(), basePaint)
    }

    /**
     * Stores landscape-style centers when the size changes; onDraw recomputes both centers on
     * every frame from portrait.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (width != lastWidth) {
            lastWidth = width
            centerX = lastWidth.toFloat()
        }
        if (height != lastHeight) {
            lastHeight = height
            centerY = (lastHeight shr 1).toFloat()
        }
    }

    /**
     * Forces the depth axis (height in portrait, width in landscape) to exactly radius; the other
     * axis keeps the parent's spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec2 = widthMeasureSpec
        var heightMeasureSpec2 = heightMeasureSpec
        if (portrait) {
            heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(radius, MeasureSpec.EXACTLY)
        } else {
            widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(radius, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec2, heightMeasureSpec2)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            // Records the starting angle and reports phase 0; returning true keeps the rest of the
            // gesture coming here.
            MotionEvent.ACTION_DOWN -> {
                touchX = event.x
                val touchY = event.y
                lastTouchAngle = getTouchAngle(touchX, touchY)
                touchStateListener?.onZoomChanged(0)
                true
            }

            MotionEvent.ACTION_MOVE -> {
                touchX = event.x
                val touchY = event.y
                val currentAngle = getTouchAngle(touchX, touchY)
                // A move past the right edge, or while hidden, only updates lastTouchAngle, so the
                // next accepted move does not jump by the skipped distance.
                if (touchX > width || visibility != View.VISIBLE) {
                    lastTouchAngle = currentAngle
                    return true
                }
                //根据前后两次触摸角度的差值计算
                val angleDiff: Double = Math.toDegrees(
                    atan2(
                        sin(Math.toRadians(currentAngle.toDouble()) - Math.toRadians(lastTouchAngle.toDouble())),
                        cos(Math.toRadians(currentAngle.toDouble()) - Math.toRadians(lastTouchAngle.toDouble()))
                    )
                )
                //设置对应的旋转角度
                translateAngle = (translateAngle - angleDiff).toFloat()
                // The dial turns opposite to the wrapped angle change. atan2(sin, cos) keeps that
                // change in -180..180, so crossing the ±180 seam of getTouchAngle, e.g. 179° to
                // -179°, counts as 2° and not -358°. The clamp then stops the dial at either end
                // of angleRange.
                translateAngle = angleRange.clamp(translateAngle)
                // This maps angle back to zoom linearly within a segment. For example, 30° in
                // segment 1→3 spanning 20–40° gives 2.0x. At the clamped maximum the segment
                // ending there matches and gives the last stop.
                for (scaleSegment in segments) {
                    if (translateAngle <= scaleSegment.angleEnd) {
                        val zoomValue: Float = if (scaleSegment.zoomUpper == scaleSegment.zoomLower) {
                            scaleSegment.zoomLower
                        } else {
                            val weight =
                                (translateAngle - scaleSegment.angleStart) / (scaleSegment.angleEnd - scaleSegment.angleStart)
                            scaleSegment.zoomLower + scaleSegment.getZoomRange() * weight
                        }
                        currentZoomRatio = zoomValue
                        break
                    }
                }

                // Phase 2 marks a move; the ratio listener fires on every accepted move, even when
                // the ratio is unchanged.
                touchStateListener?.onZoomChanged(2)
                zoomChangeListener?.invoke(currentZoomRatio)
                lastTouchAngle = currentAngle
                invalidate()
                true
            }

            // Phase 1 ends the gesture; neither the angle nor the ratio changes here.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchStateListener?.onZoomChanged(1)
                true
            }

            else -> super.onTouchEvent(event)
        }
    }

    /**
     * Angle of the point around the dial center in degrees, from atan2 with screen y pointing
     * down, in -180..180. Only differences between two calls are used, so its zero direction need
     * not match the drawing angles.
     */
    private fun getTouchAngle(touchX: Float, touchY: Float): Float {
        val deltaX = touchX - centerX
        val deltaY = touchY - centerY
        val angle = Math.toDegrees(Math.atan2(deltaY.toDouble(), deltaX.toDouble()))
        return angle.toFloat()
    }


    /**
     * Moves the dial to a ratio set from outside, with the same segment search as updateZoomInfo,
     * and notifies neither listener. An unchanged ratio returns without a redraw. A ratio above
     * the last stop updates currentZoomRatio but leaves translateAngle where it was.
     */
    fun setCurrentZoomRatio(zoomRatio: Float) {
        if (currentZoomRatio == zoomRatio) return
        currentZoomRatio = zoomRatio
        for (scaleSegment in segments) {
            if (zoomRatio <= scaleSegment.zoomUpper) {
                translateAngle = if (scaleSegment.zoomLower == scaleSegment.zoomUpper) {
                    scaleSegment.angleStart
                } else {
                    //根据比例，插值。
                    val weight =
                        (zoomRatio - scaleSegment.zoomLower) / scaleSegment.getZoomRange()
                    StringUtils.lerp(
                        scaleSegment.angleEnd, scaleSegment.angleStart, weight, scaleSegment.angleStart
                    )
                }
                break
            }
        }
        invalidate()
    }

    /**
     * Returns the view's own list, which updateZoomInfo clears and refills, so a held reference
     * sees later updates.
     */
    fun getZoomInfoList(): List<CameraZoomInfo> {
        return zoomInfos
    }

    /**
     * Gets each new ratio computed from a drag.
     */
    private var zoomChangeListener: ((Float) -> Unit)? = null
    /**
     * Gets the touch phase: 0 on down, 2 on each move, 1 on up or cancel.
     */
    private var touchStateListener: ZoomChangeListener? = null
    fun setOnTouchStateListener(listener: ZoomChangeListener) {
        touchStateListener = listener
    }

    fun setOnZoomChangeListener(listener: (Float) -> Unit) {
        zoomChangeListener = listener
    }
}
