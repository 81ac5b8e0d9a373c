/*
 * Holds the cover image and title views of one video card, looked up once when the holder is
 * created.
 */
package com.calvetec.app.main.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.app.R

class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val coverImage: ImageView = itemView.findViewById(R.id.lvCoverImg)
    val titleText: TextView = itemView.findViewById(R.id.lvTitleText)
}
