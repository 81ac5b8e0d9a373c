/*
 * Keeps one shared ExoPlayer and the video last loaded into it, and toggles playback for a feed
 * item shown in a StyledPlayerView. togglePlayback attaches the shared player to the view. It then
 * either flips pause and play for the video already loaded, or stops, rewinds and loads a new one
 * before playing, and records the resulting state on the CommunityVideoInfo.
 */
package player

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.velronor.network.bean.CommunityVideoInfo

object VideoPlayerHelper {
    /**
     * Compared by id with the incoming video to choose between toggling and loading a new media
     * item.
     */
    var currentVideo: CommunityVideoInfo? = null
    /**
     * Assigned from outside; while it is null, togglePlayback does nothing at all.
     */
    var player: ExoPlayer? = null
    var mediaSource: Player.Listener? = null
    var ready = false

    init {
        MediaItem.fromUri("")
    }

    fun togglePlayback(playerView: StyledPlayerView, videoInfo: CommunityVideoInfo) {
        player?.apply {
            playerView.player = this
            playWhenReady = true
            // The URL is read before the branch, so a null videoUrl throws even when the same
            // video is only being toggled.
            val mediaItem = MediaItem.fromUri(videoInfo.videoUrl!!)
            // The same video flips between pause and play, and its stored playing state is inverted
            // to match.
            if (this == playerView.player && currentVideo?.id == videoInfo.id) {
                val isPlaying = videoInfo.hasPlaying()
                if (isPlaying) {
                    pause()
                } else {
                    play()
                }
                videoInfo.setPlayingState(!isPlaying)
            } else {
                // Stopping and rewinding before setMediaItem starts a newly chosen video from
                // position 0 rather than at the old one's offset.
                if (currentVideo?.id != videoInfo.id) {
                    stop()
                    seekTo(0L)
                    currentVideo = videoInfo
                    setMediaItem(mediaItem)
                    prepare()
                }
                play()
                videoInfo.setPlayingState(true)
            }
        }
    }
}
