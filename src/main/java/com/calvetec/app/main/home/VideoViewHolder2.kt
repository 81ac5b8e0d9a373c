/*
 * Holds a list item made of one ImageView, exposed as image.
 */
package com.calvetec.app.main.home

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class VideoViewHolder2(itemView: ImageView) : RecyclerView.ViewHolder(itemView) {
    val image  = itemView
}
