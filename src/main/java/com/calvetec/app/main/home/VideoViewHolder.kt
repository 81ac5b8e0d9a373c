/*
 * Holds the views of one item_community_video row. Each is looked up once when the holder is
 * built, and VideoListAdapter then fills them and attaches its click listener on each bind.
 */
package com.calvetec.app.main.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.calvetec.app.R

/**
 * 视频列表的iten holder
 */
class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    val coverImage: ImageView = itemView.findViewById(R.id.cover)
    val playerView: StyledPlayerView = itemView.findViewById(R.id.player_view)
    val titleView: TextView = itemView.findViewById(R.id.title)
    val userNameView: TextView = itemView.findViewById(R.id.nick_name)
    val playingIcon: ImageView = itemView.findViewById(R.id.play_icon)
    val avatarView: ImageView = itemView.findViewById(R.id.avatar)
    /**
     * Hidden and shown together with productNameView, depending on the item's productName.
     */
    val productGroup: TextView = itemView.findViewById(R.id.product_group)
    val productNameView: TextView = itemView.findViewById(R.id.product_name)
    val likeLayout: LinearLayout = itemView.findViewById(R.id.like_layout)
    val collectIcon: ImageView = itemView.findViewById(R.id.collect_icon)
    val collectCountView: TextView = itemView.findViewById(R.id.collect_count)
    val moreIcon: ImageView = itemView.findViewById(R.id.more_icon)
    val muteIcon: ImageView = itemView.findViewById(R.id.mute_icon)

    /**
     * The clicked view is matched by equality against the fields; only the listed views and null
     * have branches.
     */
    override fun onClick(clickView: View?) {
        when (clickView) {
            null -> {}
            titleView -> {}
            avatarView -> {}
            likeLayout -> {}
            moreIcon -> {}
        }
    }
}
