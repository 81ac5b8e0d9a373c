package player

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.l2_2
import com.google.android.exoplayer2.m0_2
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.velronor.network.bean.CommunityVideoInfo

object VideoPlayerHelper {
    var currentVideo: CommunityVideoInfo? = null
    var player: m0_2? = null
    var mediaSource: l2_2? = null
    var ready = false

    init {
        MediaItem.fromUri("")
    }

    /**
     * When player is null nothing happens, and videoInfo keeps its playing state.
     */
    fun togglePlayback(playerView: StyledPlayerView, videoInfo: CommunityVideoInfo) {
        player?.apply {
            playerView.player = this
            X(true)
            // Throws if videoUrl is null, even when the call only toggles the video already
            // loaded.
            val mediaItem = MediaItem.fromUri(videoInfo.videoUrl!!)
            // The same video flips between d() and e(), and its stored playing state is inverted
            // to match.
            if (this == playerView.player && currentVideo?.id == videoInfo.id) {
                val isPlaying = videoInfo.hasPlaying()
                if (isPlaying) {
                    d()
                } else {
                    e()
                }
                videoInfo.setPlayingState(!isPlaying)
            } else {
                if (currentVideo?.id != videoInfo.id) {
                    f0()
                    i(5, 0L)
                    // Set before loading, so the next call with this id takes the toggle branch.
                    currentVideo = videoInfo
                    n(mediaItem)
                    O()
                }
                e()
                videoInfo.setPlayingState(true)
            }
        }
    }
}
