/*
 * RecyclerView adapter built on MsBeanAdapter. Each new view holder inflates item_moment_segmented
 * into a SegmentedProgressViewHolder. Before inflating, it copies the rounded-radius dimension
 * into the inherited cornerRadius.
 */
package com.velronor.moment.takesame

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.MsBeanAdapter
import app.segmented.SegmentedItemClickListener
import com.velronor.moudle.camera.R
import java.util.LinkedList
import androidx.recyclerview.widget.RecyclerView
import branetia.MergerItem

class TakeSameSegmentedAdapter(list: LinkedList<MergerItem>, segmentedItemClickListener: SegmentedItemClickListener) :
    MsBeanAdapter(list, segmentedItemClickListener) {

    /**
     * 设置圆角半径
     * */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val radius = parent.resources.getDimension(R.dimen.dimen_progress_text_view_rounded_radius)
        // cornerRadius is rewritten on every holder creation, always with the same resource value.
        cornerRadius = radius

        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_moment_segmented, parent, false).let {
                SegmentedProgressViewHolder(it)
            }
    }
}
