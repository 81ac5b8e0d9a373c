/*
 * Binds CommunityVideoInfo items from a shared list into video cards with a title and a
 * Glide-loaded cover. The list is the one the owning fragment appends to, so the item count always
 * reflects it.
 */
package com.calvetec.app.main.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velronor.network.bean.CommunityVideoInfo
import com.calvetec.app.R
import com.calvetec.app.main.home.CommunityVideoClickListener

/**
 * Adapter for displaying a list of items in a grid view.
 * Loads and displays video cover images.
 */
class VideoListAdapter(val videos: ArrayList<CommunityVideoInfo>, val itemClickListener: MinePresenter) : RecyclerView.Adapter<VideoViewHolder>() {

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video = videos[position]
        // A new listener is built on each bind and captures this position, so it carries the
        // position from the time of binding.
        holder.itemView.setOnClickListener(CommunityVideoClickListener(this, holder, video, position, 1))
        val coverImage = video.cover
        holder.titleText.text = video.title
        Glide
            .with(holder.itemView)
            .load(coverImage)
            .into(holder.coverImage)
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.layout_user_video, parent, false)
        return VideoViewHolder(root)
    }
}
