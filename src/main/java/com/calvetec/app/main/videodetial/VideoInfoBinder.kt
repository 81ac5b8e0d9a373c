/*
 * Fills the video detail item from one CommunityVideoInfo by setting its texts, its Glide-loaded
 * images and its label list, and by loading the video into the shared player. As a Function1 it
 * can be passed anywhere a (CommunityVideoInfo) -> Unit callback is expected.
 */
package com.calvetec.app.main.videodetial

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.velronor.network.bean.CommunityVideoInfo
import player.VideoPlayerHelper

class VideoInfoBinder(
    private val tvUserName: TextView,
    private val tvIntroduction: TextView,
    private val itemView: View,
    private val ivAvatar: ImageView,
    private val ivCover: ImageView,
    private val labelAdapter: LabelAdapter,
    private val rvTagList: RecyclerView,
    private val fragment: CommunityVideoDetailFragment
) : Function1<CommunityVideoInfo, Unit> {
    override fun invoke(it: CommunityVideoInfo) {
        it.cover
        tvUserName.text = it.userName
        tvIntroduction.text = it.title
        Glide.with(itemView).load(it.avatar).into(ivAvatar)
        Glide.with(itemView).load(it.cover).into(ivCover)
        // The adapter's list is cleared and refilled in place, then redrawn as a whole; when
        // labels is null the list stays empty.
        labelAdapter.labels.run {
            clear()
            it.labels?.let { list -> addAll(list) }
        }.also {
            labelAdapter.notifyDataSetChanged()
        }
        // A null labels list gives false here, so the row stays visible but empty; only an empty
        // list hides it, and isInvisible keeps its layout space.
        if (it.labels?.isEmpty() == true) {
            rvTagList.isInvisible = true
        } else {
            rvTagList.isVisible = true
        }

        VideoPlayerHelper.player.let { _ ->
            val vPlayerView = fragment.playerView
            val player = VideoPlayerHelper.player
            if (player != null) {
                vPlayerView.player = player
                // Records which video the shared player now holds.
                VideoPlayerHelper.currentVideo = it

                val videoUrl = it.videoUrl!!
                val mediaItem = MediaItem.fromUri(videoUrl)
                player.setMediaItem(mediaItem)

                // The video is buffered but not started, so it plays only after something sets
                // playWhenReady or calls play.
                player.playWhenReady = false
                player.prepare()
            }
        }
    }

}
