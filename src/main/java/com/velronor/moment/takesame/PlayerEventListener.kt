/*
 * Implements ExoPlayer's Player.Listener, so the player calls these methods whenever its state
 * changes, and the mode passed to the constructor stays fixed for the instance's lifetime. The
 * listener keeps no state besides mode and returns nothing to the player, so attaching it does not
 * change playback. The two mode-aware callbacks only read shared static state:
 * HomePageFragment.defaultIndex in one case, and the duration of VideoPlayerHelper.player in the
 * other. Because one instance can serve any screen, the mode number alone decides which of those
 * reads happens.
 */
package com.velronor.moment.takesame

import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.video.VideoSize
import com.calvetec.app.main.home.HomePageFragment
import player.VideoPlayerHelper

/**
 * Player callbacks shared by several screens, with mode picking the behaviour. Most callbacks are
 * empty; only onPlaybackStateChanged and onPositionDiscontinuity look at mode.
 */
class PlayerEventListener(val mode: Int) : Player.Listener {

    /**
     * Empty overrides like this one accept the event and drop it. Adding code to any of them
     * affects only what this listener does, not how the player behaves.
     */
    override fun onVideoSizeChanged(size: VideoSize) {}

    override fun onVolumeChanged(volume: Float) {}

    override fun onPlayerErrorChanged(error: PlaybackException?) {}

    override fun onPlayerError(error: PlaybackException) {}

    override fun onPlaylistMetadataChanged(error: MediaMetadata) {}

    override fun onIsLoadingChanged(flag: Boolean) {}

    override fun onPlaybackSuppressionReasonChanged(value: Int) {}

    override fun onSurfaceSizeChanged(value: Int, other: Int) {}

    /**
     * The Int is the timeline-change reason. Timeline updates are ignored here, like most other
     * events.
     */
    override fun onTimelineChanged(timeline: Timeline, value: Int) {}

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}

    /**
     * Here value is the playback state, and 3 matches Player.STATE_READY. With mode 2, the branch
     * runs each time the player becomes ready, which can happen again after buffering. For every
     * other mode or state the call does nothing.
     */
    override fun onPlaybackStateChanged(value: Int) {
        when (mode) {
            2 -> {
                if (value == 3) {
                    HomePageFragment.defaultIndex
                }
            }
            else -> {}
        }
    }

    fun t0() {}

    override fun onTrackSelectionParametersChanged(trackGroups: TrackSelectionParameters) {}

    override fun onTracksChanged(trackGroups: Tracks) {}

    override fun onPlaybackParametersChanged(parameters: PlaybackParameters) {}

    override fun onShuffleModeEnabledChanged(flag: Boolean) {}

    override fun onRenderedFirstFrame() {}

    override fun onMediaMetadataChanged(metadata: MediaMetadata) {}

    /**
     * This callback reports playWhenReady and the playback state together. It is empty, so a state
     * change is handled only through onPlaybackStateChanged above.
     */
    override fun onPlayerStateChanged(flag: Boolean, value: Int) {}

    override fun onPlayWhenReadyChanged(flag: Boolean, value: Int) {}

    override fun onDeviceVolumeChanged(value: Int, flag: Boolean) {}

    override fun onDeviceInfoChanged(info: DeviceInfo) {}

    /**
     * Both cue overloads are overridden, and neither does anything with the cues it receives.
     */
    override fun onCues(list: List<Cue>) {}

    override fun onCues(cues: CueGroup) {}

    override fun onMetadata(metadata: Metadata) {}

    override fun onSkipSilenceEnabledChanged(flag: Boolean) {}

    override fun onAvailableCommandsChanged(state: Player.Commands) {}

    override fun onIsPlayingChanged(flag: Boolean) {}

    override fun onRepeatModeChanged(value: Int) {}

    fun P() {}

    /**
     * Position changes are ignored for modes 0, 1 and 2. Any other mode reads the duration
     * of VideoPlayerHelper.player, and nothing happens while that player is null.
     */
    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        // Modes 0, 1 and 2 share one empty branch. Any other mode number, including one added
        // later, falls into the else branch.
        when (mode) {
            0, 1, 2 -> {}
            else -> {
                // Player.duration is in milliseconds, or C.TIME_UNSET while the length is unknown.
                // The safe call skips the read when the shared player is null.
                VideoPlayerHelper.player?.duration
            }
        }
    }
}
