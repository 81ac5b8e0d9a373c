/*
 * Holds the views of one take-same list item and draws its selected state. A selected item gets a
 * theme-colored stroke on the preview and a theme-colored title; an unselected one gets no stroke
 * and a white title.
 */
package com.velronor.moment.takesame

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.velronor.moudle.camera.R

class TakeSameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.tv_action_title)

    val previewImage: ShapeableImageView = itemView.findViewById(R.id.iv_action_preview)
    val fileAvailableIcon: ImageView = itemView.findViewById(R.id.iv_action_file_available)

    init {
        // Every holder starts unselected, so a fresh item shows no stroke before it is bound.
        setSelected(false)
    }

    fun setSelected(selected: Boolean) {
        val resources = itemView.resources
        val titleView = titleView
        val previewImage = previewImage

        if (selected) {
            previewImage.setStrokeColorResource(R.color.color_velronor_theme)
            previewImage.setStrokeWidthResource(R.dimen.dimen_item_take_same_stroke_width)
            titleView.setTextColor(resources.getColor(R.color.color_velronor_theme, null))
        } else {
            // A stroke width of zero hides the border but keeps whatever stroke color was last
            // set.
            previewImage.strokeWidth = 0f
            titleView.setTextColor(resources.getColor(R.color.white, null))
        }
    }
}
