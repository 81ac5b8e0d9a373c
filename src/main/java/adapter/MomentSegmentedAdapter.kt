/*
 * Supplies the item views for the segmented moment bar. Each holder is inflated from
 * item_moment_segmented into a MomentViewHolder, and MsBeanAdapter does all of the binding.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velronor.moudle.camera.R
import app.segmented.SegmentedItemClickListener
import branetia.MergerItem
import viewholder.MomentViewHolder
import java.util.LinkedList

class MomentSegmentedAdapter(
    list: LinkedList<MergerItem>,
    onItemClickListener: SegmentedItemClickListener,
) : MsBeanAdapter(list, onItemClickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // This is set each time a holder is created. MsBeanAdapter rounds the end segments with
        // this value, which stays 0 until the first holder exists.
        cornerRadius =
            viewGroup.resources.getDimension(R.dimen.dimen_progress_text_view_rounded_radius)
        val inflate: View = LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.item_moment_segmented, viewGroup, false)
        return MomentViewHolder(inflate)
    }
}
