/*
 * Passes a segment click to the process view's momentListener, cast to SegmentSelectListener,
 * along with the position and the segment at that index. Both kinds behave the same. They differ
 * only in the holder type they cast to: MomentViewHolder for kind 0 and
 * SegmentedProgressViewHolder otherwise. The holder must therefore match kind or the cast throws.
 */
package app.segmented

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.camera4.SyncLock
import com.velronor.moment.takesame.SegmentSelectListener
import com.velronor.moment.takesame.SegmentedProgressViewHolder
import com.velronor.moudle.camera.moment.segmented.view.SegmentedProcessView
import viewholder.MomentViewHolder
import ui.click.OnItemClickListener

class SegmentedItemClickListener(val processView: SegmentedProcessView, val kind: Int):
    OnItemClickListener {
    override fun onItemClick(
        holder: RecyclerView.ViewHolder,
        v: View,
        position: Int
    ) {
        when(kind){
            0->{
                holder as MomentViewHolder
                // acquires and releases the SyncLock class monitor
                synchronized(SyncLock::class.java) {}
                // position indexes segments directly, so it must be within bounds. A null
                // momentListener drops the click, while a non-null one that is not a
                // SegmentSelectListener throws on the cast.
                val item = processView.segments[position]
                (processView.momentListener as SegmentSelectListener?)?.onSegmentSelected(position, item)
            }else->{
            holder as SegmentedProgressViewHolder
            // acquires and releases the SyncLock class monitor
            synchronized(SyncLock::class.java) {}
            val item = processView.segments[position]
            (processView.momentListener as SegmentSelectListener?)?.onSegmentSelected(position, item)
            }

        }

    }
}
