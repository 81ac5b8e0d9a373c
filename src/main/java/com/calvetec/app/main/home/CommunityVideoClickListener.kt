/*
 * Routes a list item's clicks. For kind 0 the clicked view's id picks the action: open the
 * author's profile, toggle favourite, open the more dialog, start or switch playback, toggle mute,
 * or open the video detail screen. Kind 1 opens the detail screen for any click, and kind 2 does
 * nothing. Play and mute share state through CommunityVideoPlayer's player, mediaSource and ready
 * fields, which every item reads and writes. The favourite toggle updates the item and its views
 * at once and sends the request in the background.
 */
package com.calvetec.app.main.home

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velronor.moment.takesame.PlayerEventListener
import com.velronor.network.bean.CommunityUserInfo
import com.velronor.network.bean.CommunityVideoInfo
import com.velronor.network.bean.CommunityVideoLabel
import com.velronor.network.usecase.AccountUseCase
import com.calvetec.app.R
import com.calvetec.app.main.mine.CommunityUserInfoActivity
import com.calvetec.app.main.mine.VideoListAdapter as MineVideoAdapter
import com.calvetec.app.main.videodetial.CommunityVideoDetailActivity
import com.calvetec.app.main.videodetial.LabelAdapter
import com.calvetec.app.main.videodetial.LabelViewHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import player.VideoPlayerHelper as CommunityVideoPlayer

/**
 * Click handler shared by several lists: [kind] 0 is the home video list,
 * 1 the mine video list and 2 the video label list.
 */
class CommunityVideoClickListener(
    val adapter: RecyclerView.Adapter<*>,
    val holder: RecyclerView.ViewHolder,
    val data: Parcelable,
    position: Int,
    val kind: Int
) :
    View.OnClickListener {

    /**
     * Label items use this constructor, which stores the label as data and sets kind to 2, so
     * onClick takes the empty branch.
     */
    constructor(
        adapter: LabelAdapter,
        holder: LabelViewHolder,
        position: Int,
        label: CommunityVideoLabel
    ) : this(adapter, holder, label, position, 2)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Kind 0 requires a VideoListAdapter, a VideoViewHolder and CommunityVideoInfo
                // data; any other types throw ClassCastException here.
                val videoAdapter = adapter as VideoListAdapter
                val videoHolder = holder as VideoViewHolder
                val info = data as CommunityVideoInfo
                // Any id not matched below, such as the item root, falls through to the final
                // branch, which opens the detail screen.
                when (v!!.id) {
                    R.id.nick_name, R.id.avatar, R.id.title -> {
                        val listener = videoAdapter.listener
                        if (null != listener) {
                            // The adapter's listener must be a HomeEventImpl, and its callback is
                            // the fragment. If the fragment has no activity, the click does
                            // nothing.
                            val fragment = (listener as HomeEventImpl).callback
                            val activity = fragment.activity
                            if (activity != null) {
                                // The profile screen receives the video's author fields under the
                                // key "CommunityUserInfo.DATA".
                                val userInfo = CommunityUserInfo(
                                    info.avatar,
                                    info.userId,
                                    info.userName,
                                    info.userIntroduction
                                )
                                val intent = Intent(activity, CommunityUserInfoActivity::class.java)
                                intent.putExtra("CommunityUserInfo.DATA", userInfo)
                                activity.startActivity(intent)
                            }
                        }
                    }
                    R.id.like_layout -> {
                        val listener = videoAdapter.listener
                        if (null != listener) {
                            val itemListener = listener as HomeEventImpl
                            val context = itemListener.context
                            // Logged in means a non-empty USER_TOKEN in the "velronor_joy"
                            // preferences; a missing key reads as "" and counts as logged out.
                            val isLoggedIn = !TextUtils.isEmpty(
                                context.getSharedPreferences("velronor_joy", Context.MODE_PRIVATE)
                                    .getString("USER_TOKEN", "")
                            )
                            val fragment = itemListener.callback
                            if (isLoggedIn) {
                                // Favourite is a toggle. For example, collect 1 with collectCounts
                                // 10 sends the unfavourite request, then sets collect to 0 and the
                                // count to 9 without waiting for the request. The empty exception
                                // handler drops any request error, and the local change stays.
                                if (info.hasCollect()) {
                                    val repository = fragment.repository
                                    val scope = fragment.viewModel.viewModelScope
                                    // The video id must be non-null for either request.
                                    val videoId = info.id!!
                                    scope.launch(CoroutineExceptionHandler { _, _ -> }) { repository.UnfavoriteVideoLambda(videoId) }
                                    info.collect = 0
                                    info.collectCounts = info.collectCounts - 1
                                } else {
                                    val repository = fragment.repository
                                    val scope = fragment.viewModel.viewModelScope
                                    val videoId = info.id!!
                                    scope.launch(CoroutineExceptionHandler { _, _ -> }) { repository.FavoriteVideoLambda(videoId) }
                                    info.collect = 1
                                    info.collectCounts = info.collectCounts + 1
                                }
                                // The icon and count are set from the new state after the toggle.
                                if (info.hasCollect()) {
                                    videoHolder.collectIcon.setImageResource(2131231318)
                                } else {
                                    videoHolder.collectIcon.setImageResource(2131231317)
                                }
                                videoHolder.collectCountView.text = info.collectCounts.toString()
                            } else {
                                // A logged-out user is sent to AccountUseCase.navigateToUnLogo
                                // instead, but only while the fragment has an activity.
                                val activity = fragment.activity
                                if (activity != null) {
                                    AccountUseCase.navigateToUnLogo(activity)
                                }
                            }
                        }
                    }
                    R.id.more_icon -> {
                        val listener = videoAdapter.listener
                        if (null != listener) {
                            val itemListener = listener as HomeEventImpl
                            val fragment = itemListener.callback
                            val moreDialog = VideoMoreDialog()
                            // The dialog's host gets the context, video, fragment and holder, so
                            // its actions can change this card.
                            moreDialog.host = VideoCardState(
                                itemListener.context,
                                info,
                                fragment,
                                videoHolder
                            )
                            moreDialog.show(fragment.parentFragmentManager, "CommunityVideoMoreDialog")
                            // The ?. call applies only if the dialog already exists at this point;
                            // otherwise it is skipped.
                            moreDialog.dialog?.setCanceledOnTouchOutside(true)
                        }
                    }
                    R.id.play_icon -> {
                        if (null != videoAdapter.listener) {
                            // The cover is hidden before the videoUrl check, so a video with no
                            // URL still loses its cover.
                            videoHolder.coverImage.visibility = View.GONE
                            if (info.videoUrl != null) {
                                // Only one item plays at a time: reset the others first.
                                if (!info.hasPlaying()) {
                                    // This reset runs only when the tapped item is not already
                                    // playing. Each other playing item is marked stopped and
                                    // re-bound through notifyItemChanged.
                                    val boundAdapter = videoHolder.bindingAdapter as VideoListAdapter
                                    boundAdapter.items.forEachIndexed { index, item ->
                                        if (item.hasPlaying()) {
                                            item.setPlayingState(false)
                                            boundAdapter.notifyItemChanged(index)
                                        }
                                    }
                                }
                                // Only one PlayerEventListener stays attached to the shared
                                // player: the previous one is removed before a new one is added
                                // and recorded in mediaSource.
                                val oldListener = CommunityVideoPlayer.mediaSource
                                if (oldListener != null) {
                                    CommunityVideoPlayer.player?.removeListener(oldListener)
                                    CommunityVideoPlayer.mediaSource = null
                                }
                                val playerListener = PlayerEventListener(2)
                                CommunityVideoPlayer.mediaSource = playerListener
                                CommunityVideoPlayer.player?.addListener(playerListener)
                                // The ready flag serves as the mute state; the mute_icon branch
                                // flips it, and true means volume 0.
                                if (CommunityVideoPlayer.ready) {
                                    CommunityVideoPlayer.player?.volume = 0.0f
                                } else {
                                    CommunityVideoPlayer.player?.volume = 1.0f
                                }
                                // togglePlayback gets this holder's playerView, and the play icon
                                // is then chosen from info.hasPlaying() as it stands after the
                                // call.
                                CommunityVideoPlayer.togglePlayback(videoHolder.playerView, info)
                                if (info.hasPlaying()) {
                                    videoHolder.playingIcon.setImageResource(2131231328)
                                } else {
                                    videoHolder.playingIcon.setImageResource(2131231330)
                                }
                            }
                        }
                    }
                    R.id.mute_icon -> {
                        val listener = videoAdapter.listener
                        if (null != listener) {
                            val itemListener = listener as HomeEventImpl
                            // This flips the shared flag. For example, ready false becomes true,
                            // so volume goes to 0 and the muted icon is shown.
                            val muted = !CommunityVideoPlayer.ready
                            CommunityVideoPlayer.ready = muted
                            if (muted) {
                                CommunityVideoPlayer.player?.volume = 0.0f
                            } else {
                                CommunityVideoPlayer.player?.volume = 1.0f
                            }
                            // The mute state is shared, so every visible item gets the new icon.
                            if (videoHolder.bindingAdapter != null) {
                                val fragment = itemListener.callback
                                val manager = fragment.videoListView.layoutManager as LinearLayoutManager
                                val firstPosition = manager.findFirstVisibleItemPosition()
                                val lastPosition = manager.findLastVisibleItemPosition()
                                // Each visible position is cast to VideoViewHolder, so every
                                // visible row in videoListView must be of that type.
                                for (itemPosition in firstPosition..lastPosition) {
                                    val visibleHolder = fragment.videoListView
                                        .findViewHolderForAdapterPosition(itemPosition) as VideoViewHolder
                                    if (muted) {
                                        visibleHolder.muteIcon.setImageResource(2131231326)
                                    } else {
                                        visibleHolder.muteIcon.setImageResource(2131231325)
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        val listener = videoAdapter.listener
                        if (null != listener) {
                            val itemListener = listener as HomeEventImpl
                            // Opening the detail screen pauses the shared player and restores this
                            // card's play icon and cover first, so the card shows its cover when
                            // the user returns.
                            CommunityVideoPlayer.player?.pause()
                            videoHolder.playingIcon.setImageResource(2131231330)
                            videoHolder.coverImage.visibility = View.VISIBLE
                            val context = itemListener.context
                            val intent = Intent(context, CommunityVideoDetailActivity::class.java)
                            intent.putExtra("CommunityVideoDetail.DATA", info)
                            context.startActivity(intent)
                        }
                    }
                }
            }
            1 -> {
                // Kind 1 ignores which view was clicked. It opens the detail screen through the
                // item click listener's navigator activity, and only when both exist.
                val mineAdapter = adapter as MineVideoAdapter
                val info = data as CommunityVideoInfo
                val listener = mineAdapter.itemClickListener
                if (listener != null) {
                    val activity = listener.navigator.activity
                    if (activity != null) {
                        val intent = Intent(activity, CommunityVideoDetailActivity::class.java)
                        intent.putExtra("CommunityVideoDetail.DATA", info)
                        activity.startActivity(intent)
                    }
                }
            }
            else -> {
                // Label items have no click action.
            }
        }
    }
}
