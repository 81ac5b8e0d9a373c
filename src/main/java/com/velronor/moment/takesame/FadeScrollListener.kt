/*
 * Sets the alpha of two edge fade overlays on the owning fragment's binding as a list scrolls,
 * from the x positions of the list's first and last items. Each edge fades out as the list's end
 * item on that side comes into view, and is fully opaque while that item is off screen.
 */
package com.velronor.moment.takesame

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.absoluteValue

class FadeScrollListener(private val owner: TakeSameStyleFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        if(itemCount > 0){
            // The cast requires a LinearLayoutManager; any other layout manager throws
            // ClassCastException here.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager

            val firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            // adjust left alpha
            if (firstCompletelyVisibleItemPosition == 0) {
                val firstView =
                    layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition)
                firstView?.also {
                    // Alpha is the item's x offset over its width, clamped to 0..1. An item 120
                    // wide at x = -30 gives 0.25, and at x = 0 it gives 0. Once x reaches the
                    // width, alpha keeps its last value.
                    if(it.x < it.width){
                        owner.viewBinding.ivLeftFade.alpha = (it.x / it.width).absoluteValue.coerceIn(0f, 1f)
                    }
                }

            } else {
                owner.viewBinding.ivLeftFade.alpha = 1f
            }

            // adjust right alpha
            if (lastCompletelyVisibleItemPosition == itemCount - 1) {
                val lastView =
                    layoutManager.findViewByPosition(lastCompletelyVisibleItemPosition)
                lastView?.also {
                    // The visible part of the item is the list width minus x. In a list 1000 wide,
                    // an item 120 wide at x = 940 shows 60, giving 1 - 0.5 = 0.5. A fully shown
                    // item skips this branch and keeps the last alpha.
                    if(recyclerView.width - it.x < it.width){
                        owner.viewBinding.ivRightFade.alpha =
                            1 - ((recyclerView.width - it.x) / it.width).absoluteValue.coerceIn(0f, 1f)
                    }
                }

            } else {
                owner.viewBinding.ivRightFade.alpha =1f
            }

        }
    }

}
