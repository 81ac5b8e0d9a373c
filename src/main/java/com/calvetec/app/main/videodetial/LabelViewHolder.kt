/*
 * Looks up the label TextView once per inflated row, so binding does not search the view again.
 */
package com.calvetec.app.main.videodetial

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvetec.app.R

class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val labelText: TextView = itemView.findViewById<TextView>(R.id.txt_label_name)
}
