package viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import branetia.MergerItem
import java.util.Locale

/**
 * Holder of one segment cell of a multi-clip moment: shows the clip's planned length and how much
 * of it has been recorded.
 */
open class MomentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val progressView: ProgressTextView = findProgressView(itemView)
        ?: throw IllegalStateException("segment item has no ProgressTextView")

    /**
     * @param playable whether tapping the cell plays its clip back
     * @param selected whether this is the chosen cell
     */
    open fun bind(bean: MergerItem, playable: Boolean = false, selected: Boolean = false) {
        itemView.isClickable = playable
        progressView.isSelected = selected
        progressView.setText(String.format(Locale.ENGLISH, "%.1fs", bean.duration))
        showProgress(bean)
    }

    /** Fills the cell by the recorded part of the clip's planned duration. */
    fun showProgress(bean: MergerItem) {
        val max = progressView.getMaxProgress()
        val value = if (bean.duration > 0f) (bean.progress / bean.duration * max).toInt() else 0
        progressView.setProgress(value)
        progressView.invalidate()
    }

    private fun findProgressView(view: View): ProgressTextView? {
        if (view is ProgressTextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findProgressView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
