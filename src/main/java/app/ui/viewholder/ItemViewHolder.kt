/*
 * Wraps one RecyclerView item view and looks up its title TextView and image ImageView while it is
 * being built.
 */
package app.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.hohempro.R

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        val title: TextView = itemView.findViewById(R.id.title)
        val image: ImageView = itemView.findViewById(R.id.image)
    }
}
