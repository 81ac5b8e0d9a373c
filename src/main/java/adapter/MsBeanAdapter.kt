/*
 * Base adapter for a segmented bar of MergerItem entries. It owns the list, the selected position
 * and the corner radius. Its final bind step sets the click listener, rounds only the outer ends
 * of the bar and passes each item to MomentViewHolder.bind. Subclasses only create holders, and
 * these must be MomentViewHolder because binding casts to that type.
 */
package adapter

import androidx.recyclerview.widget.RecyclerView
import ui.click.OnItemClickListener
import com.velronor.moment.takesame.ItemClickListener
import app.segmented.SegmentedItemClickListener
import branetia.MergerItem
import viewholder.MomentViewHolder
import java.util.LinkedList

abstract class MsBeanAdapter(
    msBeanList: LinkedList<MergerItem>,
    onItemClickListener: SegmentedItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each bound position is compared with this to mark one item as selected. Changing it does not
     * rebind anything, so callers must notify the adapter themselves.
     */
    var selectedPosition = 0

    /**
     * This is read-only here, but it is the same LinkedList that was passed in. Changes made to
     * that list show up in getItemCount and in binding.
     */
    val msBeanList: List<MergerItem>

    var selectable = false

    var cornerRadius = 0f

    val onItemClickListener: OnItemClickListener

    init {
        this.msBeanList = msBeanList
        this.onItemClickListener = onItemClickListener
    }

    final override fun getItemCount(): Int {
        return msBeanList.size
    }

    final override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val momentViewHolder = viewHolder as MomentViewHolder
        val msBean = msBeanList[position]
        momentViewHolder.itemView.setOnClickListener(
            ItemClickListener(this, momentViewHolder, position, 1)
        )
        // only the outer ends of the segmented bar get rounded corners
        when (position) {
            // With a single item, position 0 matches here first, so this branch also rounds
            // the right end of that one segment.
            0 -> {
                val progressTextView = momentViewHolder.progressView
                val progressTextViewRoundedRadius: Float = cornerRadius
                val progressTextViewRightRadius = if (msBeanList.size == 1) progressTextViewRoundedRadius else 0f
                // For example, with cornerRadius 8 and three items, position 0 gets (8, 0, 0, 8),
                // position 2 gets (0, 8, 8, 0) and position 1 gets all zeros.
                progressTextView.setCornerRadii(progressTextViewRoundedRadius, progressTextViewRightRadius, progressTextViewRightRadius, progressTextViewRoundedRadius)
            }

            msBeanList.size - 1 -> {
                val progressTextView2 = momentViewHolder.progressView
                val progressTextViewRoundedRadius2 = cornerRadius
                progressTextView2.setCornerRadii(0f, progressTextViewRoundedRadius2, progressTextViewRoundedRadius2, 0f)
            }

            else -> momentViewHolder.progressView.setCornerRadii(0f, 0f, 0f, 0f)
        }
        momentViewHolder.bind(msBean, selectable, position == selectedPosition)
    }
}
