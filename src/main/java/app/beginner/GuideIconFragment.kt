/*
 * Hosts the icon guide: a full-size container with one speech-bubble tip, which showGuide places
 * beside a target view supplied by the bridge. The views are bound in onCreateView, so showGuide
 * may only be called after the view exists. Each index picks a hint string, a position worked out
 * from the target's size and window location, and an arrow direction pointing back at the target.
 * Clicks on the container go to ClickDispatcher with code 9.
 */
package app.beginner

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.animation.ClickDispatcher
import app.device.DialogUtils
import com.velronor.moudle.camera.R
import com.calvetec.hohempro.baselib.view.happybubble.landscape.BubbleRelativeLayout
import com.calvetec.hohempro.baselib.view.happybubble.landscape.BubbleStyle

/**
 * @description：新手引导，图标引导容器页面
 * @className：GuideIconFragment
 */
class GuideIconFragment(val guideIconBridge: GuideIconBridge) : Fragment() {
    lateinit var guideIconParent: FrameLayout
    lateinit var guideIconTextViewParent: BubbleRelativeLayout
    lateinit var guideIconTextView: TextView
    var guideIndex: Int = 0
    /**
     * Maps a guide step to the index given to the bridge; it holds 0 through 4 unchanged, so
     * showGuide needs an index in that range.
     */
    val guideIndexes = arrayListOf(0, 1, 2, 3, 4)

    /**
     * Fragments need a no-argument constructor; this one falls back to DialogUtils, which points at no view.
     */
    constructor() : this(DialogUtils())

    companion object {
        val defaultValue: Int = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, b: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_guide_icon_container, container, false)
        guideIconParent = view.findViewById(R.id.frag_gif_fl_guide)
        guideIconTextViewParent = view.findViewById(R.id.frag_gif_brl_guide_tip_parent)
        guideIconTextView = view.findViewById(R.id.frag_gif_tv_guide_tip)
        guideIconParent.setOnClickListener(ClickDispatcher(this, 9))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun showGuide(index: Int) {
        val realIndex = guideIndexes[index]
        // When the bridge returns no view for the index, nothing changes.
        guideIconBridge.getTargetView(realIndex)?.let { target ->
            guideIconTextViewParent.let { tip ->
                tip.visibility = View.VISIBLE
                if (realIndex == 0) {
                    guideIconTextView.setText(R.string.camera_hint_click_photo_taking)
                    val bubbleSize = IntArray(2)
                    val targetLocation = IntArray(2)
                    // measure(0, 0) uses unspecified specs, so measuredWidth and measuredHeight
                    // give the bubble's natural size even before layout.
                    tip.measure(0, 0)
                    tip.getLocationInWindow(bubbleSize)
                    target.getLocationInWindow(targetLocation)
                    // Puts the bubble left of the target, against the container's right edge. For
                    // example, a container 2000 wide, a bubble 400 wide and a target 200 wide give
                    // x = 1400. y centres it on the target's height: 200 and 80 give 60.
                    tip.setTranslationX(
                        (guideIconParent.width.minus(tip.measuredWidth)
                            .minus(target.width)).toFloat()
                    )
                    tip.setTranslationY(
                        (target.height.div(2).minus((tip.measuredHeight.div(2)))).toFloat()
                    )
                    tip.arrowDirection = BubbleStyle.ArrowDirection.Right
                } else if (realIndex == 1 || realIndex == 2) {
                    if (realIndex == 1) {
                        guideIconTextView.setText(R.string.camera_hint_click_beauty_filter)
                    } else {
                        guideIconTextView.setText(R.string.camera_hint_gesture_control)
                    }
                    val bubbleSize = IntArray(2)
                    val targetLocation = IntArray(2)
                    tip.measure(0, 0)
                    // Here bubbleSize receives the target's window location, while targetLocation
                    // receives that of the target's grandparent, whose y is used.
                    target.getLocationInWindow(bubbleSize)
                    (target.parent.parent as View).getLocationInWindow(targetLocation)
                    // Centres the bubble under the target. For example, target x 500 and width 100
                    // with a bubble 300 wide give 500 + 50 - 150 = 400. y is the grandparent's top
                    // plus the target's height.
                    tip.setTranslationX(
                        (bubbleSize[0]) + (target.width.div(2.0f)) - (tip.measuredWidth.div(2.0f))
                    )
                    tip.setTranslationY((targetLocation[1] + target.height).toFloat())
                    Log.d("TAG", "showViewTypeTip: ${bubbleSize[0]},${bubbleSize[1]} -> {${target.width}, ${target.height}}")
                    tip.arrowDirection = BubbleStyle.ArrowDirection.Up
                } else if (realIndex == 3 || realIndex == 4) {
                    if (realIndex == 3) {
                        guideIconTextView.setText(R.string.camera_hint_face_tracking)
                    } else {
                        guideIconTextView.setText(R.string.camera_hint_more_settings)
                    }
                    val bubbleSize = IntArray(2)
                    val targetLocation = IntArray(2)
                    tip.measure(0, 0)
                    tip.getLocationInWindow(bubbleSize)
                    // Targets 3 and 4 must be ViewGroups, and nothing is placed when the target
                    // has no first child.
                    val child = target as ViewGroup
                    child.getChildAt(0)?.let { childItem ->
                        target.getLocationInWindow(targetLocation)
                        // The bubble sits just right of the target, at its window x plus its
                        // width.
                        tip.setTranslationX((target.width + targetLocation[0]).toFloat())
                        // Index 3 centres the bubble on the target's height. Index 4 offsets it
                        // below the target's top by half the first child's width.
                        if (realIndex == 3) {
                            tip.setTranslationY(
                                targetLocation[1] + (child.height.div(2.0f)) - tip.measuredHeight.div(
                                    2.0f
                                )
                            )
                        } else {
                            tip.setTranslationY(
                                targetLocation[1] + (childItem.width.div(2.0f))
                            )
                        }
                        tip.arrowDirection = BubbleStyle.ArrowDirection.Left
                    }
                }
            }
        }
    }
}
