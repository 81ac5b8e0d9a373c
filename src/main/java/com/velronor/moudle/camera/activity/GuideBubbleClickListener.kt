/*
 * Steps a guide bubble through a list of target views, one per click, using a shared index. Each
 * click copies the target's text into the bubble, places the bubble below the target and points
 * its arrow at it. Once the index reaches the end of the list, the next click only resets it to 0,
 * and the bubble does not move.
 */
package com.velronor.moudle.camera.activity

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.calvetec.hohempro.baselib.view.happybubble.landscape.BubbleRelativeLayout
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class GuideBubbleClickListener(
    val viewIndex: Ref.IntRef,
    val guideView: ArrayList<View>,
    val bubbleText: TextView,
    val anchorLayout: RelativeLayout,
    val bubbleLayout: BubbleRelativeLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (viewIndex.element < guideView.size) {
            val target: View = guideView[viewIndex.element]
            if (target is Button) {
                val text = target.text.toString()
                bubbleText.text = text
            } else if (target is TextView) {
                bubbleText.text = target.text
            }
            val targetLocation = IntArray(2)
            val parentLocation = IntArray(2)
            target.getLocationInWindow(targetLocation)
            anchorLayout.getLocationInWindow(parentLocation)
            // measure(0, 0) asks for the bubble's unconstrained size, so its measured width is
            // valid before the bubble is positioned.
            bubbleLayout.measure(0, 0)
            val bubbleCenter = parentLocation[0] + bubbleLayout.getMeasuredWidth() / 2f
            val targetCenter = targetLocation[0] + target.width / 2f
            val targetDeltaX = targetCenter - bubbleCenter
            // The X offset centres the bubble on the target but is clamped to keep it inside
            // anchorLayout. For example, a delta of 300 with anchor width 500 and bubble width 250
            // gives 250.
            bubbleLayout.setTranslationX(
                min(
                    max(
                        targetDeltaX.toDouble(),
                        0.0
                    ), (anchorLayout.width - bubbleLayout.getMeasuredWidth()).toDouble()
                ).toFloat()
            )
            // Placed just below the target, using the target's Y relative to anchorLayout.
            bubbleLayout.setTranslationY(targetLocation[1] - parentLocation[1] + target.height.toFloat())
            bubbleLayout.setArrowTo(target)
            viewIndex.element++
        } else {
            viewIndex.element = 0
        }
    }
}
