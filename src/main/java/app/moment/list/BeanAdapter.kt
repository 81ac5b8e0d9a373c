package app.moment.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.viewholder.ItemViewHolder
import com.calvetec.hohempro.R
import com.velronor.moment.takesame.ItemClickListener
import ui.click.OnItemClickListener

/**
 * Plain list of items (product or course names), one title row each; a tap on a row goes to
 * itemListener with the row's holder and position.
 */
class BeanAdapter(val items: List<Any>) : RecyclerView.Adapter<ItemViewHolder>() {
    var itemListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bean_title, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.title).text = items[position].toString()
        holder.itemView.setOnClickListener(ItemClickListener(this, holder, position, ItemClickListener.COURSE))
    }

    override fun getItemCount(): Int = items.size
}
