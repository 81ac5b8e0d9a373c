/*
 * Renders video labels as hashtag text from the public labels list, and the fragment passes this
 * adapter to VideoInfoBinder. Each bind creates a fresh CommunityVideoClickListener that holds the
 * adapter, holder, position and label.
 */
package com.calvetec.app.main.videodetial

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.camera.BlurDialogHelper
import com.velronor.network.bean.CommunityVideoLabel
import com.calvetec.app.R
import com.calvetec.app.main.home.CommunityVideoClickListener

class LabelAdapter(
    val clickHandler: BlurDialogHelper
) : RecyclerView.Adapter<LabelViewHolder>() {

    /**
     * After changing this list, callers must call a notify method, since the adapter does not
     * track edits on its own.
     */
    val labels = ArrayList<CommunityVideoLabel>()

    override fun onCreateViewHolder(p: ViewGroup, vt: Int): LabelViewHolder {
        val view = LayoutInflater.from(p.context).inflate(R.layout.item_video_label, p, false)
        return LabelViewHolder(view)
    }

    override fun onBindViewHolder(vh: LabelViewHolder, position: Int) {
        val label = labels[position]
        vh.itemView.setOnClickListener(
            CommunityVideoClickListener(this, vh, position, label)
        )
        val labelText = vh.labelText
        labelText.text = labelText.resources.getString(R.string.cmp_base_str_hash_tags, label.name.toString())
    }

    override fun getItemCount(): Int {
        return labels.size
    }
}
