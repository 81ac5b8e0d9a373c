/*
 * Binds each CommunityVideoInfo in items to a recycled VideoViewHolder row. items and listener are
 * lateinit, so they must be assigned before the adapter is attached. getItemCount reads items, and
 * reading it unset throws. Clicks are not handled by the holder: each bind attaches one new
 * CommunityVideoClickListener, built from the adapter, holder, item and position, to nine of the
 * row's views. Row state comes from the item's collect and playing flags, the global
 * VideoPlayerHelper.ready flag, and Glide-loaded cover and avatar images.
 */
package com.calvetec.app.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.velronor.network.bean.CommunityVideoInfo
import com.calvetec.app.R
import player.VideoPlayerHelper

/**
 * 视频列表adapter
 */
class VideoListAdapter : RecyclerView.Adapter<VideoViewHolder>() {

    /**
     * Position-indexed, and bound rows read it directly, so a change to it needs a matching notify
     * call.
     */
    lateinit var items: ArrayList<CommunityVideoInfo>

    lateinit var listener: HomeEvent

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_community_video, parent, false)
        return VideoViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Rows are reused, so every branch below sets both the shown and the hidden state, and no
     * value is left over from the previous item.
     */
    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val videoViewHolder = holder
        val item = items[position]
        // The position is captured at bind time, so it is stale if items shift without a rebind.
        val clickListener = CommunityVideoClickListener(this, videoViewHolder, item, position, 0)
        videoViewHolder.likeLayout.setOnClickListener(clickListener)
        videoViewHolder.playerView.setOnClickListener(clickListener)
        videoViewHolder.playingIcon.setOnClickListener(clickListener)
        videoViewHolder.muteIcon.setOnClickListener(clickListener)
        videoViewHolder.userNameView.setOnClickListener(clickListener)
        videoViewHolder.avatarView.setOnClickListener(clickListener)
        videoViewHolder.productNameView.setOnClickListener(clickListener)
        videoViewHolder.titleView.setOnClickListener(clickListener)
        videoViewHolder.moreIcon.setOnClickListener(clickListener)
        val info = items[position]
        videoViewHolder.titleView.text = info.title
        videoViewHolder.userNameView.text = info.userName
        // Only an empty string hides the product views; a null productName leaves them visible
        // with null text.
        if (info.productName?.isEmpty() == true) {
            videoViewHolder.productGroup.visibility = View.GONE
            videoViewHolder.productNameView.visibility = View.GONE
        } else {
            videoViewHolder.productGroup.visibility = View.VISIBLE
            videoViewHolder.productNameView.visibility = View.VISIBLE
            videoViewHolder.productNameView.text = info.productName
        }
        // This depends on player state rather than the item, so each row keeps the icon from its
        // last bind.
        if (VideoPlayerHelper.ready) {
            videoViewHolder.muteIcon.setImageResource(R.drawable.ic_volume_open)
        } else {
            videoViewHolder.muteIcon.setImageResource(R.drawable.ic_volume_mute)
        }
        // 加载收藏相关的数据
        if (info.hasCollect()) {
            videoViewHolder.collectIcon.setImageResource(R.drawable.ic_video_collected)
        } else {
            videoViewHolder.collectIcon.setImageResource(R.drawable.ic_video_uncollect)
        }
        // 显示收藏数量
        val collectCount = info.collectCounts
        videoViewHolder.collectCountView.text = collectCount.toString()
        // 是否播放中
        if (info.hasPlaying()) {
            videoViewHolder.playingIcon.setImageResource(R.drawable.ic_video_play_pause)
        } else {
            videoViewHolder.playingIcon.setImageResource(R.drawable.ic_video_play_normal)
        }
        // The cover is hidden while the item plays, so the player view underneath shows through.
        val coverVisibility = if (info.hasPlaying()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        videoViewHolder.coverImage.visibility = coverVisibility
        // RESOURCE caches the decoded image on disk, and dontAnimate skips the fade that would
        // otherwise replay on every rebind.
        Glide.with(videoViewHolder.itemView).load(info.cover)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .dontAnimate()
            .into(videoViewHolder.coverImage)
        Glide.with(videoViewHolder.itemView).load(info.avatar)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()
            .into(videoViewHolder.avatarView)
    }
}
